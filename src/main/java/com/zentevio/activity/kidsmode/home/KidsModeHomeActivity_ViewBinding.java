/*
 * Connects KidsModeHomeActivity to its layout. The constructor fills the slideshow, two arrow
 * views, the tabs layout, two radio tabs and two recycler views. Taps on the exit button are
 * routed to the activity's onClickExitKidsMode. The exit button is held in a field here, not in
 * the activity, so unbind can detach its listener after nulling the activity's fields.
 */
package com.zentevio.activity.kidsmode.home;

import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prirara.torraria.R;
import com.zentevio.view.slideshow.KidsSlideshow;

public class KidsModeHomeActivity_ViewBinding implements Unbinder {
    private KidsModeHomeActivity target;

    /**
     * Kept only so that unbind can remove the click listener. The activity has no field for this
     * button.
     */
    private View exitKidsModeButton;

    public KidsModeHomeActivity_ViewBinding(final KidsModeHomeActivity target, View source) {
        this.target = target;

        View view;
        target.replaySlideshow = Utils.findRequiredViewAsType(source, R.id.kidsHomeSlideShow, "field 'replaySlideshow'", KidsSlideshow.class);
        // The arrows and tabs layout use the untyped lookup, so their activity fields can be plain
        // View.
        target.kidsSlideLeftArrow = Utils.findRequiredView(source, R.id.kids_slide_left_arrow, "field 'kidsSlideLeftArrow'");
        target.kidsSlideRightArrow = Utils.findRequiredView(source, R.id.kids_slide_right_arrow, "field 'kidsSlideRightArrow'");
        target.tabsLayout = Utils.findRequiredView(source, R.id.home_tabs_layout, "field 'tabsLayout'");
        target.tabBookmarkTagged = Utils.findRequiredViewAsType(source, R.id.tab_bookmark_tagged, "field 'tabBookmarkTagged'", RadioButton.class);
        target.tabEditorial = Utils.findRequiredViewAsType(source, R.id.tab_editorial, "field 'tabEditorial'", RadioButton.class);
        target.horizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.kids_horizontal_recycler_view, "field 'horizontalRecyclerView'", RecyclerView.class);
        target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.kids_content_recycler_view, "field 'contentRecyclerView'", RecyclerView.class);
        // The description names the handler method rather than a field, because the only use of
        // this view is its click.
        view = Utils.findRequiredView(source, R.id.exit_kids_mode_button, "method 'onClickExitKidsMode'");
        exitKidsModeButton = view;
        // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap on exit
        // reaches doClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The constructor parameter target is final so this listener can capture it. The
                // listener therefore holds a reference to the activity until it is removed.
                target.onClickExitKidsMode();
            }
        });
    }

    @Override
    public void unbind() {
        KidsModeHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.replaySlideshow = null;
        target.kidsSlideLeftArrow = null;
        target.kidsSlideRightArrow = null;
        target.tabsLayout = null;
        target.tabBookmarkTagged = null;
        target.tabEditorial = null;
        target.horizontalRecyclerView = null;
        target.contentRecyclerView = null;

        // Removing the listener releases the anonymous listener and, with it, its reference to the
        // activity.
        exitKidsModeButton.setOnClickListener(null);
        exitKidsModeButton = null;
    }
}
