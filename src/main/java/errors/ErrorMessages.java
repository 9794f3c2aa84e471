package errors;

import java.util.Locale;

/** Reads what a failed call of the service means from its error message. */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    /** The member has registered as many devices as the plan allows ("Maximum number of devices ..."). */
    public static boolean isMaxDevicesMessage(String message) {
        return message != null && message.toLowerCase(Locale.US).contains("maximum number of devices");
    }
}
