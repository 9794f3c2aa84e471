/*
 * Dialog where a child types a name, which is then saved and shown as a welcome message.
 * onCreateView inflates the layout and focuses the name field with the keyboard forced open. It
 * wires the button to SubmitNameListener with the field, the result label and the chooser view.
 * Static methods let callers outside the class run private steps: saving the name and updating the
 * masthead, hiding the keyboard, crossfading two views, switching the window animation, and
 * dismissing after two seconds. onStart sets the width to 90% of the screen, with the height
 * wrapping content.
 */
package com.zentevio.fragment.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zentevio.R;

import java.util.Timer;
import java.util.TimerTask;

import core.AnimationEndListener;
import core.DismissTimerTask;
import core.KidsNameStore;
import core.SubmitNameListener;

public class KidsNameChooserDialogFragment extends RhapsodyDialogFragment {

    public static void startWindowAnimation(KidsNameChooserDialogFragment fragment) {
        fragment.setWindowAnimation();
    }

    public static void crossfade(KidsNameChooserDialogFragment fragment, View outgoing, View incoming) {
        fragment.crossfadeViews(outgoing, incoming);
    }

    public static void hideKeyboard(KidsNameChooserDialogFragment fragment, EditText userName) {
        fragment.hideSoftInput(userName);
    }

    public static void showName(KidsNameChooserDialogFragment fragment, String name, TextView chosenName) {
        fragment.applyName(name, chosenName);
    }

    public static void startDismissTimer(KidsNameChooserDialogFragment fragment) {
        fragment.scheduleDismiss();
    }

    public static KidsNameChooserDialogFragment newInstance() {
        return new KidsNameChooserDialogFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent window background leaves only what the inflated layout draws visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A 1080-pixel-wide display gives 972; the cast drops any fraction.
        int mDialogWidth = (int) (metrics.widthPixels * 0.9);
        int mDialogHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(mDialogWidth, mDialogHeight);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With the two-argument inflate, a non-null container would receive the view and be
        // returned instead of the inflated root.
        View view = inflater.inflate(R.layout.dialog_first_run_kids_name, container);

        View kidsNameChooser = view.findViewById(R.id.kidsNameChooser);
        TextView chosenName = (TextView) view.findViewById(R.id.chosenName);
        EditText userName = (EditText) view.findViewById(R.id.userName);

        userName.setFocusableInTouchMode(true);
        // The always-visible keyboard mode is set only when the field actually took focus, so the
        // keyboard opens on the name field.
        if(userName.requestFocus()) { // give focus to the edit text box and create the keyboard
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }

        View letsPlayBtn = view.findViewById(R.id.letsPlayBtn);
        letsPlayBtn.setOnClickListener(new SubmitNameListener(this, userName, chosenName, kidsNameChooser));

        return view;
    }

    private void setWindowAnimation() {
        getDialog().getWindow().setWindowAnimations(R.style.FadeDialogAnimation);
    }

    private void applyName(String name, TextView chosenName) {
        // The name is saved before any view changes. The masthead is looked up in the hosting
        // activity's layout, not the dialog's, and it gets the same welcome text as chosenName.
        KidsNameStore.saveName(getActivity(), name);

        TextView masthead = (TextView) getActivity().findViewById(R.id.masthead);
        String newMasthead = getString(R.string.masthead_welcomeName, name);
        masthead.setText(newMasthead);
        chosenName.setText(newMasthead);
    }

    private void hideSoftInput(EditText userName) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it has to run while the field is still attached.
        imm.hideSoftInputFromWindow(userName.getWindowToken(), 0);
    }

    private void crossfadeViews(View outgoing, View incoming) {
        // Both fades run together over 400 ms, and only the incoming fade carries a listener, so
        // work at the end of the animation is tied to the view that appears.
        outgoing.animate().alpha(0f).setDuration(400);
        incoming.animate().alpha(1f).setDuration(400)
            .setListener(new AnimationEndListener(this, incoming));
    }

    private void scheduleDismiss() {
        // A new Timer per call; its task runs once after 2000 ms on the Timer's own background
        // thread, not the UI thread.
        final Timer timer = new Timer();
        final DismissTimerTask dismissTask = new DismissTimerTask(this);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    dismissTask.run();
                } finally {
                    // Cancelling in finally ends the Timer's thread even if the dismiss task
                    // throws; without it, the idle thread would stay alive.
                    timer.cancel();
                }
            }
        }, 2000);
    }
}
