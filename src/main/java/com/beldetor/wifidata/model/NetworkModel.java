/*
 * Classifies a scan result's security once, at construction, from its capabilities text and turns
 * a class into a localized name. A null capabilities string is treated as empty, which classifies
 * as open.
 */
package com.beldetor.wifidata.model;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.beldetor.wifidata.R;

/**
 * The security of a scanned network, read from its capabilities string.
 */
public class NetworkModel {

    /**
     * From the weakest to the strongest; the security sort follows this order.
     */
    public enum SecurityType {
        SECURITY_NONE(R.string.security_none),
        SECURITY_WEP(R.string.security_wep),
        SECURITY_WPA(R.string.security_wpa),
        SECURITY_WPA2(R.string.security_wpa2),
        SECURITY_WPA3(R.string.security_wpa3),
        SECURITY_EAP(R.string.security_eap);

        final int nameId;

        SecurityType(int nameId) {
            this.nameId = nameId;
        }

        /**
         * Compares by declaration order, so SECURITY_NONE ranks before every other type and
         * SECURITY_EAP after all of them.
         */
        public boolean ranksBefore(SecurityType other) {
            return ordinal() < other.ordinal();
        }
    }

    public final SecurityType securityType;

    private final String capabilities;

    private final Context context;

    public NetworkModel(ScanResult scanResult, Context context) {
        this.context = context;
        this.capabilities = scanResult.capabilities == null ? "" : scanResult.capabilities;
        securityType = typeOf(capabilities);
    }

    static SecurityType typeOf(String capabilities) {
        // The checks run from the most specific token down, so "[WPA2-EAP-CCMP]" is EAP,
        // "[RSN-SAE-CCMP]" is WPA3, and "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" is WPA2 rather than WPA.
        if (capabilities.contains("EAP")) {
            return SecurityType.SECURITY_EAP;
        } else if (capabilities.contains("SAE")) {
            return SecurityType.SECURITY_WPA3;
        } else if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return SecurityType.SECURITY_WPA2;
        } else if (capabilities.contains("WPA")) {
            return SecurityType.SECURITY_WPA;
        } else if (capabilities.contains("WEP")) {
            return SecurityType.SECURITY_WEP;
        }
        return SecurityType.SECURITY_NONE;
    }

    /**
     * The security's name; unless short, followed by "+ WPS" when the network offers WPS.
     */
    public String describe(NetworkModel network, boolean shortForm) {
        // Reads the given network's type and capabilities but this model's context, so any model
        // can describe any network.
        String name = context.getString(network.securityType.nameId);
        // E.g. "[WPA2-PSK-CCMP][WPS][ESS]" gives the WPA2 name plus " + WPS" in long form and the
        // name alone in short form.
        if (!shortForm && network.capabilities.contains("WPS")) {
            name += " + WPS";
        }
        return name;
    }
}
