/*
 * Null-tolerant emptiness check: a null list counts as empty.
 */
package com.jalmezo.luckydog.rewards.base.util;

import java.util.List;

public class CollectionUtils {
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
