/** Stand-in for XUtil's StringUtils (com.xuexiang.xutil.common). */
package com.xuexiang.xutil.common;

public final class StringUtils {

    public static boolean isEmptyTrim(String s) {
        return s == null || s.trim().length() == 0;
    }
}
