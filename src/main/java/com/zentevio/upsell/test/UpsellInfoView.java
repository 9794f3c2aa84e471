/*
 * A debug card that shows the state of one upsell item and opens its upsell screen when tapped.
 * The constructor inflates the card's layout into itself and binds the three text fields. The host
 * must call setup before the card is tapped, because setup fills the fields and stores the item
 * that the click handler passes to UpsellActivity.start.
 */
package com.zentevio.upsell.test;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prirara.torraria.R;
import com.zentevio.upsell.features.UpsellItem;
import com.zentevio.upsell.ui.UpsellActivity;

public class UpsellInfoView extends CardView {

    @BindView(R.id.name)
    TextView nameTv;
    @BindView(R.id.is_enabled)
    TextView isEnabledTv;
    @BindView(R.id.is_pay_incentive)
    TextView isPayIncentiveTv;

    UpsellItem upsellInfo;

    public UpsellInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpsellInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this card as the parent, so the name and flag views become its children;
        // this must happen before ButterKnife.bind, which looks those child ids up.
        LayoutInflater.from(context).inflate(R.layout.upsell_info, this);
        ButterKnife.bind(this);
    }

    @SuppressLint("SetTextI18n")
    public void setup(UpsellItem upsellItem) {
        upsellInfo = upsellItem;

        // Shows the item's runtime class name, for example "DownloadUpsell" for a DownloadUpsell
        // instance.
        nameTv.setText(upsellItem.getClass().getSimpleName());
        isEnabledTv.setText("is enabled: " + upsellItem.isEnabled());
        // The pay-incentive flag is the negation of isAllowed, so an item not allowed for this
        // context shows "is pay incentive: true".
        isPayIncentiveTv.setText("is pay incentive: " + !upsellItem.isAllowed(getContext()));
    }

    /**
     * With no id given, the handler is attached to the card itself, so a tap anywhere on the card
     * triggers it.
     */
    @OnClick
    void startUpsellActivity() {
        // upsellInfo is set only by setup; before setup runs it is still null here.
        UpsellActivity.start(upsellInfo);
    }
}
