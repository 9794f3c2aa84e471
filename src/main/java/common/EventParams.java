/*
 * Builds insertion-ordered maps of analytics parameters. of numbers its positional values, and
 * each for... helper passes fixed key and value pairs to named. Both use LinkedHashMap so the
 * order stays as given, and both leave out null values instead of storing them.
 */
package common;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters that go with a reported screen or action, by name.
 */
public final class EventParams {

    private EventParams() {
    }

    /** The values in order, as param0, param1, ...; null values are left out. */
    public static Map<String, String> of(Object... values) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                // The key keeps the argument's index, so a skipped null leaves a gap: of("a",
                // null, 3) gives param0=a and param2=3.
                params.put("param" + i, String.valueOf(values[i]));
            }
        }
        return params;
    }

    private static Map<String, String> named(String... keysAndValues) {
        Map<String, String> params = new LinkedHashMap<>();
        // Reads keys and values in pairs. The i + 1 < length test ignores a trailing key that has
        // no value, and a null value drops its key.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                params.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return params;
    }

    public static Map<String, String> forArtistName(String artistName) {
        return named("artistName", artistName);
    }

    public static Map<String, String> forGenre(String genreName) {
        return named("genre", genreName);
    }

    /**
     * For example, forPost("7", null) gives only postId=7, because the null title is left out.
     */
    public static Map<String, String> forPost(String postId, String postTitle) {
        return named("postId", postId, "postTitle", postTitle);
    }

    public static Map<String, String> forTag(String tagName) {
        return named("tag", tagName);
    }

    public static Map<String, String> forItem(String id, String name) {
        return named("id", id, "name", name);
    }
}
