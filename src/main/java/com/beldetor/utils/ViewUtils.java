/*
 * Small view helpers; hide uses GONE, so hidden views also give up their room in the layout.
 */
package com.beldetor.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * Shows and hides views and converts sizes.
 */
public class ViewUtils {

    public static void show(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Scales by the display's density, e.g. 8 dp is 16 px at a density of 2.
     */
    public static float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
