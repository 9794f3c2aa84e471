package common;

import com.zentevio.activity.RadioTunerActivity;
import com.zentevio.content.ContentItem;
import com.zentevio.content.ContentIdType;

/**
 * Titles the radio tuner after the station's seed once it is loaded (e.g. "Artist radio: ...").
 */
public class SeedLoadCallback extends LoadCallback<PageResult<ContentItem>> {

    private final RadioTunerActivity activity;

    public SeedLoadCallback(RadioTunerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<ContentItem> result) {
        if (!result.getItems().isEmpty()) {
            ContentItem seed = result.getItems().get(0);
            activity.setTitle(RadioTunerActivity.formatSeedTitle(activity,
                    ContentIdType.fromId(seed.getId()).name(), seed.getName()));
        }
    }
}
