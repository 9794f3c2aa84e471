/*
 * Shows the signed-in profile's image in an icon view, with the number hidden, and opens the
 * profile details screen on click. The profile is loaded once at construction. If no one is signed
 * in, the icon is left as the layout defines it.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.zentevio.ibex.view.ProfileImageView;
import com.zentevio.login.LoginActions;
import com.zentevio.profile.Profile;
import com.zentevio.profile.details.ProfileDetailsIntents;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.util.AppSettings;

public class ProfileNumberedIconView extends NumberedIconView {

    public ProfileNumberedIconView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileNumberedIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        com.zentevio.profile.Profile profile = LoginActions.getCurrentProfile();
        if (profile != null) {
            showProfile(profile);
        }
        setIsNumberVisible(false);

        setOnClickListener(this::onIconClicked);
    }

    private void onIconClicked(View view) {
        openProfile();
    }

    @Override
    protected int getLayoutResource() {
        // The layout must provide a ProfileImageView as the icon, because showProfile casts to it.
        return 2131558866;
    }

    private void showProfile(Profile profile) {
        ((ProfileImageView) iconView).loadProfile(profile);
        iconView.setVisibility(View.VISIBLE);
    }

    private void openProfile() {
        // Details are opened for the user id in the app settings, tagged with the home main screen
        // event name as the source.
        getContext().startActivity(
            ProfileDetailsIntents.createIntent(getContext(), AppSettings.getUserId(), EventName.HOME_MAIN_SCREEN.eventName));
    }
}
