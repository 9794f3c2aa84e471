/*
 * Account activation screen where the user enters an email, a password twice and an opt-in choice.
 * Submitting first runs validateForm, which fills missingFields and a multi-line errorMessage on
 * failure and leads to dialog 1; valid input goes to ContentManager.setEmailAndPassword with
 * stored session and carrier values, and the reply is handled by an AccountSubmitCallback.
 * createDialog maps ids 1 to 4 to the invalid-form, email/password error, generic error and
 * account-picker dialogs. On an Ok sign-in result, Wi-Fi or LTE first opens
 * OnboardingDownloadActivity under request code 567 and calls onSignInSuccess when it returns;
 * other network types call it at once. Static accessors expose the error text, missing fields,
 * submit button and progress bar, and can trigger a relaunch of StartActivity.
 */
package com.zentevio.activity.signin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.zentevio.R;
import com.zentevio.activity.OnboardingDownloadActivity;
import com.zentevio.activity.StartActivity;
import com.zentevio.fragment.dialog.AlertDialogFragment;
import com.zentevio.fragment.dialog.RhapsodyDialogFragment;

import java.util.LinkedList;
import java.util.List;

import common.AccountSubmitCallback;
import com.zentevio.util.dependencies.DependenciesManager;
import common.Callbacks;
import common.ContentManager;
import com.zentevio.util.AppSettings;
import common.EmailEditorActionListener;
import common.EmailPassErrorDialog;
import common.AccountsPickerDialog;
import common.GenericErrorDialog;
import common.IdConverter;
import common.InvalidFormDialog;
import common.NetworkState;
import common.NetworkType;
import common.PasswordEditorListener;
import common.PcsSignInListener;
import common.UrlBuilder;

public class SigninActivityActivateMetroPCS extends ASigninActivity {

	/**
	 * Built once when the class is initialized, so DependenciesManager.get() has to be usable by
	 * the time this class is first loaded.
	 */
	private static final String emailPasswordUrl = UrlBuilder.getBaseUrl(DependenciesManager.get(), true, true)+"/ota/setEmailAndPassword.xml";
	
	private final String duplicateEmailError = "email already in use";
	 
	private Button submitButton;
	private ProgressBar progressBar;
	/**
	 * Null until a validateForm call fails; each validateForm call resets it first.
	 */
	private String errorMessage = null;

	private Callbacks.Listener signInCallback2  = new PcsSignInListener(this);

