/*
 * Builds an advert dialog on the inflated advert layout with two buttons, and both end by calling
 * finish() on l() and then va1.Z(l()). Before that, the download button passes a fixed package
 * name and marketType to va1.i0. An OnShowListener colours that button green each time the dialog
 * appears. marketType comes from the base class's N.
 */
package com.beldetor.library.market.marketing.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.library.market.R;

import e.c.b.b.f.a.va1;

public class WifiAdvertDialogFragment extends ThankDialogFragment {

    @Override
    public Dialog I0(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(l());
        AlertDialog alertDialog;
        K0(false);

        LayoutInflater inflater = LayoutInflater.from(l());

        View view = inflater.inflate(R.layout.advert_dialog_layout, null);
        builder.j(view);
        builder.a.o = false;

        builder.d(R.string.close_application, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                l().finish();
                va1.Z(l());
            }
        });

        builder.f(R.string.download_for_free, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int w) {
                // Only va1.i0 sits inside the try, so finishing still happens when it throws.
                try {
                    va1.i0(l(), "com.beldetor.wifidata", marketType);
                } catch (Exception ignored) {}
                l().finish();
                va1.Z(l());
            }
        });

        alertDialog = builder.a();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Looks up the BUTTON_POSITIVE button, which is the download-for-free one, on
                // every show of the dialog.
                Button button1Neutral = alertDialog.d(AlertDialog.BUTTON_POSITIVE);
                button1Neutral.setTextColor(Color.GREEN);
            }
        });

        return alertDialog;

    }
}
