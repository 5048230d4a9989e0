/*
 * Streaming decoder that turns a JSON object into an IpSquadsResponse. The constructor builds a
 * table of nine wire names and asks the registry for three adapters: one for strings, one for the
 * nested IpSquadsAsn object and one for primitive doubles. read consumes the object once, sends
 * each known key to its case by table index, fails at once on an explicit null and skips unknown
 * keys. After the closing brace it requires every key to have been seen, then builds the response.
 */
package com.beldetor.wifidata.tasks.model;

import json.AdapterRegistry;
import json.JsonStreamReader;
import json.JsonTypeAdapter;

import collections.EmptyItemSet;

import runtime.NullChecks;

import jsonerrors.JsonErrors;

import jsonoptions.NameOptions;

public final class IpSquadsResponseJsonAdapter extends JsonTypeAdapter {
  /**
   * A name's position here is its case label in read: ip_address is 0, asn is 4 and region_name is
   * 8.
   */
  public final NameOptions options;
  public final JsonTypeAdapter stringAdapter;
  public final JsonTypeAdapter asnAdapter;
  public final JsonTypeAdapter doubleAdapter;

  public IpSquadsResponseJsonAdapter(AdapterRegistry moshi) {
    NullChecks.checkParameter(moshi, "moshi");
    this.options = NameOptions.of(
      "ip_address", 
      "country_name", 
      "country_code", 
      "continent_code", 
      "asn", 
      "latitude", 
      "longitude", 
      "city", 
      "region_name"
   );
    JsonTypeAdapter adapter = moshi.adapter(String.class, EmptyItemSet.INSTANCE, "ipAddress");
    this.stringAdapter = adapter;
    // The nested asn object is decoded by whichever adapter the registry holds for IpSquadsAsn, so
    // the rules for the inner keys live there.
    adapter = moshi.adapter(IpSquadsAsn.class, EmptyItemSet.INSTANCE, "asn");
    this.asnAdapter = adapter;
    adapter = moshi.adapter(Double.TYPE, EmptyItemSet.INSTANCE, "latitude");
    this.doubleAdapter = adapter;
  }

  @Override
  public final Object read(JsonStreamReader reader) {
    NullChecks.checkParameter(reader, "reader");
    reader.beginObject();
    String ipAddress = null;
    String countryName = null;
    String countryCode = null;
    String continentCode = null;
    String city = null;
    String region = null;

    // These are boxed so that null can mean "not yet seen" for the primitive coordinates and the
    // nested object.
    Double latitude = null;
    Double longitude = null;
    IpSquadsAsn asn = null;

    while(reader.hasNext()) {
      int index = reader.selectName(this.options);
      switch(index) {
        case 0:
          ipAddress = (String)this.stringAdapter.read(reader);
          if (ipAddress == null) {
            throw JsonErrors.unexpectedNull("ipAddress", "ip_address", reader);
          }
          break;
        case 1:
          countryName = (String)this.stringAdapter.read(reader);
          if (countryName == null) {
            throw JsonErrors.unexpectedNull("countryName", "country_name", reader);
          }
          break;
        // A repeated key is read again and replaces the earlier value.
        case 2:
          countryCode = (String)this.stringAdapter.read(reader);
          if (countryCode == null) {
            throw JsonErrors.unexpectedNull("countryCode", "country_code", reader);
          }
          break;
        case 3:
          continentCode = (String)this.stringAdapter.read(reader);
          if (continentCode == null) {
            throw JsonErrors.unexpectedNull("continentCode", "continent_code", reader);
          }
          break;
        case 4:
          // A JSON null for asn fails here, while a missing inner key fails inside the nested
          // adapter before control returns.
          asn = (IpSquadsAsn)this.asnAdapter.read(reader);
          if (asn == null) {
            throw JsonErrors.unexpectedNull("asn", "asn", reader);
          }
          break;
        case 5:
          latitude = (Double)this.doubleAdapter.read(reader);
          if (latitude == null) {
            throw JsonErrors.unexpectedNull("latitude", "latitude", reader);
          }
          break;
        case 6:
          longitude = (Double)this.doubleAdapter.read(reader);
          if (longitude == null) {
            throw JsonErrors.unexpectedNull("longitude", "longitude", reader);
          }
          break;
        case 7:
          city = (String)this.stringAdapter.read(reader);
          if (city == null) {
            throw JsonErrors.unexpectedNull("city", "city", reader);
          }
          break;
        case 8:
          // The region_name value goes into region, and errors still name the JSON key
          // region_name.
          region = (String)this.stringAdapter.read(reader);
          if (region == null) {
            throw JsonErrors.unexpectedNull("region", "region_name", reader);
          }
          break;
        // An unknown key is dropped together with its value, so extra keys do not stop parsing.
        case -1:
          reader.skipName();
          reader.skipValue();
      }
    }

    reader.endObject();
    // Presence is checked in constructor order after endObject. For example, an object holding
    // only ip_address fails on country_name.
    if (ipAddress == null) {
      throw JsonErrors.missingProperty("ipAddress", "ip_address", reader);
    } else if (countryName == null) {
      throw JsonErrors.missingProperty("countryName", "country_name", reader);
    } else if (countryCode == null) {
      throw JsonErrors.missingProperty("countryCode", "country_code", reader);
    } else if (continentCode == null) {
      throw JsonErrors.missingProperty("continentCode", "continent_code", reader);
    } else if (asn == null) {
      throw JsonErrors.missingProperty("asn", "asn", reader);
    } else if (latitude == null) {
      throw JsonErrors.missingProperty("latitude", "latitude", reader);
    } else if (longitude == null) {
      throw JsonErrors.missingProperty("longitude", "longitude", reader);
    } else if (city == null) {
      throw JsonErrors.missingProperty("city", "city", reader);
    } else if (region == null) {
      throw JsonErrors.missingProperty("region", "region_name", reader);
    } else {
      return new IpSquadsResponse(ipAddress, countryName, countryCode, continentCode, asn, latitude, longitude, city, region);
    }
  }

  @Override
  public final String toString() {
    // 38 is the exact length of the result: 21 for the prefix, 16 for "IpSquadsResponse" and 1 for
    // the closing parenthesis.
    StringBuilder builder = new StringBuilder(38);
    builder.append("GeneratedJsonAdapter(");
    builder.append("IpSquadsResponse");
    builder.append(')');
    String result = builder.toString();
    NullChecks.checkExpression(result, "toString(...)");
    return result;
  }
}
