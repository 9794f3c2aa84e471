package uiutils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.provider.Settings;
import android.view.Window;

/** Window settings of the app's dialogs. */
public final class DialogWindowUtils {

    private DialogWindowUtils() {
    }

    /**
     * Gives the dialog's window the content's background (the content then keeps none of its
     * own), so the dialog shows the content's shape instead of the platform frame; without a
     * background the window is left transparent.
     */
    public static void setBackground(Context context, Dialog dialog, Drawable background) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(background != null ? background : new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** A cancelable spinner dialog with the given title; the caller shows it. */
    public static Dialog createProgressDialog(Context context, int titleRes) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setMessage(context.getString(titleRes));
        return dialog;
    }

    /** Shows a spinner dialog with the given title (createProgressDialog) and hands it back for dismissing. */
    public static Dialog showProgressDialog(Context context, int titleRes) {
        Dialog dialog = createProgressDialog(context, titleRes);
        dialog.show();
        return dialog;
    }

    /** Whether the user left the system's animations on (animator duration scale not zero). */
    public static boolean areAnimationsEnabled(Context context) {
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f;
    }

    /** A picture behind a scrolling bar (the players' blurred backgrounds): it fills its view, cropped. */
    public static void confAppbarScrollingPicture(android.widget.ImageView imageView) {
        imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
    }
}
