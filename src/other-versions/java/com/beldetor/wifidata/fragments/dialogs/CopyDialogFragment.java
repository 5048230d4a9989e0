/*
 * Shows a multi-choice dialog whose rows come from a subclass's getItemLabelIds, tracks the ticked
 * row positions in selectedItems, and on the copy button hands that list to the
 * CopyableSelectionListener obtained in onAttach. selectedItems is written to saved state under
 * "selectedItems" and read back from the same key in onCreateDialog, so the two key strings must
 * stay identical.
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

import app.wifi.core.dialogs.listeners.CopyableSelectionListener;

import h.a.x.i.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Superclass for [CopyConnectionDialogFragment] and [CopyExternalDialogFragment].
 */
public abstract class CopyDialogFragment extends AppCompatDialogFragment {

    public CopyableSelectionListener listener;
    /**
     * Holds row positions, not resource ids; position i refers to getItemLabelIds()[i].
     */
    public final List<Integer> selectedItems = new ArrayList<>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] labels = getItemLabelIds();
        CharSequence[] items = new CharSequence[labels.length];

        int index = 0;
        // Strings are added in label order, so the row position reported by a click equals the
        // index in the label array.
        for (int i : labels) {
            items[index++] = w().getString(i);
        }

        // Every box starts unchecked, so selectedItems starts empty too; a recreated dialog shows
        // the boxes ticked before, so it takes back their positions.
        selectedItems.clear();
        if (savedInstanceState != null) {
            selectedItems.addAll(savedInstanceState.getIntegerArrayList("selectedItems"));
        }
        boolean[] checkedItems = new boolean[labels.length];

        AlertDialog dialog = new MaterialAlertDialogBuilder(t0())
                .setTitle(R.string.which_data_you_want_to_copy)
                .setMultiChoiceItems(items, checkedItems, (d, which, isChecked) -> {
                    if(isChecked) {
                        selectedItems.add(which);
                    } else {
                        // The Integer cast selects List.remove(Object), which removes the value;
                        // without it remove(int) would remove by index, so unticking row 3 while
                        // the list is [3] would throw IndexOutOfBoundsException.
                        selectedItems.remove((Integer) which);
                    }
                })
                .setPositiveButton(R.string.copy_text, (dialog1, which) -> {
                    a.G(selectedItems);
                    listener.onItemsToCopySelected(selectedItems);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();

        return dialog;
    }

    public abstract int[] getItemLabelIds();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into a new ArrayList because putIntegerArrayList takes that type.
        outState.putIntegerArrayList("selectedItems", new ArrayList<>(selectedItems));
    }

    /**
     * Hook called from {@link #T()} after the superclass handling; does nothing by default.
     */
    public void onShowDialog() {}

    @Override
    public void T() {
        super.T();
        onShowDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateDialog in the fragment lifecycle, so listener is set before
        // the copy button can fire.
        listener = (CopyableSelectionListener) va1.O(this, CopyableSelectionListener.class);
    }
}
