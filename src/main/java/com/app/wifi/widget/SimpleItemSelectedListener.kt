/*
 * Lets subclasses implement only onItemSelected, as onNothingSelected does nothing.
 */
package com.app.wifi.widget

import android.widget.AdapterView

/** An item-selected listener that needs to hear only of selections. */
abstract class SimpleItemSelectedListener : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
