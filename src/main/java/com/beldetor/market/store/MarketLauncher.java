/*
 * Builds market: URIs, one for an app's details page and one for a publisher search, and starts a
 * view activity for each.
 */
package com.beldetor.market.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.beldetor.common.edition.Store;

/**
 * Opens pages of the app store. Throws ActivityNotFoundException when no store app can open them.
 */
public class MarketLauncher {

    public static void openStorePage(Context context, String packageName, Store store) {
        open(context, "market://details?id=" + packageName);
    }

    public static void openDeveloperPage(Context context, String developerName, Store store) {
        open(context, "market://search?q=pub:" + developerName);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the start come from a non-activity Context such as the
     * application context; without it, such a start throws.
     */
    private static void open(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
