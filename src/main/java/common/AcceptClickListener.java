/*
 * Passes each click of the view it is set on to the terms acceptance screen's startAccept, through
 * the screen it was built with.
 */
package common;

import android.view.View;

import com.zentevio.activity.TermsOfUseAcceptanceActivity;

/**
 * The terms screen's accept button: sends the acceptance.
 */
public class AcceptClickListener implements View.OnClickListener {

    private final TermsOfUseAcceptanceActivity activity;

    public AcceptClickListener(TermsOfUseAcceptanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startAccept();
    }
}
