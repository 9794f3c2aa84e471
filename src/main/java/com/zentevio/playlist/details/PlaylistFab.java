/*
 * A speed-dial floating action button whose main image is a drawable switched through the checked
 * state. After the base a() runs, the image is set to checked if the fab is selected, and it is
 * set to unchecked whenever the menu closes. Menu item taps go to an optional listener set by the
 * host, falling back to the base adapter's result when none is set.
 */
package com.zentevio.playlist.details;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

public class PlaylistFab extends FabSpeedDial {
    /**
     * The boolean returned here becomes the result of the menu selection callback.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    @BindView(R.id.fab)
    ImageView fab;

    private OnMenuItemClickListener menuItemClickListener;

    public PlaylistFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Binding runs in the constructor, so fab is set before any menu callback or attach can
        // use it.
        init();
    }

    private void init() {
        ButterKnife.bind(this);
        setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public void onMenuClosed() {
                // Closing the menu always returns the image to its unchecked state.
                setFabImageState(false);
            }

            @Override
            public boolean onMenuItemSelected(final MenuItem menuItem) {
                // The listener is read at tap time, so setting it after construction still takes
                // effect.
                if (menuItemClickListener != null) {
                    return menuItemClickListener.onMenuItemClick(menuItem);
                }
                return super.onMenuItemSelected(menuItem);
            }
        });
    }

    public void setOnMenuItemClickListener(final OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set on every attach, so re-attaching replaces the fab image with this drawable again.
        fab.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.anim_selector_edit_close));
    }

    @Override
    public void a() {
        super.a();
        // Only a selected fab switches to the checked image; otherwise the image is left as it is.
        if (fab.isSelected()) {
            setFabImageState(true);
        }
    }

    private void setFabImageState(final boolean open) {
        int select = -1;
        if (open) {
            select = 1;
        }
        // A negative state id removes the checked state from the drawable.
        int state = select * android.R.attr.state_checked;
        // With open true the array is {state_checked}, and with false it is {-state_checked}. The
        // true argument merges it into the view's current drawable state instead of replacing it.
        fab.setImageState(new int[]{state}, true);
    }
}
