/*
 * Converts one JSON object into GeoIpResponse3 by matching each key against a fixed Options list,
 * decoding its value with a shared String, boolean or double adapter, and holding results in
 * nullable locals until the object ends. A null local means the key has not been seen yet, which
 * lets a single pass both reject explicit JSON nulls as they arrive and, after endObject, detect
 * absent keys. Unknown keys are skipped rather than rejected. Writing is not supported, so the
 * adapter works only in the read direction.
 */
package com.beldetor.wifidata.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

import kotlin.collections.EmptySet;

/**
 * Reads one JSON object into GeoIpResponse3. All nineteen keys are required and none may be null,
 * so an object missing any of them, including {}, throws JsonDataException instead of returning a value.
 */
public final class GeoIpResponse3JsonAdapter extends JsonAdapter<GeoIpResponse3> {

    public final JsonReader.Options options;

    /**
     * Shared by all sixteen String properties; the property name passed when looking it up is just
     * the first of them.
     */
    public final JsonAdapter<String> stringAdapter;

    public final JsonAdapter<Boolean> booleanAdapter;

    /**
     * Serves both latitude and longitude.
     */
    public final JsonAdapter<Double> doubleAdapter;

    public GeoIpResponse3JsonAdapter(Moshi moshi) {
        super();
        // The position of each name here is its case number in fromJson(): "ip" is 0 and "org" is 18.
        // Inserting a name shifts every case after it.
        this.options = JsonReader.Options.of("ip", "city", "region", "region_code", "country", "country_name", "continent_code", "in_eu", "postal",
                "latitude", "longitude", "timezone", "utc_offset", "country_calling_code", "currency", "currency_name",
                "languages", "asn", "org");
        // Empty annotation sets mean no qualifier annotations, so Moshi hands back its plain
        // adapters; Boolean.TYPE and Double.TYPE request the primitive boolean and double
        // adapters.
        this.stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "ipAddress");
        this.booleanAdapter = moshi.adapter(Boolean.TYPE, EmptySet.INSTANCE, "isInEu");
        this.doubleAdapter = moshi.adapter(Double.TYPE, EmptySet.INSTANCE, "latitude");
    }

    @Override
    public GeoIpResponse3 fromJson(JsonReader reader) throws IOException {
        // beginObject makes a JSON array or scalar at this position fail at once instead of being
        // read as fields.
        reader.beginObject();
        // Every local starts null, boxed even for the boolean and the two doubles, so null can
        // stand for a key that has not appeared yet.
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
        // Keys may arrive in any order, and each iteration consumes one name and its value; if a
        // key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the name is not among
            // them.
            switch (reader.selectName(options)) {
                // For an unrecognized key such as "network", both the name and its value must be
                // skipped; otherwise the next selectName would land on the leftover value.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    break;
                // Every case follows one pattern: decode, then reject an explicit JSON null at
                // once with the current path, so "ip": null fails here with a null-value message
                // rather than at the missing-property checks below.
                case 0:
                    ipAddress = stringAdapter.fromJson(reader);
                    if (ipAddress == null) {
                        throw new JsonDataException("Non-null value 'ipAddress' was null at " + reader.getPath());
                    }
                    break;
                case 1:
                    city = stringAdapter.fromJson(reader);
                    if (city == null) {
                        throw new JsonDataException("Non-null value 'city' was null at " + reader.getPath());
                    }
                    break;
                case 2:
                    region = stringAdapter.fromJson(reader);
                    if (region == null) {
                        throw new JsonDataException("Non-null value 'region' was null at " + reader.getPath());
                    }
                    break;
                case 3:
                    regionCode = stringAdapter.fromJson(reader);
                    if (regionCode == null) {
                        throw new JsonDataException("Non-null value 'regionCode' was null at " + reader.getPath());
                    }
                    break;
                case 4:
                    countryCode = stringAdapter.fromJson(reader);
                    if (countryCode == null) {
                        throw new JsonDataException("Non-null value 'countryCode' was null at " + reader.getPath());
                    }
                    break;
                case 5:
                    countryName = stringAdapter.fromJson(reader);
                    if (countryName == null) {
                        throw new JsonDataException("Non-null value 'countryName' was null at " + reader.getPath());
                    }
                    break;
                case 6:
                    continentCode = stringAdapter.fromJson(reader);
                    if (continentCode == null) {
                        throw new JsonDataException("Non-null value 'continentCode' was null at " + reader.getPath());
                    }
                    break;
                case 7:
                    isInEu = booleanAdapter.fromJson(reader);
                    if (isInEu == null) {
                        throw new JsonDataException("Non-null value 'isInEu' was null at " + reader.getPath());
                    }
                    break;
                case 8:
                    postal = stringAdapter.fromJson(reader);
                    if (postal == null) {
                        throw new JsonDataException("Non-null value 'postal' was null at " + reader.getPath());
                    }
                    break;
                case 9:
                    // The value comes back boxed, which is what allows the null check before it is
                    // later unboxed into the constructor.
                    latitude = doubleAdapter.fromJson(reader);
                    if (latitude == null) {
                        throw new JsonDataException("Non-null value 'latitude' was null at " + reader.getPath());
                    }
                    break;
                case 10:
                    longitude = doubleAdapter.fromJson(reader);
                    if (longitude == null) {
                        throw new JsonDataException("Non-null value 'longitude' was null at " + reader.getPath());
                    }
                    break;
                case 11:
                    timezone = stringAdapter.fromJson(reader);
                    if (timezone == null) {
                        throw new JsonDataException("Non-null value 'timezone' was null at " + reader.getPath());
                    }
                    break;
                case 12:
                    utcOffset = stringAdapter.fromJson(reader);
                    if (utcOffset == null) {
                        throw new JsonDataException("Non-null value 'utcOffset' was null at " + reader.getPath());
                    }
                    break;
                case 13:
                    countryCallingCode = stringAdapter.fromJson(reader);
                    if (countryCallingCode == null) {
                        throw new JsonDataException("Non-null value 'countryCallingCode' was null at " + reader.getPath());
                    }
                    break;
                case 14:
                    currency = stringAdapter.fromJson(reader);
                    if (currency == null) {
                        throw new JsonDataException("Non-null value 'currency' was null at " + reader.getPath());
                    }
                    break;
                case 15:
                    currencyName = stringAdapter.fromJson(reader);
                    if (currencyName == null) {
                        throw new JsonDataException("Non-null value 'currencyName' was null at " + reader.getPath());
                    }
                    break;
                case 16:
                    languages = stringAdapter.fromJson(reader);
                    if (languages == null) {
                        throw new JsonDataException("Non-null value 'languages' was null at " + reader.getPath());
                    }
                    break;
                case 17:
                    autonomousSystemNumber = stringAdapter.fromJson(reader);
                    if (autonomousSystemNumber == null) {
                        throw new JsonDataException("Non-null value 'autonomousSystemNumber' was null at " + reader.getPath());
                    }
                    break;
                case 18:
                    organizationName = stringAdapter.fromJson(reader);
                    if (organizationName == null) {
                        throw new JsonDataException("Non-null value 'organizationName' was null at " + reader.getPath());
                    }
                    break;
            }
        }
        // endObject consumes the closing brace, so a caller reading an enclosing array or object
        // continues right after this object.
        reader.endObject();
        // Checks run in options order and stop at the first failure, so for {"ip":"x"} the error
        // names 'city' even though seventeen later keys are also missing.
        if (ipAddress == null) {
            throw new JsonDataException("Required property 'ipAddress' missing at " + reader.getPath());
        }
        if (city == null) {
            throw new JsonDataException("Required property 'city' missing at " + reader.getPath());
        }
        if (region == null) {
            throw new JsonDataException("Required property 'region' missing at " + reader.getPath());
        }
        if (regionCode == null) {
            throw new JsonDataException("Required property 'regionCode' missing at " + reader.getPath());
        }
        if (countryCode == null) {
            throw new JsonDataException("Required property 'countryCode' missing at " + reader.getPath());
        }
        if (countryName == null) {
            throw new JsonDataException("Required property 'countryName' missing at " + reader.getPath());
        }
        if (continentCode == null) {
            throw new JsonDataException("Required property 'continentCode' missing at " + reader.getPath());
        }
        // Past this check isInEu is known to be non-null, as latitude and longitude are after
        // theirs, which the constructor call below relies on when it unboxes them.
        if (isInEu == null) {
            throw new JsonDataException("Required property 'isInEu' missing at " + reader.getPath());
        }
        if (postal == null) {
            throw new JsonDataException("Required property 'postal' missing at " + reader.getPath());
        }
        if (latitude == null) {
            throw new JsonDataException("Required property 'latitude' missing at " + reader.getPath());
        }
        if (longitude == null) {
            throw new JsonDataException("Required property 'longitude' missing at " + reader.getPath());
        }
        if (timezone == null) {
            throw new JsonDataException("Required property 'timezone' missing at " + reader.getPath());
        }
        if (utcOffset == null) {
            throw new JsonDataException("Required property 'utcOffset' missing at " + reader.getPath());
        }
        if (countryCallingCode == null) {
            throw new JsonDataException("Required property 'countryCallingCode' missing at " + reader.getPath());
        }
        if (currency == null) {
            throw new JsonDataException("Required property 'currency' missing at " + reader.getPath());
        }
        if (currencyName == null) {
            throw new JsonDataException("Required property 'currencyName' missing at " + reader.getPath());
        }
        if (languages == null) {
            throw new JsonDataException("Required property 'languages' missing at " + reader.getPath());
        }
        if (autonomousSystemNumber == null) {
            throw new JsonDataException("Required property 'autonomousSystemNumber' missing at " + reader.getPath());
        }
        if (organizationName == null) {
            throw new JsonDataException("Required property 'organizationName' missing at " + reader.getPath());
        }
        // Unboxing Boolean and Double here cannot throw NullPointerException, because every local
        // has passed the checks above.
        return new GeoIpResponse3(ipAddress, city, region, regionCode, countryCode, countryName, continentCode, isInEu,
                postal, latitude, longitude, timezone, utcOffset, countryCallingCode, currency, currencyName, languages,
                autonomousSystemNumber, organizationName);
    }

    // This adapter only reads JSON.
    @Override
    public void toJson(JsonWriter writer, GeoIpResponse3 value) {
        // Fails at runtime instead of producing output, so any code that needs GeoIpResponse3 as
        // JSON cannot use this adapter.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        // Identifies this as the generated adapter for GeoIpResponse3 when the adapter is printed
        // or logged.
        return "GeneratedJsonAdapter(GeoIpResponse3)";
    }
}
