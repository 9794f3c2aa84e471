package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Alert dialog of the AllPlay SDK.
 * <p>
 * Shows a title, a message and an OK button that cancels the dialog.
 * </p>
 */
class AllPlayAlertDialog extends AlertDialog {

    private static final String TAG = "AllPlayAlertDialog";

    /**
     * Constructor of the class.
     * @param context the AllPlayAlertDialog's context.
     * @param title the AllPlayAlertDialog's title to be shown.
     * @param message the AllPlayAlertDialog's message to be shown.
     */
    public AllPlayAlertDialog(Context context, String title, String message) {
        super(context);

        // No parent is passed because the view is handed to the dialog through setView() below, so
        // the root layout params from the XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.all_play_interruptible_dialog,null);

        TextView titleTextView = (TextView) view.findViewById(R.id.alert_dialog_title);
        titleTextView.setText(title);

        TextView messageTextView = (TextView) view.findViewById(R.id.alert_dialog_message);
        messageTextView.setText(message);

        Button okButton = (Button) view.findViewById(R.id.alert_dialog_ok_button);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick");
                // cancel() is used rather than dismiss(), so any OnCancelListener set on this
                // dialog also runs when OK is pressed.
                if (v.getId() == R.id.alert_dialog_ok_button) {
                    AllPlayAlertDialog.this.cancel();
                }
            }
        });

        // This is set in the constructor, so the content is in place before the dialog is first
        // shown.
        setView(view);
    }
}
