/*
 * Builds ACTION_SEND intents and always wraps them in an untitled chooser, so the user picks the
 * receiving app each time.
 */
package com.beldetor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands text or an image to another app through the system's share chooser.
 */
public class ShareUtils {

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void shareImage(Activity activity, Uri imageUri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Grants the receiving app read access to the content URI, such as the one from
        // ImageFile.getUri, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