	/**
	 * Null until the first validateForm call, which always replaces it with a new list.
	 */
	private List<String> missingFields = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
	}

	/**
	 * Left empty; this screen attaches its field editor listeners in initViews.
	 */
	@Override
	protected void setupFieldListeners()
	{	
	}
		
	/**
	 * Hands the launch back to StartActivity with the same action, extras and data that started
	 * this screen, then finishes this activity.
	 */
	private void relaunch()
	{
					Intent incomingIntent = getIntent();
		      Intent outgoingIntent = new Intent(DependenciesManager.get().getApplicationContext(), StartActivity.class);
		      if(getIntent().getAction() != null)
		      {
		    	  outgoingIntent.setAction(incomingIntent.getAction());
		      }
		      if(getIntent().getExtras() != null)
		      {
		    	  outgoingIntent.putExtras(incomingIntent.getExtras());
		      }
		      outgoingIntent.setData(getIntent().getData());
		      outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		      // NEW_TASK is needed because the start goes through the application context rather
		      // than an activity; CLEAR_TOP drops activities above an existing StartActivity.
		      outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		      
		      //Carry the launched-from-history flag over to the new intent
		      if((incomingIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)
		      {
		      	outgoingIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		      }
		      
		      try {
				
				DependenciesManager.get().getApplicationContext().startActivity(outgoingIntent);
			} catch (ActivityNotFoundException e) {
				
			}
		      // Runs after the start attempt whether or not it threw.
		      finish();
		
	}
	
	/**
	 * Checks run in a fixed order, email then passwords, and that order is the order of lines in
	 * errorMessage. Example: valid email, password "abc12", confirmation "abc13" adds the mismatch
	 * entry and then the invalid-password entry, so errorMessage becomes the failure prefix
	 * followed by "\n- " plus the mismatch text and "\n- " plus the invalid text. A password of
	 * exactly six characters passes the length check.
	 */
	private boolean validateForm()
	{
		boolean isFormValid = true;
		boolean isEmailValid = true;
		boolean isPasswordValid = true;

		errorMessage = null;

		missingFields = new LinkedList<String>();

		if(!IdConverter.isValidEmail(getEmail())){
			isEmailValid = false;
			missingFields.add(getString(R.string.signin_metropcs_pcs_email_field_hint));
		}

		// If either password is null, only the invalid-password entry is added and the mismatch
		// and length checks are skipped.
		if(getPassword() == null || getConfirmPassword() == null) {
			isPasswordValid = false;
			missingFields.add(getString(R.string.signin_metropcs_pcs_password_invalid));
		} else {
			if(!getPassword().equals(getConfirmPassword())) {
				isPasswordValid = false;
				missingFields.add(getString(R.string.signin_metropcs_pcs_password_mismatch_error));
			}

			if(getPassword().length() < 6) {
				isPasswordValid = false;
				missingFields.add(getString(R.string.signin_metropcs_pcs_password_invalid));
			}
		}

		isFormValid = isEmailValid && isPasswordValid;

		if(!isFormValid) {
			errorMessage = getString(R.string.signin_metropcs_pcs_signin_failed_prefix);
			for(String fieldId : missingFields) {
				errorMessage = errorMessage + "\n- " + fieldId;
			}
		}

		return isFormValid; 
	}

	/**
	 * The progress bar is shown and the submit button disabled with the hover background before
	 * the request, so the button cannot be pressed again while it runs; both views may be absent
	 * from the layout, hence the null checks.
	 */
	private void submitAccountDetails(String email, String password, String optIn)
	{		    	
		if(progressBar != null)
		{
			progressBar.setVisibility(View.VISIBLE);
		}

		if(submitButton != null)
		{
			submitButton.setEnabled(false);
			submitButton.setBackgroundResource(R.drawable.button_hover);
		}	    	
		
		// The entered email and password go both to the server and to AccountSubmitCallback, which
		// receives the reply.
		ContentManager.getInstance().setEmailAndPassword(emailPasswordUrl, this, AppSettings.getSessionToken(), AppSettings.getCarrierUserName(), AppSettings.getCarrierToken(),                email, password, optIn, new AccountSubmitCallback(this, email, password));
	}

	/**
	 * Only an Ok result does anything; every other result is ignored.
	 */
	public class SignInCallback implements NetworkState.Listener
	{	    			
		@Override
		public void onSignInResult(NetworkState.Listener.Result result, String resultString) {

			switch(result)
			{
				case Ok:
				{
					NetworkType montype = NetworkType.fromContext(SigninActivityActivateMetroPCS.this);
					if(montype == NetworkType.WIFI || montype == NetworkType.LTE)
					{
						Intent intent = new Intent(getApplicationContext(),
								OnboardingDownloadActivity.class);
						// Request code 567 is matched again in onActivityResult to finish sign-in
						// after the download screen returns.
						startActivityForResult(intent, 567);
					}
					else
					{
						onSignInSuccess();
					}
					break;
				}
				default: break;
			}
		}
	}

	private String getConfirmPassword()
	{
		return ((EditText)findViewById(R.id.password_two)).getText().toString();
	}

	private String getOptIn()
	{
		// The opt-in choice is sent as the string "true" or "false", not as a boolean.
		return (((CheckBox)findViewById(R.id.opt_in_field)).isChecked()) ? "true" : "false" ;
	}
	
	@Override
	protected void initViews() {
			
		// Sets the SawWelcomeAboard flag in settings the first time views are built; after that it
		// is already true and the write is skipped.
		if(!AppSettings.getBoolean("/Settings/Cobrand/SawWelcomeAboard")) {
			AppSettings.putBoolean("/Settings/Cobrand/SawWelcomeAboard", true);
		}
		
		getLayoutHelper().setLayout(R.layout.signin_metropcs_pcs);

		submitButton = (Button) findViewById(R.id.submit_email_password_button);
		if(submitButton != null) {
			submitButton.setOnClickListener(new SubmitClickListener());
		}
		
		progressBar = (ProgressBar) findViewById(R.id.submit_progress_bar);

		boolean isTabletDevice = true;

		if(isTabletDevice)
		{
			EditText emailField = (EditText)findViewById(R.id.email_field);
			emailField.setOnEditorActionListener(new EmailEditorActionListener(this));
			EditText passwordField = (EditText)findViewById(R.id.password_field);
			passwordField.setOnEditorActionListener(new PasswordEditorListener(this));
		}
	}

	@Override
	public RhapsodyDialogFragment createDialog(int id) {
				
		// Ids not listed are passed to the base class.
		switch (id) {
		case 1:
			return createInvalidFormDialog();
		case 2:
			return createEmailPasswordErrorDialog();
		case 3:
			return createGenericErrorDialog();
		case 4:
			return createAccountsPickerDialog();
		default:
			return super.createDialog(id);
		}
	}

	private RhapsodyDialogFragment createInvalidFormDialog()
	{
		AlertDialogFragment fragment = new InvalidFormDialog(this);
		fragment.show(getFragmentManager(),"invalidFormErrorDialogFragment");
		return fragment;
	}
	
    private RhapsodyDialogFragment createAccountsPickerDialog() {
            AlertDialogFragment fragment = new AccountsPickerDialog(this);
            fragment.show(getFragmentManager(),"accountsPickerDialogFragment");
            return fragment;
    }
    
	private RhapsodyDialogFragment createEmailPasswordErrorDialog()
	{
		AlertDialogFragment fragment = new EmailPassErrorDialog(this);
		fragment.show(getFragmentManager(),"emailPassErrorDialogFragment");
		return fragment;
	}

	private RhapsodyDialogFragment createGenericErrorDialog()
	{
		AlertDialogFragment fragment = new GenericErrorDialog(this);
		fragment.show(getFragmentManager(),"genericErrorDialogFragment");
		return fragment;
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is consumed and tracked, so it does not leave the screen;
		// repeat events with a count above zero go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			event.startTracking();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume(){
		super.onResume();

		((EditText)findViewById(R.id.email_field)).setText("");

	}

	class SubmitClickListener implements View.OnClickListener {
		private SubmitClickListener() {}

		@Override
		public void onClick(View v) {
			// Invalid input shows dialog 1, the invalid-form dialog, and nothing is sent.
			if(!validateForm())
			{
				createDialog(1);
			}
			else{
				submitAccountDetails(getEmail(), getPassword(), getOptIn());
			}
		}
	}
	
	/**
	 * These static methods give other code read access to the activity's private state, and a way
	 * to call its private relaunch.
	 */
	public static String getErrorMessage(SigninActivityActivateMetroPCS activity)
	{
		return activity.errorMessage;
	}

	public static List getMissingFields(SigninActivityActivateMetroPCS activity)
	{
		return activity.missingFields;
	}

	public static Button getSubmitButton(SigninActivityActivateMetroPCS activity)
	{
		return activity.submitButton;
	}

	public static void relaunchStartActivity(SigninActivityActivateMetroPCS activity)
	{
		activity.relaunch();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// resultCode and data are not checked for 567; any return from the download screen counts
		// as sign-in success.
		switch(requestCode) {
		case 567:
			onSignInSuccess();
			break;
		default:
		}
	}

	public static ProgressBar getProgressBar(SigninActivityActivateMetroPCS activity) {
		return activity.progressBar;
	}	
}
