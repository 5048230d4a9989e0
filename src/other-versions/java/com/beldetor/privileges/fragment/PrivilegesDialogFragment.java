/*
 * Asks the user to grant permissions. I0 reads the message resource, the permission names and a
 * request code from the Bundle in field i, builds a non-cancelable alert, and leaves the positive
 * button without a listener. j0 then attaches a handler that first notifies any
 * PrivilegesRequestListener returned by va1.O and then calls ActivityCompat.requestPermissions
 * with the stored values. The negative button only calls finish() on l().
 */
package com.beldetor.privileges.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import app.library.market.R;
import app.library.privileges.callback.PrivilegesRequestListener;

import e.c.b.b.f.a.va1;

public class PrivilegesDialogFragment extends DialogFragment {

    public int contentStringRes;
    public int requestCode;
    public String[] permissions;

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        K0(false);
        Bundle bundle = this.i;

        // These fields are set only in I0, so the click handler added in j0 relies on I0 having
        // run. A missing "permissions_to_request" key leaves permissions null.
        contentStringRes = bundle.getInt("content_string_res");
        permissions = bundle.getStringArray("permissions_to_request");
        requestCode = bundle.getInt("request_code");

        AlertDialog.Builder builder = new AlertDialog.Builder(l());
        builder.a.h = builder.a.a.getText(contentStringRes);
        K0(false);
        builder.a.o = false;

        builder.d(R.string.cancel_and_close_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                l().finish();
            }
        });

        builder.f(R.string.assign_privileges, null);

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
                PrivilegesRequestListener action = va1.O(PrivilegesDialogFragment.this, PrivilegesRequestListener.class);
                // The listener is told before the permission request is sent; a null result from
                // va1.O just skips it.
                if (action != null) action.onPrivilegesRequested();
                ActivityCompat.requestPermissions(l(), permissions, requestCode);
            }
        });
    }
}
