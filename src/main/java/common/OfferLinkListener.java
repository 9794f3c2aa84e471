package common;

import android.view.View;

import com.zentevio.activity.signin.SigninActivityATT;

/** The partner sign-in's offer link: the subscription's initial offer opens. */
public class OfferLinkListener implements View.OnClickListener {

    private final SigninActivityATT activity;

    public OfferLinkListener(SigninActivityATT activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScreenLauncher.openOffer(activity, ScreenLauncher.OfferType.InitialOffer);
    }
}
