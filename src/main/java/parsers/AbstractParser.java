package parsers;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the data service's XML parsers. Every answer is
 * {@code <response><status>success|error</status>...</response>}; a failure carries
 * {@code <errorCode>} and {@code <errorMessage>}. Subclasses see each element's trimmed text in
 * {@link #onElement(String, String)} and give what they read in {@link #getResult()}.
 */
public abstract class AbstractParser<T> extends DefaultHandler {

    private final StringBuilder text = new StringBuilder();
    private String status;
    private String errorCode;
    private String errorMessage;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        onStart(name(localName, qName));
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        String value = text.toString().trim();
        text.setLength(0);
        if ("status".equals(name)) {
            status = value;
        } else if ("errorCode".equals(name)) {
            errorCode = value;
        } else if ("errorMessage".equals(name)) {
            errorMessage = value;
        }
        onElement(name, value);
    }

    private static String name(String localName, String qName) {
        return localName == null || localName.isEmpty() ? qName : localName;
    }

    /** An element opens. */
    protected void onStart(String name) {
    }

    /** An element closes, with its trimmed text. */
    protected abstract void onElement(String name, String value);

    public abstract T getResult();

    public boolean isError() {
        return "error".equalsIgnoreCase(status);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The service's refusal as an exception, or null when the call succeeded. */
    public Exception getError() {
        if (!isError()) {
            return null;
        }
        return new Exception(errorMessage != null ? errorMessage : errorCode);
    }

    protected static int toInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
