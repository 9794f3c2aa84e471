package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.AttributeSet;

/**
 * AllPlay button with a black normal image.
 * <p>You can use {@link com.qualcomm.qce.allplay.clicksdk.AllPlayBlackButtonView} on the following ways <br><br>
 * in the code
 * <pre>
 &lt;com.qualcomm.qce.allplay.clicksdk.AllPlayBlackButtonView
 android:id=&quot;@+id/actionbar_allplay_button&quot;
 android:layout_width=&quot;wrap_content&quot;
 android:layout_height=&quot;wrap_content&quot;
 android:layout_gravity=&quot;center&quot;/&gt;
 * </pre>
 * or programmatically.
 * </p>
 */
public class AllPlayBlackButtonView extends AllPlayButtonView {

    public AllPlayBlackButtonView(Context context) {
        super(context);
    }

    public AllPlayBlackButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the normal image becomes black. All other states and the animated background use the
     * AllPlayButtonView drawables.
     */
    @Override
    protected void setImageNormal() {
        setImageResource(R.drawable.btn_allplay_normal_black);
    }


}
