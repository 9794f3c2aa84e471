/*
 * Shows the license screen: inflates its layout, puts the fixed license address into one text
 * view, and opens it through OpenLicenseListener when tapped; the toolbar offers a back button.
 */
package com.zentevio.activity;

import android.os.Bundle;
import android.widget.TextView;

import common.OpenLicenseListener;

public class LicensesActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getLayoutHelper().setLayout(2130903397);
		TextView link = (TextView) findViewById(2131690240);
		final String linkText = "http://www.apache.org/licenses/LICENSE-2.0";
		link.setText(linkText);
        link.setOnClickListener(new OpenLicenseListener(this));
	}

	
	@Override
	protected boolean hasBackButton() {
		return true;
	}
}
