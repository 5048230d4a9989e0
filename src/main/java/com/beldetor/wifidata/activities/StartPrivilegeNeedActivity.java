/*
 * Asks for coarse location, which MainActivity needs before it reads scan results, and finishes
 * with RESULT_OK once the permission is granted or RESULT_CANCELED when closed. Each resume
 * re-checks: if the permission is granted, or the device predates M, the screen finishes at once.
 * Otherwise it shows either a button that opens the system prompt or, once the prompt is blocked,
 * a button into the app's system settings page. A "firstrun2" flag in private preferences tells
 * the first request apart from a permanent denial, since shouldShowRequestPermissionRationale is
 * false in both cases. The prompt's outcome re-runs the same check.
 */
package com.beldetor.wifidata.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldetor.wifidata.R;

public class StartPrivilegeNeedActivity extends BaseActivity {

    private SharedPreferences prefs;
    private TextView subcaptionView;
    private Button proceedButton;
    /**
     * Passed to requestPermissions with request code 25.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

    public static void startForResult(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, StartPrivilegeNeedActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privilege_need);

        prefs = getSharedPreferences("fisrtRunPref",Context.MODE_PRIVATE);

        subcaptionView =(TextView)findViewById(R.id.subcaption);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Closing reports RESULT_CANCELED to the calling activity.
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        proceedButton = (Button) findViewById(R.id.proceed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking on resume also covers returning from the system settings screen with the
        // permission now granted.
        refreshPermissionState();
    }

    public void refreshPermissionState()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                   == PackageManager.PERMISSION_GRANTED)
            {
                // Granting resets the flag to true, so if the permission is later revoked the
                // grant button shows first.
                setFirstRun(true);
                finishGranted();
            }
            else
            {

                boolean firstIterationFinished = isFirstRun();
                boolean shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION);


                // A first request, or a prior plain denial (rationale true), gets the grant
                // button; a false flag together with a false rationale means the prompt is
                // blocked, so settings are offered.
                if(firstIterationFinished || shouldShowRequestPermissionRationale)
                  showGrantState();
                else
                  showBlockedState();
            }
        }
        else
        {
            setFirstRun(true);
            finishGranted();
        }
    }

    private void showGrantState()
    {
        Spanned subcaption = Html.fromHtml(getString(R.string.privilege_subcaption));
        subcaptionView.setText(subcaption);
        proceedButton.setText(R.string.assign_privileges);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLocationPermission();
            }
        });
    }

    private void showBlockedState()
    {
        Spanned subcaption = Html.fromHtml(getString(R.string.privilege_subcaption_blocked));
        subcaptionView.setText(subcaption);
        proceedButton.setText(R.string.open_settings);
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        });
    }

    public void requestLocationPermission()
    {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
        {
            setFirstRun(true);
            finishGranted();
        }
        else
        {
            boolean firstIterationFinished = isFirstRun();

            boolean shouldShowRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION);

                // The flag is cleared before prompting, so a false rationale later marks a
                // permanent denial.
                setFirstRun(false);
                // When neither condition holds, the click does nothing.
                if (shouldShowRequestPermissionRationale || firstIterationFinished) {
                    ActivityCompat.requestPermissions(this, permissions, 25);
                }
            }
    }

    private void finishGranted()
    {
        setResult(RESULT_OK);
        finish();
    }

    private boolean isFirstRun()
    {
        // True until setFirstRun writes a value.
        return prefs.getBoolean("firstrun2", true);
    }

    private void setFirstRun(boolean firstRun)
    {
        prefs.edit().putBoolean("firstrun2", firstRun).apply();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 25: {

                // Re-running the check either finishes with RESULT_OK or switches the screen to
                // the matching state.
                refreshPermissionState();

            }
            break;
        }
    }
}
