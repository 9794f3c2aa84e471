/*
 * Gray variant of AllPlayButtonView that changes only the drawable used for the normal state, with
 * everything else inherited.
 */
package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.AttributeSet;

public class AllPlayGrayButtonView extends AllPlayButtonView {
	
	
	public AllPlayGrayButtonView(Context context) {
		super(context);
	}

	public AllPlayGrayButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setImageNormal() {
		this.setImageResource(R.drawable.btn_allplay_normal_gray);
    }	
}
