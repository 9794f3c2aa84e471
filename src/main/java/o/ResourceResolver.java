package o;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import com.zentevio.util.AppSettings;
import com.zentevio.util.UpsellLauncher;

/**
 * The partner's (cobrand's) own texts and upgrade action: a string's partner variant is the string
 * of the same name with the cobrand's suffix, where the build has one.
 */
public class ResourceResolver {

    private final Context context;

    public ResourceResolver(Context context) {
        this.context = context.getApplicationContext();
    }

    public int resolveStringId(int stringId) {
        String suffix = AppSettings.getCobrandSuffix();
        if (TextUtils.isEmpty(suffix)) {
            return stringId;
        }
        Resources resources = context.getResources();
        int variant = resources.getIdentifier(resources.getResourceEntryName(stringId) + "_" + suffix, "string",
                context.getPackageName());
        return variant != 0 ? variant : stringId;
    }

    /** The upgrade: opens the subscription offer. */
    public View.OnClickListener getClickListener() {
        return view -> UpsellLauncher.launch(view.getContext());
    }
}
