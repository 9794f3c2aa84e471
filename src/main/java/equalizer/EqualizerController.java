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

    // The equalizer screen (EqualizerFragment): the effects work on the output mix (session 0), as the
    // player hands out no audio session of its own; the user's levels are kept in the presets' store.

    private android.media.audiofx.Equalizer equalizer;
    private android.media.audiofx.BassBoost bassBoost;
    private android.media.audiofx.Virtualizer virtualizer;

    /** The user's stored equalizer settings (the presets' store). */
    public Presets getSettings() {
        return presets;
    }

    /** Creates the equalizer with the user's stored levels, once. */
    public synchronized void prepare() {
        if (equalizer == null) {
            equalizer = new android.media.audiofx.Equalizer(0, 0);
            String saved = presets.getSettingsString();
            if (saved != null && !saved.isEmpty()) {
                equalizer.setProperties(new android.media.audiofx.Equalizer.Settings(saved));
            }
            equalizer.setEnabled(presets.isEnabled());
        }
    }

    private android.media.audiofx.Equalizer equalizer() {
        prepare();
        return equalizer;
    }

    /** The number of the device's presets: the index of the user's own ("custom") entry after them. */
    public short getPresetIndex() {
        return equalizer().getNumberOfPresets();
    }

    public String getPresetName(short preset) {
        return equalizer().getPresetName(preset);
    }

    public short getNumberOfBands() {
        return equalizer().getNumberOfBands();
    }

    /** The band's center frequency in milliHertz. */
    public int getBandFrequency(short band) {
        return equalizer().getCenterFreq(band);
    }

    public short getBandLevel(short band) {
        return equalizer().getBandLevel(band);
    }

    public short getMinLevel() {
        return equalizer().getBandLevelRange()[0];
    }

    public short getMaxLevel() {
        return equalizer().getBandLevelRange()[1];
    }

    public void setBandLevel(short band, short level) {
        equalizer().setBandLevel(band, level);
    }

    public void setCurrentPreset(short preset) {
        equalizer().usePreset(preset);
        apply();
    }

    public boolean hasBassControl() {
        return hasEffect(AudioEffect.EFFECT_TYPE_BASS_BOOST);
    }

    public boolean hasVirtualizerControl() {
        return hasEffect(AudioEffect.EFFECT_TYPE_VIRTUALIZER);
    }

    private static boolean hasEffect(java.util.UUID type) {
        AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
        if (effects != null) {
            for (AudioEffect.Descriptor effect : effects) {
                if (type.equals(effect.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized void setBassLevel(short strength) {
        if (bassBoost == null) {
            bassBoost = new android.media.audiofx.BassBoost(0, 0);
        }
        bassBoost.setStrength(strength);
        bassBoost.setEnabled(presets.isEnabled());
    }

    public synchronized void setVirtualizerLevel(short strength) {
        if (virtualizer == null) {
            virtualizer = new android.media.audiofx.Virtualizer(0, 0);
        }
        virtualizer.setStrength(strength);
        virtualizer.setEnabled(presets.isEnabled());
    }

    /** Switches the effects on or off and keeps the choice. */
    public synchronized void setEnabled(boolean enabled) {
        presets.setEnabled(enabled);
        equalizer().setEnabled(enabled);
        if (bassBoost != null) {
            bassBoost.setEnabled(enabled);
        }
        if (virtualizer != null) {
            virtualizer.setEnabled(enabled);
        }
    }

    /** Keeps the equalizer's current preset and levels as the user's settings. */
    public void apply() {
        presets.setSettingsString(equalizer().getProperties().toString());
    }

    /** The user's stored equalizer presets. */
    public static final class Presets {

        private final SharedPreferences prefs;

        Presets(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        private static final String KEY_SETTINGS = "settings";
        private static final String KEY_ENABLED = "enabled";
        private static final String KEY_BASS = "bassStrength";
        private static final String KEY_VIRTUALIZER = "virtualizerStrength";

        /** The equalizer's preset and band levels (Equalizer.Settings' text); null before the user set any. */
        public String getSettingsString() {
            return prefs.getString(KEY_SETTINGS, null);
        }

        void setSettingsString(String settings) {
            prefs.edit().putString(KEY_SETTINGS, settings).apply();
        }

        public boolean isEnabled() {
            return prefs.getBoolean(KEY_ENABLED, false);
        }

        void setEnabled(boolean enabled) {
            prefs.edit().putBoolean(KEY_ENABLED, enabled).apply();
        }

        public short getBassStrength() {
            return (short) prefs.getInt(KEY_BASS, 0);
        }

        public void setBassStrength(int strength) {
            prefs.edit().putInt(KEY_BASS, strength).apply();
        }

        public short getVirtualizerStrength() {
            return (short) prefs.getInt(KEY_VIRTUALIZER, 0);
        }

        public void setVirtualizerStrength(int strength) {
            prefs.edit().putInt(KEY_VIRTUALIZER, strength).apply();
        }

        /** Forgets every stored preset (on sign-out), so the next user starts from the defaults. */
        public void reset() {
            prefs.edit().clear().apply();
        }
    }
}
