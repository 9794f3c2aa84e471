package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Class to be used in the action bar of an activity or fragment.
 * <p>You can use {@link AllPlayActionBarButtonView} on the following ways <br><br>
 * in the code
 * <pre>
 &lt;com.qualcomm.qce.allplay.clicksdk.AllPlayActionBarButtonView
 android:id=&quot;@+id/actionbar_allplay_button&quot;
 android:layout_width=&quot;47dp&quot;
 android:layout_height=&quot;47dp&quot;
 android:layout_marginEnd=&quot;5dp&quot;/&gt;
 * </pre>
 * or programmatically.
 * </p>
 */
public class AllPlayActionBarButtonView extends AllPlayButtonView {

    public AllPlayActionBarButtonView(Context context) {
        super(context);
    }

    public AllPlayActionBarButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * These overrides run from the base constructors through setImage(), so they must not read
     * fields of this class. Only the drawables differ; the base class decides when each one is
     * used.
     */
    @Override
    protected void setImageChecked() {
        setImageResource(R.drawable.btn_allplay_actionbar_checked);
    }

    @Override
    protected void setImageFocused() {
        setImageResource(R.drawable.btn_allplay_actionbar_focused);
    }

    @Override
    protected void setImageSelected() {
        setImageResource(R.drawable.btn_allplay_actionbar_selected);
    }

    /**
     * Gray normal image. AllPlayBlackActionBarButtonView overrides only this method to get the
     * black variant.
     */
    @Override
    protected void setImageNormal() {
        setImageResource(R.drawable.btn_allplay_actionbar_normal_gray);
    }

    @Override
    protected void setBackgroundImage() {
        setBackgroundResource(R.drawable.allplay_actionbar_button_anim);
    }
}
