/*
 * Receives the sorted indices of the fields ticked in CopyFieldsDialog.
 */
package com.beldetor.wifidata.ui.dialogs;

import java.util.List;

public interface CopySelectionListener {

    void onFieldsSelected(List<Integer> selectedIndices);
}
