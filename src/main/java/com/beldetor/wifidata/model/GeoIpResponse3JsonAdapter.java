package com.beldetor.wifidata.model;

import e.a.b.a.a;
import e.f.a.l_2;
import e.f.a.n_2;
import e.f.a.q;
import e.f.a.w;

import j.k.j_2;

/**
 * Reads one JSON object into GeoIpResponse3. All nineteen keys are required and none may be null,
 * so an object missing any of them, including {}, throws n_2 instead of returning a value.
 */
public final class GeoIpResponse3JsonAdapter extends l_2<GeoIpResponse3> {

    public final q.a options;

    public final l_2<String> stringAdapter;

    public final l_2<Boolean> booleanAdapter;

    public final l_2<Double> doubleAdapter;

    public GeoIpResponse3JsonAdapter(w moshi) {
        super();
        // The position of each name here is its case number in a(): "ip" is 0 and "org" is 18.
        // Inserting a name shifts every case after it.
        q.a of = q.a.a("ip", "city", "region", "region_code", "country", "country_name", "continent_code", "in_eu", "postal",
                "latitude", "longitude", "timezone", "utc_offset", "country_calling_code", "currency", "currency_name",
                "languages", "asn", "org");
        this.options = of;
        // One String adapter serves all seventeen String fields, and the Double adapter serves
        // both latitude and longitude.
        l_2<String> f = moshi.d(String.class, j_2.d, "ipAddress");
        this.stringAdapter = f;
        l_2<Boolean> f2 = moshi.d(Boolean.TYPE, j_2.d, "isInEu");
        this.booleanAdapter = f2;
        l_2<Double> f3 = moshi.d(Double.TYPE, j_2.d, "latitude");
        this.doubleAdapter = f3;
    }

