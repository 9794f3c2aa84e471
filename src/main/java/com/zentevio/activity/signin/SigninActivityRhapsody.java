/*
 * Sign-in screen with the shared view setup plus an offer button handled by InitialOfferListener;
 * a successful order-path result finishes sign-in, and every other result is left to the base
 * class.
 */
package com.zentevio.activity.signin;

import android.content.Intent;
import android.view.View;

import com.zentevio.OrderPathWebView;
import com.zentevio.R;

import com.zentevio.util.RequestCodes;

public class SigninActivityRhapsody extends ASigninActivity {

	@Override
	protected void initViews() {
		getLayoutHelper().setLayout(R.layout.signin_rhapsody);
		
		setupViews();
		
		View tryOfferSigninButton = findViewById(R.id.try_offer_signin_button);
		tryOfferSigninButton.setOnClickListener(new InitialOfferListener());
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	boolean isHandled = false;
    	// For order-path results the intent is replaced by the resolved one, so when the result is
    	// not a success, the superclass receives the resolved intent rather than the original.
    	if(requestCode == RequestCodes.ORDER_PATH) {
	    	data = resolveResultIntent(false, data);
	    	isHandled = resultCode == RESULT_OK && OrderPathWebView.isSuccessResult(data);
    	}
    	
    	if(!isHandled) {
        	super.onActivityResult(requestCode, resultCode, data);
    	} else {
    		onSignInSuccess();
    	}
    }
}
