/*
 * Loads matched user profiles over the network when the activity is created and shows them in a
 * limited-size list, or shows an error container instead. loadProfiles shows the progress bar and
 * starts the request. Its callback routes to showProfiles or showError, and both of these hide the
 * progress bar. Tapping retry hides the error container and calls loadProfiles again. Binding has
 * to follow setContentView and come before loadProfiles touches the views.
 */
package com.zentevio.profile.listenernetwork;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.napi.NapiClient;
import com.zentevio.net.NetworkCallback;
import com.zentevio.profile.Profile;
import com.zentevio.profile.listenernetwork.view.RecommendedUsersLimitedSizeListView;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;

import java.util.List;

public class MatchedUsersActivity extends BaseActivity {

    @BindView(R.id.error_loading_root)
    View loadingErrorContainer;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.recommended_users_list)
    RecommendedUsersLimitedSizeListView recommendedUsersLimitedListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matched_users);
        ButterKnife.bind(this);
        loadProfiles();
    }

    @Override
    protected ScreenViewEvent buildScreenEvent(String referrer) {
        // Reports this screen as the profile music-match screen, passing the referrer through
        // unchanged.
        return new ScreenViewEvent(EventName.MY_PROFILE_MUSIC_MATCH_SCREEN, referrer);
    }

    private void showProfiles(List<Profile> profiles) {
        // The spinner is hidden and the list shown before data is pushed and refreshed.
        this.progressBar.setVisibility(View.GONE);
        this.recommendedUsersLimitedListView.setVisibility(View.VISIBLE);
        this.recommendedUsersLimitedListView.setData(profiles);
        this.recommendedUsersLimitedListView.refresh();
    }

    private void showError() {
        // Only the error container and spinner change here; the list keeps whatever visibility it
        // had.
        this.loadingErrorContainer.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    @OnClick({2131362757})
    void onRetry() {
        // The error container is hidden before reloading because showProfiles never hides it.
        // Without this, a successful retry would leave the error visible.
        this.loadingErrorContainer.setVisibility(View.GONE);
        loadProfiles();
    }

    private void loadProfiles() {
        // The spinner is shown on every load, including retries, and both result paths hide it
        // again.
        this.progressBar.setVisibility(View.VISIBLE);
        NapiClient.getInstance().getMatchedUsers(15, 5, new NetworkCallback<List<Profile>>() {
            @Override
            public void onSuccess(List<Profile> profiles) {
                handleProfiles(profiles);
            }

            // An empty result is shown the same way as a failed request.
            public void handleProfiles(List<Profile> profiles) {
                if (profiles.isEmpty()) {
                    MatchedUsersActivity.this.showError();
                } else {
                    MatchedUsersActivity.this.showProfiles(profiles);
                }
            }

            @Override
            public void onError(Exception e) {
                MatchedUsersActivity.this.showError();
            }
        });
    }
}
