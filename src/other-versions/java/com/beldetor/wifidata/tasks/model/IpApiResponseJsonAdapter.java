/*
 * Streaming decoder that turns a JSON object into an IpApiResponse. The constructor builds a table
 * of the nineteen wire names and asks the registry once for three shared adapters: strings,
 * primitive booleans and primitive doubles. read walks the object a single time. It maps each key
 * to its table index, decodes the value with the matching adapter, fails at once on an explicit
 * null and skips unknown keys. After the closing brace it requires every key to have appeared,
 * reports the first missing one in constructor order, and only then calls the IpApiResponse
 * constructor.
 */
package com.beldetor.wifidata.tasks.model;

import json.AdapterRegistry;
import json.JsonStreamReader;
import json.JsonTypeAdapter;

import collections.EmptyItemSet;

import runtime.NullChecks;

import jsonerrors.JsonErrors;

import jsonoptions.NameOptions;

public final class IpApiResponseJsonAdapter extends JsonTypeAdapter {

  /**
   * A name's position here is its case label in read, from ip at 0 to org at 18. Reordering the
   * list without renumbering the switch would put values into the wrong fields.
   */
  public final NameOptions options;
  /**
   * One adapter serves all sixteen string keys, even though it was requested under the first
   * field's name, ipAddress.
   */
  public final JsonTypeAdapter stringAdapter;
  public final JsonTypeAdapter booleanAdapter;
  public final JsonTypeAdapter doubleAdapter;

  /**
   * Adapters are fetched from the registry once here, so read does no lookups per object.
   */
  public IpApiResponseJsonAdapter(AdapterRegistry moshi) {
    NullChecks.checkParameter(moshi, "moshi");
    this.options = NameOptions.of(
      "ip", 
      "city", 
      "region", 
      "region_code", 
      "country", 
      "country_name", 
      "continent_code", 
      "in_eu", 
      "postal", 
      "latitude", 
      "longitude", 
      "timezone", 
      "utc_offset", 
      "country_calling_code", 
      "currency", 
      "currency_name", 
      "languages", 
      "asn", 
      "org"
   );
    JsonTypeAdapter adapter = moshi.adapter(String.class, EmptyItemSet.INSTANCE, "ipAddress");
    this.stringAdapter = adapter;
    adapter = moshi.adapter(Boolean.TYPE, EmptyItemSet.INSTANCE, "isInEu");
    this.booleanAdapter = adapter;
    adapter = moshi.adapter(Double.TYPE, EmptyItemSet.INSTANCE, "latitude");
    this.doubleAdapter = adapter;
  }

