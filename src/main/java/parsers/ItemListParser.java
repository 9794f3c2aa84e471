package parsers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paging.EmptyPagedResult;

/**
 * A page of items of the data service: {@code <totalCount>}, {@code <start>} and a list of item
 * elements (for example {@code <albums><album>}) whose child elements are the item's fields.
 */
public abstract class ItemListParser<T> extends AbstractParser<EmptyPagedResult<T>> {

    private final String itemElement;
    private final List<T> items = new ArrayList<>();
    private Map<String, String> fields;
    private int totalCount = -1;

    protected ItemListParser(String itemElement) {
        this.itemElement = itemElement;
    }

    @Override
    protected void onStart(String name) {
        if (itemElement.equals(name) && fields == null) {
            fields = new HashMap<>();
        }
    }

    @Override
    protected void onElement(String name, String value) {
        if (fields != null) {
            if (itemElement.equals(name)) {
                T item = createItem(fields);
                fields = null;
                if (item != null) {
                    items.add(item);
                }
            } else if (!fields.containsKey(name)) {
                fields.put(name, value);
            }
        } else if ("totalCount".equals(name)) {
            totalCount = toInt(value, -1);
        }
    }

    /** The item of one element's fields, or null to leave it out. */
    protected abstract T createItem(Map<String, String> fields);

    @Override
    public EmptyPagedResult<T> getResult() {
        return new EmptyPagedResult<>(items, totalCount < 0 ? items.size() : totalCount);
    }
}
