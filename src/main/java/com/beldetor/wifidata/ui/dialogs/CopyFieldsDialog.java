/*
 * Shows a multi-choice list of field labels and, on OK, passes the ticked indices, sorted
 * ascending, to a CopySelectionListener located through FragmentFinder. The labels come from
 * getFieldIds(), which subclasses override to offer other fields. The indices are positions in
 * that array. The ticked indices are saved in onSaveInstanceState and read back in onCreateDialog.
 */
package com.beldetor.wifidata.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.beldetor.fragment.FragmentFinder;
import com.beldetor.wifidata.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CopyFieldsDialog extends AppCompatDialogFragment {

    /**
     * Holds the indices in the order they were ticked; they are sorted only when OK is pressed.
     */
    protected List<Integer> selectedIndices = new ArrayList<>();

    public static CopyFieldsDialog newInstance() {
        return new CopyFieldsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        CharSequence[] fieldsNames = getFieldNames();
        // A recreated dialog shows the boxes ticked before, so it takes back their indices too.
        if (savedInstanceState != null) {
            selectedIndices = savedInstanceState.getIntegerArrayList("selectedIndices");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.which_data_you_want_to_copy);
        // The checked-state array starts all false, one slot per label.
        builder.setMultiChoiceItems(fieldsNames, new boolean[fieldsNames.length], new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    selectedIndices.add(which);
                } else {
                    // Integer.valueOf makes this remove(Object), which drops the value rather than
                    // the element at that position. For example, with [3, 1], unticking 1 removes
                    // the value 1, not the element at index 1.
                    selectedIndices.remove(Integer.valueOf(which));
                }
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOkClicked();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copied into an ArrayList because putIntegerArrayList takes an ArrayList while the field
        // is declared as a List.
        outState.putIntegerArrayList("selectedIndices", new ArrayList<>(selectedIndices));
    }

    public int[] getFieldIds() {
        return new int[] {
                R.string.ssid,
                R.string.bssid,
                R.string.mac,
                R.string.ip_address,
                R.string.gateway,
                R.string.netmask
        };
    }

    /**
     * Resolves each id to its string in the same order, so label i matches id i.
     */
    public CharSequence[] getFieldNames() {
        int[] fieldIds = getFieldIds();
        CharSequence[] fieldNames = new CharSequence[fieldIds.length];
        for (int i = 0; i < fieldIds.length; i++) {
            fieldNames[i] = getResources().getString(fieldIds[i]);
        }

        return fieldNames;
    }

    private void onOkClicked() {
        // If no listener is found, OK closes the dialog without reporting anything.
        CopySelectionListener listener = FragmentFinder.findFragment(this, CopySelectionListener.class);
        if (listener != null) {
            // Sorts in place, so ticking 4, 0 and 2 delivers [0, 2, 4].
            Collections.sort(selectedIndices);
            listener.onFieldsSelected(selectedIndices);
        }
    }
}
