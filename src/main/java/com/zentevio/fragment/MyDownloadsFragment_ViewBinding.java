/*
 * Binds the downloads fragment's scroll view and content layout by id, checking each view's type,
 * and clears both on unbind. A missing view or wrong type makes the constructor throw with the
 * field named. unbind succeeds once; a second call finds target null and throws, since the first
 * call clears it.
 */
package com.zentevio.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.torraria.R;

public class MyDownloadsFragment_ViewBinding implements Unbinder {
    private MyDownloadsFragment target;


    public MyDownloadsFragment_ViewBinding(MyDownloadsFragment target, View source) {
        this.target = target;


        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.my_downloads_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.my_downloads_content, "field 'contentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        final MyDownloadsFragment target = this.target;
        // On the first call target is set, so the fields are cleared and the method returns before
        // the throw.
        if(!(target == null)){
            this.target = null;


            target.nestedScrollView = null;
            target.contentLayout    = null;


            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
