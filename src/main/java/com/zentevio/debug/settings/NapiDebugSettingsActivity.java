/*
 * Builds a debug screen for two groups of network actions: OAuth token operations on the manager
 * obtained from DownloadQueue, and the catalog tag kept in NapiCatalogStorage. Unlike the main
 * menu, every row is created anew on each buildSettingItems call, so summaries such as the stored
 * catalog tag and the configured catalog ID are read at that moment. A catalog fetch is a
 * subscription registered with addDisposable. Both its success path and the clear row change
 * storage first and then run the inherited refreshAction. Token rows either call the manager and
 * report the outcome in an AlertDialog, or overwrite the stored tokens with fixed fake values.
 */
package com.zentevio.debug.settings;

import com.zentevio.settings.activity.BaseSettingsActivity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.torraria.service.network.DownloadQueue;
import com.torraria.service.network.NapiCallback;
import com.torraria.service.network.OAuthManager;
import com.torraria.service.network.types.Catalog;
import com.torraria.service.network.types.OAuthResponse;
import com.torraria.service.network.types.error.NapiError;
import com.zentevio.RhapsodyApplication;
import com.zentevio.net.NapiCatalogStorage;
import com.zentevio.settings.SettingItem;
import com.zentevio.util.AppSettings;
import com.zentevio.util.TimeSyncChecker;
import com.zentevio.util.UiUtils;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.zentevio.util.Logger;
import common.Toaster;

public class NapiDebugSettingsActivity extends BaseSettingsActivity {

    /**
     * Subscribes with one handler for the fetched Catalog (storeCatalog) and one for errors
     * (showCatalogError), and passes the subscription to addDisposable. The View argument is
     * unused and only matches the click listener shape.
     */
    private void fetchCatalogTag(final View view) {
        addDisposable(
                getDependencies().getNapiCatalogService().fetchNapiCatalog()
                        .subscribe(this::storeCatalog, this::showCatalogError));
    }

    /**
     * Section header; the rows after it in buildSettingItems belong to the catalog section.
     */
    private SettingItem createCatalogTagHeader() {
        return new SettingItem.SettingItemBuilder(this)
                .setChecked(true)
                .setTitle("Napi catalog tag used for Napi search")
                .setType(SettingItem.Type.SECTION_HEADER)
                .build();
    }

    /**
     * Header for the OAuth group, which comes first in buildSettingItems, followed by six rows
     * before the catalog header.
     */
    private SettingItem createOAuthHeader() {
        return new SettingItem.SettingItemBuilder(this)
                .setTitle("Napi OAuth APIs")
                .setType(SettingItem.Type.SECTION_HEADER)
                .build();
    }

