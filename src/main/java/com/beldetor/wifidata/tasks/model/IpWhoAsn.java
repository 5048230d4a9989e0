/*
 * Holds two string values of the service's answer; the @Json names tie the JSON keys "asn" and
 * "org" to them.
 */
package com.beldetor.wifidata.tasks.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

/** The "connection" object of an ipwho.is response: the network's AS number and owner. */
@JsonClass(generateAdapter = true)
public final class IpWhoAsn {
    public final String autonomousSystemNumber;
    public final String organizationName;

    public IpWhoAsn(@Json(name = "asn") String autonomousSystemNumber,
            @Json(name = "org") String organizationName) {
        this.autonomousSystemNumber = autonomousSystemNumber;
        this.organizationName = organizationName;
    }
}
