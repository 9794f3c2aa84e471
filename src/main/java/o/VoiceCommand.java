package o;

import android.content.Context;

import com.prirara.torraria.R;
import com.zentevio.player.PlayerController;
import com.zentevio.util.dependencies.DependenciesManager;

import java.util.Locale;

/**
 * A spoken player command: "play" (or "resume"), "pause" (or "stop"), "next" (or "skip"),
 * "previous" (or "back"). The first of these words in what was heard decides.
 */
public class VoiceCommand {

    enum Action {
        PLAY(R.string.voice_command_play, "play", "resume"),
        PAUSE(R.string.voice_command_pause, "pause", "stop"),
        NEXT(R.string.voice_command_next, "next", "skip"),
        PREVIOUS(R.string.voice_command_previous, "previous", "back");

        final int statusText;
        final String[] words;

        Action(int statusText, String... words) {
            this.statusText = statusText;
            this.words = words;
        }
    }

    private final Context context;
    private final Action action;

    VoiceCommand(Context context, Action action) {
        this.context = context;
        this.action = action;
    }

    /** The command in what was heard, or null where it names none. */
    static VoiceCommand parse(Context context, String heard) {
        for (String word : heard.toLowerCase(Locale.US).split("\\W+")) {
            for (Action action : Action.values()) {
                for (String actionWord : action.words) {
                    if (actionWord.equals(word)) {
                        return new VoiceCommand(context, action);
                    }
                }
            }
        }
        return null;
    }

    public String getStatusText() {
        return context.getString(action.statusText);
    }

    /** Does the command on the app's player. */
    public void execute() {
        PlayerController player = DependenciesManager.get().getPlayer();
        switch (action) {
            case PLAY:
                player.resume();
                break;
            case PAUSE:
                player.pause();
                break;
            case NEXT:
                player.next(true);
                break;
            case PREVIOUS:
                player.previous(true);
                break;
        }
    }

    /** Each command hands the car back to the player: the screen closes after it. */
    public boolean keepsScreenOpen() {
        return false;
    }
}
