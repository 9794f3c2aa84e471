package common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zentevio.activity.AlbumActivity;
import com.zentevio.R;
import com.zentevio.activity.ArtistActivity;
import com.zentevio.activity.WebActivity;
import com.zentevio.content.ContentIdType;
import com.zentevio.playlist.details.PlaylistActivity;
import com.zentevio.util.UiUtils;

/**
 * Opens screens: a screen by its class, content by its id, the help pages; and the app's plain
 * dialogs.
 */
public final class Navigator {

    private Navigator() {
    }

    /**
     * Opens the album, playlist or artist of the id on its screen, credited to the given source;
     * other ids open nothing. The name is the screen's title until the content is loaded.
     */
    public static void openContent(Context context, String contentId, String name, boolean isLibrary, String source,
                                   boolean isPinned) {
        Intent intent;
        ContentIdType type = ContentIdType.fromId(contentId);
        if (type == ContentIdType.ALBUM) {
            intent = new Intent(context, AlbumActivity.class);
            AlbumActivity.putAlbumExtras(intent, contentId, name, isLibrary, false);
        } else if (ContentIdType.isPlaylistId(contentId)) {
            intent = PlaylistActivity.createIntentFromIds(context, contentId, name, false);
        } else if (type == ContentIdType.ARTIST) {
            intent = new Intent(context, ArtistActivity.class);
            ArtistActivity.putArtistExtras(intent, contentId, name, isLibrary, false, null);
        } else {
            return;
        }
        UiUtils.addScreenViewSource(intent, source);
        context.startActivity(intent);
    }

    /** Opens the content of the id on its screen (see openContent). */
    public static void open(Context context, String contentId, String name, boolean isLibrary) {
        openContent(context, contentId, name, isLibrary, null, false);
    }

    public static void open(Context context, Class<?> screen) {
        context.startActivity(new Intent(context, screen));
    }

    /** The help center's pages, on the web screen. */
    public static void showHelp(Activity activity) {
        WebActivity.launch(activity, new WebActivity.WebRequest(activity.getString(R.string.config_help_center_url),
                activity.getString(R.string.help), null));
    }

    /** A message with its title and an OK button, which the listener hears. */
    public static void showDialog(Activity activity, int titleRes, int messageRes, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }

    /** The view of a dialog that asks for a line of text: a message (R.id.text) above the text field. */
    public static View createInputView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.dialog_input_view, null);
    }
}
