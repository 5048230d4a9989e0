/*
 * Reads a JSON object with "asn" and "org" string members into an IpWhoAsn using Moshi's streaming
 * reader. The constructor builds the name table and gets a String adapter from the given Moshi
 * instance. fromJson walks the object's members once, matching each name against that table, and
 * builds the result only after both values have been seen. Writing is not supported.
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
 * Moshi adapter for {@link IpWhoAsn}.
 */
public final class IpWhoAsnJsonAdapter extends JsonAdapter<IpWhoAsn> {

    /**
     * Positions 0 and 1 in this table are the indexes selectName returns for "asn" and "org", so
     * reordering it changes which switch case reads which member.
     */
    public final JsonReader.Options options;
    public final JsonAdapter<String> stringAdapter;

    public IpWhoAsnJsonAdapter(Moshi moshi) {
        options = JsonReader.Options.of("asn", "org");
        stringAdapter = moshi.adapter(String.class, EmptySet.INSTANCE, "autonomousSystemNumber");
    }

    @Override
    public final IpWhoAsn fromJson(JsonReader reader) throws IOException {
        reader.beginObject();
        String autonomousSystemNumber = null;
        String organizationName = null;
        while (reader.hasNext()) {
            switch (reader.selectName(options)) {
                // An unknown member name gives -1, and both the name and its whole value are
                // skipped, so extra fields, nested objects included, do not break parsing.
                case -1:
                    reader.skipName();
                    reader.skipValue();
                    continue;
                case 0:
                    autonomousSystemNumber = stringAdapter.fromJson(reader);
                    if (autonomousSystemNumber != null) continue;
                    // An explicit JSON null fails here at once, before the missing-member checks
                    // after the loop.
                    throw Util.unexpectedNull("autonomousSystemNumber", "asn", reader);
                case 1:
                    organizationName = stringAdapter.fromJson(reader);
                    if (organizationName != null) continue;
                    throw Util.unexpectedNull("organizationName", "org", reader);
                default:
                    continue;
            }
        }
        reader.endObject();
        // A member absent from the object leaves its local null and ends in a missing-property
        // error; a duplicate member is overwritten by its last value.
        if (autonomousSystemNumber == null) {
            throw Util.missingProperty("autonomousSystemNumber", "asn", reader);
        }
        if (organizationName == null) {
            throw Util.missingProperty("organizationName", "org", reader);
        }
        return new IpWhoAsn(autonomousSystemNumber, organizationName);
    }

    // This adapter only reads JSON.
    @Override
    public final void toJson(JsonWriter writer, IpWhoAsn value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return "GeneratedJsonAdapter(IpWhoAsn)";
    }
}
