package core;

import com.zentevio.content.ContentItem;
import com.zentevio.fragment.dialog.FirstRunDialogFragment;

import java.util.ArrayList;

import common.LoadCallback;
import common.PageResult;

/** Hands the loaded items to a first-run dialog; a failed load leaves it nothing to show (it closes). */
public class FirstRunLoadCallback<T extends ContentItem> extends LoadCallback<PageResult<T>> {

    private final FirstRunDialogFragment<T> fragment;

    protected FirstRunLoadCallback(FirstRunDialogFragment<T> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(PageResult<T> result) {
        fragment.setItems(result != null ? result.getItems() : new ArrayList<T>());
    }

    @Override
    public void onError(Exception error) {
        fragment.setItems(new ArrayList<T>());
    }
}
