/*
 * A dismissable inline hint that inflates instructions_view into itself and reads the message and
 * instruction id from XML attributes. It hides itself when InstructionsPrefs already records that
 * id as dismissed. Tapping the dismiss button hides it and stores the flag, so later views with
 * the same id start hidden.
 */
package com.zentevio.util.usereducation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.AppStyleables;

public class InstructionsView extends FrameLayout {
    
    @BindView(R.id.instructions_text) TextView instructionsTv;
    String messageText;
    String instructionId;
    InstructionsPrefs prefs;

    public InstructionsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setup(attrs);
    }

    private void setup(final AttributeSet attrs) {
        // Inflation must come before ButterKnife.bind, which looks up instructions_text and
        // dismiss_button among these children.
        LayoutInflater.from(getContext()).inflate(R.layout.instructions_view, this);
        ButterKnife.bind(this);
        // Attributes are read before the prefs check because instructionId decides visibility.
        // With no attrs or no id attribute, instructionId stays null and isDismissed(null) returns
        // true, which hides the view.
        readAttributes(attrs);
        prefs = new InstructionsPrefs(getContext());

        if(prefs.isDismissed(instructionId)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            instructionsTv.setText(messageText);
        }
    }

    @OnClick(R.id.dismiss_button)
    void dismiss() {
        setVisibility(GONE);
        prefs.markDismissed(instructionId);
    }

    private void readAttributes(final AttributeSet attrs) {

        if (attrs == null) return;

        final TypedArray array =
                getContext().getTheme().obtainStyledAttributes(attrs, AppStyleables.AlarmSettingStyleable.InstructionsView, 0, 0);

        // attribute index 1 holds the message text, index 0 the instruction id
        try {
            messageText = array.getString(1);
            instructionId = array.getString(0);
        } finally {
            // recycle sits in finally so the TypedArray is released even if reading throws.
            array.recycle();
        }
    }
}
