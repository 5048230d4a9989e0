/*
 * Immutable model of a JSON IP lookup whose ASN data arrives as a nested IpSquadsAsn object; it is
 * marked for generated adapter decoding. The constructor maps wire names such as ip_address and
 * region_name onto fields, requires every object argument to be non-null, and stores region_name
 * in the field region.
 */
package com.beldetor.wifidata.tasks.model;

import json.JsonField;
import json.JsonModel;

import runtime.NullChecks;

@JsonModel(generateAdapter = true)
public final class IpSquadsResponse {

    public final String ipAddress;
    public final String countryName;
    public final String countryCode;
    public final String continentCode;
    public final IpSquadsAsn asn;
    /**
     * These are primitives, so they have no null check; the adapter makes sure both keys were
     * present.
     */
    public final double latitude;
    public final double longitude;
    public final String city;
    public final String region;

    public IpSquadsResponse(@JsonField(name = "ip_address") String ipAddress,
                            @JsonField(name = "country_name") String countryName,
                            @JsonField(name = "country_code") String countryCode,
                            @JsonField(name = "continent_code") String continentCode,
                            @JsonField(name = "asn") IpSquadsAsn asn,
                            @JsonField(name = "latitude") double latitude,
                            @JsonField(name = "longitude") double longitude,
                            @JsonField(name = "city") String city,
                            @JsonField(name = "region_name") String regionName) {
        NullChecks.checkParameter(ipAddress, "ipAddress");
        NullChecks.checkParameter(countryName, "countryName");
        NullChecks.checkParameter(countryCode, "countryCode");
        NullChecks.checkParameter(continentCode, "continentCode");
        NullChecks.checkParameter(asn, "asn");
        NullChecks.checkParameter(city, "city");
        // The check reports the name region rather than regionName, matching the field the value
        // is stored in.
        NullChecks.checkParameter(regionName, "region");
        this.ipAddress = ipAddress;
        this.countryName = countryName;
        this.countryCode = countryCode;
        this.continentCode = continentCode;
        this.asn = asn;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.region = regionName;
    }
}
