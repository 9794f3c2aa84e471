/*
 * Bridges a web page's JavaScript to the hosting activity: each @JavascriptInterface method runs
 * on the WebView's JavaScript thread, and anything that touches views is posted to the UI thread
 * with runOnUiThread. Three calls block their caller until a result arrives: SMS sending polls
 * lastResult, which the constructor's broadcast receiver fills; the email chooser waits on lock
 * until its dialog is dismissed; and the MDN prompt waits on a Bundle that its listener fills and
 * notifies. Tokens handed back by the page are stored through AppSettings. close() with code 200
 * signs in with the stored token before calling the CloseCallback, which setCloseCallback
 * supplies.
 */
package com.zentevio.jsinterface;

import mdn.MdnInputDialog;

import orderpath.CloseCallback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.zentevio.login.LoginManager;
import com.zentevio.util.AppVersionUtils;
import com.zentevio.util.BrowserUtils;
import com.zentevio.util.AccountEmailUtils;
import com.zentevio.util.dependencies.DependenciesManager;
import com.zentevio.util.ListUtils;
import com.zentevio.util.ConflictUtils;
import com.zentevio.util.AppSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import com.zentevio.util.Logger;

public class OrderPathInterface {
    /**
     * Settings key set to true when the page hands over a fresh token through saveToken, and reset
     * to false when close() takes a token from a successful result.
     */
    private static final String TOKEN_UPDATED_FLAG = "/Settings/OrderPathTokenUpdated";

    /**
     * Records the email the user taps in the chooser; getPreferredEmail reads it after the dialog
     * is dismissed, so it stays null if the dialog closes without a tap.
     */
    private class EmailChoiceListener implements DialogInterface.OnClickListener {
        private String selectedEmail;
        private List emails = new ArrayList<>();

        /**
         * Copies the list so the index passed to onClick follows the same order the ArrayAdapter
         * shows; a null list leaves it empty.
         */
        private EmailChoiceListener(List list) {
            if (list != null) {
                emails.addAll(list);
            }
        }

        public String getSelectedEmail() {
            return selectedEmail;
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            selectedEmail = (String) emails.get(which);
        }
    }

    /**
     * Hands the entered MDN back to showMdnInputDialog, which waits on the same Bundle.
     */
    private class MdnInputListener implements MdnInputDialog.Listener {
        private Bundle resultBundle;

        public MdnInputListener(Bundle bundle) {
            resultBundle = bundle;
        }

        @Override
        public void onMdnEntered(String mdn) {
            // The value is stored before notify so the woken caller finds it in the bundle.
            resultBundle.putString("mdn", mdn);
            // notify must hold the bundle's monitor, which is the one the caller waits on.
            synchronized (resultBundle) {
                resultBundle.notify();
            }
        }
    }

    private CloseCallback closeCallback;
    private AppCompatActivity activity;
    private BroadcastReceiver smsReceiver;
    /**
     * Written by the SMS receiver and polled by SendBTMMoSms on another thread; volatile makes
     * each write visible to the polling loop.
     */
    private volatile String lastResult;
    /**
     * Monitor that the email chooser's dismiss listener notifies to release getPreferredEmail.
     */
    private final Object lock = new Object();
    private ProgressDialog progressDialog;
    private AlertDialog warningDialog;

