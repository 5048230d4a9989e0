/*
 * Gives every subclass screen the theme ThemeHelper picks and keeps its resource in currentTheme.
 */
package com.beldetor.wifidata.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beldetor.wifidata.ThemeHelper;

/**
 * Applies the chosen theme before any content is created.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The theme this screen was created with.
     */
    protected int currentTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentTheme = ThemeHelper.getThemeResource(this);
        // setTheme has to come before super.onCreate, ahead of any inflation, or the views are
        // built with the manifest's theme.
        setTheme(currentTheme);
        super.onCreate(savedInstanceState);
    }
}
