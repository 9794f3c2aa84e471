package com.zentevio.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Null-safe list helpers.
 */
public final class ListUtils {

    private static final Random RANDOM = new Random();

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** The item at the index, or null when the list is null or the index is out of range. */
    public static <T> T getOrNull(int index, List<T> list) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static <T> T firstOrNull(List<T> list) {
        return getOrNull(0, list);
    }

    public static <T> T getFirst(List<T> list) {
        return getOrNull(0, list);
    }

    /** One item chosen at random, or null from an empty list. */
    public static <T> T pickItem(List<T> list) {
        if (isEmpty(list)) {
            return null;
        }
        return list.get(RANDOM.nextInt(list.size()));
    }

    /** The items from start up to end, with both clamped to the list; an empty list for null. */
    public static <T> List<T> subList(List<T> list, int start, int end) {
        if (list == null) {
            return new ArrayList<>();
        }
        int to = Math.min(end, list.size());
        int from = Math.max(0, Math.min(start, to));
        return new ArrayList<>(list.subList(from, to));
    }

    public static <T> List<T> safeSubList(List<T> list, int start, int end) {
        return subList(list, start, end);
    }

    /** At most the first max items. */
    public static <T> List<T> limitSize(List<T> list, int max) {
        return subList(list, 0, max);
    }

    /** A copy of the last count items. */
    public static <T> List<T> copyFrom(List<T> list, int count) {
        if (list == null) {
            return new ArrayList<>();
        }
        return subList(list, list.size() - Math.max(0, count), list.size());
    }

    public static CharSequence[] toArray(List<? extends CharSequence> list) {
        if (list == null) {
            return new CharSequence[0];
        }
        return list.toArray(new CharSequence[0]);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return asList(items);
    }

    /** A list holding just the item, or an empty list for null. */
    public static <T> List<T> wrap(T item) {
        if (item == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Collections.singletonList(item));
    }
}
