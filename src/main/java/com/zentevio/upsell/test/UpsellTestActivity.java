/*
 * A test screen that lists four feature upsells and shows the account's trial and guest flags. It
 * also has buttons that open the subscription, playback and my-music upsell flows. onCreate sets
 * the layout, binds the views and then fills them once. Each UpsellInfoView gets a fresh upsell
 * instance, so a tap on a card opens that feature's upsell. The trial values come from the
 * entitlement manager and LoginHelper.
 */
package com.zentevio.upsell.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.activity.BaseActivity;
import com.zentevio.entitlement.Entitlements;
import com.zentevio.login.LoginHelper;
import com.zentevio.mymusic.MyMusicActivity;
import com.zentevio.upsell.UpsellReason;
import com.zentevio.upsell.features.AddToLibraryUpsell;
import com.zentevio.upsell.features.CreatePlaylistUpsell;
import com.zentevio.upsell.features.DownloadUpsell;
import com.zentevio.upsell.features.FavoriteUpsell;
import com.zentevio.upsell.subscription.ExpiredTrialUpsell;
import com.zentevio.upsell.subscription.InactiveSubscriptionUpsell;
import com.zentevio.upsell.ui.UpsellActivity;

public class UpsellTestActivity extends BaseActivity {

    @BindView(R.id.create_playlist)
    UpsellInfoView createPlaylistInfo;
    @BindView(R.id.favorite)
    UpsellInfoView favoriteInfo;
    @BindView(R.id.download)
    UpsellInfoView downloadInfo;
    @BindView(R.id.add_to_library)
    UpsellInfoView addToLibraryInfo;
    @BindView(R.id.is_frictionless_trial)
    TextView isFrictionlessTv;
    @BindView(R.id.was_frictionless_trial)
    TextView wasFrictionlessTv;
    @BindView(R.id.is_unnamed)
    TextView isUnnamedTv;
    @BindView(R.id.trial_days_left)
    TextView trialDaysLeftTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bind, and bind must run before populateUpsells, or
        // the bound fields would still be null when populateUpsells reads them.
        setContentView(R.layout.activity_upsell_test);
        ButterKnife.bind(this);
        populateUpsells();
    }

    @SuppressLint("SetTextI18n")
    private void populateUpsells() {
        createPlaylistInfo.setup(new CreatePlaylistUpsell());
        downloadInfo.setup(new DownloadUpsell());
        favoriteInfo.setup(new FavoriteUpsell());
        addToLibraryInfo.setup(new AddToLibraryUpsell());

        // Both trial labels come from this one entitlement manager, while the frictionless-history
        // and guest flags come from LoginHelper.
        Entitlements entitlements = getDependencies().getEntitlementManager();
        isFrictionlessTv.setText("Is frictionless: " + entitlements.isFrictionlessTrial());
        wasFrictionlessTv.setText("Was frictionless: " + LoginHelper.wasFrictionlessTrial(this));
        // The "unnamed" label shows whether the user is a guest.
        isUnnamedTv.setText("Is unnamed: " + LoginHelper.isGuestUser(this));
        trialDaysLeftTv.setText("Trial days left: " + entitlements.getTrialDaysLeft());
    }

    @OnClick(R.id.playback_failed)
    void showPlaybackValidationFailedUpsell() {
        // Delegates to the application instance instead of starting UpsellActivity directly like
        // the other buttons.
        RhapsodyApplication.getInstance().showPlaybackValidationFailedUpsell();
    }

    @OnClick(R.id.inactive_subscription)
    void showInactiveSubscriptionUpsell() {
        // Both subscription upsells are built with UpsellReason.UNKNOWN because this screen has no
        // real trigger to report.
        UpsellActivity.start(new InactiveSubscriptionUpsell(UpsellReason.UNKNOWN));
    }

    @OnClick(R.id.expired_trial)
    void showExpiredTrialUpsell() {
        UpsellActivity.start(new ExpiredTrialUpsell(UpsellReason.UNKNOWN));
    }

    @OnClick(R.id.my_music)
    void showMyMusicUpsell() {
        // Opens MyMusicActivity through its intent factory with the boolean flag set to true.
        startActivity(MyMusicActivity.createIntent(this, true));
    }
}
