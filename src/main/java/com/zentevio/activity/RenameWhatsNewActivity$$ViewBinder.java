/*
 * Binds the pager view of RenameWhatsNewActivity on top of the fields the parent binder sets, and
 * clears that one field again on unbind after the parent has cleared its own.
 */
package com.zentevio.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.zentevio.R;
import com.zentevio.view.pager.whatsnew.RenameWhatsNewPager;

public class RenameWhatsNewActivity$$ViewBinder<T extends RenameWhatsNewActivity> extends WhatsNewActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails when source has no view with this id, so the activity's layout
        // must contain renameWhatsNewPager.
        target.renameWhatsNewPager = (RenameWhatsNewPager) finder.castView((View) finder.findRequiredView(source, R.id.renameWhatsNewPager, "field 'renameWhatsNewPager'"), R.id.renameWhatsNewPager, "field 'renameWhatsNewPager'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.renameWhatsNewPager = null;
    }
}
