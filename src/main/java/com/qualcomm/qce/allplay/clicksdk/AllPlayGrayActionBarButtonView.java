/*
 * Gray variant of the action bar button that swaps only the normal-state image for a gray
 * drawable, taking all other behaviour from AllPlayActionBarButtonView.
 */
package com.qualcomm.qce.allplay.clicksdk;

import com.prirara.torraria.R;
import android.content.Context;
import android.util.AttributeSet;

public class AllPlayGrayActionBarButtonView extends AllPlayActionBarButtonView {

	public AllPlayGrayActionBarButtonView(Context context) {
		super(context);
	}

	public AllPlayGrayActionBarButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setImageNormal() {
		this.setImageResource(R.drawable.btn_allplay_actionbar_normal_gray);
	}
}
