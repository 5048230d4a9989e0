/*
 * Runs the whole app once under Robolectric and records what each tab shows. A GeoIpServer is
 * started and its URL written to the "geoip_url" setting before the activity exists, so the
 * External tab's lookup goes to it. WifiDevice is started and the environment applied before
 * MainActivity is built, and the environment is then played. Each ViewPager tab is then selected
 * in turn: its fragment's visible texts are flattened into tabs.txt and the whole window is drawn
 * to a PNG.
 */
package com.beldetor.wifidata.run;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.beldetor.wifidata.R;
import com.beldetor.wifidata.activities.MainActivity;
import com.beldetor.wifidata.device.WifiDevice;
import com.beldetor.wifidata.device.WifiEnvironment;
import com.beldetor.wifidata.geoip.GeoIpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command's run (start.sh): the real App and MainActivity under Robolectric, on the
 * Wi-Fi environment of the file in the "wifi.environment" property, with the GeoIP stand-in
 * running. Each tab's visible texts go to tabs.txt and its screenshot to tab-N.png, in the
 * folder of the "screens.dir" property.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppRunner {

    @Test
    public void run() throws Exception {
        Path screens = Path.of(System.getProperty("screens.dir"));
        WifiEnvironment environment = WifiEnvironment.read(Path.of(System.getProperty("wifi.environment")));
        GeoIpServer server = new GeoIpServer(0, Path.of("stubs/geoip/ranges.csv"));
        server.start();
        // commit rather than apply, so the URL is stored before the activity can read it.
        PreferenceManager.getDefaultSharedPreferences(WifiDevice.app()).edit()
                .putString("geoip_url", server.url()).commit();
        WifiDevice.start();
        // The device and environment are ready before the activity is built, so the activity
        // starts against them.
        environment.apply();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        environment.play(2000);
        // Lets the GeoIP lookup answer.
        for (int i = 0; i < 100; i++) {
            // 100 rounds of 20 ms give background work about two seconds of real time, and idling
            // the main looper after each sleep runs whatever that work posted back.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        ViewPager pager = activity.findViewById(R.id.pager);
        try (PrintWriter out = new PrintWriter(screens.resolve("tabs.txt").toFile(), "UTF-8")) {
            // File names count from 1: position 0 becomes tab-1.png.
            for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
                // false skips the scroll animation, and the idle that follows lets the page create
                // and lay out its views before they are read.
                pager.setCurrentItem(tab, false);
                ShadowLooper.idleMainLooper();
                out.println("== " + pager.getAdapter().getPageTitle(tab));
                // The tag joins the pager's id and the position; the page and its view must exist
                // for lines to read them.
                Fragment page = activity.getSupportFragmentManager()
                        .findFragmentByTag("android:switcher:" + pager.getId() + ":" + tab);
                for (String line : lines(page.getView())) {
                    out.println(line);
                }
                out.println();
                // The decor view is the whole window, so the PNG shows everything on screen, not
                // only the page.
                View window = activity.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                window.draw(new Canvas(bitmap));
                try (FileOutputStream png = new FileOutputStream(screens.resolve("tab-" + (tab + 1) + ".png").toFile())) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
            }
        }
        // Stopped once the last tab has been written.
        server.stop();
    }

    /** The visible texts, one line a row: a table row or a horizontal row's texts side by side. */
    private static List<String> lines(View view) {
        List<String> lines = new ArrayList<>();
        // A view that is hidden or gone drops its whole subtree, visible children included.
        if (view.getVisibility() != View.VISIBLE) {
            return lines;
        }
        if (view instanceof TextView) {
            // strip trims Unicode whitespace as well, and texts that end up empty are skipped.
            String text = ((TextView) view).getText().toString().strip();
            if (!text.isEmpty()) {
                lines.add(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            List<String> inner = new ArrayList<>();
            for (int i = 0; i < group.getChildCount(); i++) {
                inner.addAll(lines(group.getChildAt(i)));
            }
            // Only table rows and horizontal linear layouts join their texts; a row holding "SSID"
            // and "Home" gives "SSID  Home", while a vertical layout keeps them as two lines.
            boolean row = view instanceof TableRow || (view instanceof LinearLayout
                    && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL);
            if (row && !inner.isEmpty()) {
                // A row nested in a row has already joined its texts, and the outer row joins that
                // line with its other texts.
                lines.add(String.join("  ", inner));
            } else {
                lines.addAll(inner);
            }
        }
        return lines;
    }
}
