/*
 * Lazily creates one shared registry under the class lock, so concurrent first calls get the same
 * instance; featured deep links resolve to EditorialPostsActivity.
 */
package common;

import android.app.Activity;
import android.app.Application;

import com.zentevio.activity.EditorialPostsActivity;

/**
 * Which screen serves a role that deep links name (rhap:?screen=featured).
 */
public class ActivityRegistry {

    private static ActivityRegistry instance;

    public static synchronized ActivityRegistry getInstance(Application application) {
        if (instance == null) {
            instance = new ActivityRegistry();
        }
        return instance;
    }

    public Class<? extends Activity> getFeaturedActivity() {
        return EditorialPostsActivity.class;
    }
}
