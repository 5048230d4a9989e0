/*
 * Drives the permission screen under Robolectric and checks its button wording, the permission it
 * asks for, the jump to this app's settings, and the result it finishes with. The first test takes
 * one activity through a request, a refusal, a settings offer, a rationale and a grant, in that
 * order, and each step relies on the state the step before it left. The other tests check the
 * close button and how the content width is capped on a wide screen.
 */
package com.beldetor.wifidata.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldetor.views.BoundedLinearLayout;
import com.beldetor.wifidata.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The permission screen. */
@RunWith(RobolectricTestRunner.class)
public class StartPrivilegeNeedActivityTest {

    @Test
    public void asksForThePermissionThenOffersTheSettingsOnceRefused() {
        // setup() runs create, start and resume, so the views exist and show the starting state
        // before any click.
        ActivityController<StartPrivilegeNeedActivity> controller =
                Robolectric.buildActivity(StartPrivilegeNeedActivity.class).setup();
        StartPrivilegeNeedActivity activity = controller.get();
        Button proceed = activity.findViewById(R.id.proceed);
        assertEquals("Grant permission", proceed.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.subcaption)).getText().toString().contains("location"));

        // The first click must ask for coarse location, and the shadow records the request so its
        // first permission can be checked.
        proceed.performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Refused, and the platform sees no reason to explain it again: blocked.
        activity.onRequestPermissionsResult(25, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After a refusal with no rationale to show, the same button switches to opening settings,
        // so the next click starts an activity instead of asking again.
        assertEquals("Open settings", proceed.getText().toString());
        proceed.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI carries this app's package name, so settings opens on this app's own
        // details page.
        assertEquals("package:com.beldetor.wifidata", settings.getDataString());

        // With a rationale to show, asking is offered again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        // Changing the shadow's rationale flag sends no callback, so the state is refreshed by
        // hand and the button follows the new flag.
        activity.refreshPermissionState();
        assertEquals("Grant permission", proceed.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The grant sends no callback either; the pause and resume is what lets the activity see
        // it, and the test expects it then to finish with RESULT_OK.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void closeCancels() {
        StartPrivilegeNeedActivity activity = Robolectric.buildActivity(StartPrivilegeNeedActivity.class).setup().get();
        // Closing must finish with RESULT_CANCELED, which lets a caller tell a dismissal apart
        // from the RESULT_OK that a grant gives.
        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /**
     * At mdpi one dp is one pixel, so the 900 and 300 below are pixels and compare directly with
     * the bound read from resources.
     */
    @Test
    @Config(qualifiers = "w900dp-h600dp-mdpi")
    public void theContentIsNoWiderThanItsBound() {
        StartPrivilegeNeedActivity activity = Robolectric.buildActivity(StartPrivilegeNeedActivity.class).setup().get();
        BoundedLinearLayout content = activity.findViewById(R.id.privilege_content);
        int bound = activity.getResources().getDimensionPixelSize(R.dimen.privilege_content_width);
        // With exactly 900 px offered, the layout takes only its bound, so this assumes
        // privilege_content_width is under 900 px at mdpi.
        content.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        assertEquals(bound, content.getMeasuredWidth());
        // With 300 px, below the bound, the exact width is kept, so the bound only narrows the
        // layout and does not widen it here.
        content.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        assertEquals(300, content.getMeasuredWidth());
    }
}
