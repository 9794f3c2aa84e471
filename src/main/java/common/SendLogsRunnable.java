/*
 * Reads the device log through logcat, puts its last part in a plain-text share intent and opens
 * the system chooser. An error toast is shown when no app can take the intent.
 */
package common;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zentevio.activity.RhapProtocolHandlerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Deep link "sendLogs": hands the app's recent log to an app that sends it (mail), for support.
 */
public class SendLogsRunnable implements Runnable {

    static final int MAX_LOG_CHARS = 100000;

    private final RhapProtocolHandlerActivity activity;

    public SendLogsRunnable(RhapProtocolHandlerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, "Logs " + activity.getPackageName());
        send.putExtra(Intent.EXTRA_TEXT, readLog());
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            activity.showErrorToast();
        }
    }

    private static String readLog() {
        StringBuilder log = new StringBuilder();
        try {
            // -d dumps the buffered log and exits, so the loop below ends. -v time prefixes each
            // line with its time.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "time"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                log.append(line).append('\n');
                // Keeps only the newest MAX_LOG_CHARS characters: at 100040 characters the first
                // 40 are dropped, which can cut the oldest kept line in half.
                if (log.length() > MAX_LOG_CHARS) {
                    log.delete(0, log.length() - MAX_LOG_CHARS);
                }
            }
            reader.close();
        } catch (IOException e) {
            // On a read failure, the text gathered so far is sent, followed by the error message.
            log.append(e.getMessage());
        }
        return log.toString();
    }
}
