/*
 * Picks the theme style from the "theme_name" preference: "1" gives GreyLime, "2" gives BlueLight
 * and "3" gives BlueTransparent. Any other value falls back to GreyLime in the FREE edition and to
 * BlueTransparent in other editions.
 */
package com.beldetor.wifidata;

import android.content.Context;
import android.preference.PreferenceManager;

import com.beldetor.common.edition.Edition;

public class ThemeHelper {

    public static int getThemeResource(Context context) {

        int themeResId = R.style.Theme_GreyLime;

        // With no stored preference, the default "DEGREES" matches none of the codes, so the
        // edition decides.
        String themeName = PreferenceManager
                .getDefaultSharedPreferences(context).getString("theme_name", "DEGREES");

        if (themeName.equals("1")) {
            themeResId = R.style.Theme_GreyLime;
        } else if (themeName.equals("2")) {
            themeResId = R.style.BlueLight;
        } else if (themeName.equals("3")) {
            themeResId = R.style.BlueTransparent;
        } else {
            if (EditionConfig.edition != Edition.FREE) {
                themeResId = R.style.BlueTransparent;
            }
        }
        return themeResId;
    }

}
