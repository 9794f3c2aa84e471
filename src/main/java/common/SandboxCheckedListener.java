package common;

import android.widget.CompoundButton;

import com.zentevio.activity.TestAmazonActivity;

/** The Amazon test screen's sandbox box: checked, the screen talks to Amazon's sandbox. */
public class SandboxCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final TestAmazonActivity activity;

    public SandboxCheckedListener(TestAmazonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.setSandbox(isChecked);
    }
}