  @Override
  public final Object read(JsonStreamReader reader) {
    NullChecks.checkParameter(reader, "reader");
    reader.beginObject();
    // Each slot starts as null, which later means "key not seen".
    String ipAddress = null;
    String city = null;
    String region = null;
    String regionCode = null;
    String countryCode = null;
    String countryName = null;
    String continentCode = null;
    String postal = null;
    String timezone = null;
    String utcOffset = null;
    String countryCallingCode = null;
    String currency = null;
    String currencyName = null;
    String languages = null;
    String autonomousSystemNumber = null;
    String organizationName = null;

    // These are boxed so that the primitive values can use the same null test for "not seen".
    Boolean isInEu = null;
    Double latitude = null;
    Double longitude = null;

    // A repeated key runs its case again and the later value replaces the earlier one.
    while(reader.hasNext()) {
      // selectName gives the key's position in options, or -1 when the key is not in the table.
      int index = reader.selectName(this.options);
      switch(index) {
        case 0:
          // A JSON null here fails at once through unexpectedNull, naming both the Java property
          // and the JSON key. An absent key instead leaves the slot null for the presence checks
          // after endObject.
          ipAddress = (String)this.stringAdapter.read(reader);
          if (ipAddress == null) {
            throw JsonErrors.unexpectedNull("ipAddress", "ip", reader);
          }
          break;
        case 1:
          city = (String)this.stringAdapter.read(reader);
          if (city == null) {
            throw JsonErrors.unexpectedNull("city", "city", reader);
          }
          break;
        case 2:
          region = (String)this.stringAdapter.read(reader);
          if (region == null) {
            throw JsonErrors.unexpectedNull("region", "region", reader);
          }
          break;
        case 3:
          regionCode = (String)this.stringAdapter.read(reader);
          if (regionCode == null) {
            throw JsonErrors.unexpectedNull("regionCode", "region_code", reader);
          }
          break;
        case 4:
          countryCode = (String)this.stringAdapter.read(reader);
          if (countryCode == null) {
            throw JsonErrors.unexpectedNull("countryCode", "country", reader);
          }
          break;
        case 5:
          countryName = (String)this.stringAdapter.read(reader);
          if (countryName == null) {
            throw JsonErrors.unexpectedNull("countryName", "country_name", reader);
          }
          break;
        case 6:
          continentCode = (String)this.stringAdapter.read(reader);
          if (continentCode == null) {
            throw JsonErrors.unexpectedNull("continentCode", "continent_code", reader);
          }
          break;
        case 7:
          // in_eu is decoded and checked like the other keys, but it is only passed on to the
          // constructor.
          isInEu = (Boolean)this.booleanAdapter.read(reader);
          if (isInEu == null) {
            throw JsonErrors.unexpectedNull("isInEu", "in_eu", reader);
          }
          break;
        case 8:
          postal = (String)this.stringAdapter.read(reader);
          if (postal == null) {
            throw JsonErrors.unexpectedNull("postal", "postal", reader);
          }
          break;
        case 9:
          latitude = (Double)this.doubleAdapter.read(reader);
          if (latitude == null) {
            throw JsonErrors.unexpectedNull("latitude", "latitude", reader);
          }
          break;
        case 10:
          longitude = (Double)this.doubleAdapter.read(reader);
          if (longitude == null) {
            throw JsonErrors.unexpectedNull("longitude", "longitude", reader);
          }
          break;
        case 11:
          timezone = (String)this.stringAdapter.read(reader);
          if (timezone == null) {
            throw JsonErrors.unexpectedNull("timezone", "timezone", reader);
          }
          break;
        case 12:
          utcOffset = (String)this.stringAdapter.read(reader);
          if (utcOffset == null) {
            throw JsonErrors.unexpectedNull("utcOffset", "utc_offset", reader);
          }
          break;
        case 13:
          countryCallingCode = (String)this.stringAdapter.read(reader);
          if (countryCallingCode == null) {
            throw JsonErrors.unexpectedNull("countryCallingCode", "country_calling_code", reader);
          }
          break;
        case 14:
          currency = (String)this.stringAdapter.read(reader);
          if (currency == null) {
            throw JsonErrors.unexpectedNull("currency", "currency", reader);
          }
          break;
        case 15:
          currencyName = (String)this.stringAdapter.read(reader);
          if (currencyName == null) {
            throw JsonErrors.unexpectedNull("currencyName", "currency_name", reader);
          }
          break;
        case 16:
          languages = (String)this.stringAdapter.read(reader);
          if (languages == null) {
            throw JsonErrors.unexpectedNull("languages", "languages", reader);
          }
          break;
        case 17:
          autonomousSystemNumber = (String)this.stringAdapter.read(reader);
          if (autonomousSystemNumber == null) {
            throw JsonErrors.unexpectedNull("autonomousSystemNumber", "asn", reader);
          }
          break;
        case 18:
          organizationName = (String)this.stringAdapter.read(reader);
          if (organizationName == null) {
            throw JsonErrors.unexpectedNull("organizationName", "org", reader);
          }
          break;
        // An unknown key is skipped together with its value, so extra keys in the response do not
        // stop parsing.
        case -1:
          reader.skipName();
          reader.skipValue();
      }
    }

    // Presence is checked only after the whole object is consumed, and in constructor order. For
    // example, an object lacking both city and asn fails on city, because city is checked first.
    reader.endObject();
    if (ipAddress == null) {
      throw JsonErrors.missingProperty("ipAddress", "ip", reader);
    } else if (city == null) {
      throw JsonErrors.missingProperty("city", "city", reader);
    } else if (region == null) {
      throw JsonErrors.missingProperty("region", "region", reader);
    } else if (regionCode == null) {
      throw JsonErrors.missingProperty("regionCode", "region_code", reader);
    } else if (countryCode == null) {
      throw JsonErrors.missingProperty("countryCode", "country", reader);
    } else if (countryName == null) {
      throw JsonErrors.missingProperty("countryName", "country_name", reader);
    } else if (continentCode == null) {
      throw JsonErrors.missingProperty("continentCode", "continent_code", reader);
    } else if (isInEu == null) {
      throw JsonErrors.missingProperty("isInEu", "in_eu", reader);
    } else if (postal == null) {
      throw JsonErrors.missingProperty("postal", "postal", reader);
    } else if (latitude == null) {
      throw JsonErrors.missingProperty("latitude", "latitude", reader);
    } else if (longitude == null) {
      throw JsonErrors.missingProperty("longitude", "longitude", reader);
    } else if (timezone == null) {
      throw JsonErrors.missingProperty("timezone", "timezone", reader);
    } else if (utcOffset == null) {
      throw JsonErrors.missingProperty("utcOffset", "utc_offset", reader);
    } else if (countryCallingCode == null) {
      throw JsonErrors.missingProperty("countryCallingCode", "country_calling_code", reader);
    } else if (currency == null) {
      throw JsonErrors.missingProperty("currency", "currency", reader);
    } else if (currencyName == null) {
      throw JsonErrors.missingProperty("currencyName", "currency_name", reader);
    } else if (languages == null) {
      throw JsonErrors.missingProperty("languages", "languages", reader);
    } else if (autonomousSystemNumber == null) {
      throw JsonErrors.missingProperty("autonomousSystemNumber", "asn", reader);
    } else if (organizationName == null) {
      throw JsonErrors.missingProperty("organizationName", "org", reader);
    } else {
      // isInEu, latitude and longitude are unboxed here, which is safe because the chain above has
      // excluded null for each of them.
      return new IpApiResponse(ipAddress, city, region, regionCode, countryCode, countryName, continentCode,
        isInEu, postal, latitude, longitude, timezone, utcOffset, countryCallingCode, currency, currencyName,
        languages, autonomousSystemNumber, organizationName);
    }
  }

  @Override
  public final String toString() {
    // 35 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 13 for
    // "IpApiResponse" and 1 for the closing parenthesis.
    StringBuilder builder = new StringBuilder(35);
    builder.append("GeneratedJsonAdapter(");
    builder.append("IpApiResponse");
    builder.append(')');
    String result = builder.toString();
    NullChecks.checkExpression(result, "toString(...)");
    return result;
  }
}
