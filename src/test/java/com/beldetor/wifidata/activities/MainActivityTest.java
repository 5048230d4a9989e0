/*
 * Checks how MainActivity exposes its five pages in two layouts. In the default layout, a
 * SmartTabLayout strip titles the pages and every page's view is built together. In the landscape
 * layout there is no strip, and a toolbar spinner lists the same pages and moves the ViewPager
 * when an item is selected. grantLocation grants coarse location before each test, so the activity
 * starts normally rather than switching to the permission screen.
 */
package com.beldetor.wifidata.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldetor.wifidata.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void startsWithFiveTabsEachShowingItsLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SmartTabLayout tabs = activity.findViewById(R.id.viewpagertab);
        String[] titles = {"CONNECTION", "EXTERNAL", "ACCESS POINTS", "CHANNELS", "SIGNAL GRAPH"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i)).getText().toString());
        }
        // All pages' views exist at once: text_ssid from Connection, text_asn from External,
        // net_list from Access points, and nets_list from Signal graph.
        assertNotNull(activity.findViewById(R.id.text_ssid));
        assertNotNull(activity.findViewById(R.id.text_asn));
        assertNotNull(activity.findViewById(R.id.net_list));
        // The toolbar has a spinner too: the Channels page's own view has to hold one.
        ViewPager pager = activity.findViewById(R.id.pager);
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":3").getView()
                .findViewById(R.id.spinner));
        assertNotNull(activity.findViewById(R.id.nets_list));
    }

    @Test
    @Config(qualifiers = "land")
    public void withoutTheTabStripTheSpinnerListsTheTabsAndMovesThePager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The "land" qualifier selects the landscape resources, whose layout has no viewpagertab.
        assertNull(activity.findViewById(R.id.viewpagertab));
        Spinner spinner = activity.findViewById(R.id.spinner);
        assertEquals(5, spinner.getAdapter().getCount());
        // The spinner lists title-case names, while the strip shows uppercase titles.
        assertEquals("Access Points", spinner.getAdapter().getItem(2));

        // Selecting item 3 and draining the looper must move the pager to the Channels page.
        spinner.setSelection(3);
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