    private SettingItem createRefreshTokenItem() {
        return new SettingItem.SettingItemBuilder(this)
                .setTitle("Refresh OAuth token")
                .setSummary("Refresh oauth token and store result locally")
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The outcome arrives through the NapiCallback. Success and failure each
                        // open a dialog owned by this activity, and failure also logs the error
                        // status and message under the DebugActivity tag before showing its
                        // dialog.
                        DownloadQueue.getInstance().getOAuthManager().refreshToken(
                                new NapiCallback<OAuthResponse, NapiError>() {
                            @Override
                            public void success(final OAuthResponse s) {
                                final AlertDialog alert =
                                        new AlertDialog.Builder(NapiDebugSettingsActivity.this)
                                                .setMessage("Refreshed token: ")
                                                .setPositiveButton("Close", null).create();
                                alert.show();
                            }

                            @Override
                            public void failure(NapiError napiError) {
                                Logger.log("DebugActivity",
                                        "Status:" + napiError.getStatus() + ", " + napiError.getMessage());

                                final AlertDialog alert =
                                        new AlertDialog.Builder(NapiDebugSettingsActivity.this)
                                                .setTitle("Error")
                                                .setMessage("Failed to Refresh token:")
                                                .setPositiveButton("Close", null).create();
                                alert.show();
                            }
                        });
                    }
                })
                .build();
    }

    private SettingItem createInvalidAccessTokenItem() {
        return new SettingItem.SettingItemBuilder(this)
                .setTitle("Set invalid access token")
                .setSummary("Covers different case than option above")
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Only the access token becomes fake. The currently stored refresh token
                        // is read back and stored again, so the refresh token keeps whatever value
                        // the manager held before the click.
                        final OAuthResponse oAuthResponse = new OAuthResponse();
                        oAuthResponse.access_token = "fakeaccesstoken";
                        oAuthResponse.refresh_token = DownloadQueue.getInstance().getOAuthManager().getRefreshToken();
                        // TimeUnit.DAYS.toSeconds(1) is 86400, so the fake entry is stored with a
                        // one-day expires_in.
                        oAuthResponse.expires_in = TimeUnit.DAYS.toSeconds(1);
                        DownloadQueue.getInstance().getOAuthManager().storeTokens(oAuthResponse);
                    }
                })
                .build();
    }

    private SettingItem createInvalidOAuthTokensItem() {
        return new SettingItem.SettingItemBuilder(this)
                .setTitle("Set invalid oauth tokens")
                .setSummary("To test if app recovers")
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        final OAuthResponse oAuthResponse = new OAuthResponse();
                        oAuthResponse.access_token = "fakeaccesstoken";
                        // Unlike the previous row, both tokens are replaced here, so neither
                        // stored token is the real one afterwards.
                        oAuthResponse.refresh_token = "fakerefreshtoken";
                        oAuthResponse.expires_in = TimeUnit.DAYS.toSeconds(1);
                        DownloadQueue.getInstance().getOAuthManager().storeTokens(oAuthResponse);
                    }
                })
                .build();
    }

    private SettingItem createShowOAuthValuesItem() {
        return new SettingItem.SettingItemBuilder(this)
                .setTitle("Show local saved oauth values")
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // All three values are read from the manager at click time, not when the
                        // row is built. So reopening the dialog after another token row shows the
                        // new values.
                        final OAuthManager oAuthStore = DownloadQueue.getInstance().getOAuthManager();
                        final String accessToken = oAuthStore.getAccessToken();
                        final String refreshToken = oAuthStore.getRefreshToken();
                        final long expiresAtMillis = oAuthStore.getExpiresAt();
                        final long nowMillis = System.currentTimeMillis();

                        final AlertDialog alert =
                                new AlertDialog.Builder(NapiDebugSettingsActivity.this)
                                        .setItems(new String[]{
                                                        "oauth access token=" + accessToken,
                                                        "oauth refresh token=" + refreshToken,
                                                        "expire_in=" + expiresAtMillis,
                                                        "local time=" + nowMillis,
                                                        "time difference (expire_in - local time)=" +
                                                                (expiresAtMillis - nowMillis)
                                                },
                                                new DialogInterface.OnClickListener() {
                                                    // The item handler does nothing, so tapping a line
                                                    // only closes the list dialog as AlertDialog item
                                                    // lists do.
                                                    @Override
                                                    public void onClick(final DialogInterface dialogInterface, final int i) {
                                                    }
                                                })
                                        .setTitle("OAuth").create();

                        alert.show();
                    }
                })
                .build();
    }

    private SettingItem createTimeCheckItem() {
        return new SettingItem.SettingItemBuilder(this)
                .setTitle("Check System Time Now")
                .setSummary("Start a system time check network call immediately.")
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Each listener outcome shows a message on this activity. Only the
                        // out-of-sync outcome also sends a Throwable carrying the reason to the
                        // application's session store, so that case is recorded beyond the screen.
                        TimeSyncChecker.checkTimeSync(new TimeSyncChecker.Listener() {

                            @Override
                            public void onError(final Exception exception, final String errorMessage) {
                                UiUtils.showMessage(NapiDebugSettingsActivity.this, "Time Sync check ERROR: " + exception.getMessage());
                            }

                            @Override
                            public void onTimeInSync() {
                                UiUtils.showMessage(NapiDebugSettingsActivity.this, "Time is in sync with the server");
                            }

                            @Override
                            public void onTimeOutOfSync(final String reason) {
                                RhapsodyApplication.getSessionStore().reportError(new Throwable("TimeOutOfSync because " + reason));
                                UiUtils.showMessage(NapiDebugSettingsActivity.this, "Time Out Of Sync Callback Due To: " + reason);
                            }
                        });
                    }
                })
                .build();
    }

    private SettingItem createClearCatalogItem() {
        // The catalog is read when the row is built, not when it is tapped, so the summary
        // reflects storage as of the last buildSettingItems call.
        final Catalog catalog = getCatalogStorage().get();

        // A null catalog yields an empty tag, so the summary still builds without touching
        // catalog.tag.
        final String tag = catalog != null ? catalog.tag : "";

        return new SettingItem.SettingItemBuilder(this)
                .setChecked(true)
                .setTitle("Clear NAPI Catalog")
                .setSummary("Current catalog Tag:" + tag)
                .setClickListener(NapiDebugSettingsActivity.this::clearCatalog)
                .build();
    }

    private SettingItem createFetchCatalogTagItem() {
        return new SettingItem.SettingItemBuilder(this)
                .setChecked(true)
                .setTitle("Fetch catalog TAG from NAPI")
                .setSummary("Catalog ID:" + DependenciesManager.get().getAppConfigProvider().getConfig().getCatalogId())
                .setClickListener(NapiDebugSettingsActivity.this::fetchCatalogTag)
                .build();
    }

    private SettingItem createFetchOAuthTokenItem() {
        return new SettingItem.SettingItemBuilder(this)
                .setTitle("Fetch OAuth token")
                .setSummary("Make fetch oauth token call and store result locally")
                .setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // The dialog asks only for a password, through a single full-width
                        // EditText. The username is not entered here but read from AppSettings
                        // when OK is pressed.
                        final AlertDialog.Builder fetchOAuthTokenBuilder =
                                new AlertDialog.Builder(NapiDebugSettingsActivity.this);
                        final EditText edtPassword = new EditText(NapiDebugSettingsActivity.this);
                        edtPassword.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        edtPassword.setHint("Please input user password");

                        fetchOAuthTokenBuilder.setView(edtPassword);
                        fetchOAuthTokenBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                final String username = AppSettings.getUsername();
                                // The password is read from the field at OK time, so whatever text
                                // is in the box at that moment is what fetchToken receives.
                                final String password = edtPassword.getText().toString();
                                DownloadQueue.getInstance().getOAuthManager().fetchToken(username, password,
                                        new NapiCallback<OAuthResponse, NapiError>() {
                                    @Override
                                    public void failure(final NapiError napiError) {
                                        final AlertDialog.Builder errBuilder =
                                                new AlertDialog.Builder(NapiDebugSettingsActivity.this);
                                        errBuilder.setMessage("Fetch Token failed: " + napiError.getMessage());
                                        errBuilder.setPositiveButton("Close", null);
                                        errBuilder.create().show();
                                    }

                                    @Override
                                    public void success(final OAuthResponse oAuthResponse) {
                                        final AlertDialog.Builder successBuilder =
                                                new AlertDialog.Builder(NapiDebugSettingsActivity.this);
                                        // The success dialog shows the OAuthResponse's string
                                        // form, not a chosen field of it.
                                        successBuilder.setMessage("Access token: " + oAuthResponse);
                                        successBuilder.setPositiveButton("Close", null);
                                        successBuilder.create().show();
                                    }
                                });
                            }
                        });
                        // Cancel has a null listener, so it just closes the dialog and no fetch is
                        // made.
                        fetchOAuthTokenBuilder.setNegativeButton("Cancel", null);
                        fetchOAuthTokenBuilder.create().show();
                    }
                })
                .build();
    }

    /**
     * Looks the storage up through DependenciesManager on every call. storeCatalog uses the same
     * lookup written inline.
     */
    private NapiCatalogStorage getCatalogStorage() {
        return DependenciesManager.get().getNapiCatalogStorage();
    }

    /**
     * Clears storage before running refreshAction, so anything the refresh rebuilds reads the
     * store after the clear. That includes the clear row's tag summary.
     */
    private void clearCatalog(final View view) {
        getCatalogStorage().clear();
        refreshAction.run();
    }

    /**
     * Runs as the success handler of the fetch subscription: it stores the catalog, then
     * refreshes, then toasts the catalog's string form.
     */
    private void storeCatalog(final Catalog catalog) {
        DependenciesManager.get().getNapiCatalogStorage().store(catalog);
        refreshAction.run();
        Toaster.make(this, "Success!\nCatalog Tag:" + catalog, Toast.LENGTH_SHORT).show();
    }

    /**
     * Error handler of the fetch subscription. It logs the throwable's message and shows the same
     * message in a short toast, and storage is left unchanged.
     */
    private void showCatalogError(final Throwable throwable) {
        Logger.logMessage(throwable.getMessage());
        Toaster.make(this, "Eror!\n" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected String getScreenTitle() {
        return "Napi";
    }

    @Override
    protected List<SettingItem> buildSettingItems() {
        // Every create method runs on each call, so each rebuild makes new rows and re-reads the
        // catalog and config summaries. The list holds the OAuth header with its six rows, then
        // the catalog header with its two rows.
        return Arrays.asList(
                createOAuthHeader(),
                createFetchOAuthTokenItem(),
                createRefreshTokenItem(),
                createInvalidOAuthTokensItem(),
                createInvalidAccessTokenItem(),
                createTimeCheckItem(),
                createShowOAuthValuesItem(),
                createCatalogTagHeader(),
                createFetchCatalogTagItem(),
                createClearCatalogItem());
    }
}
