package o;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zentevio.R;
import com.zentevio.content.Album;
import com.zentevio.content.ContentItem;
import com.zentevio.content.EditorialPost;
import com.zentevio.content.Playlist;
import com.zentevio.content.Track;

/**
 * The intents that offer content to the apps that send text: its title (with the artist, for an
 * album or a track) and its rhap: link, which the app's RhapProtocolHandlerActivity opens. The
 * message is the partner's variant where the build has one.
 */
public final class ShareIntents {

    private ShareIntents() {
    }

    public static Intent createShareIntent(Context context, ResourceResolver resolver, Album album) {
        return create(context, resolver, album, context.getString(R.string.player_share_track_text,
                album.getName(), album.getArtistName()));
    }

    public static Intent createShareIntent(Context context, ResourceResolver resolver, Track track) {
        return create(context, resolver, track, context.getString(R.string.player_share_track_text,
                track.getName(), track.getArtistName()));
    }

    public static Intent createShareIntent(Context context, ResourceResolver resolver, Playlist playlist) {
        return create(context, resolver, playlist, playlist.getName());
    }

    public static Intent createShareIntent(Context context, ResourceResolver resolver, EditorialPost post) {
        return create(context, resolver, post, post.getName());
    }

    private static Intent create(Context context, ResourceResolver resolver, ContentItem item, String title) {
        String link = new Uri.Builder().scheme("rhap").authority("content").appendQueryParameter("id", item.getId())
                .build().toString();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, context.getString(resolver.resolveStringId(R.string.share_content_message), title, link));
        return send;
    }
}
