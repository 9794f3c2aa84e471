package common;

import android.app.Activity;
import android.view.View;

import com.zentevio.R;

/**
 * The check that only a grown-up leaves kids mode: the dialog names a challenge on its hidden button;
 * doing it confirms the exit, a plain tap on the button fails it.
 */
public class ExitVerifier {

    public interface Listener {
        void onExitConfirmed();

        void onExitCancelled();
    }

    public enum Challenge {
        LONG_PRESS(R.string.kids_exit_challenge_long_press);

        public final int labelResId;

        Challenge(int labelResId) {
            this.labelResId = labelResId;
        }
    }

    private final Challenge challenge = Challenge.LONG_PRESS;

    public ExitVerifier(Activity activity, View button, final Listener listener) {
        button.setOnLongClickListener(v -> {
            listener.onExitConfirmed();
            return true;
        });
        button.setOnClickListener(v -> listener.onExitCancelled());
    }

    public Challenge getChallenge() {
        return challenge;
    }
}
