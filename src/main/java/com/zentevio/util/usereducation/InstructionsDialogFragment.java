/*
 * Shows a one-off instruction as an alert dialog with a title, message and icon, and records in
 * InstructionsPrefs that the user has seen it. newInstance packs the four values into the
 * arguments bundle. onCreate creates the prefs store, and onCreateDialog inflates and fills the
 * layout from those arguments. onDismiss then marks the instruction id as dismissed, whether the
 * dialog closes through the button or another way.
 */
package com.zentevio.util.usereducation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import common.FragmentGuard;

import com.torderia.sdk.R;

public class InstructionsDialogFragment extends DialogFragment {

    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    private static final String EXTRA_ICON = "EXTRA_ICON";
    private static final String EXTRA_ID = "EXTRA_ID";

    @BindView(butterknife.R.id.title) TextView titleTv;
    @BindView(com.prirara.torraria.R.id.message) TextView messageTv;
    @BindView(R.id.image) ImageView iconImageView;
    private Unbinder unbinder;
    private InstructionsPrefs prefs;
    private String instructionId;


    /**
     * Values travel in the arguments bundle so they are still there when the system recreates the
     * fragment; icon is a drawable resource id passed to setImageResource.
     */
    public static InstructionsDialogFragment newInstance(
            String title, String message, int icon,
            String id) {

        final InstructionsDialogFragment fragment = new InstructionsDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        bundle.putString(EXTRA_MESSAGE, message);
        bundle.putInt(EXTRA_ICON, icon);
        bundle.putString(EXTRA_ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained, so after a configuration change it is rebuilt and its
        // views are filled again from the arguments.
        setRetainInstance(false);
        // prefs must exist before onDismiss runs, because onDismiss uses it without a null check.
        prefs = new InstructionsPrefs(getActivity());
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        // When FragmentGuard.isActive reports false, no dialog is built and null is returned.
        if(!FragmentGuard.isActive(this)) {
            return null;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(createDialogView());
        return builder.create();
    }

    private View createDialogView() {

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(com.prirara.torraria.R.layout.dialog_instructions, null);

        // Binds the annotated fields to views inside dialogView and keeps the Unbinder so
        // onDestroyView can release them.
        unbinder = ButterKnife.bind(this, dialogView);

        Bundle args = getArguments();
        // With no arguments the views keep their layout defaults and instructionId stays null, so
        // onDismiss records nothing.
        if(args != null) {
            titleTv.setText(args.getString(EXTRA_TITLE));
            messageTv.setText(args.getString(EXTRA_MESSAGE));
            iconImageView.setImageResource(args.getInt(EXTRA_ICON));
            instructionId = args.getString(EXTRA_ID);
        }


        return dialogView;
    }
    
    @Override
    public void onDestroyView() {
        // unbinder is null when createDialogView never ran, for example when onCreateDialog
        // returned early.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    @OnClick(com.prirara.torraria.R.id.btn_got_it)
    void gotIt() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for every way the dialog closes, including the dismiss call in gotIt, so the
        // instruction is marked whichever way the user leaves it.
        prefs.markDismissed(instructionId);
    }
}
