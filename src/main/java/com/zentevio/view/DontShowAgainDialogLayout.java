/*
 * Provides a base vertical dialog body with a "don't show again" checkbox and a message area. Each
 * subclass chooses that message area's layout. The constructor inflates a shared dialog layout
 * into itself and swaps the message stub for the subclass layout. It then binds the checkbox and
 * padding dimensions and applies the padding. Callers read the user's choice through
 * isDoNotShowChecked.
 */
package com.zentevio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.torraria.R;

public abstract class DontShowAgainDialogLayout extends LinearLayout {

    @BindDimen(R.dimen.padding_large)
    int paddingLeft;
    @BindDimen(R.dimen.padding_large)
    int paddingRight;
    @BindDimen(R.dimen.padding_medium)
    int paddingTop;

    @BindView(R.id.checkbox_do_not_show)
    AppCompatCheckBox doNotShowCheckBox;

    public DontShowAgainDialogLayout(Context context) {
        this(context, null);
    }

    public DontShowAgainDialogLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. Inflation must come before the stub lookup, binding must follow inflation
     * so the checkbox exists, and setPadding must follow bind because the padding fields are still
     * 0 before it. Bottom padding is always 0.
     */
    public DontShowAgainDialogLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        View.inflate(context, R.layout.dialog_dont_show_again, this);
        inflateMessageStub();
        ButterKnife.bind(this);
        setPadding(paddingLeft, paddingTop, paddingRight, 0);
    }

    /**
     * getMessageLayoutId runs from the superclass constructor, before the subclass's own fields
     * are set. Its result must not depend on them. A ViewStub replaces itself when inflated, so
     * this runs once per instance.
     */
    private void inflateMessageStub() {
        final ViewStub messageContainerStub = (ViewStub) findViewById(R.id.message_stub);
        messageContainerStub.setLayoutResource(getMessageLayoutId());
        messageContainerStub.inflate();
    }

    public boolean isDoNotShowChecked() {
        return doNotShowCheckBox.isChecked();
    }

    protected abstract int getMessageLayoutId();

}
