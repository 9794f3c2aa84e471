/*
 * Tests OfflinePlaylistsLoader against the downloads database holding three playlists, recording
 * each list the loader reports through a LoadListener. Setup clears the dependency holder by
 * reflection so the database is built anew, runs RxJava io work on the calling thread, and inserts
 * the playlists a few milliseconds apart so their insert times differ. load runs one query to
 * completion, checks that the loader reports no further page and that a second loadMore appends
 * nothing, and returns the ids of the last list loaded.
 */
package com.zentevio.playlist.myplaylists

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import appcontext.ContextHolder
import com.zentevio.content.Playlist2
import com.zentevio.content.util.Sort
import com.zentevio.recycler.contentloader.ContentLoader
import com.zentevio.util.SortSettings
import com.zentevio.util.dependencies.DependenciesManager
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The downloaded playlists' list (DownloadedPlaylistsActivity): all of them in one page, filtered by
 * the query (ignoring case) and in the sort that SortSettings holds; no second page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OfflinePlaylistsLoaderTest {

    private val loaded = mutableListOf<List<*>>()
    private val appended = mutableListOf<List<*>>()
    private val listener = object : ContentLoader.LoadListener {
        override fun onLoadStarted() {}
        override fun onDataLoaded(data: MutableList<Any?>?) { loaded.add(data!!) }
        override fun onDataAppended(data: MutableList<Any?>?) { appended.add(data!!) }
        override fun onLoadFinished() {}
    }

    @Before
    fun setUp() {
        // A new app process: the dependencies, and their downloads store, are made anew.
        ContextHolder.init(ApplicationProvider.getApplicationContext())
        // This reflection sets the static holder field to null, so the next
        // DependenciesManager.get() builds fresh dependencies.
        DependenciesManager::class.java.getDeclaredField("dependencies").apply { isAccessible = true }.set(null, null)
        // The trampoline scheduler runs io work in place, on the thread that schedules it.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        runBlocking {
            val database = DependenciesManager.get().downloadsDatabase
            database.insertPlaylist(Playlist2("pp.1", "Road Trip"))
            // The sleeps keep insert times apart; the date test relies on this, expecting the last
            // inserted playlist first: pp.3, pp.2, pp.1.
            Thread.sleep(5)
            database.insertPlaylist(Playlist2("pp.2", "after midnight"))
            Thread.sleep(5)
            database.insertPlaylist(Playlist2("pp.3", "Morning"))
        }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    private fun load(query: String): List<String> {
        OfflinePlaylistsLoader(query, listener).apply {
            loadMore()
            // The loader is polled up to 50 times, 20 ms apart, and the main looper is drained
            // each time so results posted there reach the listener.
            repeat(50) { if (isLoading) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
            assertFalse(hasMore())
            // After hasMore is false, a second loadMore must add nothing, which the empty appended
            // list confirms.
            loadMore()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(emptyList<List<*>>(), appended)
        // loaded grows across calls within a test, so only its last entry belongs to this query.
        return loaded.last().map { (it as Playlist2).id }
    }

    @Test
    fun byNameFiltersIgnoringCaseAndSortsAlphabetically() {
        SortSettings.setSort(Sort.ALPHA)
        // " M " matches "after midnight" and "Morning" but not "Road Trip"; the lowercase name
        // sorting first shows case is ignored in the order as well.
        assertEquals(listOf("pp.2", "pp.3"), load(" M "))
        assertEquals(listOf("pp.2", "pp.3", "pp.1"), load(""))
    }

    @Test
    fun byDateNewestDownloadComesFirst() {
        SortSettings.setSort(Sort.DATE)
        assertEquals(listOf("pp.3", "pp.2", "pp.1"), load(""))
    }
}
