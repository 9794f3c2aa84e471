/*
 * Wraps the device's speech recognizer for the voice screen. startListening creates the recognizer
 * on first use and registers this object for its callbacks. The recognizer's events are forwarded
 * to the current listener: ready becomes onListening, end of speech becomes onProcessing, an error
 * becomes onListeningError, and results become onCommand or onCommandError. shutdown destroys the
 * recognizer, and a later startListening builds a new one.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.List;

/**
 * Listens through the device's speech recognizer (android.speech.SpeechRecognizer) and turns what it
 * hears into a VoiceCommand for the listener.
 */
public class VoiceService implements RecognitionListener {

    private final Context context;
    /**
     * This field is not final because setListener can swap it. Every callback reads it at call
     * time, so the new listener gets all later events.
     */
    private VoiceServiceListener listener;
    private SpeechRecognizer recognizer;

    VoiceService(Context context, VoiceServiceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setListener(VoiceServiceListener listener) {
        this.listener = listener;
    }

    /** Starts one listening turn; a recognizer shut down before is made again. */
    public void startListening() {
        // The recognizer is null on first use and after shutdown, so a new one is created here and
        // this object is registered as its callback again.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
        recognizer.startListening(intent);
    }

    public void shutdown() {
        if (recognizer != null) {
            recognizer.destroy();
            // Clearing the field lets startListening rebuild the recognizer and makes a second
            // shutdown do nothing.
            recognizer = null;
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        listener.onListening();
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        listener.onProcessing();
    }

    @Override
    public void onError(int error) {
        listener.onListeningError();
    }

    /** The recognizer's guesses, best first: the first that names a command wins. */
    @Override
    public void onResults(Bundle results) {
        List<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (heard != null) {
            // For guesses ["bach", "back"], the first parses to null and the second gives
            // PREVIOUS, so onCommand runs and the return skips onCommandError.
            for (String text : heard) {
                VoiceCommand command = VoiceCommand.parse(context, text);
                if (command != null) {
                    listener.onCommand(command);
                    return;
                }
            }
        }
        // This is reached when the result list is missing or empty, or when no guess names a
        // command.
        listener.onCommandError();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