    public OrderPathInterface(AppCompatActivity activity2) {
        activity = activity2;
        // One receiver serves every SMS send; it is registered for each send and unregistered
        // after it.
        smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getResultCode gives the result the SMS system set on the sent broadcast; -1 maps
                // to success, 1 to 4 map to their named errors, and any other code falls back to
                // generic failure.
                int resultCode = getResultCode();
                synchronized (OrderPathInterface.this) {
                    switch (resultCode) {
                        case -1:
                            lastResult = "RESULT_OK";
                            break;
                        case 1:
                            lastResult = "RESULT_ERROR_GENERIC_FAILURE";
                            break;
                        case 2:
                            lastResult = "RESULT_ERROR_RADIO_OFF";
                            break;
                        case 3:
                            lastResult = "RESULT_ERROR_NULL_PDU";
                            break;
                        case 4:
                            lastResult = "RESULT_ERROR_NO_SERVICE";
                            break;
                        default:
                            lastResult = "RESULT_ERROR_GENERIC_FAILURE";
                            break;
                    }
                }
            }
        };
    }

    /**
     * Null-safe check; progressDialog is null before the first showWaitingDialog and after each
     * dismissal.
     */
    private boolean isProgressDialogShown() {
        if (progressDialog == null) {
            return false;
        }
        return progressDialog.isShowing();
    }

    private void logD(String message) {
        if (Logger.enabled) {
            Logger.d("OrderPathInterface", message);
        }
    }

    /**
     * Stores the token and raises the updated flag; onCreateAccount skips empty tokens before
     * calling this, the other callers pass the token unchecked.
     */
    private void saveToken(String loginTokenFromOrder) {
        AppSettings.setLoginToken(loginTokenFromOrder);
        AppSettings.setBoolean(TOKEN_UPDATED_FLAG, true);
    }

    @JavascriptInterface
    public String SendBTMMoSms(String shortCode) {
        // Reset before registering so the poll below waits for this send's result rather than a
        // previous one.
        lastResult = "RESULT_PENDING";
        BroadcastReceiver sendReceiver = smsReceiver;
        // 4 is RECEIVER_NOT_EXPORTED (API 33 on); older systems take no flags.
        if (android.os.Build.VERSION.SDK_INT >= 33) activity.registerReceiver(sendReceiver, new IntentFilter("SMS_SENT"), 4); else activity.registerReceiver(sendReceiver, new IntentFilter("SMS_SENT"));
        try {
            PendingIntent sentPI = PendingIntent.getBroadcast(activity, 123, new Intent("SMS_SENT"), 67108864);
            // The text goes to the configured short code as the prefix RHID: followed by the
            // argument, so shortCode abc sends RHID:abc.
            SmsManager.getDefault().sendTextMessage(AppSettings.getShortCode(), null, "RHID:" + shortCode, sentPI, null);
        } catch (RuntimeException e) {
            // Unregistering before the rethrow means a failed send leaves no receiver registered.
            activity.unregisterReceiver(smsReceiver);
            throw e;
        }
        // Polls every 100 ms; the loop ends when lastResult leaves pending, once more than 30000
        // ms have passed, or on interrupt.
        long beginTime = System.currentTimeMillis();
        long timePassed = beginTime;
        // Wait up to 30 seconds for the sent broadcast to report a result.
        try {
            while (true) {
                if (timePassed - beginTime > 30000) {
                    break;
                } else if (!"RESULT_PENDING".equals(lastResult)) {
                    break;
                } else {
                    Thread.sleep(100);
                    timePassed = System.currentTimeMillis();
                }
            }
        } catch (InterruptedException ex) {
        }
        activity.unregisterReceiver(smsReceiver);
        // A result still pending after the wait is reported as a time-out.
        if ("RESULT_PENDING".equals(lastResult)) {
            lastResult = "RESULT_ERROR_TIME_OUT";
        }
        return lastResult;
    }

    @JavascriptInterface
    public void close(int responseCode, final String message) {
        logD("close(): responseCode=" + responseCode);
        if (responseCode != 200) {
            if (closeCallback != null) {
                closeCallback.close(responseCode, message);
            }
            return;
        }
        logD("close(): responseCode = RESULT_OK");
        AppSettings.setLoginToken(message);
        AppSettings.setBoolean(TOKEN_UPDATED_FLAG, false);
        LoginManager.SigninCallback callback = new LoginManager.SigninCallback() {
            @Override
            public void onSigninResult(LoginManager.SigninCallback.SigninResult result, String errorMessage) {
                if (closeCallback != null) {
                    closeCallback.close(responseCode, message);
                }
            }
        };
        DependenciesManager.get().getLoginManager().login(activity, null, null, AppSettings.getLoginToken(), true, callback);
    }

    @JavascriptInterface
    public void dismissWaitingDialog() {
        logD("dismissWaitingDialog()");
        // Checked on the calling thread, then checked again on the UI thread, because the field
        // may have changed by the time the runnable runs.
        if (isProgressDialogShown()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        return;
                    }
                    progressDialog.dismiss();
                    // Cleared so the next showWaitingDialog builds a new dialog.
                    progressDialog = null;
                }
            });
        }
    }

    @JavascriptInterface
    public String getClientInfo() {
        // Builds a flat JSON object of strings; the mcc and mnc keys appear only when the stored
        // value is non-empty.
        Map<String, String> map = new HashMap<>();
        String mccMnc = AppSettings.getMccMnc();
        if (!TextUtils.isEmpty(mccMnc)) {
            // The stored value holds mcc and mnc joined by a plus sign, so 123+45 gives mcc 123
            // and mnc 45.
            String[] values = mccMnc.split("\\+");
            String mcc = values[0];
            String mnc = values[1];
            map.put("mcc", mcc);
            map.put("mnc", mnc);
        }
        Locale locale = Locale.getDefault();
        // Language and country joined by an underscore, for example en_US; an empty country gives
        // en_.
        map.put("locale", locale.getLanguage() + "_" + locale.getCountry());
        map.put("client_version", AppVersionUtils.getVersionName(activity));
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("sms_service_available", "false");
        map.put("mdn", AppSettings.getMdn());
        map.put("country_code", ConflictUtils.getCountryCode((TelephonyManager) activity.getSystemService("phone")));
        return new JSONObject(map).toString();
    }

    @JavascriptInterface
    public String getPreferredEmail() {
        logD("getPreferredEmail()");
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        List emails = AccountEmailUtils.getEmails(activity);
        String res;
        if (ListUtils.isEmpty(emails)) {
            return "";
        }
        if (emails.size() == 1) {
            res = (String) emails.get(0);
        } else {
            ArrayAdapter<String> items = new ArrayAdapter<>(activity, android.R.layout.select_dialog_multichoice, emails);
            EmailChoiceListener listener = new EmailChoiceListener(emails);
            builder.setAdapter(items, listener);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Dialog dialog = builder.create();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            synchronized (lock) {
                                lock.notify();
                            }
                        }
                    });
                    dialog.show();
                }
            });
            // Block until the chooser dialog is dismissed.
            synchronized (lock) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
            res = listener.getSelectedEmail();
        }
        return res;
    }

    /**
     * An empty or null guid is replaced by a random UUID with its dashes removed and upper-cased,
     * 32 characters. The result adds an underscore and the current local time in the 17-digit
     * pattern yyyyMMddHHmmssSSS.
     */
    @JavascriptInterface
    @SuppressLint({"SimpleDateFormat"})
    public String getTestGuidWithTimeStamp(String guid) {
        logD("getTestGuidWithTimeStamp(guid=" + guid + ")");
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
        }
        return guid + "_" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
    }

    /**
     * Returns JSON with a single token key that holds the stored login token.
     */
    @JavascriptInterface
    public String getUpgradeUserParameters() {
        logD("getUpgradeUserParameters()");
        Map<String, String> map = new HashMap<>();
        map.put("token", AppSettings.getLoginToken());
        return new JSONObject(map).toString();
    }

    @JavascriptInterface
    public boolean isCardScanSupported() {
        logD("isCardScanSupported()");
        return false;
    }

    /**
     * Stores the token even when it is empty, unlike onCreateAccount; guid and the data are only
     * logged.
     */
    @JavascriptInterface
    public void onAddSubscription(String guid, String token, String jsonSubscriptionData) {
        logD("onAddSubscription(): guid=" + guid + ", jsonSubscriptionData=" + jsonSubscriptionData);
        saveToken(token);
    }

    /**
     * An empty or null token leaves the stored token and its flag unchanged.
     */
    @JavascriptInterface
    public void onCreateAccount(String guid, String token) {
        logD("onCreateAccount(): guid=" + guid);
        if (!TextUtils.isEmpty(token)) {
            saveToken(token);
        }
    }

    @JavascriptInterface
    public void onRenameAccount(String guid, String token) {
        logD("onRenameAccount(): guid=" + guid);
        saveToken(token);
    }

    /**
     * Opens the URL through BrowserUtils, then, when close is true, calls the callback's
     * no-argument close.
     */
    @JavascriptInterface
    public void openBrowser(String url, boolean close) {
        logD("openBrowser(): url=" + url + ", close=" + close);
        BrowserUtils.openUrl(activity, url);
        if (close) {
            closeCallback.close();
        }
    }

    @JavascriptInterface
    public void reportBTMProvisioningError(String errorMessage) {
        logD("reportBTMProvisioningError()");
    }

    @JavascriptInterface
    public void sendEmail(String emailTo, String subject, String body) {
        String uri;
        logD("sendEmail()");
        Intent emailIntent = new Intent("android.intent.action.SENDTO");
        try {
            uri = "mailto:" + emailTo + "?subject=" + URLEncoder.encode(subject, "UTF8") + "&body=" + URLEncoder.encode(body, "UTF8");
        } catch (UnsupportedEncodingException e) {
            // An encoding failure returns without starting anything.
            return;
        }
        emailIntent.setData(Uri.parse(uri));
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{emailTo});
        emailIntent.putExtra("android.intent.extra.SUBJECT", subject);
        emailIntent.putExtra("android.intent.extra.TEXT", body);
        activity.startActivity(Intent.createChooser(emailIntent, "Send test SMS content"));
    }

    /**
     * close() skips its callback step when none has been set.
     */
    public void setCloseCallback(CloseCallback closeCallback2) {
        closeCallback = closeCallback2;
    }

    /**
     * Shows the MDN prompt on the UI thread and blocks this thread on the bundle until
     * MdnInputListener stores the entered value and notifies. Returns that value, or null if the
     * wait is interrupted before any value is stored.
     */
    @JavascriptInterface
    public String showMdnInputDialog(final String actionName) {
        logD("showMdnInputDialog()");
        final Bundle bundle = new Bundle();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MdnInputDialog.newInstance(actionName, new MdnInputListener(bundle)).show(activity.getSupportFragmentManager(), "mdn_input");
            }
        });
        try {
            synchronized (bundle) {
                bundle.wait();
            }
        } catch (InterruptedException ex) {
        }
        return (String) bundle.get("mdn");
    }

    /**
     * A dialog already showing only gets its message replaced. Otherwise a new non-cancelable one
     * is created, so dismissWaitingDialog is what closes it.
     */
    @JavascriptInterface
    public void showWaitingDialog(final String script) {
        logD("showWaitingDialog()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isProgressDialogShown()) {
                    progressDialog.setMessage(script);
                    return;
                }
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(script);
                progressDialog.show();
            }
        });
    }

    /**
     * Keeps one warning dialog for the object's lifetime: later calls replace its message and show
     * it again if it was hidden.
     */
    @JavascriptInterface
    public void showWarningDialog(final String message) {
        logD("showWarningDialog()");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (warningDialog != null) {
                    warningDialog.setMessage(message);
                    if (!warningDialog.isShowing()) {
                        warningDialog.show();
                    }
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setTitle(2132018631);
                // A null listener means the button only dismisses the dialog.
                builder.setPositiveButton(2132017796, null);
                warningDialog = builder.create();
                warningDialog.show();
            }
        });
    }
}
