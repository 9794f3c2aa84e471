/*
 * A bottom-navigation entry that inflates a shared item layout, fills its icon and title from the
 * subclass, and marks itself selected when the navigator's current section equals its own. On tap
 * it asks the navigator to open that section, passing the subclass's event name as the source.
 * Subclasses supply only the four abstract values.
 */
package com.zentevio.view.bottomnavigation.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;
import com.zentevio.RhapsodyApplication;
import com.zentevio.navigation.AppSection;
import com.zentevio.navigation.AppNavigator;
import com.zentevio.reporting.amplitude.events.EventName;

abstract public class BottomNavItemView extends FrameLayout {

    @BindView(R.id.bottom_nav_container)
    RelativeLayout container;

    @BindView(R.id.bottom_nav_icon)
    ImageView iconImageView;

    @BindView(R.id.bottom_nav_title)
    TextView titleTextView;

    private AppNavigator navigator = RhapsodyApplication.getAppNavigator();

    public BottomNavItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_bottom_nav_item, this);
        ButterKnife.bind(this);

        // getIcon and getTitle run from this superclass constructor, before any subclass field
        // initializers, so overrides must return constants rather than read subclass state.
        iconImageView.setImageResource(getIcon());
        titleTextView.setText(getTitle());

        // Selection is decided once, here; a later section change does not update it from this
        // class.
        final boolean isSelected = RhapsodyApplication.getAppNavigator().getCurrentSection() == getAppSection();
        setSelected(isSelected);
        setOnClickListener(this::onItemClicked);
    }

    private void onItemClicked(final View view) {
        // The section opened is this item's own, and the subclass's event name goes along as the
        // view source.
        navigator.openSection(getContext(), getAppSection(), getScreenViewSource().eventName);
    }

    abstract protected AppSection getAppSection();

    abstract protected EventName getScreenViewSource();

    abstract protected int getIcon();

    abstract protected int getTitle();
}
