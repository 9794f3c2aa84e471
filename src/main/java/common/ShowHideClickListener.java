package common;

import android.view.View;

import com.zentevio.view.RhapsodyShowHideTextView;

/** The show/hide label's click: shows or hides the password it belongs to. */
public class ShowHideClickListener implements View.OnClickListener {

    private final RhapsodyShowHideTextView label;

    public ShowHideClickListener(RhapsodyShowHideTextView label) {
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        RhapsodyShowHideTextView.togglePassword(label);
    }
}
