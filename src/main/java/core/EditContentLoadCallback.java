package core;

import com.zentevio.content.ContentItem;
import com.zentevio.modes.editcontent.EditModeContentActivity;

import java.util.List;

import common.LoadCallback;

/**
 * Hands a mode's loaded content to its editor; a failed load shows the editor's empty message.
 */
public class EditContentLoadCallback extends LoadCallback<List<ContentItem>> {

    private final EditModeContentActivity activity;

    public EditContentLoadCallback(EditModeContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ContentItem> items) {
        activity.showItems(items);
    }

    @Override
    public void onError(Exception error) {
        activity.showItems(null);
    }
}
