/*
 * Shows the car-mode intro that CarModeHomeActivity starts for a result. The header text is filled
 * with the installation guide link. "Continue" finishes with RESULT_OK, which makes the home
 * screen record the intro as shown; "no thanks" finishes without a result, which the home screen
 * treats as leaving car mode.
 */
package com.zentevio.activity.carmode;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentevio.R;
import com.zentevio.activity.BaseActivity;

import java.util.Arrays;
import java.util.List;

import common.AppMode;

public class CarModeIntroActivity extends BaseActivity {
    @Bind(R.id.intro_body_header_text)
    TextView headerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmode_intro);
        ButterKnife.bind(this);
        getActionBarController().hide();
        // The installation guide URL string is substituted into the map_your_steering_wheel format
        // string.
        headerText.setText(getString(R.string.map_your_steering_wheel, getString(R.string.installation_guide_content_url)));
    }

    @OnClick(R.id.continue_button)
    public void continueButtonOnClick(){
        // RESULT_OK is the only result the home screen accepts as finishing the intro.
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.no_thanks_button)
    public void noThanksButtonOnClick(){
        // Finishing without setResult returns RESULT_CANCELED, so the home screen switches the app
        // back to NORMAL mode.
        finish();
    }

    @Override
    protected boolean hasNavigationBar() {
        return false;
    }

    @Override
    protected List<AppMode> getSupportedModes() {
        return Arrays.asList(AppMode.CAR);
    }
}
