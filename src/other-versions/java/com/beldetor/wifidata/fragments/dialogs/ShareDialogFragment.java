/*
 * Shows a single-choice dialog over the tab labels in TabLabels.RESOURCE_IDS, keeps the chosen row
 * in selectedIndex and, on the share button, passes that index to the ShareTabSelectedListener
 * obtained in onAttach. selectedIndex survives recreation through the "currentItemIndex" key,
 * written in onSaveInstanceState and read in onCreate, which runs before onCreateDialog builds the
 * list.
 */
package com.beldetor.wifidata.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.beldetor.wifidata.R;

import e.c.b.b.f.a.va1;

import app.wifi.core.dialogs.listeners.ShareTabSelectedListener;
import app.wifi.core.tabs.TabLabels;

/**
 * A dialog fragment that allows user to choose which fragment he wants to share.
 */
public final class ShareDialogFragment extends AppCompatDialogFragment {

    public ShareTabSelectedListener listener;
    public int selectedIndex;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] tabLabelIds = TabLabels.RESOURCE_IDS;
        CharSequence[] items = new CharSequence[tabLabelIds.length];

        int index = 0;
        for (int i : tabLabelIds) {
            items[index++] = w().getString(i);
        }

        AlertDialog dialog = new MaterialAlertDialogBuilder(t0())
                .setTitle(R.string.which_tab_you_want_to_share)
                .setSingleChoiceItems(items, selectedIndex, (d, which) -> selectedIndex = which)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.share, (dialog1, which) -> listener.onTabSelected(selectedIndex))
                .create();

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (ShareTabSelectedListener) va1.O(this, ShareTabSelectedListener.class);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentItemIndex", selectedIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state the index is read from s0() instead; Bundle.getInt returns 0 for an
        // absent key, so in that case the first tab is preselected.
        Bundle bundle = savedInstanceState;

        if(bundle == null){
            bundle = s0();
        }

        selectedIndex = bundle.getInt("currentItemIndex");
    }

    @Override
    public void T() {
        super.T();
    }
}
