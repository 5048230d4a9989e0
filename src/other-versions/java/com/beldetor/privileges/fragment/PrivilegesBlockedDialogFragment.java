/*
 * Shows a non-cancelable alert saying rights are blocked. The message is the string resource whose
 * id is "content_string_res" in field i, then a space and a fixed hint. The negative button calls
 * H0(false, false) and finish() on l(). The positive button gets a null listener in I0 and is
 * wired in j0, after super.j0, to open this app's details page in system settings.
 */
package com.beldetor.privileges.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.library.market.R;

public class PrivilegesBlockedDialogFragment extends DialogFragment {

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        K0(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(l());

        String message = z(i.getInt("content_string_res")) + " " +
                z(R.string.assign_rights_using_settings_privileges_menu);

        builder.a.h = message;

        builder.a.o = false;

        builder.d(R.string.cancel_and_close_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                H0(false, false);
                l().finish();
            }
        });

        // The null listener is intentional here: j0 attaches the real click handler to the
        // BUTTON_POSITIVE button afterwards.
        builder.f(R.string.open_settings, null);

        return builder.a();

    }

    @Override
    public void j0() {
        super.j0();

        AlertDialog dialog = (AlertDialog) i0;
        Button button = dialog.d(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any Exception while building or starting the settings intent is dropped, leaving
                // the dialog as it is.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", l().getPackageName(), null);
                    intent.setData(uri);
                    F0(intent);
                } catch (Exception ignored) {}
            }
        });
    }
}
