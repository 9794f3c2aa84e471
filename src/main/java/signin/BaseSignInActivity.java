package signin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zentevio.activity.BaseActivity;
import com.zentevio.activity.signin.SocialSignInActivity;
import com.zentevio.reporting.amplitude.events.EventName;

/**
 * Base of the screens that lead into signing in: they open the e-mail sign-in screen, or the
 * partner's sign-in where a partner signs users in.
 */
public abstract class BaseSignInActivity extends BaseActivity {

    static final int REQUEST_NOTIFICATIONS_PERMISSION = 4301;

    protected final NotificationsPermission notificationsPermission = new NotificationsPermission();

    /**
     * The screen name that the sign-in flow reports as its start.
     */
    protected abstract EventName getFlowScreenName();

    protected void startSignIn() {
        continueSignIn(null);
    }

    /**
     * Opens the e-mail sign-in screen with the given extras (none for null).
     */
    protected void continueSignIn(Bundle loginExtras) {
        Intent intent = new Intent(this, SocialSignInActivity.class);
        if (loginExtras != null) {
            intent.putExtras(loginExtras);
        }
        startActivity(intent);
    }

    protected void startPartnerSignIn() {
        startActivity(new Intent(this, getDependencies().getPartnerSignIn().getActivityClass()));
    }

    protected void setupBottomBarWindowInsetsInPortrait() {
    }

    protected void setFitsSystemWindows(boolean fitSystemWindows) {
    }

    /**
     * Asks once for the permission to post notifications where the system requires it.
     */
    protected final class NotificationsPermission {

        public void requestIfNeeded() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                return;
            }
            if (ContextCompat.checkSelfPermission(BaseSignInActivity.this, Manifest.permission.POST_NOTIFICATIONS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BaseSignInActivity.this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATIONS_PERMISSION);
            }
        }
    }
}
