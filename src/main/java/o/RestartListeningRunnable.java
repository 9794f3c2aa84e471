package o;

import com.zentevio.voicecontrol.VoiceControlActivity;

/** Starts the voice screen's next listening turn, its callbacks going to the screen again. */
public class RestartListeningRunnable implements Runnable {

    private final VoiceControlActivity activity;

    public RestartListeningRunnable(VoiceControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // the screen may have gone to the background (its voice service shut down) since this was posted
        if (!activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
            return;
        }
        activity.voiceService.setListener(activity);
        activity.voiceService.startListening();
    }
}
