package com.zentevio.util;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the text of elements from the data service's XML responses.
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * Text of the first element with the given tag name, or null when the document has none.
     */
    public static String getValue(Document document, String tagName) {
        if (document == null || tagName == null) {
            return null;
        }
        NodeList nodes = document.getElementsByTagName(tagName);
        if (nodes.getLength() == 0) {
            return null;
        }
        Node node = nodes.item(0);
        return node.getTextContent() == null ? null : node.getTextContent().trim();
    }

    public static String getString(Document document, String tagName) {
        return getValue(document, tagName);
    }

    /**
     * Texts of every element with the given tag name, in document order.
     */
    public static String[] getValues(Document document, String tagName) {
        if (document == null) {
            return new String[0];
        }
        NodeList nodes = document.getElementsByTagName(tagName);
        String[] values = new String[nodes.getLength()];
        for (int i = 0; i < values.length; i++) {
            values[i] = nodes.item(i).getTextContent().trim();
        }
        return values;
    }

    /**
     * 0 when the element is missing or not a number.
     */
    public static int getInt(Document document, String tagName) {
        return (int) getLong(document, tagName, 0);
    }

    public static long getLong(Document document, String tagName, long defaultValue) {
        String value = getValue(document, tagName);
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * True only for the text "true" (any case).
     */
    public static boolean getBoolean(Document document, String tagName) {
        return "true".equalsIgnoreCase(getValue(document, tagName));
    }
}
