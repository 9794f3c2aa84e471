/*
 * Lists the user's ear prints with a radio selection and lets the user create, rename, delete and
 * select them, showing a message when there are none. onCreate binds the views and attaches the
 * adapter to this activity both as view and as listener. Each onResume registers with the ear
 * print manager and reloads the list, and onStop unregisters only when the manager is not busy.
 * Row events arrive through onEarPrintSelected and showOptions, which log reporting events and
 * forward changes to both the adapter and the manager.
 */
package com.zentevio.earprint.screens.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.activity.BaseActivity;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.earprint.model.EarPrint;
import com.zentevio.earprint.screens.CreateEarPrintActivity$$IntentBuilder;
import com.zentevio.earprint.screens.intro.EarPrintIntroManager;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.reporting.amplitude.events.ScreenViewEvent;
import com.zentevio.reporting.events.ScreenEvent.ReportingEvent;
import com.zentevio.reporting.event.screen.Screen;
import com.zentevio.util.UiUtils;
import com.zentevio.util.ListUtils;
import com.zentevio.util.view.ViewUtils;
import com.zentevio.view.decoration.ItemDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import common.ClickableListItem;
import common.OptionsMenu;

public class EarPrintSettingsActivity extends BaseActivity implements EarPrintSettingsView, EarPrintAdapter.EarPrintAdapterListener {

    @BindView(R.id.earprints) RecyclerView earPrintsRecyclerView;
    @BindView(R.id.no_earprints_message) View noEarprintsMessageView;
    @BindView(R.id.btn_create_new) View createNewButton;

