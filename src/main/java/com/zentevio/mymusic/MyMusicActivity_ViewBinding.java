/*
 * Binds the optional my-music tab view onto a MyMusicActivity after the parent tabs binding has
 * run, and on unbind clears that field before handing the rest of the teardown to the parent.
 */
package com.zentevio.mymusic;

import android.view.View;

import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.activity.TabsActivity_ViewBinding;
import com.zentevio.view.bottomnavigation.item.BottomNavigationTabView;

public class MyMusicActivity_ViewBinding extends TabsActivity_ViewBinding {
    private MyMusicActivity target;

    public MyMusicActivity_ViewBinding(MyMusicActivity target, View source) {
        super(target, source);

        this.target = target;

        // This is an optional lookup, so a layout without tab_my_music leaves myMusicTab null
        // instead of failing.
        target.myMusicTab = Utils.findOptionalViewAsType(source, R.id.tab_my_music, "field 'myMusicTab'", BottomNavigationTabView.class);
    }

    @Override
    public void unbind() {
        MyMusicActivity target = this.target;
        // A second unbind throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myMusicTab = null;

        super.unbind();
    }
}
