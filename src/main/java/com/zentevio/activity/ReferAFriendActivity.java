/*
 * Shows the refer-a-friend screen, where a user reads the referral offer, opens the terms or
 * shares a referral message, and each action is logged through Analytics. The private share,
 * showShareMessage and openTerms methods are reached from outside only through the public static
 * trigger methods, which take the activity as an argument. onCreate wires the share button and the
 * terms link to listener objects built with this activity. Sharing is done in two steps: share()
 * asks ReferralHelper for a referral link with a ReferralLinkCallback, and
 * showShareMessage(contactName) builds the text that ShareUtils hands on.
 */
package com.zentevio.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;

import common.Analytics;
import analytics.AnalyticsEvent;
import common.PlaylistViewEvent;
import common.ReferShareClickListener;
import common.ReferTermsClickListener;
import common.ReferralHelper;
import common.ReferralLinkCallback;
import com.zentevio.reporting.event.screen.Screen;
import common.ShareUtils;
import common.TrackingEvent;

public class ReferAFriendActivity extends BaseActivity {
    /**
     * Built once per class load and reused on every screen view, so the same event object is
     * logged each time onCreate runs.
     */
    private static final AnalyticsEvent referAFriendScreen = new PlaylistViewEvent(Screen.REFER_A_FRIEND);

    private static final AnalyticsEvent termsAction = new TrackingEvent(Screen.REFER_A_FRIEND, "terms");

    private static final AnalyticsEvent shareAction = new TrackingEvent(Screen.REFER_A_FRIEND, "share");

    /**
     * Static entry points let objects that only hold a ReferAFriendActivity, such as the listeners
     * created in onCreate, call its private methods.
     */
    public static void triggerShare(ReferAFriendActivity activity) {
        activity.share();
    }

    public static void triggerShareMessage(ReferAFriendActivity activity, String contactName) {
        activity.showShareMessage(contactName);
    }

    public static void triggerOpenTerms(ReferAFriendActivity activity) {
        activity.openTerms();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getScreenLayout().setContentLayout(R.layout.refer_a_friend_activity);

        TextView infoTextMain = (TextView) findViewById(R.id.infoTextMain);
        TextView infoTextSub = (TextView) findViewById(R.id.infoTextSub);
        // The app label is fed into both info strings, so the brand name in the text follows the
        // label resource.
        String brand = getString(R.string.app_label);
        infoTextMain.setText(getString(R.string.refer_a_friend_share_info, brand));
        infoTextSub.setText(getString(R.string.refer_a_friend_terms, brand));

        View shareButton = findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new ReferShareClickListener(this));

        TextView termsLink = (TextView) findViewById(R.id.infoTuneInRadio);
        // ORing in the underline flag keeps whatever paint flags the view already has and only
        // adds underlining.
        termsLink.setPaintFlags(termsLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsLink.setOnClickListener(new ReferTermsClickListener(this));

        Analytics.logEvent(referAFriendScreen);
    }

    private void openTerms() {
        Analytics.logEvent(termsAction);
        // The terms address comes from ReferralHelper and is opened with a plain ACTION_VIEW
        // intent, so whichever app handles that URI shows it.
        String url = ReferralHelper.getTermsUrl();
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    private void share() {
        Analytics.logEvent(shareAction);
        // No link is built here; the callback wraps this activity so the result can be sent back
        // to it.
        ReferralHelper.requestReferralLink(this, new ReferralLinkCallback(this));
    }

    private void showShareMessage(String contactName) {
        // The share text is formatted with two arguments in order, the app label and then the
        // contact name.
        ShareUtils.shareText(this,
                getString(R.string.refer_a_friend_share_toast,
                        getString(R.string.app_label),
                        contactName));
    }
}
