/*
 * Holds one ear print row, made of a radio button, a name and a more button. bind stores the ear
 * print and fills the row; EarPrint.NONE gets a fixed label and a hidden more button. Tapping the
 * row, or the radio button becoming checked, reports the stored ear print to the listener, and the
 * more button asks the listener to show options.
 */
package com.zentevio.earprint.screens.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.earprint.model.EarPrint;

class EarPrintViewHolder extends RecyclerView.ViewHolder
    implements CompoundButton.OnCheckedChangeListener {

    static int layoutId = R.layout.list_item_earprint;

    @BindView(R.id.radio_btn_selected)
    AppCompatRadioButton selectedRadioButton;
    @BindView(R.id.tv_name) TextView nameTextView;
    @BindView(R.id.btn_more) View moreButtonView;

    /**
     * These start as NONE and NO_OP, so a callback that fires before bind or setListener passes
     * NONE to EarPrintSettingsView.NO_OP.
     */
    private EarPrint earPrint = EarPrint.NONE;
    private EarPrintSettingsView listener = EarPrintSettingsView.NO_OP;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a change to checked is reported; an uncheck is ignored.
        if (isChecked) {
            listener.onEarPrintSelected(earPrint);
        }
    }

    @OnClick(R.id.list_item_container)
    public void onListItemClick() {
        listener.onEarPrintSelected(earPrint);
    }

    EarPrintViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void setListener(EarPrintSettingsView listener) {
        this.listener = listener;
    }

    public void bind(EarPrint earPrint, boolean isSelected) {
        this.earPrint = earPrint;

        if (earPrint == EarPrint.NONE) {
            nameTextView.setText(R.string.earprint_list_item_no_earprint);
            // INVISIBLE, unlike GONE, keeps the button's space, so the row's layout does not shift
            // between NONE and named rows.
            moreButtonView.setVisibility(View.INVISIBLE);
        } else {
            nameTextView.setText(earPrint.name);
            moreButtonView.setVisibility(View.VISIBLE);
        }

        setSelectedState(isSelected);
    }

    @OnClick(R.id.btn_more)
    public void onMoreClick() {
        listener.showOptions(earPrint);
    }

    // The listener is detached while the state is set so that binding does not report a selection.
    private void setSelectedState(boolean isSelected) {
        selectedRadioButton.setOnCheckedChangeListener(null);
        selectedRadioButton.setChecked(isSelected);
        selectedRadioButton.setOnCheckedChangeListener(this);
    }
}
