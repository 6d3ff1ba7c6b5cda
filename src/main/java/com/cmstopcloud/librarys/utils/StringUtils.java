/*
 * Tests text for emptiness: null, "" and whitespace-only text such as "  " all count as empty.
 */
package com.cmstopcloud.librarys.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
