package config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zentevio.R;
import com.zentevio.login.ERemedyResponse;
import com.zentevio.net.ServerEnvironment;

/**
 * The build's brand and feature configuration, read from the app's config resources
 * (values/config_account.xml), and the environment's base URL for the current server.
 */
public class AppConfig {

    private final Context context;
    private ERemedyResponse loginResponse;

    public AppConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    private String string(int resId) {
        return context.getString(resId);
    }

    private boolean bool(int resId) {
        return context.getResources().getBoolean(resId);
    }

    public String getTitle() {
        return string(R.string.config_pre_sign_in_title);
    }

    public int getLogoResId() {
        return R.drawable.app_logo_aurora;
    }

    public int getBrandedLogoResId() {
        return R.drawable.app_logo_aurora;
    }

    public int getWidgetLogoRes() {
        return R.drawable.app_logo_aurora;
    }

    public int getSmallWidgetLogoRes() {
        return R.drawable.app_logo_the_sync;
    }

    public boolean isSignInOnly() {
        return bool(R.bool.config_sign_in_only);
    }

    public boolean hasCustomSignInText() {
        return !TextUtils.isEmpty(getSignInText());
    }

    public String getSignInText() {
        return string(R.string.config_sign_in_text);
    }

    public String getEmailHint() {
        return string(R.string.sign_in_email_hint);
    }

    public boolean skipsIntroAnimation() {
        return bool(R.bool.config_skip_intro_animation);
    }

    public boolean isProduction() {
        return bool(R.bool.config_production);
    }

    public boolean isFeatureEnabled() {
        return bool(R.bool.config_feature_enabled);
    }

    public boolean isLosslessAvailable() {
        return bool(R.bool.config_lossless_available);
    }

    /**
     * Null when the build has no help center.
     */
    public String getHelpCenterUrl() {
        String url = string(R.string.config_help_center_url);
        return TextUtils.isEmpty(url) ? null : url;
    }

    public String getAttributionKey() {
        return string(R.string.config_attribution_key);
    }

    public String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The base URL that the given server environment's calls start from.
     */
    public String resolveBaseUrl(ServerEnvironment environment) {
        return ServerEnvironment.getEremedyBaseUrl(context);
    }

    /**
     * Keeps the answer of the last sign-in for this process.
     */
    public void saveLoginResponse(ERemedyResponse response) {
        loginResponse = response;
    }

    public ERemedyResponse getLoginResponse() {
        return loginResponse;
    }

    /**
     * What the player reads of this configuration (isProduction, isLosslessAvailable): the
     * configuration itself.
     */
    public AppConfig getPlaybackConfig() {
        return this;
    }

    /** The cobrand of the member's account, as the last sign-in stored it; the build's own before. */
    public String getCobrandId() {
        String stored = com.zentevio.util.AppSettings.getCobrandId();
        return TextUtils.isEmpty(stored) ? string(R.string.config_cobrand_id) : stored;
    }

    /** The catalog the member's country uses, as stored at sign-in; the build's own before. */
    public int getCatalogId() {
        int stored = com.zentevio.util.AppSettings.getCatalogId();
        return stored > 0 ? stored : context.getResources().getInteger(R.integer.config_catalog_id);
    }

    /** Who this client is, for the service's headers and the order path's tracking. */
    public com.zentevio.tracking.ClientInfo getClientInfo() {
        return new com.zentevio.tracking.ClientInfo(string(R.string.config_pcode), string(R.string.config_ocode),
                string(R.string.config_rsrc), string(R.string.config_client_type));
    }

    /** Whether sign-in asks the OAuth server to check the credentials' strength (a debug choice of the build). */
    public boolean isForcingWeakCredentialsCheck() {
        return bool(R.bool.config_force_weak_credentials_check);
    }

    /** The web page where a member with a weak username sets a new one, for the server's reset code. */
    public String getUsernameResetUrl(String resetCode) {
        return context.getString(R.string.config_username_reset_url, Uri.encode(resetCode));
    }

    public String getPasswordResetUrl(String resetCode) {
        return context.getString(R.string.config_password_reset_url, Uri.encode(resetCode));
    }

    public ScreenConfig getScreenConfig() {
        return new ScreenConfig();
    }

    /** The screens the build names. */
    public final class ScreenConfig {

        /** A partner's build names its sign-in screen; otherwise the app's own e-mail sign-in. */
        public Class<?> getSignInActivityClass() {
            signin.PartnerSignIn partner = new signin.PartnerSignIn(context);
            return partner.isEnabled() ? partner.getActivityClass()
                    : com.zentevio.activity.signin.SocialSignInActivity.class;
        }
    }
}
