package parsers;

/** The {@code <result>} of a write ("OK"), of /getTime.xml or /getLastDateLibraryUpdated.xml (epoch ms). */
public class StringResultParser extends ResultParser {

    @Override
    public String getResult() {
        return getResultText();
    }
}
