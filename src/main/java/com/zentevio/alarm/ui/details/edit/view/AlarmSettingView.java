/*
 * Base row for alarm settings. It inflates the shared row layout into itself, swaps an optional
 * state view into its stub, binds views and dimensions, then applies row styling and the icon and
 * title read from XML attributes. Subclasses choose the state view by overriding
 * getDisplayStateLayoutRes. That method is called from this constructor before subclass fields are
 * initialized, so overrides must not rely on their own fields.
 */
package com.zentevio.alarm.ui.details.edit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.zentevio.AppStyleables;

public class AlarmSettingView extends LinearLayout {

    @BindDimen(com.prirara.torraria.R.dimen.alarm_setting_min_height)
    int minHeight;
    @BindDimen(com.prirara.torraria.R.dimen.padding_standard)
    int paddingStandard;
    @BindDimen(com.prirara.torraria.R.dimen.padding_small)
    int paddingSmall;
    @BindView(R.id.icon)
    ImageView iconImageView;
    @BindView(R.id.title)
    TextView titleTextView;

    public AlarmSettingView(final Context context,
                            final AttributeSet attrs) {
        super(context, attrs);

        inflate(context, com.prirara.torraria.R.layout.view_alarm_setting, this);

        // The stub must be inflated before binding, so that subclass bindings can find the views
        // the state layout adds, such as the toggle or the time view. Otherwise their
        // required-view lookups fail.
        inflateDisplayState();
        ButterKnife.bind(this);

        setBackgroundResource(com.prirara.torraria.R.drawable.list_item_background);
        setGravity(Gravity.CENTER_VERTICAL);
        // These dimension fields are filled only by the bind call above.
        setMinimumHeight(minHeight);
        setOrientation(HORIZONTAL);
        setPadding(paddingStandard, paddingSmall, paddingStandard, paddingSmall);

        readAttributes(context, attrs);
    }

    private void inflateDisplayState() {
        ViewStub stateStub = findViewById(com.prirara.torraria.R.id.stub_state_display);

        final int stateRes = getDisplayStateLayoutRes();
        // A value of 0 means no state view, so the stub is hidden instead of inflated.
        if (stateRes == 0) {
            stateStub.setVisibility(GONE);
            return;
        }

        stateStub.setLayoutResource(stateRes);
        stateStub.inflate();
    }

    private void readAttributes(final Context context,
                                final AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                                                                     AppStyleables.AlarmSettingStyleable.AlarmSettingView);

        setupIcon(attributes);
        setupTitle(attributes);

        attributes.recycle();
    }

    private void setupIcon(final TypedArray attributes) {
        int defaultIconId = 0;
        // Positions follow the order of the styleable array: 0 is the icon and 1 is the title.
        // With no icon set, the id stays 0 and the image is cleared.
        int iconId = attributes.getResourceId(0, defaultIconId);
        iconImageView.setImageResource(iconId);
    }

    private void setupTitle(final TypedArray attributes) {
        String title = attributes.getString(1);
        titleTextView.setText(title);
    }

    protected int getDisplayStateLayoutRes() {
        return 0;
    }
}
