package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Class to be used in the action bar of an activity or fragment.
 * <p>You can use {@link AllPlayBlackActionBarButtonView} on the following ways <br><br>
 * in the code
 * <pre>
 &lt;com.qualcomm.qce.allplay.clicksdk.AllPlayBlackActionBarButtonView
 android:id=&quot;@+id/actionbar_allplay_button&quot;
 android:layout_width=&quot;47dp&quot;
 android:layout_height=&quot;47dp&quot;
 android:layout_marginEnd=&quot;5dp&quot;/&gt;
 * </pre>
 * or programmatically.
 * </p>
 */
public class AllPlayBlackActionBarButtonView extends AllPlayActionBarButtonView {

    public AllPlayBlackActionBarButtonView(Context context) {
        super(context);
    }

    public AllPlayBlackActionBarButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the normal image becomes black. The checked, focused and selected images and the
     * animation come from AllPlayActionBarButtonView.
     */
    @Override
    protected void setImageNormal() {
        setImageResource(R.drawable.btn_allplay_actionbar_normal_black);
    }
}
