/*
 * Lets the user name and save the ear print just produced. The name field starts with a default
 * built from the next ear print number and today's date. It is validated as required plus
 * EarPrintNameRule, and each edit enables or disables the save button. Saving, by button or by the
 * keyboard's done action, stores the name through EarPrintManager and posts the enable-screen
 * event. Start over resets the session and posts the hearing-test event, and
 * CreateEarPrintActivity answers both events.
 */
package com.zentevio.earprint.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.torderia.sdk.OmeEarPrint;
import com.prirara.torraria.R;
import com.zentevio.earprint.EarPrintManager;
import com.zentevio.earprint.screens.enable.EarPrintEnableFragment;
import com.zentevio.earprint.screens.hearingtest.EarPrintHearingTestFragment;
import com.zentevio.reporting.amplitude.events.EventName;
import com.zentevio.view.CompositeNameValidator;
import com.zentevio.view.NameValidator;
import com.zentevio.view.TorrariaTextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EarPrintSaveFragment extends BaseEarPrintFragment {

    /**
     * CreateEarPrintActivity shows this screen when it receives this event.
     */
    public static final class SaveEvent {
    }

    @BindView(R.id.btn_save) View saveButtonView;
    @BindView(R.id.earprint_name) TorrariaTextInputLayout nameTextInputLayout;

    private final EarPrintManager earPrintRepository = getDependencies().getEarPrintManager();

    @Override protected int getLayoutResId() {
        return R.layout.fragment_earprint_save;
    }

    @Override public int getTitleResId() {
        return R.string.earprint_create_title;
    }

    @Override
    public EventName getAnalyticsScreen() {
        return EventName.EARPRINT_SUCCESS_SCREEN;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a clone of the inflater themed with EarPrintTheme_WhiteControls over
        // the activity's theme, so only this screen's views pick up that style.
        Context context = new ContextThemeWrapper(getActivity(), R.style.EarPrintTheme_WhiteControls);
        return inflater.cloneInContext(context).inflate(getLayoutResId(), container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    @OnClick(R.id.btn_save) public void onSaveClick() {
        // An invalid name stops the save.
        if (!nameTextInputLayout.validate()) return;

        // Surrounding spaces are dropped before saving.
        String enteredText = nameTextInputLayout.getText().trim();
        earPrintRepository.save(getActivity(), enteredText);
        getDependencies().getEventBus().post(new EarPrintEnableFragment.Placeholder());
    }

    @OnClick(R.id.btn_start_over) public void onStartOverClick() {
        earPrintRepository.getSession().reset();
        getDependencies().getEventBus().post(new EarPrintHearingTestFragment.Placeholder());
    }

    private void bindViews() {
        nameTextInputLayout.setText(getDefaultName());
        nameTextInputLayout.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameTextInputLayout.setValidator(new CompositeNameValidator(NameValidator.REQUIRED,
                new EarPrintNameRule()));

        nameTextInputLayout.setOnEditorActionListener((v, action, event)
                -> onEditorAction(v, action, event));

        nameTextInputLayout.setOnInputTextChangedListener(text -> onNameChanged(text));
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onSaveClick();
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    private void onNameChanged(String name) {
        updateSaveButton();
    }

    private void updateSaveButton() {
        boolean validInput = nameTextInputLayout.validate();
        saveButtonView.setEnabled(validInput);
    }

    private String getDefaultName() {
        if (getActivity() == null) return "";

        return getActivity().getString(R.string.earprint_default_name,
                countEarPrints(), formatDate());
    }

    // Number for the next ear print, one past the ones already saved.
    private int countEarPrints() {
        OmeEarPrint[] allPrints = earPrintRepository.getEarPrints();
        // Two saved prints give 3; a null array is treated as none and gives 1.
        return allPrints != null ? allPrints.length + 1 : 1;
    }

    private String formatDate() {
        // The pattern gives a short month name, a two-digit day and a four-digit year, in the
        // device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy"
                , Locale.getDefault());
        return sdf.format(new Date());
    }
}
