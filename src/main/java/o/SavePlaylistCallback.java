package o;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zentevio.net.NetworkCallback;
import com.zentevio.R;
import com.zentevio.activity.ListEditActivity;
import com.zentevio.edittracklist.EditTracklistActivity;
import com.zentevio.util.UiUtils;

import java.util.function.Consumer;

/**
 * The answer to saving an edited playlist (either track list editor): the editor closes as saved, or
 * stays open with an error toast. The wait dialog, shown only while the playlist was still pending,
 * goes either way.
 */
public class SavePlaylistCallback implements NetworkCallback<Object> {
    private final Activity activity;
    private final Consumer<Boolean> finish;
    private final boolean dialogShown;
    private final String playlistId;
    private final ProgressDialog dialog;

    public SavePlaylistCallback(EditTracklistActivity activity, boolean dialogShown, String playlistId, ProgressDialog dialog) {
        this(activity, activity::finishWithResult, dialogShown, playlistId, dialog);
    }

    public SavePlaylistCallback(ListEditActivity activity, boolean dialogShown, String playlistId, ProgressDialog dialog) {
        this(activity, activity::onEditModeChanged, dialogShown, playlistId, dialog);
    }

    private SavePlaylistCallback(Activity activity, Consumer<Boolean> finish, boolean dialogShown, String playlistId,
                                 ProgressDialog dialog) {
        this.activity = activity;
        this.finish = finish;
        this.dialogShown = dialogShown;
        this.playlistId = playlistId;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object result) {
        dismiss();
        finish.accept(true);
    }

    @Override
    public void onError(Exception error) {
        dismiss();
        UiUtils.showToast(activity, R.string.list_edit_error_saving_playlist);
    }

    private void dismiss() {
        if (dialogShown) {
            dialog.dismiss();
        }
    }
}
