package datasource

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

/** The data sources that fetch media from the network. */
object DataSourceFactories {

    /** Reads media over HTTP(S), following redirects between the two. */
    fun createUpstreamFactory(): DataSource.Factory =
        DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
}
