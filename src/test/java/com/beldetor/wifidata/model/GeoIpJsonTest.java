/*
 * Reads sample GeoIP replies with a plain Moshi instance and checks how JSON keys map to the
 * models' fields. The first test also checks that a missing key and a null value are each rejected
 * with a message that names the key. The second test reads a reply whose number and organisation
 * sit in a nested connection object.
 */
package com.beldetor.wifidata.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.beldetor.wifidata.tasks.model.IpWhoIsResponse;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

/** The GeoIP models read with Moshi through their generated adapters. */
public class GeoIpJsonTest {

    /**
     * A complete reply holding every key the model needs. The missing and null cases below are
     * made by string replacement on it, and the unknown extra key shows that such keys are
     * skipped, not rejected.
     */
    private static final String FULL = "{\"ip\": \"127.0.0.1\", \"city\": \"Lisbon\", \"region\": \"Lisbon\","
            + " \"region_code\": \"11\", \"country\": \"PT\", \"country_name\": \"Portugal\","
            + " \"continent_code\": \"EU\", \"in_eu\": true, \"postal\": \"1000-001\", \"latitude\": 38.7223,"
            + " \"longitude\": -9.1393, \"timezone\": \"Europe/Lisbon\", \"utc_offset\": \"+0000\","
            + " \"country_calling_code\": \"+351\", \"currency\": \"EUR\", \"currency_name\": \"Euro\","
            + " \"languages\": \"pt-PT\", \"asn\": \"AS64500\", \"org\": \"Loopback Test Network\", \"extra\": 1}";

    /**
     * No adapters or factories are added, so the adapters for the models come from Moshi's own
     * lookup.
     */
    private final Moshi moshi = new Moshi.Builder().build();

    @Test
    public void aCompleteObjectIsReadAndAMissingOrNullKeyIsRejectedByName() throws Exception {
        JsonAdapter<GeoIpResponse3> adapter = moshi.adapter(GeoIpResponse3.class);
        GeoIpResponse3 response = adapter.fromJson(FULL);
        assertEquals("127.0.0.1", response.ipAddress);
        // A delta of 0 asks for the exact double, which holds because both sides come from the
        // same literal, -9.1393.
        assertEquals(-9.1393, response.longitude, 0);
        assertEquals("Loopback Test Network", response.organizationName);

        // The removed text includes the trailing comma, so the JSON stays valid and the failure
        // can only come from the absent key; the path $ is the root object.
        JsonDataException missing = assertThrows(JsonDataException.class,
                () -> adapter.fromJson(FULL.replace("\"city\": \"Lisbon\",", "")));
        assertEquals("Required property 'city' missing at $", missing.getMessage());
        JsonDataException isNull = assertThrows(JsonDataException.class,
                () -> adapter.fromJson(FULL.replace("\"asn\": \"AS64500\"", "\"asn\": null")));
        // This message uses the Java property name autonomousSystemNumber but a path with the JSON
        // key asn, so the test fixes both spellings.
        assertEquals("Non-null value 'autonomousSystemNumber' was null at $.asn", isNull.getMessage());
    }

    @Test
    public void anIpWhoIsResponseIsRead() throws Exception {
        // Here asn is a JSON number nested under connection, yet it comes out as the string
        // "64501", and org lands in organizationName on the nested object.
        IpWhoIsResponse response = moshi.adapter(IpWhoIsResponse.class).fromJson(
                "{\"ip\": \"192.0.2.7\", \"country_code\": \"NO\", \"country\": \"Norway\","
                        + " \"continent_code\": \"EU\", \"latitude\": 59.9, \"longitude\": 10.75,"
                        + " \"city\": \"Oslo\", \"region\": \"Oslo\","
                        + " \"connection\": {\"asn\": 64501, \"org\": \"Documentation Net One\"}}");
        assertEquals("Oslo", response.city);
        assertEquals("64501", response.asn.autonomousSystemNumber);
        assertEquals("Documentation Net One", response.asn.organizationName);
    }
}
