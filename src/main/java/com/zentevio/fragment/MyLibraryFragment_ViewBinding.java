/*
 * Binds six view fields of the library fragment: the scroll view, a replay slideshow using the
 * DiscreteScrollView library view, the replay container and progress bar, the listening history
 * label and the content layout. Four are looked up with a type check, while the replay container
 * and progress bar are bound as plain View. unbind nulls all six fields and then the stored
 * target, so a second call throws.
 */
package com.zentevio.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class MyLibraryFragment_ViewBinding implements Unbinder {
    private MyLibraryFragment target;

    public MyLibraryFragment_ViewBinding(MyLibraryFragment target, View source) {
        this.target = target;


        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.my_library_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.replaySlideshow = Utils.findRequiredViewAsType(source, R.id.replay_slideshow, "field 'replaySlideshow'", DiscreteScrollView.class);
        // The container and progress bar are bound without a type check, so the fragment can only
        // use View methods on them without a cast.
        target.replayContainer = Utils.findRequiredView(source, R.id.replay_container, "field 'replayContainer'");
        target.replayProgressBar = Utils.findRequiredView(source, R.id.progress_bar, "field 'replayProgressBar'");
        target.listeningHistoryLabelTv = Utils.findRequiredViewAsType(source, R.id.listening_history_label, "field 'listeningHistoryLabelTv'", TextView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.my_library_content, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        final MyLibraryFragment target = this.target;
        if(!(target == null)){
            // Clearing target first is what makes any later unbind call fall through to the throw.
            this.target = null;


            target.nestedScrollView        = null;
            target.replaySlideshow         = null;
            target.replayContainer         = null;
            target.replayProgressBar       = null;
            target.listeningHistoryLabelTv = null;
            target.contentLayout           = null;


            return;
        }
        // Only reached after the bindings were already cleared by an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
