/*
 * Sets up the Aldi sign-in screen on the shared sign-in base and adds a help link that opens a
 * dialog with the help message. The dialog method is static, so it needs only an Activity and no
 * instance of this screen.
 */
package com.zentevio.activity.signin;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zentevio.R;
import com.zentevio.util.BrowserUtils;

public class SigninActivityAldi extends SignInBaseActivity {

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_sign_in_aldi);
		setupToolbar();

		setupHelpLink();
	}

	private void setupHelpLink() {
		TextView helpLink = findViewById(R.id.help_link);
		// The listener is set only when the layout contains the link.
		if (helpLink != null) {
			helpLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showHelpDialog(SigninActivityAldi.this);
				}
			});
		}
	}

	public static void showHelpDialog(final Activity activity) {
		BrowserUtils.showDialog(activity, activity.getString(R.string.aldi_alert_help_message));
	}

}
