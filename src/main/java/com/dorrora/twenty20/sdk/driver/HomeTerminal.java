package com.dorrora.twenty20.sdk.driver;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * The home terminal for the driver. Contains the address where the driver works from.
 *
 */
public class HomeTerminal implements Serializable {

    /**
     * Kept fixed because HomeTerminal is serialized as part of DriverProfile. Changing it breaks
     * reading profiles serialized earlier.
     */
    private static final long serialVersionUID = -8509997924181511004L;

    /**
     * The names carry the ht_ prefix because DriverProfile.getContentValues merges them into the
     * driver row. A name shared with DriverProfile.Columns would overwrite that value.
     */
    public interface Columns {

        /**
         * The database column name of the home terminal name
         */
        String COL_NAME = "ht_name";

        /**
         * The database column name of the home terminal street address
         */
        String COL_STREET = "ht_street";

        /**
         * The database column name of the home terminal city
         */
        String COL_CITY = "ht_city";

        /**
         * The database column name of the home terminal state
         */
        String COL_STATE = "ht_state";

        /**
         * The database column name of the home terminal country
         */
        String COL_COUNTRY = "ht_country";

        /**
         * The database column name of the home terminal zip code
         */
        String COL_ZIP = "ht_zip";

        /**
         * The database column name of the home terminal county
         */
        String COL_COUNTY = "ht_county";

        /**
         * The name of the column storing the 'latitude'
         */
        String COL_LATITUDE = "ht_latitude";

        /**
         * The name of the column storing the 'longitude'
         */
        String COL_LONGITUDE = "ht_longitude";
    }

    /**
     * The name of the home terminal
     */
    private final String name;

    /**
     * The street address of the home terminal
     */
    private final String street;

    /**
     * The city of the home terminal
     */
    private final String city;

    /**
     * The state of the home terminal
     */
    private final String state;

    /**
     * The zip code of the home terminal
     */
    private final String zip;

    /**
     * The country of the home terminal
     */
    private final String country;

    /**
     * The county of the home terminal
     */
    private final String county;

    /**
     * The latitudinal coordinate of the home terminal
     */
    private final float latitude;

    /**
     * The longitudinal coordinate of the home terminal
     */
    private final float longitude;

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getCounty() {
        return county;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getZip() {
        return zip;
    }

    public HomeTerminal(String name, String street, String city, String state, String zip,
                        String country, String county, float latitude, float longitude) {
        this.name = name;
        this.street = street;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.country = country;
        this.county = county;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Fill in the {@link ContentValues} object with the home terminal properties
     *
     * @return a ContentValues object filled with the home terminal property data
     */
    @NonNull
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();

        cv.put(Columns.COL_NAME, name);
        cv.put(Columns.COL_STREET, street);
        cv.put(Columns.COL_CITY, city);
        cv.put(Columns.COL_STATE, state);
        cv.put(Columns.COL_ZIP, zip);
        cv.put(Columns.COL_COUNTRY, country);
        cv.put(Columns.COL_COUNTY, county);
        cv.put(Columns.COL_LATITUDE, latitude);
        cv.put(Columns.COL_LONGITUDE, longitude);

        return cv;
    }

    /**
     * @return A {@link HomeTerminal} populated w/ the data from the Driver account record.
     */
    @NonNull
    public static HomeTerminal fromCursor(@NonNull Cursor cursor) {
        // Argument order must follow the constructor, where zip comes before country and county,
        // not the order of the Columns interface.
        return new HomeTerminal(
                cursor.getString(cursor.getColumnIndex(Columns.COL_NAME)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_STREET)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_CITY)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_STATE)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_ZIP)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_COUNTRY)),
                cursor.getString(cursor.getColumnIndex(Columns.COL_COUNTY)),
                cursor.getFloat(cursor.getColumnIndex(Columns.COL_LATITUDE)),
                cursor.getFloat(cursor.getColumnIndex(Columns.COL_LONGITUDE))
        );
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (o != null && o instanceof HomeTerminal) {
            HomeTerminal found = (HomeTerminal) o;

            // Coordinates compare with ==, so 0.0f and -0.0f count as equal.
            return StringUtils.equals(found.name, name)
                    && StringUtils.equals(found.street, street)
                    && StringUtils.equals(found.city, city)
                    && StringUtils.equals(found.state, state)
                    && StringUtils.equals(found.zip, zip)
                    && StringUtils.equals(found.country, country)
                    && StringUtils.equals(found.county, county)
                    && found.latitude == latitude
                    && found.longitude == longitude;
        }

        // Only null or a non-HomeTerminal gets here, and Object.equals then returns false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + ( street != null ? street.hashCode() : 0 );
        result = 31 * result + ( city != null ? city.hashCode() : 0 );
        result = 31 * result + ( state != null ? state.hashCode() : 0 );
        result = 31 * result + ( zip != null ? zip.hashCode() : 0 );
        result = 31 * result + ( country != null ? country.hashCode() : 0 );
        result = 31 * result + ( county != null ? county.hashCode() : 0 );
        // Zero maps to 0 instead of its bit pattern because -0.0f != 0 is false.
        // Float.floatToIntBits gives different bits for 0.0f and -0.0f, so this keeps the hash
        // consistent with equals treating them as equal.
        result = 31 * result + ( latitude != 0 ? Float.floatToIntBits( latitude ) : 0  );
        result = 31 * result + ( longitude != 0 ? Float.floatToIntBits( longitude ) : 0  );
        return result;
    }

    @Override
    public String toString() {
        // Each part is trimmed, and a null or empty part becomes "".
        String street = emptyIfNull(this.street);
        String city = emptyIfNull(this.city);
        String state = emptyIfNull(this.state);
        String zip = emptyIfNull(this.zip);
        String country = emptyIfNull(this.country);

        // With a city or state the address has three lines, for example "1 Main St\nKent WA,
        // 98032\nUS". With neither, that line is dropped and the zip stands alone: "1 Main
        // St\n98032\nUS".
        if (city.length() + state.length() > 0) {
            return String.format("%s\n%s %s, %s\n%s", street, city, state, zip, country);
        }

        return String.format("%s\n%s\n%s", street, zip, country);
    }

    @NonNull
    public String emptyIfNull(@NonNull String input) {
        // TextUtils.isEmpty accepts null, so a null input returns "" despite the annotation.
        // Whitespace-only input trims to "".
        return !TextUtils.isEmpty(input) ? input.trim() : "";
    }
}
