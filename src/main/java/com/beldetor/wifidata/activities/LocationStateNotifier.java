/*
 * Holds the last location on/off value set and hands it to each StateListener the callback is
 * applied to; until setLocationEnabled is first called it reports false.
 */
package com.beldetor.wifidata.activities;

import com.beldetor.fragment.FragmentCallback;
import com.beldetor.wifidata.StateListener;

/**
 * Tells a tab whether location is on.
 */
public class LocationStateNotifier implements FragmentCallback<StateListener> {

    private boolean locationEnabled;

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    @Override
    public void accept(StateListener fragment) {
        fragment.onStateChanged(locationEnabled);
    }
}
