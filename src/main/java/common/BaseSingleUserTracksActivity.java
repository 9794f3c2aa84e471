package common;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prirara.torraria.R;
import com.zentevio.ibex.RhapsodyImageView;
import com.zentevio.recycler.contentloader.ContentLoader;
import com.zentevio.util.dependencies.DependenciesManager;

/**
 * The tracks that one member's taste recommends, in the trending lists' screen: the subclass makes
 * the member's header (createHeaderView), shown under the list's title.
 */
public abstract class BaseSingleUserTracksActivity extends BaseTrendingTracksActivity {

    private View headerView;

    protected abstract String getHeaderTitle();

    protected abstract View createHeaderView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerView = createHeaderView();
        ((ViewGroup) findViewById(R.id.single_user_header)).addView(headerView);
    }

    @Override
    protected String getTitleText() {
        return getHeaderTitle();
    }

    @Override
    protected int getHeaderLayoutRes() {
        return R.layout.header_single_user_tracks;
    }

    /** The member's header that createHeaderView made. */
    protected View getHeaderView() {
        return headerView;
    }

    /** Shows the first loaded track's image in the view, once the tracks are there. */
    protected void setHeaderImage(final RhapsodyImageView imageView) {
        adapter.addListener(new ContentLoader.StateListener.StateListenerAdapter() {
            @Override
            public void onContentReady() {
                if (!controller.getTracks().isEmpty()) {
                    imageView.setMedia(controller.getTracks().get(0));
                }
            }
        });
    }

    /** Plays the loaded tracks under the overlap's play context. */
    public void playTracks() {
        DependenciesManager.get().getPlaybackController().play(createOverlapRequest(), -1, false,
                controller.getTracks(), true, getScreen().screenName, null);
    }
}
