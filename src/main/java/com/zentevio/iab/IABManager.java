/*
 * Wraps the Google Play In-app Billing service for subscriptions. It binds to the Play Store
 * billing service, checks that subscriptions are supported, and matches the server's subscription
 * config against Play's SKU details and owned purchases. Each public query goes through
 * makeSureBoundAndConnected, which either reuses the bound service or binds first, so query
 * results arrive through callbacks. checkIsEligibleForGoogleIAB fills the cached SKU list, active
 * SKU and developer payload that purchaseTheSubscription needs to build a buy intent, and
 * purchaseTheSubscription runs that check itself when the cache is empty. Existing subscriptions
 * are found by reading the user guid back out of the developer payload stored with an owned
 * purchase.
 */
package com.zentevio.iab;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.google.gson.Gson;
import com.zentevio.RhapsodyApplication;
import com.zentevio.frictionlesstrial.GetAnonymousUserResponse;
import com.zentevio.net.NetworkCallback;
import com.zentevio.net.response.IABSubscriptionConfig;
import com.zentevio.reporting.analytics.purchase.PurchaseReporter;
import com.zentevio.util.Logger;
import com.zentevio.util.RequestCodes;
import com.zentevio.util.AppSettings;
import com.zentevio.util.dependencies.AppDependencies;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class IABManager {
    private static final String TAG = Logger.getDefaultTag();

    private static final int BILLING_API_VERSION = 3;
    /**
     * Item type sent with each billing call, so only subscriptions are queried or bought here.
     */
    private static final String TYPE_SUBSCRIPTION = "subs";

    /**
     * Success code returned by the billing service; the RESPONSE_CODE and isBillingSupported
     * checks below compare against 0, which is this value.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    /**
     * Product ids that Play confirmed during an eligibility check. triggerPurchaseIntent buys the
     * preferred sku only if it appears in this list.
     */
    private final List<String> cachedSkus = new LinkedList<String>();
    private final Context context;
    private final AppDependencies dependencies;
    /**
     * JSON developer payload holding the anonymous account's user guid. It is sent with each buy
     * intent so queryForExistingSubscription can read it back from the owned purchase.
     */
    private String cachedDevPayload;
    /**
     * Null until an eligibility check succeeds; purchaseTheSubscription treats null as the signal
     * to run that check before buying.
     */
    private String cachedActiveSku;
    private ServiceConnection mServiceConn;
    /**
     * Bound billing service; while it is non-null, later calls skip binding and run their callback
     * at once.
     */
    private IInAppBillingService mService;

    public IABManager(Context context, AppDependencies dependencies) {
        this.context = context;
        this.dependencies = dependencies;
        log("IABManager constructor...");
    }

    /**
     * True only when a session is logged in and the stored payment provider is exactly "Google";
     * the billing service is not consulted.
     */
    public boolean isSignedInWithGooglePremiumUser() {
        return this.dependencies.getSession().isLoggedIn() && "Google".equals(AppSettings.getPaymentProvider());
    }

    /**
     * Calls callback.onServiceConnected at once if a service is already held. Otherwise it binds,
     * and the callback fires later from the ServiceConnection, or onFailed fires immediately if
     * bindService returns false.
     */
    private void makeSureBoundAndConnected(final IABManagerBindingCallback callback) {
        if (this.mService != null) {
            callback.onServiceConnected();
        } else {
            // The explicit package targets the Play Store app, since bindService needs an explicit
            // intent on current Android versions.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");

            this.mServiceConn = new ServiceConnection() {
                // Clearing mService makes the next call bind again instead of reusing a dead
                // binder.
                public void onServiceDisconnected(ComponentName name) {
                    IABManager.this.log("IABManager disconnected...");
                    IABManager.this.mService = null;
                    callback.onFailed();
                }

                public void onServiceConnected(ComponentName name, IBinder service) {
                    IABManager.this.log("IABManager connected...");
                    IABManager.this.mService = IABManager.this.dependencies.getBillingService(service);
                    try {
                        // Binding alone is not enough: Play must also report subscription support
                        // at API level 3, or the connection is dropped below.
                        int responseCode = IABManager.this.mService.isBillingSupported(3, IABManager.getPackageName(), IABManager.TYPE_SUBSCRIPTION);
                        if (responseCode == 0) {
                            callback.onServiceConnected();
                            return;
                        } else {
                            RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error:  billing not supported..."));
                        }
                    } catch (Exception e) {
                        RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: " + e.getMessage(), e));
                    }
                    // Reached on a non-zero code or any exception: it unbinds and clears mService
                    // so a later call starts over, then reports failure.
                    IABManager.this.unBind();
                    IABManager.this.mService = null;
                    callback.onFailed();
                }
            };

            // Flag 1 is Context.BIND_AUTO_CREATE, so the billing service is started if it is not
            // running.
            boolean bindResult = this.context.bindService(serviceIntent, this.mServiceConn, 1);
            // A false result means no connection callback will arrive, so failure is reported here
            // instead.
            if (!bindResult) {
                log("IABManager Bind to google billing service failed bindService==false...");
                this.mService = null;
                callback.onFailed();
            }
        }
    }

    /**
     * A sku is offered only if the server config marks it supported, Play returns details for it,
     * and one of them is marked active. For example, config ids a, b and c with a and c supported
     * makes the Play query ask for a and c; if Play returns only c and c is active, the callback
     * gets (c, [c]).
     */
    public void queryForAvailableSubscription(final AvailableSubscriptionCallback callback) {
        makeSureBoundAndConnected(new IABManagerBindingCallback() {
            public void onFailed() {
                callback.onNoAvailableSubscriptionFound();
            }

            public void onServiceConnected() {
                IABManager.this.log("IABManager queryAvailSubs...");
                IABManager.this.dependencies.getApi().getIABSubscriptionConfig(IABManager.this.context, new NetworkCallback<IABSubscriptionConfig>() {
                    public void onError(Exception exception) {
                        RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: " + exception.getMessage(), exception));
                        callback.onNoAvailableSubscriptionFound();
                    }

                    public void onSuccess(IABSubscriptionConfig response) {
                        IABManager.this.log("IABManager got IAB sub config...");
                        ArrayList<String> skuList = IABManager.this.getSkus(response);
                        // An empty supported list skips the Play query and ends in
                        // onNoAvailableSubscriptionFound without an error report.
                        if (skuList.size() > 0) {
                            try {
                                Bundle querySkus = new Bundle();
                                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

                                IABManager.this.log("IABManager querySkuDetails...");
                                Bundle details = IABManager.this.mService.getSkuDetails(3, IABManager.getPackageName(), IABManager.TYPE_SUBSCRIPTION, querySkus);
                                // Null here means Play returned a non-OK code, no list, or an
                                // entry that would not parse; all three fall through to the error
                                // report below.
                                List<String> supportedSkusFound = IABManager.this.getSkus(response, details);
                                String activeSku = IABManager.this.getActiveSku(response, supportedSkusFound);

                                if (supportedSkusFound == null || supportedSkusFound.isEmpty() || activeSku == null) {
                                    RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: no available subscriptions found on Google Play"));
                                } else {
                                    callback.onAvailableSubscriptionsFound(activeSku, supportedSkusFound);
                                    return;
                                }
                            } catch (Exception e) {
                                IABManager.this.log("IABManager exception " + e.getMessage() + "...");
                                RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: " + e.getMessage(), e));
                            }
                        }
                        callback.onNoAvailableSubscriptionFound();
                    }
                });
            }
        });
    }

    /**
     * Keeps config entries in server order and drops any the config does not mark supported;
     * duplicate ids in the config are kept.
     */
    private ArrayList<String> getSkus(IABSubscriptionConfig iabSubscriptionConfig) {
        ArrayList<String> skuList = new ArrayList<String>();
        for (IABSubscriptionConfig.IABSubscriptionConfigData iabSubscriptionConfigData : iabSubscriptionConfig.data) {
            if (iabSubscriptionConfig.isSupportedSku(iabSubscriptionConfigData.googleProductId)) {
                skuList.add(iabSubscriptionConfigData.googleProductId);
                log("IABManager adding sku " + iabSubscriptionConfigData.googleProductId + "...");
            }
        }
        return skuList;
    }

    /**
     * Returns the first sku, in list order, that the config marks active, or null if none is. With
     * [a, c] and both active, a is returned.
     */
    private String getActiveSku(IABSubscriptionConfig iabSubscriptionConfig, List<String> skuList) {
        for (String sku : skuList) {
            if (iabSubscriptionConfig.isActiveSku(sku)) {
                return sku;
            }
        }
        return null;
    }

    /**
     * Parses each Play detail JSON into PurchaseData only to read its productId, and keeps the ids
     * the config supports. A non-OK RESPONSE_CODE, a missing DETAILS_LIST, or a single entry that
     * fails to parse makes the whole result null instead of a partial list. A missing
     * RESPONSE_CODE reads as 0 through Bundle.getInt and so counts as OK.
     */
    private List<String> getSkus(IABSubscriptionConfig iabSubscriptionConfig, Bundle details) {
        if (details.getInt("RESPONSE_CODE") == 0) {
            ArrayList<String> responseList = details.getStringArrayList("DETAILS_LIST");
            if (responseList == null) {
                return null;
            }
            log("IABManager responseList size " + responseList.size() + "...");
            List<String> foundSubs = new LinkedList<String>();
            for (String detail : responseList) {
                try {
                    PurchaseData wrapDetail = (PurchaseData) new Gson().fromJson(detail, PurchaseData.class);
                    if (iabSubscriptionConfig.isSupportedSku(wrapDetail.productId)) {
                        foundSubs.add(wrapDetail.productId);
                    }
                } catch (Exception wrapException) {
                    log("Found an old/corrupt subscription entry. Ignoring:" + detail);
                    return null;
                }
            }
            return foundSubs;
        }
        return null;
    }

    /**
     * Looks for an owned purchase of a supported sku and reports the user guid stored in its
     * developer payload. The null continuation token means only the first page of purchases is
     * read.
     */
    public void queryForExistingSubscription(final ExistingSubscriptionCallback callback) {
        makeSureBoundAndConnected(new IABManagerBindingCallback() {
            public void onFailed() {
                callback.onNoExistingSubscriptionFound();
            }

            public void onServiceConnected() {
                IABManager.this.dependencies.getApi().getIABSubscriptionConfig(IABManager.this.context, new NetworkCallback<IABSubscriptionConfig>() {
                    public void onError(Exception exception) {
                        RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: " + exception.getMessage(), exception));
                        callback.onNoExistingSubscriptionFound();
                    }

                    public void onSuccess(IABSubscriptionConfig response) {
                        try {
                            Bundle ownedItems = IABManager.this.mService.getPurchases(3, IABManager.getPackageName(), IABManager.TYPE_SUBSCRIPTION, null);
                            int response_code = ownedItems.getInt("RESPONSE_CODE");
                            IABManager.this.log("IABManager getPurchases response " + response_code);
                            if (response_code == 0) {
                                String existingSubscriptionGuid = IABManager.this.findRhapsodyUserGuidInPurchasePayloads(response, ownedItems);
                                if (existingSubscriptionGuid != null) {
                                    callback.onExistingSubscriptionFound(existingSubscriptionGuid);
                                    return;
                                }
                            }
                            IABManager.this.log("IABManager: no existing subscription found");
                        } catch (RemoteException remoteException) {
                            IABManager.this.log("exception " + remoteException.getMessage());
                            RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: " + remoteException.getMessage(), remoteException));
                        }
                        // Reached on a non-OK code, when no guid is found, or after a
                        // RemoteException.
                        callback.onNoExistingSubscriptionFound();
                    }
                });
            }
        });
    }

    /**
     * The owned sku list and the purchase data list are read as parallel lists, where entry i of
     * each describes one purchase. It returns the guid from the first supported sku whose payload
     * parses, even when that guid is null; a parse failure is reported and the loop moves to the
     * next entry.
     */
    private String findRhapsodyUserGuidInPurchasePayloads(IABSubscriptionConfig iabSubscriptionConfig, Bundle ownedItems) {
        ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
        ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (ownedSkus == null || purchaseDataList == null) {
            return null;
        }
        log("IABManager getPurchases size " + purchaseDataList.size());

        for (int i = 0; i < purchaseDataList.size(); i++) {
            String purchaseData = (String) purchaseDataList.get(i);
            String ownedSku = (String) ownedSkus.get(i);
            if (iabSubscriptionConfig.isSupportedSku(ownedSku)) {
                try {
                    // purchase data carries the purchase token, so only its size is logged
                    log("data length " + (purchaseData != null ? purchaseData.length() : 0));
                    return getUserGuidFromDeveloperPayload(purchaseData);
                } catch (Exception e) {
                    RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: " + e.getMessage(), e));
                }
            }
        }
        return null;
    }

    /**
     * Two-step parse: the purchase JSON yields developerPayload, which is itself a JSON string
     * that yields userGuid. Null or malformed input ends in an exception, which the caller catches
     * and reports.
     */
    private String getUserGuidFromDeveloperPayload(String purchaseData) {
        PurchaseData wrapData = (PurchaseData) new Gson().fromJson(purchaseData, PurchaseData.class);
        return ((RhapsodyDeveloperPayload) new Gson().fromJson(wrapData.developerPayload, RhapsodyDeveloperPayload.class)).userGuid;
    }

    /**
     * Buys straight away when an earlier eligibility check has cached a sku and payload; otherwise
     * it runs checkIsEligibleForGoogleIAB first. A refused check and any exception while building
     * or launching the buy intent both run doOnFailure when it is non-null.
     */
    public void purchaseTheSubscription(final PurchaseIntentLauncher purchaseIntentLauncher, final String preferredSku, final Runnable doOnFailure) {
        log("IABManager triggering purchase with preferred sku " + preferredSku + "...");
        if (this.cachedActiveSku == null) {
            checkIsEligibleForGoogleIAB(new IABEligibilityCallback() {
                public void onEligible() {
                    try {
                        IABManager.this.triggerPurchaseIntent(purchaseIntentLauncher, preferredSku);
                    } catch (Exception e) {
                        if (doOnFailure != null) {
                            doOnFailure.run();
                        }
                    }
                }

                public void onNotEligible() {
                    if (doOnFailure != null) {
                        doOnFailure.run();
                    }
                }
            });
            return;
        }
        try {
            triggerPurchaseIntent(purchaseIntentLauncher, preferredSku);
        } catch (Exception e) {
            if (doOnFailure != null) {
                doOnFailure.run();
            }
        }
    }

    /**
     * Calls PurchaseReporter before launching. The sku is preferredSku only if Play listed it
     * during eligibility, otherwise the cached active sku: with cached [monthly, yearly] and
     * active monthly, a preferred yearly buys yearly while a preferred weekly buys monthly. A null
     * pending intent throws NullPointerException at getIntentSender, and the caller's catch then
     * runs doOnFailure.
     */
    private void triggerPurchaseIntent(PurchaseIntentLauncher purchaseIntentLauncher, String preferredSku) throws NullPointerException, RemoteException, IntentSender.SendIntentException {
        new PurchaseReporter(RhapsodyApplication.getAppContext()).report();
        String sku = this.cachedSkus.contains(preferredSku) ? preferredSku : this.cachedActiveSku;
        PendingIntent pendingIntent = getPurchasePendingIntent(sku, this.cachedDevPayload);
        purchaseIntentLauncher.startIntentSenderForResult(pendingIntent.getIntentSender(), RequestCodes.Purchase.BUY_SUBSCRIPTION);
    }

    /**
     * Chains three steps: binding, the available-subscription query and creating an anonymous
     * account. Only when all three succeed are the active sku, sku list and payload cached and
     * onEligible called.
     */
    public void checkIsEligibleForGoogleIAB(final IABEligibilityCallback iabEligibilityCallback) {
        makeSureBoundAndConnected(new IABManagerBindingCallback() {
            public void onFailed() {
                iabEligibilityCallback.onNotEligible();
            }

            public void onServiceConnected() {
                IABManager.this.queryForAvailableSubscription(new AvailableSubscriptionCallback() {
                    public void onAvailableSubscriptionsFound(final String activeSku, final List<String> skuList) {
                        IABManager.this.dependencies.getApi().getAnonymousAccount(false, new NetworkCallback<GetAnonymousUserResponse>() {
                            public void onError(Exception exception) {
                                RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: " + exception.getMessage(), exception));
                                IABManager.this.log("IAB Error: " + exception.getMessage());
                                iabEligibilityCallback.onNotEligible();
                            }

                            public void onSuccess(GetAnonymousUserResponse response) {
                                // A network call can succeed while its status reports failure, and
                                // that case is treated as not eligible.
                                if (!response.status.success) {
                                    RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: failed to create an anonymous account (status.success=false)..."));
                                    iabEligibilityCallback.onNotEligible();
                                    return;
                                }
                                try {
                                    // The payload is a JSON object with version 1 and the new
                                    // account's userGuid, the same shape
                                    // getUserGuidFromDeveloperPayload later parses back out of an
                                    // owned purchase.
                                    String developerPayload = new Gson().toJson(new RhapsodyDeveloperPayload(response.data.userGuid));
                                    IABManager.this.cachedDevPayload = developerPayload;
                                    IABManager.this.cachedActiveSku = activeSku;
                                    IABManager.this.cachedSkus.addAll(skuList);
                                    iabEligibilityCallback.onEligible();
                                } catch (Exception e) {
                                    RhapsodyApplication.getErrorReporter().report(new Exception("IAB Error: " + e.getMessage(), e));
                                    iabEligibilityCallback.onNotEligible();
                                }
                            }
                        });
                    }

                    public void onNoAvailableSubscriptionFound() {
                        iabEligibilityCallback.onNotEligible();
                    }
                });
            }
        });
    }

    /**
     * Asks Play for a buy intent for the sku, carrying the payload. It returns null when the
     * bundle or its BUY_INTENT parcelable is missing.
     */
    private PendingIntent getPurchasePendingIntent(String productId, String developerPayload) throws RemoteException {
        Bundle buyIntentBundle = this.mService.getBuyIntent(3, getPackageName(), productId, TYPE_SUBSCRIPTION, developerPayload);
        if (buyIntentBundle == null) {
            return null;
        }
        PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
        if (pendingIntent == null) {
            return null;
        }
        return pendingIntent;
    }

    /**
     * Uses the application context, so the package name sent to Play is the app's own.
     */
    private static String getPackageName() {
        return RhapsodyApplication.getAppContext().getPackageName();
    }

    /**
     * Unbinds only when both a connection object and a bound service are held, so calling it
     * before a successful bind does nothing.
     */
    public void unBind() {
        if (this.mService != null && this.mServiceConn != null) {
            this.context.unbindService(this.mServiceConn);
        }
    }

    private void log(String message) {
        Logger.debug(TAG, message);
    }

    /**
     * Receives the outcome of checkIsEligibleForGoogleIAB.
     */
    public interface IABEligibilityCallback {
        void onEligible();

        void onNotEligible();
    }

    /**
     * Receives the active sku and the supported skus Play confirmed. The not-found callback also
     * covers binding and network failures.
     */
    public interface AvailableSubscriptionCallback {
        void onAvailableSubscriptionsFound(String str, List<String> list);

        void onNoAvailableSubscriptionFound();
    }

    /**
     * Receives the user guid taken from an owned subscription's developer payload.
     */
    public interface ExistingSubscriptionCallback {
        void onExistingSubscriptionFound(String str);

        void onNoExistingSubscriptionFound();
    }

    /**
     * Continuation for makeSureBoundAndConnected; onServiceConnected means the service is bound
     * and supports subscriptions.
     */
    public interface IABManagerBindingCallback {
        void onFailed();

        void onServiceConnected();
    }

    /**
     * Lets the caller start the Play purchase screen from its own component, with the result
     * returning under RequestCodes.Purchase.BUY_SUBSCRIPTION.
     */
    public interface PurchaseIntentLauncher {
        void startIntentSenderForResult(IntentSender intentSender, int i) throws IntentSender.SendIntentException;
    }

    /**
     * Gson target for Play's purchase and SKU detail JSON; fields must match the JSON keys by
     * name.
     */
    public static class PurchaseData {
        public String developerPayload;
        public String orderId;
        public String packageName;
        public String productId;
        public int purchaseState;
        public long purchaseTime;
        public String purchaseToken;

        /**
         * A purchaseState of 0 counts as a successful purchase; any other state does not.
         */
        public boolean wasSuccessfulPurchase() {
            return this.purchaseState == 0;
        }
    }

    /**
     * JSON shape of the developer payload. Gson uses the no-argument constructor when parsing, and
     * every payload created here carries version 1.
     */
    public static class RhapsodyDeveloperPayload {
        public int version = 1;
        public String userGuid;

        public RhapsodyDeveloperPayload() {
        }

        public RhapsodyDeveloperPayload(String userGuid) {
            this.userGuid = userGuid;
        }
    }
}
