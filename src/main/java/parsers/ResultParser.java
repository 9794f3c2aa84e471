package parsers;

/** Reads the one value of a data-service call: the text of {@code <result>}. */
public abstract class ResultParser extends AbstractParser<String> {

    private String result;

    @Override
    protected void onElement(String name, String value) {
        if ("result".equals(name)) {
            result = value;
        }
    }

    protected String getResultText() {
        return result;
    }
}
