package common;

import android.view.View;

import com.zentevio.activity.signin.SigninActivityMTV;

/**
 * The partner sign-in screen's info link: opens the partner's info page.
 */
public class InfoLinkListener implements View.OnClickListener {

    private final SigninActivityMTV activity;

    public InfoLinkListener(SigninActivityMTV activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SigninActivityMTV.showInfoPage(activity);
    }
}
