package com.zentevio.service.branchio;

import android.app.Activity;
import android.content.Intent;

import com.zentevio.SplashScreen;
import com.zentevio.util.dependencies.DependenciesManager;

public class BranchSplashActivity extends Activity {

    @Override
    protected void onStart() {
        super.onStart();
        // The deep link is handled before forwarding; the activity then finishes, so this runs once.
        DependenciesManager.get().getBranchManager().handleDeepLink(this);

        // The incoming intent is reused, so its data and extras reach SplashScreen unchanged.
        Intent newIntent = getIntent();
        newIntent.setClass(this, SplashScreen.class);
        startActivity(newIntent);
        finish();
    }
}