    private final RenameEarPrintDialog renameDialog = new RenameEarPrintDialog();
    /**
     * Field initializers run while the object is constructed, before onCreate, so both manager
     * lookups happen at that point.
     */
    private final EarPrintManager earPrintManager = getDependencies().getEarPrintManager();
    /**
     * onCreate attaches this activity to it.
     */
    private final EarPrintIntroManager introPresenter = getDependencies().getEarPrintIntroManager();
    private EarPrintAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_earprint_settings);
        ButterKnife.bind(this);

        setupRecyclerView();
        introPresenter.attach(this);
    }

    @Override
    public EventName getScreenName() {
        return EventName.EARPRINT_MAIN_SCREEN;
    }

    @Override
    protected ScreenViewEvent createScreenViewEvent(String action) {
        return new ScreenViewEvent(getScreenName(), action);
    }

    @Override
    public boolean shouldShowMiniPlayer() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu is empty.
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button acts like back, and any other item returns false so default
        // handling can run.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registering and reloading on every resume means ear prints made on the creation screen
        // appear when the user returns.
        earPrintManager.register(this);
        refreshList();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The registration is removed only when the manager is idle; while it is busy, this
        // activity stays registered after stopping.
        if (!earPrintManager.isBusy()) {
            earPrintManager.unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        renameDialog.dismiss();
        super.onDestroy();
    }

    protected Screen getLoggingSection() {
        return Screen.EARPRINT_SETTINGS;
    }

    @Override
    public void onEarPrintSelected(EarPrint earPrint) {
        // Selecting the item that is already selected returns early, so no event is logged and the
        // manager is not called.
        if (adapter.isSelected(earPrint)) {
            return;
        }

        // EarPrint.NONE is the "no ear print" row, so picking it logs deselectEarPrint, and
        // picking any other ear print logs selectEarPrint.
        EarPrintAction action = (earPrint == EarPrint.NONE) ? EarPrintAction.DESELECT : EarPrintAction.SELECT;
        eventReportingManager.logEvent(action.event);

        // The adapter's marker and the manager's selection are both changed, which keeps the list
        // and the stored choice in step.
        adapter.setSelectedEarPrint(earPrint);
        earPrintManager.select(this, earPrint);
    }

    @Override
    public void showOptions(EarPrint earPrint) {
        OptionsMenu.show(this, earPrint.name, buildOptions(earPrint));
    }

    @OnClick(R.id.btn_create_new)
    public void onCreateNewClick() {
        // The flag is false here, while the intro screen passes true.
        Intent intent = new CreateEarPrintActivity$$IntentBuilder(this)
            .isOpenedFromIntroScreen(false)
            .build();

        UiUtils.putScreenExtra(intent, getScreenName().eventName);
        startActivity(intent);
    }

    private void refreshList() {
        // The empty check runs on the list that listOf returns, not on the manager's raw list.
        List<EarPrint> earPrints = EarPrint.listOf(earPrintManager.getEarPrints());
        if (ListUtils.isEmpty(earPrints)) {
            showEmptyState();
        } else {
            // Visibility is reset because an earlier refresh may have called showEmptyState and
            // hidden the list.
            noEarprintsMessageView.setVisibility(View.GONE);
            earPrintsRecyclerView.setVisibility(View.VISIBLE);

            adapter.setEarPrints(earPrints);
            // The selection is applied after the items are set, so the radio mark follows the
            // manager's current choice.
            adapter.setSelectedEarPrint(earPrintManager.getSelectedEarPrint());
        }
    }

    private void setupRecyclerView() {
        adapter = new EarPrintAdapter();
        // The casts choose between two attach overloads, one for the settings view and one for the
        // adapter listener.
        adapter.attach((EarPrintSettingsView) this);
        adapter.attach((EarPrintAdapter.EarPrintAdapterListener) this);

        earPrintsRecyclerView.addItemDecoration(new ItemDividerDecoration(this));
        earPrintsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        earPrintsRecyclerView.setAdapter(adapter);
    }

    private List<ClickableListItem> buildOptions(final EarPrint earPrint) {
        List<ClickableListItem> options = new ArrayList<>();
        options.add(createRenameOption(earPrint));
        options.add(createDeleteOption(earPrint));
        return options;
    }

    private ClickableListItem createRenameOption(final EarPrint earPrint) {
        return new ClickableListItem(R.string.earprint_edit_option_rename, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventReportingManager.logEvent(EarPrintAction.RENAME.event);

                // The callback renames through the manager and then refreshes only that row; show
                // is called after open has set the dialog up.
                renameDialog.open(EarPrintSettingsActivity.this, earPrint, new RenameEarPrintDialog.RenameCallback() {
                    @Override
                    public void onNameSaved(String name) {
                        earPrintManager.rename(earPrint, name);
                        adapter.refreshItem(earPrint);
                    }
                });
                renameDialog.show();
            }
        });
    }

    private ClickableListItem createDeleteOption(final EarPrint earPrint) {
        return new ClickableListItem(R.string.earprint_edit_option_delete, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventReportingManager.logEvent(EarPrintAction.DELETE.event);

                confirmDelete(earPrint);
            }
        });
    }

    /**
     * Deletion happens only through the positive button; the negative button has no listener and
     * just closes the dialog.
     */
    private void confirmDelete(final EarPrint earPrint) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.earprint_delete_alert_dialog_message)
                .setPositiveButton(R.string.earprint_delete_alert_dialog_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        earPrintManager.delete(EarPrintSettingsActivity.this, earPrint);
                        // The row is removed from the adapter directly, without reloading the
                        // whole list.
                        adapter.removeItem(earPrint);
                    }
                })
                .setNegativeButton(R.string.earprint_delete_alert_dialog_negative_button, null)
                .create()
                .show();
    }

    @Override
    public void showEmptyState() {
        earPrintsRecyclerView.setVisibility(View.GONE);
        // refreshList calls this when the list is empty, and the EarPrintSettingsView interface
        // also exposes it.
        ViewUtils.setVisible(noEarprintsMessageView, true);
    }

    /**
     * Each constant builds its reporting event once, tagged with the settings screen and its
     * action name.
     */
    private enum EarPrintAction {
        RENAME("renameEarPrint"),
        DELETE("deleteEarPrint"),
        SELECT("selectEarPrint"),
        DESELECT("deselectEarPrint");

        private final ReportingEvent event;

        EarPrintAction(String actionName) {
            this.event = new ReportingEvent(Screen.EARPRINT_SETTINGS, actionName);
        }
    }
}
