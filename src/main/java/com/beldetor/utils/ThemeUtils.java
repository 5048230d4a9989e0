/*
 * Resolves a theme attribute, following references, and returns either the resource id it leads to
 * or its raw data, such as a colour.
 */
package com.beldetor.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads values of the current theme's attributes.
 */
public class ThemeUtils {

    public static int getAttrResource(Context context, int attr) {
        TypedValue value = new TypedValue();
        // If the theme lacks the attribute, the new TypedValue keeps resourceId and data at 0, so
        // 0 is returned.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    public static int getColorFromAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
