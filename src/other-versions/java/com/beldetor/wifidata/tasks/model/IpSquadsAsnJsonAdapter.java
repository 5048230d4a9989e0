/*
 * Streaming decoder that turns a JSON object with the string keys asn and asn_org into an
 * IpSquadsAsn. read scans the object once and decodes both keys with one string adapter from the
 * registry. It fails at once on an explicit null and skips any other key. After the closing brace
 * it requires both keys to have appeared, checking asn first.
 */
package com.beldetor.wifidata.tasks.model;

import json.AdapterRegistry;
import json.JsonStreamReader;
import json.JsonTypeAdapter;

import collections.EmptyItemSet;

import runtime.NullChecks;

import jsonerrors.JsonErrors;

import jsonoptions.NameOptions;

public final class IpSquadsAsnJsonAdapter extends JsonTypeAdapter {
    public final NameOptions options;
    public final JsonTypeAdapter stringAdapter;

    public IpSquadsAsnJsonAdapter(AdapterRegistry moshi) {
        NullChecks.checkParameter(moshi, "moshi");
        // asn is index 0 and asn_org is index 1, matching the case labels in read.
        this.options = NameOptions.of("asn", "asn_org");
        JsonTypeAdapter adapter = moshi.adapter(String.class, EmptyItemSet.INSTANCE, "autonomousSystemNumber");
        this.stringAdapter = adapter;
    }

    @Override
    public final Object read(JsonStreamReader reader) {
        NullChecks.checkParameter(reader, "reader");
        reader.beginObject();
        String autonomousSystemNumber = null;
        String organizationName = null;

        // If a key appears twice, the later value overwrites the earlier one.
        while(reader.hasNext()) {
            int index = reader.selectName(this.options);
            switch(index) {
                case 0:
                    autonomousSystemNumber = (String)this.stringAdapter.read(reader);
                    if (autonomousSystemNumber == null) {
                        throw JsonErrors.unexpectedNull("autonomousSystemNumber", "asn", reader);
                    }
                    break;
                case 1:
                    organizationName = (String)this.stringAdapter.read(reader);
                    if (organizationName == null) {
                        throw JsonErrors.unexpectedNull("organizationName", "asn_org", reader);
                    }
                    break;
                // A key outside the table is skipped along with its value; for example, a third
                // key is ignored.
                case -1:
                    reader.skipName();
                    reader.skipValue();
            }
        }

        reader.endObject();
        // An empty object {} fails here on asn, before asn_org is ever checked.
        if (autonomousSystemNumber == null) {
            throw JsonErrors.missingProperty("autonomousSystemNumber", "asn", reader);
        }

        if (organizationName == null) {
            throw JsonErrors.missingProperty("organizationName", "asn_org", reader);
        }

        return new IpSquadsAsn(autonomousSystemNumber, organizationName);
    }

    @Override
    public final String toString() {
        // 33 is the exact length of the result: 21 for the prefix, 11 for "IpSquadsAsn" and 1 for
        // the closing parenthesis.
        StringBuilder builder = new StringBuilder(33);
        builder.append("GeneratedJsonAdapter(");
        builder.append("IpSquadsAsn");
        builder.append(')');
        String result = builder.toString();
        NullChecks.checkExpression(result, "toString(...)");
        return result;
    }
}
