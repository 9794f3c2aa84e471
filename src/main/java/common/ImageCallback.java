package common;

import com.zentevio.activity.player.PlayerBaseActivity;
import com.zentevio.content.ContentItem;

/**
 * Shows the name of the loaded content that plays (album, playlist ...) as the player's container.
 */
public class ImageCallback extends LoadCallback<PageResult<ContentItem>> {

    private final PlayerBaseActivity activity;

    public ImageCallback(PlayerBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PageResult<ContentItem> result) {
        if (!result.getItems().isEmpty()) {
            ContentItem item = result.getItems().get(0);
            activity.setPlaybackContainer(item.getName(), item.getId());
        }
    }
}
