package common;

import android.content.Context;
import androidx.collection.ArrayMap;

import com.zentevio.util.OrderPathHelpers;

/** A carrier member's upgrade: the service's order path for the account. */
public final class UpgradeHelper {

    private UpgradeHelper() {
    }

    public static void startUpgrade(Context context) {
        OrderPathHelpers.startUpgradeAccount(context, new ArrayMap());
    }
}
