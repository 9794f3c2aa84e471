package common;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.zentevio.content.ContentStation;
import com.zentevio.fragment.LiveRadioHomeNoLocationFragment;

import java.util.List;

/**
 * The live radio home's stations shown before a location is set: they fill the grid, and the
 * progress bar shown while they load goes away (on an error too, leaving the grid empty).
 */
public class ProgressLoadTask extends LoadCallback<PageResult<ContentStation>> {

    private final LiveRadioHomeNoLocationFragment fragment;
    private final ProgressBar progressBar;

    public ProgressLoadTask(LiveRadioHomeNoLocationFragment fragment, ProgressBar progressBar) {
        this.fragment = fragment;
        this.progressBar = progressBar;
    }

    @Override
    public void onSuccess(PageResult<ContentStation> result) {
        progressBar.setVisibility(View.GONE);
        List<String> ids = LiveRadioHomeNoLocationFragment.getStationIds(fragment);
        Bundle items = LiveRadioHomeNoLocationFragment.getItemsMap(fragment);
        for (ContentStation station : result.getItems()) {
            ids.add(station.getId());
            items.putParcelable(station.getId(), station);
        }
        LiveRadioHomeNoLocationFragment.getStationAdapter(fragment).notifyDataSetChanged();
    }

    @Override
    public void onError(Exception error) {
        progressBar.setVisibility(View.GONE);
        super.onError(error);
    }
}
