/*
 * Shows a forced-update dialog inside its own activity. onCreate reads the update URL and text
 * from the shared config and hands them to the dialog, with a callback that finishes the activity.
 * onDestroy dismisses the dialog so it does not outlive its host.
 */
package com.zentevio.forceappupdate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentevio.util.dependencies.DependenciesManager;

import com.zentevio.util.Logger;

public class ForceAppUpdateActivity extends AppCompatActivity {

    /**
     * Both fields initialise when the activity is constructed, before onCreate, so
     * DependenciesManager must already be ready by then.
     */
    private ForceAppUpdateConfig updateConfig = DependenciesManager.get().getForceAppUpdateConfig();
    private ForceAppUpdateDialog updateHandler = new ForceAppUpdateDialog();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ForceAppUpdateActivity.class);
        // NEW_TASK lets a non-activity context start this screen. CLEAR_TOP drops any activities
        // above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131558438);

        String updateUrl = updateConfig.getUpdateUrl();
        String updateText = updateConfig.getUpdateText();
        Logger.info("ForceAppUpdate", "Force Update required. Update url: " + updateUrl);
        updateHandler.setup(
                this,
                updateUrl,
                updateText,
                dialog -> finish()
        );
        updateHandler.show();
    }

    @Override
    protected void onDestroy() {
        updateHandler.dismiss();
        super.onDestroy();
    }
}
