package parsers;

/** The order path URL of /ota/getOrderpathUrl.xml: its {@code <result>} or {@code <url>}. */
public class OrderPathParser extends ResultParser {

    private String url;

    @Override
    protected void onElement(String name, String value) {
        super.onElement(name, value);
        if ("url".equals(name) || "orderPathUrl".equals(name)) {
            url = value;
        }
    }

    @Override
    public String getResult() {
        return url != null ? url : getResultText();
    }
}