    @Override
    public GeoIpResponse3 a(q reader) {
        reader.m();
        // Wrapper types and null start values let the checks after the loop tell an absent key
        // apart from false or 0.0.
        String ipAddress = null;
        String city = null;
        String region = null;
        String regionCode = null;
        String countryCode = null;
        String countryName = null;
        String continentCode = null;
        Boolean isInEu = null;
        String postal = null;
        Double latitude = null;
        Double longitude = null;
        String timezone = null;
        String utcOffset = null;
        String countryCallingCode = null;
        String currency = null;
        String currencyName = null;
        String languages = null;
        String autonomousSystemNumber = null;
        String organizationName = null;
        // A key that appears twice is assigned twice, so the later value is kept.
        while (reader.t()) {
            switch (reader.U(options)) {
                // Any result outside 0..18 leaves every field unchanged.
                case -1:
                    reader.V();
                    reader.W();
                    break;
                case 0:
                    ipAddress = stringAdapter.a(reader);
                    // A null result fails here at once with a "Non-null value" message, while an
                    // absent key fails only after the loop with "Required property".
                    if (ipAddress == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'ipAddress' was null at ")));
                    }
                    break;
                case 1:
                    city = stringAdapter.a(reader);
                    if (city == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'city' was null at ")));
                    }
                    break;
                case 2:
                    region = stringAdapter.a(reader);
                    if (region == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'region' was null at ")));
                    }
                    break;
                case 3:
                    regionCode = stringAdapter.a(reader);
                    if (regionCode == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'regionCode' was null at ")));
                    }
                    break;
                case 4:
                    countryCode = stringAdapter.a(reader);
                    if (countryCode == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'countryCode' was null at ")));
                    }
                    break;
                case 5:
                    countryName = stringAdapter.a(reader);
                    if (countryName == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'countryName' was null at ")));
                    }
                    break;
                case 6:
                    continentCode = stringAdapter.a(reader);
                    if (continentCode == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'continentCode' was null at ")));
                    }
                    break;
                case 7:
                    isInEu = booleanAdapter.a(reader);
                    if (isInEu == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'isInEu' was null at ")));
                    }
                    break;
                case 8:
                    postal = stringAdapter.a(reader);
                    if (postal == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'postal' was null at ")));
                    }
                    break;
                case 9:
                    latitude = doubleAdapter.a(reader);
                    if (latitude == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'latitude' was null at ")));
                    }
                    break;
                case 10:
                    longitude = doubleAdapter.a(reader);
                    if (longitude == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'longitude' was null at ")));
                    }
                    break;
                case 11:
                    timezone = stringAdapter.a(reader);
                    if (timezone == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'timezone' was null at ")));
                    }
                    break;
                case 12:
                    utcOffset = stringAdapter.a(reader);
                    if (utcOffset == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'utcOffset' was null at ")));
                    }
                    break;
                case 13:
                    countryCallingCode = stringAdapter.a(reader);
                    if (countryCallingCode == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'countryCallingCode' was null at ")));
                    }
                    break;
                case 14:
                    currency = stringAdapter.a(reader);
                    if (currency == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'currency' was null at ")));
                    }
                    break;
                case 15:
                    currencyName = stringAdapter.a(reader);
                    if (currencyName == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'currencyName' was null at ")));
                    }
                    break;
                case 16:
                    languages = stringAdapter.a(reader);
                    if (languages == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'languages' was null at ")));
                    }
                    break;
                case 17:
                    autonomousSystemNumber = stringAdapter.a(reader);
                    if (autonomousSystemNumber == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'autonomousSystemNumber' was null at ")));
                    }
                    break;
                case 18:
                    organizationName = stringAdapter.a(reader);
                    if (organizationName == null) {
                        throw new n_2(a.e(reader, a.o("Non-null value 'organizationName' was null at ")));
                    }
                    break;
            }
        }
        reader.p();
        // Checked in field order, so when several keys are missing only the first one is reported,
        // for example ipAddress for {}.
        if (ipAddress == null) {
            throw new n_2(a.e(reader, a.o("Required property 'ipAddress' missing at ")));
        }
        if (city == null) {
            throw new n_2(a.e(reader, a.o("Required property 'city' missing at ")));
        }
        if (region == null) {
            throw new n_2(a.e(reader, a.o("Required property 'region' missing at ")));
        }
        if (regionCode == null) {
            throw new n_2(a.e(reader, a.o("Required property 'regionCode' missing at ")));
        }
        if (countryCode == null) {
            throw new n_2(a.e(reader, a.o("Required property 'countryCode' missing at ")));
        }
        if (countryName == null) {
            throw new n_2(a.e(reader, a.o("Required property 'countryName' missing at ")));
        }
        if (continentCode == null) {
            throw new n_2(a.e(reader, a.o("Required property 'continentCode' missing at ")));
        }
        if (isInEu == null) {
            throw new n_2(a.e(reader, a.o("Required property 'isInEu' missing at ")));
        }
        if (postal == null) {
            throw new n_2(a.e(reader, a.o("Required property 'postal' missing at ")));
        }
        if (latitude == null) {
            throw new n_2(a.e(reader, a.o("Required property 'latitude' missing at ")));
        }
        if (longitude == null) {
            throw new n_2(a.e(reader, a.o("Required property 'longitude' missing at ")));
        }
        if (timezone == null) {
            throw new n_2(a.e(reader, a.o("Required property 'timezone' missing at ")));
        }
        if (utcOffset == null) {
            throw new n_2(a.e(reader, a.o("Required property 'utcOffset' missing at ")));
        }
        if (countryCallingCode == null) {
            throw new n_2(a.e(reader, a.o("Required property 'countryCallingCode' missing at ")));
        }
        if (currency == null) {
            throw new n_2(a.e(reader, a.o("Required property 'currency' missing at ")));
        }
        if (currencyName == null) {
            throw new n_2(a.e(reader, a.o("Required property 'currencyName' missing at ")));
        }
        if (languages == null) {
            throw new n_2(a.e(reader, a.o("Required property 'languages' missing at ")));
        }
        if (autonomousSystemNumber == null) {
            throw new n_2(a.e(reader, a.o("Required property 'autonomousSystemNumber' missing at ")));
        }
        if (organizationName == null) {
            throw new n_2(a.e(reader, a.o("Required property 'organizationName' missing at ")));
        }
        // isInEu, latitude and longitude unbox to the primitive parameters, and the checks above
        // guarantee they are non-null.
        return new GeoIpResponse3(ipAddress, city, region, regionCode, countryCode, countryName, continentCode, isInEu,
                postal, latitude, longitude, timezone, utcOffset, countryCallingCode, currency, currencyName, languages,
                autonomousSystemNumber, organizationName);
    }

    @Override
    public String toString() {
        // A fixed label that does not depend on any data read.
        return "GeneratedJsonAdapter(GeoIpResponse3)";
    }
}
