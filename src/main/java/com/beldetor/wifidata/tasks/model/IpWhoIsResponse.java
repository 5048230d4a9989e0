/*
 * Holds one parsed IP lookup response: the address, the country and continent fields, the nested
 * connection data as IpWhoAsn, the coordinates and the place names. The constructor's @Json
 * annotations map each parameter to its JSON member name, for example "connection" to asn. All
 * fields are final, so the object does not change after it is built.
 */
package com.beldetor.wifidata.tasks.model;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

/** Response model of the ipwho.is API. */
@JsonClass(generateAdapter = true)
public final class IpWhoIsResponse {
    public final String ipAddress;
    public final String countryCode;
    public final String countryName;
    public final String continentCode;
    /**
     * Filled from the JSON member "connection", not from a member named "asn".
     */
    public final IpWhoAsn asn;
    public final double latitude;
    public final double longitude;
    public final String city;
    public final String region;

    public IpWhoIsResponse(
            @Json(name = "ip") String ipAddress,
            @Json(name = "country_code") String countryCode,
            @Json(name = "country") String countryName,
            @Json(name = "continent_code") String continentCode,
            @Json(name = "connection") IpWhoAsn asn,
            @Json(name = "latitude") double latitude,
            @Json(name = "longitude") double longitude,
            @Json(name = "city") String city,
            @Json(name = "region") String region) {
        this.ipAddress = ipAddress;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.continentCode = continentCode;
        this.asn = asn;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.region = region;
    }
}
