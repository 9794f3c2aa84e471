package com.zentevio.earprint;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.torderia.sdk.OmeEarPrint;
import com.torderia.sdk.OmeEarPrintManager;
import com.torderia.sdk.OmeHearingTest;
import com.torraria.player.PlaybackController;
import com.torraria.player.TorrariaPlayerHelper;
import com.zentevio.earprint.model.EarPrint;
import com.zentevio.earprint.screens.settings.EarPrintSettingsView;
import com.zentevio.util.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's EarPrints over the hearing-test SDK's manager: each user's profiles are kept in the
 * preferences "earprints" (name and profile bytes), with the selected one and whether EarPrint is
 * on. The player applies the selected profile while EarPrint is on; the creation screens run the
 * hearing test through {@link #getSession()} and save its result with {@link #save}.
 */
public class EarPrintManager extends OmeEarPrintManager {

    private static final String PREFERENCES = "earprints";
    private static final String KEY_PROFILES = "profiles_";
    private static final String KEY_SELECTED = "selected_";
    private static final String KEY_ENABLED = "enabled_";
    private static final String KEY_DISABLE_CONFIRMED = "disable_confirmed_";

    private final Context context;
    private final TorrariaPlayerHelper playerHelper;
    private final Session session = new Session();
    private final List<EarPrintSettingsView> views = new CopyOnWriteArrayList<>();
    private boolean effectEnabled = true;

    public EarPrintManager(Context context) {
        this(context, new PlaybackController());
    }

    public EarPrintManager(Context context, TorrariaPlayerHelper playerHelper) {
        // Loaded with no user first: the base constructor runs the loader before these fields are set.
        super(null);
        this.context = context.getApplicationContext();
        this.playerHelper = playerHelper;
        loadUser(AppSettings.getUserGuid());
    }

    /**
     * EarPrint shapes what the device plays, so it is offered only where the device has an audio
     * output.
     */
    public static boolean isAvailable(Context context) {
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT);
    }

    /** Whether the user switched EarPrint on. */
    public boolean isEnabled() {
        refreshUser();
        return mUserId != null && preferences().getBoolean(KEY_ENABLED + mUserId, false);
    }

    /** Whether a profile is selected for playback. */
    public boolean hasProfile() {
        refreshUser();
        return isEarPrintSelected();
    }

    /** Whether the user has created any EarPrint. */
    public boolean hasEarPrint() {
        refreshUser();
        return mEarPrints != null && !mEarPrints.isEmpty();
    }

    /** Whether playback is shaped by the user's EarPrint now. */
    public boolean isApplied() {
        return isEnabled() && hasProfile() && effectEnabled;
    }

    /** The SDK's processing runs while the profile is applied on this device. */
    public boolean isEvenProcessingEnabled(Context context) {
        return isAvailable(context) && isApplied();
    }

    /** The creation flow starts: the user's profiles are loaded and the player is told. */
    public void start(Activity activity) {
        refreshUser();
        session.reset();
        applyToPlayer(activity);
    }

    /** A screen of the flow came back, or an EarPrint changed: the player follows the state. */
    public void update(Activity activity) {
        refreshUser();
        applyToPlayer(activity);
    }

    /** The enable screen is shown again: the player follows the switch. */
    public void onScreenResumed(Activity activity) {
        update(activity);
    }

    /** The flow opened from the intro was left without an EarPrint: EarPrint stays off. */
    public void onFlowAbandoned(Activity activity) {
        session.cancel();
        setEnabled(false);
        applyToPlayer(activity);
    }

    /**
     * Saves the finished hearing test under the name, selects it and switches EarPrint on; null
     * when the test gave no profile (or no user is signed in).
     */
    public OmeEarPrint save(Activity activity, String name) {
        refreshUser();
        OmeEarPrint earPrint = session.getHearingTest(activity).saveCurrentProfile(this, name);
        if (earPrint != null) {
            select(activity, earPrint);
            setEnabled(true);
            applyToPlayer(activity);
        }
        return earPrint;
    }

    /** Makes the EarPrint the one playback uses. */
    public boolean select(Context context, OmeEarPrint earPrint) {
        boolean selected = selectEarPrint(earPrint);
        if (selected && mUserId != null) {
            preferences().edit().putString(KEY_SELECTED + mUserId, earPrint.getProfileName()).apply();
        }
        applyToPlayer(context);
        return selected;
    }

    /** The settings screen's choice: an EarPrint for playback, or NONE for none. */
    public boolean select(Context context, EarPrint earPrint) {
        if (earPrint == null || earPrint == EarPrint.NONE) {
            clearCurrentEarPrint();
            if (mUserId != null) {
                preferences().edit().remove(KEY_SELECTED + mUserId).apply();
            }
            applyToPlayer(context);
            return true;
        }
        return select(context, earPrint.profile);
    }

    /** The selected EarPrint, NONE when none is. */
    public EarPrint getSelectedEarPrint() {
        refreshUser();
        return EarPrint.of(getCurrentEarprint());
    }

    /** Renames the EarPrint, keeping its profile and whether it is selected. */
    public void rename(EarPrint earPrint, String name) {
        OmeEarPrint old = earPrint.profile;
        int index = mEarPrints == null ? -1 : mEarPrints.indexOf(old);
        if (index < 0) return;
        OmeEarPrint renamed = new OmeEarPrint(name, old.getProfileBuffer());
        mEarPrints.set(index, renamed);
        if (old == mSelectedEarprint) {
            mSelectedEarprint = renamed;
            preferences().edit().putString(KEY_SELECTED + mUserId, name).apply();
        }
        storeAll();
        earPrint.profile = renamed;
        earPrint.name = name;
    }

    /** Deletes the EarPrint; playback stops using it if it was selected. */
    public boolean delete(Context context, EarPrint earPrint) {
        boolean deleted = deleteEarPrint(earPrint.profile);
        applyToPlayer(context);
        if (deleted && !hasEarPrint()) {
            for (EarPrintSettingsView view : views) {
                view.showEmptyState();
            }
        }
        return deleted;
    }

    /** The screen hears when the user has no EarPrint left. */
    public void register(EarPrintSettingsView view) {
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public void unregister(EarPrintSettingsView view) {
        views.remove(view);
    }

    /** A hearing test is under way. */
    public boolean isBusy() {
        return session.hearingTest != null;
    }

    public void enableEarPrint(Context context) {
        setEnabled(true);
        applyToPlayer(context);
    }

    public void disableEarPrint(Context context) {
        setEnabled(false);
        applyToPlayer(context);
    }

    /** The user confirmed leaving EarPrint off. */
    public void confirmEarPrintDisabled(Context context) {
        disableEarPrint(context);
        if (mUserId != null) {
            preferences().edit().putBoolean(KEY_DISABLE_CONFIRMED + mUserId, true).apply();
        }
    }

    /**
     * Holds the effect back (while the enable screen shows, so the user hears the difference when
     * switching) or lets it act again.
     */
    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
        applyToPlayer(context);
    }

    public Session getSession() {
        return session;
    }

    private void setEnabled(boolean enabled) {
        if (mUserId != null) {
            preferences().edit().putBoolean(KEY_ENABLED + mUserId, enabled).apply();
        }
    }

    private void applyToPlayer(Context context) {
        Context target = context != null ? context : this.context;
        if (isApplied()) {
            playerHelper.applyCurrentEarPrintProfile(target);
            playerHelper.enableEvenProcessing(target);
        } else {
            playerHelper.clearAppliedEarPrintProfile(target);
            playerHelper.disableEvenProcessing(target);
        }
    }

    /** Another user signed in (or out) since the profiles were loaded: load theirs. */
    private void refreshUser() {
        String userId = AppSettings.getUserGuid();
        if (userId == null ? mUserId != null : !userId.equals(mUserId)) {
            loadUser(userId);
        }
    }

    private void loadUser(String userId) {
        clearCurrentEarPrint();
        registerUser(userId);
        String selected = userId == null ? null : preferences().getString(KEY_SELECTED + userId, null);
        if (selected != null) {
            selectEarPrint(selected);
        }
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    protected List<OmeEarPrint> profileStorageLoadAll() {
        List<OmeEarPrint> earPrints = new ArrayList<>();
        if (mUserId == null || context == null) return earPrints;
        try {
            JSONArray array = new JSONArray(preferences().getString(KEY_PROFILES + mUserId, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                earPrints.add(new OmeEarPrint(item.getString("name"),
                        Base64.decode(item.getString("profile"), Base64.NO_WRAP)));
            }
        } catch (JSONException e) {
            earPrints.clear();
        }
        return earPrints;
    }

    @Override
    protected boolean profileStorageSaveNew(OmeEarPrint newEarPrint) {
        // The base class has already added it to the list: the list is written whole.
        return storeAll();
    }

    @Override
    protected boolean profileStorageDelete(OmeEarPrint ep) {
        List<OmeEarPrint> rest = new ArrayList<>(mEarPrints);
        rest.remove(ep);
        if (ep == mSelectedEarprint) {
            preferences().edit().remove(KEY_SELECTED + mUserId).apply();
        }
        return store(rest);
    }

    @Override
    protected boolean profileStorageDeleteAll() {
        if (mUserId == null) return false;
        preferences().edit().remove(KEY_PROFILES + mUserId).remove(KEY_SELECTED + mUserId)
                .remove(KEY_ENABLED + mUserId).apply();
        return true;
    }

    private boolean storeAll() {
        return store(mEarPrints);
    }

    private boolean store(List<OmeEarPrint> earPrints) {
        if (mUserId == null) return false;
        try {
            JSONArray array = new JSONArray();
            for (OmeEarPrint earPrint : earPrints) {
                array.put(new JSONObject()
                        .put("name", earPrint.getProfileName())
                        .put("profile", Base64.encodeToString(earPrint.getProfileBuffer(), Base64.NO_WRAP)));
            }
            preferences().edit().putString(KEY_PROFILES + mUserId, array.toString()).apply();
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * One run of the hearing test: the screens start it, answer it and save its result; reset
     * stops it for a new start, cancel when the user leaves the flow.
     */
    public static class Session {
        private OmeHearingTest hearingTest;

        /** The session's hearing test, created on first use for the activity that runs it. */
        public OmeHearingTest getHearingTest(Activity activity) {
            if (hearingTest == null) {
                hearingTest = new OmeHearingTest(activity);
            }
            return hearingTest;
        }

        /** Starts over with a test that reports its steps and its end to the listeners. */
        public OmeHearingTest begin(Activity activity, OmeHearingTest.OnStepAdvanceListener onStep,
                                    OmeHearingTest.OnFinishListener onFinish) {
            reset();
            hearingTest = new OmeHearingTest(activity, onStep, onFinish);
            return hearingTest;
        }

        public void reset() {
            if (hearingTest != null) {
                hearingTest.stopTest();
            }
            hearingTest = null;
        }

        /** The user closed the flow: the running test stops. */
        public void cancel() {
            reset();
        }
    }
}
