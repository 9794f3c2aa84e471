package common;

/**
 * Turns a post's body into the page that the post screen's web view shows: plain text keeps its
 * line breaks, and the page scales to the screen's width.
 */
public class HtmlFormatter {

    public String format(String body) {
        String html = body == null ? "" : body;
        if (!html.contains("<p") && !html.contains("<br")) {
            html = html.replace("\r\n", "\n").replace("\n", "<br/>");
        }
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/></head><body>"
                + html + "</body></html>";
    }
}
