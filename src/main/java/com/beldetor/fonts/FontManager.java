/*
 * A single, lazily created holder of three sans-serif typefaces, made once with the instance and
 * handed out by purpose.
 */
package com.beldetor.fonts;

import android.graphics.Typeface;

/**
 * The typefaces the lists and charts draw with, taken from the system's fonts.
 */
public class FontManager {

    private static FontManager instance;

    private final Typeface regular = Typeface.create("sans-serif", Typeface.NORMAL);

    private final Typeface bold = Typeface.create("sans-serif", Typeface.BOLD);

    private final Typeface condensed = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    /**
     * synchronized, so two threads asking first at the same moment still share one instance.
     */
    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public Typeface getRegularTypeface() {
        return regular;
    }

    public Typeface getBoldTypeface() {
        return bold;
    }

    /**
     * SSIDs use the same bold face as getBoldTypeface.
     */
    public Typeface getSsidTypeface() {
        return bold;
    }

    /**
     * Channel labels and numbers share the one condensed face.
     */
    public Typeface getChannelTypeface() {
        return condensed;
    }

    public Typeface getNumberTypeface() {
        return condensed;
    }
}
