package app;

import android.os.Bundle;

import com.zentevio.activity.BaseActivity;

/**
 * A screen of the onboarding flow, shown with its own layout.
 */
public abstract class OnboardingBaseActivity extends BaseActivity {

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }
}
