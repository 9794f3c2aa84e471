/*
 * Sign-in screen that uses the signin_mtv layout and the shared view setup, and wires an info link
 * to an InfoLinkListener when the layout has one. openInfoPage opens a fixed web page through
 * ACTION_VIEW.
 */
package com.zentevio.activity.signin;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.zentevio.R;

import common.InfoLinkListener;

public class SigninActivityMTV extends ASigninActivity {

    /**
     * Static entry point for the private openInfoPage, taking the activity as an argument.
     */
    public static void showInfoPage(SigninActivityMTV activity) {
        activity.openInfoPage();
    }

    @Override
    protected void initViews() {
        getLayoutHelper().setLayout(R.layout.signin_mtv);
        
        setupViews();
        setupInfoLink();
    }
    
    private void setupInfoLink() {
        TextView infoLink = (TextView) findViewById(R.id.info_link);
        if(infoLink != null) {
        	infoLink.setOnClickListener(new InfoLinkListener(this));
        }
    }

	private void openInfoPage() {
		Uri address = Uri.parse("http://partner-music.example/info");
		Intent openlinkIntent = new Intent(Intent.ACTION_VIEW, address);
		startActivity(openlinkIntent);
	}
}
