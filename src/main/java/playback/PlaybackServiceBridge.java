package playback;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.torraria.player.mediasession.MediaBrowserProvider;

import io.reactivex.rxjava3.core.Observable;

/**
 * What the playback service's media session shows and does for the app's player: the session's
 * callback, the states and the current track's metadata to publish, the queue's title and the
 * media browser's provider.
 */
public interface PlaybackServiceBridge {

    MediaBrowserProvider getMediaBrowserProvider();

    Observable<MediaMetadataCompat> getMediaMetadataChanges();

    MediaSessionCompat.Callback getMediaSessionCallback();

    Observable<PlaybackStateCompat> getPlaybackStateChanges();

    String getQueueTitle();
}
