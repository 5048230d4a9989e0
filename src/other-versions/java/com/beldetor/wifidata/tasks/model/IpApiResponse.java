/*
 * Immutable model of a JSON IP lookup result, marked for generated adapter decoding and built by
 * IpApiResponseJsonAdapter. The constructor takes all nineteen JSON values by their wire names but
 * keeps ten as fields: IP, city, region, country code and name, continent code, coordinates, ASN
 * and organization. Every one of the sixteen string arguments goes through NullChecks, including
 * ones that are not kept, such as postal or timezone. The boolean and the two doubles are
 * primitives, so they need no check.
 */
package com.beldetor.wifidata.tasks.model;

import json.JsonField;
import json.JsonModel;

import runtime.NullChecks;

@JsonModel(generateAdapter = true)
public final class IpApiResponse {

    public final String ipAddress;
    public final String city;
    public final String region;
    public final String countryCode;
    public final String countryName;
    public final String continentCode;
    /**
     * These are primitive doubles with no null check, because the adapter proves both keys were
     * present before it calls the constructor.
     */
    public final double latitude;
    public final double longitude;
    /**
     * This holds the JSON asn value as the string it arrived as, with no numeric parsing.
     */
    public final String autonomousSystemNumber;
    public final String organizationName;

    /**
     * These JsonField names match IpApiResponseJsonAdapter's options list, whose positions drive
     * its switch. Renaming a key here means changing both the list and the case labels there.
     */
    public IpApiResponse(@JsonField(name = "ip") String ipAddress,
                         @JsonField(name = "city") String city,
                         @JsonField(name = "region") String region,
                         @JsonField(name = "region_code") String regionCode,
                         @JsonField(name = "country") String countryCode,
                         @JsonField(name = "country_name") String countryName,
                         @JsonField(name = "continent_code") String continentCode,
                         @JsonField(name = "in_eu") boolean isInEu,
                         @JsonField(name = "postal") String postal,
                         @JsonField(name = "latitude") double latitude,
                         @JsonField(name = "longitude") double longitude,
                         @JsonField(name = "timezone") String timezone,
                         @JsonField(name = "utc_offset") String utcOffset,
                         @JsonField(name = "country_calling_code") String countryCallingCode,
                         @JsonField(name = "currency") String currency,
                         @JsonField(name = "currency_name") String currencyName,
                         @JsonField(name = "languages") String languages,
                         @JsonField(name = "asn") String autonomousSystemNumber,
                         @JsonField(name = "org") String organizationName) {
        // If a check fails, it fails before any field is assigned, so no partly built instance is
        // produced.
        NullChecks.checkParameter(ipAddress, "ipAddress");
        NullChecks.checkParameter(city, "city");
        NullChecks.checkParameter(region, "region");
        NullChecks.checkParameter(regionCode, "regionCode");
        NullChecks.checkParameter(countryCode, "countryCode");
        NullChecks.checkParameter(countryName, "countryName");
        NullChecks.checkParameter(continentCode, "continentCode");
        NullChecks.checkParameter(postal, "postal");
        NullChecks.checkParameter(timezone, "timezone");
        NullChecks.checkParameter(utcOffset, "utcOffset");
        NullChecks.checkParameter(countryCallingCode, "countryCallingCode");
        NullChecks.checkParameter(currency, "currency");
        NullChecks.checkParameter(currencyName, "currencyName");
        NullChecks.checkParameter(languages, "languages");
        NullChecks.checkParameter(autonomousSystemNumber, "autonomousSystemNumber");
        NullChecks.checkParameter(organizationName, "organizationName");
        this.ipAddress = ipAddress;
        this.city = city;
        this.region = region;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.continentCode = continentCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.autonomousSystemNumber = autonomousSystemNumber;
        this.organizationName = organizationName;
    }
}
