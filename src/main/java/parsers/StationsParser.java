/*
 * Maps each station element's collected fields straight to a ContentStation; any absent field is
 * passed as null.
 */
package parsers;

import com.zentevio.content.ContentStation;

import java.util.Map;

/** {@code <stations><station>}: id, name, genreId, description. */
public class StationsParser extends ItemListParser<ContentStation> {

    public StationsParser() {
        super("station");
    }

    @Override
    protected ContentStation createItem(Map<String, String> f) {
        return new ContentStation(f.get("id"), f.get("name"), f.get("genreId"), f.get("description"));
    }
}
