/*
 * Inbox icon with a count badge that reads the count from the dependency manager's inbox count
 * provider, only in the constructor. The number is shown only when it is above zero and the user
 * has opted into the inbox. A tap reports the inbox menu event and then opens the inbox activity.
 */
package com.zentevio.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.prirara.torraria.R;
import com.zentevio.profile.details.MyProfileActivity.ProfileMenuItem;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.service.appboy.AppBoyNewsFeedActivity;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.DependenciesManager;

@Keep
public class InboxNumberedIconView extends NumberedIconView {

    public InboxNumberedIconView(Context context) {
        this(context, null);
    }

    public InboxNumberedIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InboxNumberedIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        final int count = DependenciesManager.get().getInboxCountProvider().getCount();
        // For example, a count of 3 with the opt-in off is still stored but stays hidden, and a
        // count of 0 is hidden whatever the preference says.
        final boolean isVisible = count > 0 && AppSettings.getUserPreferences().isOptInInbox();

        setNumber(count);
        setIsNumberVisible(isVisible);
        setOnClickListener(v -> openInbox());
        setIcon(R.drawable.ic_inbox_white);
    }

    private void openInbox() {
        eventReportingManager.report((ReportingEvent) ProfileMenuItem.MENU_INBOX.event);
        getContext().startActivity(new Intent(getContext(), AppBoyNewsFeedActivity.class));
    }
}
