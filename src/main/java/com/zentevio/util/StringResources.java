package com.zentevio.util;

/**
 * The app's strings looked up by number. The table behind those numbers is not in this tree, so
 * no number has a text here: get returns null for each. (Callers use the value as an optional tag.)
 */
public final class StringResources {

    private StringResources() {
    }

    public static String get(int id) {
        return null;
    }
}
