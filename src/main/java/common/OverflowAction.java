package common;

import android.view.View;

import com.zentevio.content.ContentItem;
import com.zentevio.fragment.MyShazamMatchesFragment;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The track matches' options menu's "Remove all" (string 2131231560): the listed tracks leave the
 * member's matches on the service, and the list is loaded again.
 */
public class OverflowAction implements View.OnClickListener {

    private final MyShazamMatchesFragment fragment;

    /** anchor: the header's options button that opened the menu. */
    public OverflowAction(MyShazamMatchesFragment fragment, View anchor) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        List<String> ids = new ArrayList<>();
        for (Object item : fragment.getAdapter().getItems()) {
            ids.add(((ContentItem) item).getId());
        }
        DependenciesManager.get().getDataService().removeShazamMatchedTracks(ids, new com.zentevio.net.NetworkCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> removed) {
                MyShazamMatchesFragment.startMatchesLoad(fragment);
            }

            @Override
            public void onError(Exception error) {
                MyShazamMatchesFragment.startMatchesLoad(fragment);
            }
        });
    }
}
