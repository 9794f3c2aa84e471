/*
 * Builds and shows an alert dialog that names a track. Its share button sends the same text
 * through a plain-text chooser, and an optional drawable becomes the dialog's window background.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.AlertDialog;

import com.zentevio.R;
import com.zentevio.content.Track;

/**
 * Offers to share a track: the dialog, on the player's background, names the track, and its share
 * button hands the track's title and artist to the apps that share text.
 */
public class ShareDialog {

    private final Context context;
    private final Drawable background;
    private final Track track;

    public ShareDialog(Context context, Drawable background, Track track) {
        this.context = context;
        this.background = background;
        this.track = track;
    }

    public void show() {
        // The formatted text is built once and serves as both the dialog message and the shared
        // text.
        final String text = context.getString(R.string.player_share_track_text, track.getTitle(), track.getArtistName());
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.player_share_track)
                .setMessage(text)
                .setPositiveButton(R.string.player_share_track, (d, which) -> {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, text);
                    context.startActivity(Intent.createChooser(send, context.getString(R.string.player_share_track)));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        if (background != null && dialog.getWindow() != null) {
            // A new drawable from the constant state gives the window its own instance instead of
            // the one the caller already shows. A drawable without a constant state is used as is.
            dialog.getWindow().setBackgroundDrawable(background.getConstantState() != null
                    ? background.getConstantState().newDrawable() : background);
        }
        dialog.show();
    }
}
