package common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zentevio.login.ERemedyClient;
import com.zentevio.login.ERemedyResponse;
import com.zentevio.net.response.UserAccountDetailsResponse;

import org.w3c.dom.Document;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The account links of the connect-account and carrier screens (ContentManager is one): connectAccount checks
 * the member's e-mail and password with the service's sign-in and answers the account; a partner's
 * sign-in (Facebook, Amazon) is then linked to that account. The partners' link services are not
 * rebuilt: connectFacebook and connectAmazon are their stand-in, which links the partner's token
 * to the account checked just before and answers that account's service session; an e-mail that
 * wasn't checked gets an error. Answers come on the main thread.
 */
public class AccountConnector {

    private final Map<String, String> checkedSessions = new ConcurrentHashMap<>();

    public void connectAccount(Context context, final String email, final String password,
                               final LoadCallback<UserAccountDetailsResponse> callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(() -> {
            UserAccountDetailsResponse answer = new UserAccountDetailsResponse();
            try {
                Document document = ERemedyClient.login(appContext, email, password, null, false);
                ERemedyResponse response = document == null ? null : new ERemedyResponse(document);
                if (response == null) {
                    answer.setErrorMessage("code:204");
                } else if (!response.isSuccess()) {
                    // The service's refusal of the e-mail and password reads as a wrong password.
                    answer.setErrorMessage("INVALID_USERNAME_OR_PASSWORD".equals(response.getErrorCode())
                            ? "code:403" : "code:" + response.getErrorCode());
                } else {
                    answer.getAccountDetails().setGuid(response.getGuid());
                    answer.getAccountDetails().setUsername(response.getUsername());
                    answer.getAccountDetails().setEmail(email);
                    answer.getAccountDetails().setToken(response.getSessionToken());
                    answer.getAccountDetails().setSuccessful(true);
                    checkedSessions.put(email.toLowerCase(Locale.US), response.getSessionToken());
                }
                post(() -> callback.onSuccess(answer));
            } catch (Exception e) {
                post(() -> callback.onError(e));
            }
        }).start();
    }

    /**
     * A carrier member's account gets the e-mail and password it signs in with from now on: posted to
     * the data service's call at url with the member's session and the carrier's credentials; the
     * callback gets the service's answer (its status tells whether the e-mail was taken).
     */
    public void setEmailAndPassword(final String url, Context context, String sessionToken, String carrierUserName,
                                    String carrierToken, String email, String password, String optIn,
                                    final LoadCallback<ERemedyResponse> callback) {
        final Context appContext = context.getApplicationContext();
        final Map<String, String> form = new java.util.LinkedHashMap<>();
        form.put("token", sessionToken);
        form.put("carrierUserName", carrierUserName);
        form.put("carrierToken", carrierToken);
        form.put("email", email);
        form.put("password", password);
        form.put("optIn", optIn);
        new Thread(() -> {
            try {
                Document document = ERemedyClient.post(appContext, url, form);
                if (document == null) {
                    throw new IOException("no answer from " + url);
                }
                ERemedyResponse response = new ERemedyResponse(document);
                post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                post(() -> callback.onError(e));
            }
        }).start();
    }

    public void connectFacebook(Context context, String thirdPartyToken, String email, Cancellable callback) {
        link(thirdPartyToken, email, callback);
    }

    public void connectAmazon(Context context, String thirdPartyToken, String email, Cancellable callback) {
        link(thirdPartyToken, email, callback);
    }

    @SuppressWarnings("unchecked")
    private void link(String thirdPartyToken, String email, Cancellable callback) {
        final LoadCallback<ProviderSession> sessionCallback = (LoadCallback<ProviderSession>) callback;
        final String session = email == null ? null : checkedSessions.remove(email.toLowerCase(Locale.US));
        post(() -> {
            if (session == null) {
                sessionCallback.onError(new IOException("account not checked: " + email));
            } else {
                sessionCallback.onSuccess(new ProviderSession(thirdPartyToken, session));
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
