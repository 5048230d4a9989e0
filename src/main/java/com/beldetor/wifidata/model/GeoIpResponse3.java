/*
 * Holds one IP geolocation result as nineteen immutable public fields, filled either by
 * GeoIpResponse3JsonAdapter from JSON or by ParcelCreator from a Parcel. A Parcel carries no field
 * names, so writeToParcel and createFromParcel must handle the fields in one fixed order, and that
 * order is the constructor's parameter order. Adding, removing or moving a field means changing
 * the JSON constructor, the write sequence and the read sequence together.
 */
package com.beldetor.wifidata.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = true)
public final class GeoIpResponse3 implements Parcelable {

    public final String ipAddress;

    public final String city;

    public final String region;

    public final String regionCode;

    /**
     * Filled from the JSON key "country", not "country_code".
     */
    public final String countryCode;

    public final String countryName;

    public final String continentCode;

    /**
     * Filled from "in_eu"; it is the only boolean, so in a Parcel it travels as an int.
     */
    public final boolean isInEu;

    public final String postal;

    /**
     * latitude and longitude are primitive doubles, so a built object can never hold null for
     * them; the adapter rejects a missing or null value before construction instead.
     */
    public final double latitude;

    public final double longitude;

    public final String timezone;

    public final String utcOffset;

    public final String countryCallingCode;

    public final String currency;

    public final String currencyName;

    public final String languages;

    /**
     * Filled from the "asn" key and kept as a String, not parsed into a number.
     */
    public final String autonomousSystemNumber;

    public final String organizationName;

    /**
     * Each Json name matches the key at the same position in GeoIpResponse3JsonAdapter's options,
     * so case 0 fills ipAddress and case 18 fills organizationName.
     */
    public GeoIpResponse3(@Json(name = "ip") String ipAddress, @Json(name = "city") String city,
            @Json(name = "region") String region, @Json(name = "region_code") String regionCode,
            @Json(name = "country") String countryCode, @Json(name = "country_name") String countryName,
            @Json(name = "continent_code") String continentCode, @Json(name = "in_eu") boolean isInEu,
            @Json(name = "postal") String postal, @Json(name = "latitude") double latitude,
            @Json(name = "longitude") double longitude, @Json(name = "timezone") String timezone,
            @Json(name = "utc_offset") String utcOffset, @Json(name = "country_calling_code") String countryCallingCode,
            @Json(name = "currency") String currency, @Json(name = "currency_name") String currencyName,
            @Json(name = "languages") String languages, @Json(name = "asn") String autonomousSystemNumber,
            @Json(name = "org") String organizationName) {
        this.ipAddress = ipAddress;
        this.city = city;
        this.region = region;
        this.regionCode = regionCode;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.continentCode = continentCode;
        this.isInEu = isInEu;
        this.postal = postal;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.utcOffset = utcOffset;
        this.countryCallingCode = countryCallingCode;
        this.currency = currency;
        this.currencyName = currencyName;
        this.languages = languages;
        this.autonomousSystemNumber = autonomousSystemNumber;
        this.organizationName = organizationName;
    }

    /**
     * Writes in constructor order; a new field needs a write here and a read at the same position
     * in createFromParcel, or every later value is read into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(ipAddress);
        parcel.writeString(city);
        parcel.writeString(region);
        parcel.writeString(regionCode);
        parcel.writeString(countryCode);
        parcel.writeString(countryName);
        parcel.writeString(continentCode);
        // Stored as 1 or 0; createFromParcel turns any non-zero int back into true.
        parcel.writeInt(isInEu ? 1 : 0);
        parcel.writeString(postal);
        // Each double written here must be read back with readDouble at the same position; reading
        // a string in its place would shift all following reads.
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(timezone);
        parcel.writeString(utcOffset);
        parcel.writeString(countryCallingCode);
        parcel.writeString(currency);
        parcel.writeString(currencyName);
        parcel.writeString(languages);
        parcel.writeString(autonomousSystemNumber);
        parcel.writeString(organizationName);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Declared with the raw Creator type, so createFromParcel and newArray return Object and
     * callers must cast the result.
     */
    public static final Creator CREATOR = new ParcelCreator();

    public static final class ParcelCreator implements Creator {

        @Override
        public Object createFromParcel(Parcel in) {
           // Java evaluates constructor arguments left to right, so these reads run in the write
           // order of writeToParcel: seven strings, the int flag, postal, two doubles, then eight
           // strings.
           return new GeoIpResponse3(
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readInt() != 0,
                   in.readString(),
                   in.readDouble(),
                   in.readDouble(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString(),
                   in.readString()
           );
        }

        @Override
        public Object[] newArray(int size) {
            // Only allocates the array; its slots stay null until the caller fills them.
            return new GeoIpResponse3[size];
        }
    }
}
