package equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.AudioEffect;

import com.zentevio.util.Logger;

import appcontext.ContextHolder;

/**
 * The app's equalizer: whether the device offers one, and the user's stored equalizer presets
 * (their own shared preferences file). The application sets it up at start; in a non-production
 * environment it logs what it finds.
 */
public final class EqualizerController {

    private static final String PREFS_NAME = "EqualizerPresets";
    private static EqualizerController instance;

    private final Context context;
    private final boolean debug;
    private final Presets presets;

    private EqualizerController(Context context, boolean debug) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.debug = debug;
        this.presets = new Presets(this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public static synchronized void init(Context context, boolean debug) {
        instance = new EqualizerController(context, debug);
        if (debug) {
            Logger.debug("EqualizerController", "equalizer supported: " + instance.isSupported());
        }
    }

    public static synchronized EqualizerController getInstance() {
        if (instance == null) {
            instance = new EqualizerController(ContextHolder.get(), false);
        }
        return instance;
    }

    /** Whether the device has an equalizer effect. */
    public boolean isSupported() {
        AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
        if (effects == null) {
            return false;
        }
        for (AudioEffect.Descriptor effect : effects) {
            if (AudioEffect.EFFECT_TYPE_EQUALIZER.equals(effect.type)) {
                return true;
            }
        }
        return false;
    }

    public boolean isAvailable() {
        return isSupported();
    }

    public boolean isDebug() {
        return debug;
    }

    public Presets getPresets() {
        return presets;
    }

    /** The user's stored equalizer presets. */
    public static final class Presets {

        private final SharedPreferences prefs;

        Presets(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** Forgets every stored preset (on sign-out), so the next user starts from the defaults. */
        public void reset() {
            prefs.edit().clear().apply();
        }
    }
}
