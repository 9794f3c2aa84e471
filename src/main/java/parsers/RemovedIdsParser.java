/*
 * Collects the text of each id element inside a removedIds element, in document order; id elements
 * elsewhere are skipped.
 */
package parsers;

import java.util.ArrayList;
import java.util.List;

/** The ids a library removal took out: {@code <removedIds><id>..</id></removedIds>}. */
public class RemovedIdsParser extends AbstractParser<List<String>> {

    private final List<String> ids = new ArrayList<>();
    private boolean inRemovedIds;

    @Override
    protected void onStart(String name) {
        // The flag opens here and closes when removedIds ends in onElement, so id elements after
        // it are not taken.
        if ("removedIds".equals(name)) {
            inRemovedIds = true;
        }
    }

    @Override
    protected void onElement(String name, String value) {
        if ("removedIds".equals(name)) {
            inRemovedIds = false;
        } else if (inRemovedIds && "id".equals(name)) {
            ids.add(value);
        }
    }

    @Override
    public List<String> getResult() {
        return ids;
    }
}
