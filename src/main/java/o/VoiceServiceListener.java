package o;

/**
 * What the voice service tells its screen: ready for speech, speech ended, a command it understood,
 * or that listening or the command failed.
 */
public interface VoiceServiceListener {

    /** Drops the callbacks: set before the service shuts down, so none reach a closing screen. */
    VoiceServiceListener NO_OP = new VoiceServiceListener() {
        @Override
        public void onListening() {
        }

        @Override
        public void onProcessing() {
        }

        @Override
        public void onCommand(VoiceCommand command) {
        }

        @Override
        public void onListeningError() {
        }

        @Override
        public void onCommandError() {
        }
    };

    void onListening();

    void onProcessing();

    void onCommand(VoiceCommand command);

    void onListeningError();

    /** The speech was heard, but no command was in it. */
    void onCommandError();
}
