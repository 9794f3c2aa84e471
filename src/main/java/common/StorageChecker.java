package common;

import com.zentevio.storage.location.ExternalStorageChecker;
import com.zentevio.util.dependencies.DependenciesManager;

/** Whether the device has storage besides its primary one that downloads could go to. */
public class StorageChecker {

    public static boolean hasSecondaryStorage() {
        return new ExternalStorageChecker().isAvailable(DependenciesManager.get().getApplicationContext());
    }
}
