/*
 * Reads an IP lookup response object into an IpWhoIsResponse in one pass over its members. The
 * constructor builds a table of the nine JSON member names and asks the given Moshi instance for
 * adapters of String, IpWhoAsn and double. fromJson keeps one nullable local per member and fills
 * it when that member's name comes up. Only after the object ends does it check that every local
 * is set, and then it calls the constructor. A null value or an absent member raises a Moshi data
 * error naming both the Java property and the JSON name. Writing is not supported.
 */
package com.beldetor.wifidata.tasks.model;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;

import kotlin.collections.EmptySet;

/**
 * Moshi adapter for {@link IpWhoIsResponse}.
 */
public final class IpWhoIsResponseJsonAdapter extends JsonAdapter<IpWhoIsResponse> {

    /**
     * Indexes 0 to 8 of this table are the cases of the switch in fromJson, in the same order as
     * the constructor parameters. Adding a member means extending the table, the switch and the
     * checks together.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;
    /**
     * The "connection" object is handed to the adapter Moshi supplies for IpWhoAsn, and any
     * exception it throws passes straight out of fromJson.
     */
    public final JsonAdapter<IpWhoAsn> asnAdapter;
    public final JsonAdapter<Double> doubleAdapter;

    public IpWhoIsResponseJsonAdapter(Moshi moshi) {
        options =
                JsonReader.Options.of(
                        "ip",
                        "country_code",
                        "country",
                        "continent_code",
                        "connection",
                        "latitude",
                        "longitude",
                        "city",
                        "region");
        stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "ipAddress");
        asnAdapter = moshi.adapter(IpWhoAsn.class, EmptySet.INSTANCE, "asn");
        // Requested for primitive double but held as JsonAdapter<Double>, so each read comes back
        // boxed and can be tested against null.
        doubleAdapter = moshi.adapter(double.class, EmptySet.INSTANCE, "latitude");
    }

    @Override
    public final IpWhoIsResponse fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String ipAddress = null;
        String countryCode = null;
        String countryName = null;
        String continentCode = null;
        IpWhoAsn asn = null;
        // Boxed Double rather than double, so null can mark a coordinate as not yet seen while a
        // real 0.0 still counts as a value.
        Double latitude = null;
        Double longitude = null;
        String city = null;
        String region = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                // An unrecognized member name and its whole value are skipped, so the response may
                // carry extra fields.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    ipAddress = stringAdapter.fromJson(reader);
                    if (ipAddress != null) continue;
                    throw Util.unexpectedNull("ipAddress", "ip", reader);
                case 1:
                    countryCode = stringAdapter.fromJson(reader);
                    if (countryCode != null) continue;
                    throw Util.unexpectedNull("countryCode", "country_code", reader);
                case 2:
                    countryName = stringAdapter.fromJson(reader);
                    if (countryName != null) continue;
                    throw Util.unexpectedNull("countryName", "country", reader);
                case 3:
                    continentCode = stringAdapter.fromJson(reader);
                    if (continentCode != null) continue;
                    throw Util.unexpectedNull("continentCode", "continent_code", reader);
                case 4:
                    // A JSON null for "connection" fails here, while an absent "connection" member
                    // fails only after endObject.
                    asn = asnAdapter.fromJson(reader);
                    if (asn != null) continue;
                    throw Util.unexpectedNull("asn", "connection", reader);
                case 5:
                    latitude = doubleAdapter.fromJson(reader);
                    if (latitude != null) continue;
                    throw Util.unexpectedNull("latitude", "latitude", reader);
                case 6:
                    longitude = doubleAdapter.fromJson(reader);
                    if (longitude != null) continue;
                    throw Util.unexpectedNull("longitude", "longitude", reader);
                case 7:
                    city = stringAdapter.fromJson(reader);
                    if (city != null) continue;
                    throw Util.unexpectedNull("city", "city", reader);
                case 8:
                    region = stringAdapter.fromJson(reader);
                    if (region != null) continue;
                    throw Util.unexpectedNull("region", "region", reader);
                default:
                    continue;
            }
        }
        reader.endObject();
        // Checked in constructor parameter order, so when several members are absent the error
        // names the first one, for example "ip" before "city".
        if (ipAddress == null) {
            throw Util.missingProperty("ipAddress", "ip", reader);
        }
        if (countryCode == null) {
            throw Util.missingProperty("countryCode", "country_code", reader);
        }
        if (countryName == null) {
            throw Util.missingProperty("countryName", "country", reader);
        }
        if (continentCode == null) {
            throw Util.missingProperty("continentCode", "continent_code", reader);
        }
        if (asn == null) {
            throw Util.missingProperty("asn", "connection", reader);
        }
        if (latitude == null) {
            throw Util.missingProperty("latitude", "latitude", reader);
        }
        if (longitude == null) {
            throw Util.missingProperty("longitude", "longitude", reader);
        }
        if (city == null) {
            throw Util.missingProperty("city", "city", reader);
        }
        if (region == null) {
            throw Util.missingProperty("region", "region", reader);
        }
        // latitude and longitude are unboxed here; the checks above guarantee neither is null.
        return new IpWhoIsResponse(
                ipAddress,
                countryCode,
                countryName,
                continentCode,
                asn,
                latitude,
                longitude,
                city,
                region);
    }

    // This adapter only reads JSON.
    @Override
    public final void toJson(JsonWriter writer, IpWhoIsResponse value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "GeneratedJsonAdapter(IpWhoIsResponse)";
    }
}
