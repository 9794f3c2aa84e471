/*
 * Builds a vertical panel of buttons arranged in rows, where a WIDE item fills a row by itself and
 * NORMAL items are paired two per row. addButton maps each ButtonType to a text button or a symbol
 * button. Each button gets its own click listener, built from the panel, the tracking event and
 * the context, and addItem then places the button. currentRow holds a row that has one NORMAL item
 * waiting for a partner. That row is added to the panel only when a second NORMAL item or a WIDE
 * item arrives, so a trailing unpaired NORMAL item stays out of the panel until a later call
 * closes its row.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentevio.R;

import common.CreateStationClickListener;
import common.FavoriteTracksClickListener;
import common.FeatureChecks;
import common.FeatureFlags;
import common.MyLibraryClickListener;
import common.MyStationsClickListener;
import common.RadioClickListener;
import common.SetLocationClickListener;
import common.StationHistoryClickListener;
import common.TrackingEvent;

public class ButtonPanelView extends LinearLayout {

    public enum PanelWidth {
        WIDE,
        NORMAL
    }

    public enum ButtonType {
        CREATE_STATION,
        MY_STATIONS,
        STATION_HISTORY,
        RADIO,
        MY_LIBRARY,
        FAVORITE_TRACKS,
        SET_LOCATION
    }

    /**
     * Non-null only while a row holds one NORMAL item that has not yet been added to the panel.
     */
    private LinearLayout currentRow = null;

    public ButtonPanelView(Context context) {
        super(context);
        initLayout();
    }

    public ButtonPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ButtonPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    private void initLayout() {
        this.setOrientation(LinearLayout.VERTICAL);
        // The panel's padding on all four sides uses the same dimension that addItem uses for item
        // margins.
        int dimen = getResources().getDimensionPixelSize(2131296610);
        setPadding(dimen, dimen, dimen, dimen);
    }

    public void addButton(Context context, ButtonPanelView.PanelWidth panelWidth, ButtonPanelView.ButtonType buttonType, TrackingEvent listener) {
        View button = null;
        switch(buttonType){
            case CREATE_STATION:
                button = createSymbolButton(context, this, 2131232642, 2131230924, new CreateStationClickListener(this, listener, context));
                // Only the create-station button gets a fixed view id.
                button.setId(R.id.create_station_button);
                break;
            case MY_STATIONS:
                button = createTextButton(context, this, 2131230926, new MyStationsClickListener(this, listener, context));
                break;
            case STATION_HISTORY:
                button = createTextButton(context, this, 2131230925, new StationHistoryClickListener(this, listener, context));
                break;
            case MY_LIBRARY:
                button = createTextButton(context, this, 2131231483, new MyLibraryClickListener(this, listener, context));
                break;
            case RADIO:
                // The alternate label is chosen only when the feature flag is off and
                // FeatureChecks reports support; the same RadioClickListener is used in both
                // cases.
                boolean showHybridStation = !FeatureFlags.getInstance().isFeatureEnabled(context) && FeatureChecks.isSupported(context);
                button = createTextButton(context, this, showHybridStation ? 2131232312 : 2131231714, new RadioClickListener(this, listener, context));
                break;
            case FAVORITE_TRACKS:
                button = createSecondarySymbolButton(context, this, 2131232591, 2131231519, new FavoriteTracksClickListener(this, listener, context));
                break;
            case SET_LOCATION:
                button = createSymbolButton(context, this, 2131232623, 2131231835, new SetLocationClickListener(this, listener, context));
                break;
        }
        if (button != null) {
            addItem(context, panelWidth, button);
        }
    }

    public void addItem(Context context, PanelWidth panelWidth, View item) {
        // A width of 0 with weight 1 splits a row's width equally, so two paired items each take
        // half the row.
        final LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        int margin = getResources().getDimensionPixelSize(2131296610);
        params.setMargins(margin, margin,margin, margin);
        item.setLayoutParams(params);
        // The horizontal padding is replaced by the margin size, and the item's own top and bottom
        // padding is kept.
        item.setPadding(margin, item.getPaddingTop(), margin, item.getPaddingBottom());

        // a wide item fills its own row; normal items are paired two per row
        if (currentRow == null) {
            currentRow = new LinearLayout(context);
            currentRow.addView(item);
            currentRow.setGravity(Gravity.CENTER_VERTICAL);
            if (panelWidth == PanelWidth.WIDE) {
                addView(currentRow);
                currentRow = null;
            }
        } else if (panelWidth == PanelWidth.WIDE) {
            addView(currentRow);
            currentRow = null;
            // currentRow is now null, so this call takes the first branch and adds the WIDE item
            // as its own row.
            addItem(context, panelWidth, item);
        } else {
            currentRow.addView(item);
            addView(currentRow);
            currentRow = null;
        }

    }

    public RhapsodySymbolButton createSymbolButton(Context context, ViewGroup parent, int symbol, int textResourceId, View.OnClickListener listener) {
        // The symbol button and the secondary symbol button differ only in the layout that is
        // inflated.
        return inflateSymbolButton(context, parent, 2130903121, symbol, textResourceId, listener);
    }

    public RhapsodySymbolButton createSecondarySymbolButton(Context context, ViewGroup parent, int symbol, int textResourceId, View.OnClickListener listener) {
        return inflateSymbolButton(context, parent, 2130903122, symbol, textResourceId, listener);
    }

    private RhapsodySymbolButton inflateSymbolButton(Context context, ViewGroup parent, int layoutId, int symbol, int textResourceId, View.OnClickListener listener) {
        // With attachToRoot false, the parent only supplies layout params, and addItem replaces
        // those params anyway.
        RhapsodySymbolButton button = (RhapsodySymbolButton) LayoutInflater.from(context).inflate(layoutId, parent, false);
        button.setSymbol(symbol);
        button.setText(textResourceId);
        button.setOnClickListener(listener);
        return button;
    }

    public TextView createTextButton(Context context, ViewGroup parent, int textResourceId, View.OnClickListener listener) {
        // The button is inflated against the parent but is not attached; addItem places it in a
        // row.
        TextView button = (TextView) LayoutInflater.from(context).inflate(2130903447, parent, false);
        button.setText(textResourceId);
        button.setOnClickListener(listener);
        return button;
    }



}
