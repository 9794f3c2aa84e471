/*
 * Shows a terms page from a URL given in the intent and lets the user accept or decline it.
 * onCreate binds the views with the progress bar shown and both buttons disabled, then loads the
 * page, or shows a non-cancelable error dialog when the URL is empty. The buttons are enabled only
 * when the page finishes loading. Accepting dims the page, disables the buttons and calls
 * ContentManager.acceptTerms, whose callback finishes on success or restores the controls on
 * error. A load error shows the dialog while resumed and finishes the activity otherwise.
 */
package com.zentevio.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentevio.R;

import common.AcceptClickListener;
import common.DeclineClickListener;
import common.DialogDismissListener;
import common.ContentManager;
import common.LoadCallback;

public class TermsOfUseAcceptanceActivity extends Activity
{
   private WebView webView;

   private Button acceptButton;

   private TextView declineButton;

   private ProgressBar progressBar;

   private String url;

   /**
    * True between onResume and onPause; it decides how a page load error is handled.
    */
   private boolean resumed;


   @Override
   protected void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.terms_of_use_acceptance);

      // Null when started without the extra; TextUtils.isEmpty below covers both null and empty.
      url = getIntent().getStringExtra("url");

      bindViews();

      if (TextUtils.isEmpty(url)) {
         // show error here, since we don't have a valid url
         showLoadError();
      }
      else {
         loadTermsPage();
      }
   }


   @Override
   protected void onResume()
   {
      super.onResume();

      resumed = true;

      // Clear the pending notification.
      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      notificationManager.cancel(2131689501);
   }


   @Override
   protected void onPause()
   {
      super.onPause();

      resumed = false;
   }


   private void bindViews()
   {
      webView = (WebView) findViewById(R.id.terms_content);
      acceptButton = (Button) findViewById(R.id.action_accept);
      declineButton = (TextView) findViewById(R.id.action_decline);
      progressBar = (ProgressBar) findViewById(R.id.progress_indeterminate_horizontal);

      acceptButton.setOnClickListener(new AcceptClickListener(this));
      declineButton.setOnClickListener(new DeclineClickListener(this));

      // The controls start disabled, so nothing can be accepted before the page has loaded.
      showProgress();
      setButtonsEnabled(false);
      configureWebView();
   }


   public void startAccept()
   {
      showProgress();
      // Dimming and disabling keep further taps out while the request runs;
      // AcceptanceCallback.onError undoes both.
      webView.setAlpha(0.5f);
      setButtonsEnabled(false);
      ContentManager.getInstance().acceptTerms(this, new AcceptanceCallback());
   }


   private void setButtonsEnabled(boolean enabled)
   {
      acceptButton.setEnabled(enabled);
      declineButton.setEnabled(enabled);
   }


   private void configureWebView()
   {
      webView.setWebViewClient(new TermsWebViewClient());
      // Passing true also removes cached disk files, so the page is fetched fresh.
      webView.clearCache(true);

      String userAgent = webView.getSettings().getUserAgentString();
      // Appends a suffix from resources to the default user agent rather than replacing it.
      userAgent += getString(R.string.jukebox_user_agent_suffix);
      webView.getSettings().setUserAgentString(userAgent);
   }


   private void showProgress()
   {
      progressBar.setVisibility(View.VISIBLE);
   }


   private void hideProgress()
   {
      progressBar.setVisibility(View.GONE);
   }


   private void loadTermsPage()
   {
      webView.loadUrl(url);
   }


   private void showLoadError()
   {
      hideProgress();
      webView.setVisibility(View.INVISIBLE);

      AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
      alertDialogBuilder.setTitle(R.string.could_not_load_terms_title).setMessage(R.string.could_not_load_terms_message)
            .setCancelable(false).setPositiveButton(R.string.btn_dismiss, new DialogDismissListener(this));

      AlertDialog resultDialog = alertDialogBuilder.create();
      resultDialog.show();
   }


   class TermsWebViewClient extends WebViewClient
   {
      private TermsWebViewClient()
      {
      }


      @Override
      public void onPageFinished(WebView view, String url)
      {
         super.onPageFinished(view, url);
         hideProgress();
         setButtonsEnabled(true);
      }


      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon)
      {
         super.onPageStarted(view, url, favicon);
      }


      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
         // Returning false lets the WebView load followed links itself rather than handing them
         // elsewhere.
         return false;
      }


      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
      {
         // In the background no dialog is shown; the activity finishes instead.
         if (resumed) {
            setButtonsEnabled(false);
            showLoadError();
         }
         else {
            finish();
         }
      }
   }


   class AcceptanceCallback extends LoadCallback<Boolean>
   {
      private AcceptanceCallback()
      {
      }


      @Override
      public void onSuccess(Boolean result)
      {
         Toast.makeText(TermsOfUseAcceptanceActivity.this, getString(R.string.tos_accepted), Toast.LENGTH_SHORT).show();

         finish();
      }


      @Override
      public void onError(final Exception error)
      {
         Toast.makeText(TermsOfUseAcceptanceActivity.this, R.string.tos_accept_failed, Toast.LENGTH_SHORT).show();
         hideProgress();
         webView.setAlpha(1.0f);
         setButtonsEnabled(true);
      }
   }


   public static void start(Context origin, String url)
   {
      final Intent intent = createIntent(origin, url);
      // A null origin skips starting; the intent is still built.
      if (origin != null) {
         origin.startActivity(intent);
      }
   }


   public static Intent createIntent(Context origin, String url)
   {
      final Intent intent = new Intent(origin, TermsOfUseAcceptanceActivity.class);
      // Stored under "url", the key onCreate reads.
      intent.putExtra("url", url);
      return intent;
   }
}
