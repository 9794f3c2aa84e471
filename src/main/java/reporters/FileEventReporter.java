package reporters;

import com.zentevio.reporting.reporters.EventReporter;
import com.zentevio.reporting.reporters.ReporterCategory;
import com.zentevio.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import analytics.AnalyticsEvent;
import appcontext.ContextHolder;

/**
 * Appends each reported event, one line each with its time and user, to events.log in the app's
 * files, where the debug screens and tests read them.
 */
public class FileEventReporter implements EventReporter {

    static final String FILE_NAME = "events.log";

    private String userId;

    public static File getFile() {
        return new File(ContextHolder.get().getFilesDir(), FILE_NAME);
    }

    @Override
    public synchronized void log(AnalyticsEvent event) {
        try (Writer out = new FileWriter(getFile(), true)) {
            out.write(System.currentTimeMillis() + "\t" + (userId == null ? "-" : userId) + "\t" + event + "\n");
        } catch (IOException e) {
            Logger.error("FileEventReporter", "Could not write event", e);
        }
    }

    @Override
    public ReporterCategory getReportCategory() {
        return ReporterCategory.DEFAULT;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Type getType() {
        return Type.LOGCAT;
    }
}
