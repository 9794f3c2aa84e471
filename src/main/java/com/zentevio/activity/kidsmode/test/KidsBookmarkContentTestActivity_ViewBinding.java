/*
 * Connects KidsBookmarkContentTestActivity to its layout. The constructor looks up the recycler
 * view, the empty and error text views and the progress bar by id and assigns them to the
 * activity. unbind nulls those fields and may run only once.
 */
package com.zentevio.activity.kidsmode.test;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class KidsBookmarkContentTestActivity_ViewBinding implements Unbinder {
    private KidsBookmarkContentTestActivity target;

    public KidsBookmarkContentTestActivity_ViewBinding(KidsBookmarkContentTestActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or the view has another type, so a layout change
        // that drops one of these four views fails at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_content_empty, "field 'txtEmpty'", TextView.class);
        target.txtError = Utils.findRequiredViewAsType(source, R.id.txt_content_error, "field 'txtError'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.content_progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        KidsBookmarkContentTestActivity target = this.target;
        // A second unbind call throws instead of being ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so any later unbind call is caught by the check above.
        this.target = null;

        // Nulling the fields drops the activity's references to these views once unbind has run.
        target.recyclerView = null;
        target.txtEmpty = null;
        target.txtError = null;
        target.progressBar = null;
    }
}
