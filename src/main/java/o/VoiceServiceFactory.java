package o;

import android.content.Context;

/** Makes the voice screen's service on the device's speech recognizer. */
public final class VoiceServiceFactory {

    private VoiceServiceFactory() {
    }

    public static VoiceService create(Context context, VoiceServiceListener listener) {
        return new VoiceService(context, listener);
    }
}
