/*
 * Starting the application loads the MAC vendor table in the background. The test polls the
 * application's broadcasts until the loader's completion action appears. It then checks that a
 * known prefix resolves to a vendor name and that an unknown prefix resolves to null.
 */
package com.beldetor.wifidata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void appStartLoadsTheVendorTable() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();

        // App.onCreate started the loading task: its broadcast says that it ended.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Polls at most 200 times, 20 ms apart, which is about four seconds. Each pass drains the
        // main looper so that work posted by the loading task gets delivered.
        for (int i = 0; i < 200 && sent.stream().noneMatch(intent -> "com.beldetor.oui".equals(intent.getAction())); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(sent.stream().anyMatch(intent -> "com.beldetor.oui".equals(intent.getAction())));
        assertEquals("Raspberry Pi Foundation", OuiLookup.lookupVendor("b8:27:eb:12:34:56"));
        // A prefix that has no entry in the table must give null, not an empty name.
        assertNull(OuiLookup.lookupVendor("02:00:00:12:34:56"));
    }
}
