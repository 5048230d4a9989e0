/*
 * Callback that reports an enabled or disabled state as a boolean.
 */
package com.beldetor.wifidata;

public interface StateListener {

    void onStateChanged(boolean isEnabled);

}
