/*
 * Null-safe emptiness checks for collections, where null counts as empty.
 */
package com.app.utils.kit;

import java.util.Collection;

public class ArraysUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }
}
