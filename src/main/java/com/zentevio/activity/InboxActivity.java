/*
 * Inbox screen that switches one container between the message list and a single message's detail
 * view. inDetail and messageId record which one is showing. onCreate sets detail mode from a
 * messageId extra, onResume shows the list or reopens the message, and both values are saved and
 * restored across recreation. openMessage chooses the detail fragment based on whether the message
 * has actions and a template id, marks the message read, and points the activity's intent at it.
 * The delete menu item is visible only in detail mode and opens a confirm dialog built by
 * buildDeleteDialog.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.zentevio.R;
import com.zentevio.fragment.InboxDetailFragment;
import com.zentevio.fragment.InboxDetailFragmentBase;
import com.zentevio.fragment.InboxDetailNotEnrichedFragment;
import com.zentevio.fragment.InboxFragment;

import java.util.HashMap;
import java.util.Map;

import common.Analytics;
import com.zentevio.util.dependencies.DependenciesManager;
import o.DeleteCancelListener;
import o.DeleteConfirmListener;
import o.DeleteInboxMessageDialog;
import o.InboxListener;
import o.InboxMessage;
import o.InboxTrackingData;
import o.NotificationManager;

public class InboxActivity extends BaseActivity implements InboxListener {

    /**
     * The message shown in detail, current or most recent. It is saved only while inDetail is
     * true.
     */
    String messageId;
    /**
     * Fragments are created lazily and then reused, and each switch puts one back into
     * main_container with replace.
     */
    InboxFragment inboxFragment;
    InboxDetailFragment inboxDetailFragment;
    InboxDetailNotEnrichedFragment inboxDetailNotEnrichedFragment;

    boolean inDetail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutHelper().setLayout(R.layout.activity_inbox);
        // An intent with a messageId opens straight into that message, and onResume does the
        // actual opening.
        if (getIntent().hasExtra("messageId")) {
            messageId = getIntent().getStringExtra("messageId");
            inDetail = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overview extra forces the list even when a message id or restored state had set
        // detail mode.
        if (getIntent().hasExtra("overview")) {
            inDetail = false;
        }
        // In detail mode, each resume reopens messageId through openMessage, which marks it read
        // again and rebuilds the intent.
        if (!inDetail) {
            showInbox();
            if (inboxFragment != null) {
                inboxFragment.refresh();
            }
        } else {
            openMessage(messageId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_inbox, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean res = super.onPrepareOptionsMenu(menu);
        // Visibility follows inDetail, so a mode change must be followed by a menu invalidation to
        // refresh it.
        menu.findItem(R.id.delete_menu_item).setVisible(isInDetail());
        return res;
    }

    public void showInbox() {
        inDetail = false;
        if (inboxFragment == null) {
            inboxFragment = new InboxFragment();
            inboxFragment.setSource(this);
        }
        setTitle(getString(R.string.activity_inbox_title));

        getLayoutHelper().reset();
        getFragmentManager().beginTransaction().replace(R.id.main_container, inboxFragment).commit();
        supportInvalidateOptionsMenu();
    }

    @Override
    public void openMessage(String messageId) {
        this.messageId = messageId;
        InboxMessage message = NotificationManager.getInboxMessage(messageId);
        // A message that is no longer in the store falls back to the list instead of an empty
        // detail view.
        if (message == null) {
            showInbox();
            return;
        }
        InboxDetailFragmentBase fragmentDetail = selectDetailFragment(messageId);
        fragmentDetail.setCallback(this);
        fragmentDetail.setMessageId(messageId);

        message.markRead();
        invalidateOptionsMenu();
        getLayoutHelper().reset();
        getFragmentManager().beginTransaction().replace(R.id.main_container, fragmentDetail).commit();
        // Set after the commit and before the menu refresh, so onPrepareOptionsMenu shows the
        // delete item.
        inDetail = true;
        supportInvalidateOptionsMenu();
        // Replacing the intent makes later reads of getIntent point at this message rather than
        // the original entry. The new intent has no overview extra, so a later resume stays in
        // detail.
        setIntent(createMessageIntent(this, messageId));
    }

    @Override
    public void onBackPressed() {
        // Back from a message returns to the list instead of leaving the activity.
        if (inDetail) {
            showInbox();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("indetail", inDetail);
        if (inDetail) {
            outState.putString("messageId", messageId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate in the Android lifecycle, so saved detail state overrides what
        // the intent set, and onResume then acts on it.
        inDetail = savedInstanceState.getBoolean("indetail");
        if (inDetail) {
            messageId = savedInstanceState.getString("messageId");
        }
    }

    public static Intent createMessageIntent(Context context, String messageId) {
        // A null context falls back to the application context from DependenciesManager.
        if (context == null) {
            context = DependenciesManager.get().getApplicationContext();
        }
        Intent intent = new Intent(context, InboxActivity.class);
        intent.putExtra("messageId", messageId);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createOverviewIntent(Context context) {
        if (context == null) {
            context = DependenciesManager.get().getApplicationContext();
        }
        Intent intent = new Intent(context, InboxActivity.class);
        // The overview extra makes onResume show the list regardless of any saved detail state.
        intent.putExtra("overview", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    protected boolean isInDetail() {
        return inDetail;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (inDetail) {
            if (item.getItemId() == R.id.delete_menu_item) {
                // The dialog is shown first. Tracking then looks the message up again in the
                // inbox's message list to build its campaign, segment, template and content ids.
                showDeleteDialog(NotificationManager.getInboxMessage(messageId));

                InboxTrackingData data = new InboxTrackingData(NotificationManager.getInbox().getMessages().find(messageId), true);
                Map<String, String> trackingParams = new HashMap<>();
                trackingParams.put("campaignId", data.campaignId);
                trackingParams.put("segmentId", data.segmentId);
                trackingParams.put("templateId", data.templateId);
                trackingParams.put("contentId", data.contentId);
                Analytics.track(InboxDetailFragment.InboxAction.DELETE.trackingEvent, trackingParams);
            }
            return super.onOptionsItemSelected(item);
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showDeleteDialog(InboxMessage message) {
        DialogFragment deleteInboxDialogFragment = new DeleteInboxMessageDialog(message);
        deleteInboxDialogFragment.show(getFragmentManager(), "deleteInboxMessageDialogFragment");
    }

    /**
     * Both button listeners receive this activity and the dialog fragment, and the confirm
     * listener also receives the message.
     */
    public AlertDialog buildDeleteDialog(DialogFragment deleteInboxDialog, InboxMessage message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.inbox_delete_message)
                .setPositiveButton(R.string.ok, new DeleteConfirmListener(this, message, deleteInboxDialog))
                .setNegativeButton(R.string.cancel, new DeleteCancelListener(this, deleteInboxDialog));
        return builder.create();
    }

    private boolean hasEnrichedContent(String messageId) {
        InboxMessage item = NotificationManager.getInboxMessage(messageId);
        // Expects the message to exist, which openMessage checks before calling this. Enriched
        // means at least one action and a non-empty template id; failing either check selects the
        // plain detail fragment.
        if (null == item.getActions() || item.getActions().isEmpty()) {
            return false;
        }
        InboxTrackingData trackingData = new InboxTrackingData(item, false);
        if (TextUtils.isEmpty(trackingData.templateId)) {
            return false;
        }
        return true;
    }

    private InboxDetailFragmentBase selectDetailFragment(String messageId) {
        InboxDetailFragmentBase fragment;
        // Each detail type keeps one fragment instance, which is reused for every message of that
        // type.
        if (hasEnrichedContent(messageId)) {
            if (inboxDetailFragment == null) {
                inboxDetailFragment = new InboxDetailFragment();
            }
            fragment = inboxDetailFragment;
        } else {
            if (inboxDetailNotEnrichedFragment == null) {
                inboxDetailNotEnrichedFragment = new InboxDetailNotEnrichedFragment();
            }
            fragment = inboxDetailNotEnrichedFragment;
        }
        return fragment;
    }
}
