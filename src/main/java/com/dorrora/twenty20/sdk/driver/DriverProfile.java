package com.dorrora.twenty20.sdk.driver;

import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorrora.twenty20.sdk.deviceprofile.DeviceProfileManager;
import com.dorrora.twenty20.sdk.deviceprofile.OrganizationProfile;

import java.io.Serializable;

/**
 * This class represents all information pertaining to a Driver to which the device can associate
 * itself.<br/>
 * <p/>
 * The device can be logged in as a Driver, Co-driver, authenticated or not.
 * <p/>
 *
 */
public class DriverProfile implements Serializable {

    /**
     * Kept fixed so that profiles serialized into intent extras, such as EXTRA_DRIVER_PROFILE,
     * still deserialize. Changing it makes reading those earlier serialized profiles fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 8191273940423152345L;

    /**
     * Intent Action to Switch Active Driver to Given Profile Driver
     */
    public static final String ACTION_SWITCH_ACTIVE_DRIVER = "com.dorrora.twenty20.driver.intent.action.SWITCH_ACTIVE_DRIVER";

    /**
     * Intent Action to Login in a Driver Profile
     */
    public static final String ACTION_DRIVER_LOGIN = "com.dorrora.twenty20.driver.intent.action.DRIVER_LOGIN";

    /**
     * Intent Action to Logout from a Given Driver Profile
     */
    public static final String ACTION_DRIVER_LOGOUT = "com.dorrora.twenty20.driver.intent.action.DRIVER_LOGOUT";

    /**
     * Explicit intent action to indicate {@link DriverProfile} might have changed
     */
    public static final String ACTION_DRIVER_PROFILE_DATA_CHANGED = "com.dorrora.twenty20.driver.intent.action.DRIVER_PROFILE_DATA_CHANGED";

    /**
     * Intent Extra with a {@link DriverProfile} object
     */
    public static final String EXTRA_DRIVER_PROFILE = "com.dorrora.twenty20.driver.intent.extra.DRIVER_PROFILE";

    /**
     * Intent extra to flag if particular copy of {@link DriverProfile} has been used as a Driver or Co-driver and it is going to be switched to other role
     */
    public static final String EXTRA_WAS_DRIVER = "com.dorrora.twenty20.driver.intent.extra.WAS_DRIVER";

    /**
     * Intent Extra Referencing Previous/Old {@link DriverProfile} when data changes
     */
    public static final String EXTRA_DRIVER_PROFILE_OLD = "com.dorrora.twenty20.driver.intent.extra.DRIVER_PROFILE_OLD";

    private int id;
    private int tagId;
    private String pin;
    private String firstName = "";
    private String lastName = "";
    private String carrierName = "";
    private String carrierId = "";
    private String ruleset = "";
    private String homeTimeZone = "";
    private String licenseInfo = "";

    /**
     * Holds the cached last four license characters, filled lazily by getLastFourOfLicense. A
     * blank value means they have not been computed yet; setLicenseInfo clears it.
     */
    @NonNull
    private String lastFour = "";
    private String licenseJurisdiction = "";
    private boolean isAuthenticated;
    private String shiftStartTime = "";
    private long scannedDate;
    private HomeTerminal homeTerminal;
    private long lastLogin;
    private String externalId;

    /**
     * @return the login status of the driver
     */
    public LoginStatus getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(LoginStatus loginStatus) {
        this.loginStatus = loginStatus;
    }

    /**
     * @param loggedIn the loggedIn to set
     */
    private void setLoggedIn(int loggedIn) {
        // Stored values other than 1 and 2 fall back to NOT_LOGGED_IN through LoginStatus.from, so
        // a row never leaves the status null.
        loginStatus = LoginStatus.from(loggedIn);
    }

    /**
     * This is the status of a new profile, and getContentValues writes it as 0.
     */
    protected LoginStatus loginStatus = LoginStatus.NOT_LOGGED_IN;

    /**
     * It answers the question of whether or not this driver is logged in.
     *
     * @return true if the driver has logged in the device, false otherwise
     */
    public boolean isLoggedInAsDriver() {
        // Only the main driver role counts here; a profile logged in as co-driver returns false.
        return getLoginStatus() == LoginStatus.AS_DRIVER;
    }

    /**
     * Checks if credentials match the driver credentials
     *
     * @param tagId is a driver information
     * @param pin   is a driver information
     * @return true if the given credentials match this driver's tag id and pin
     */
    public boolean credentialsMatch(int tagId, String pin) {
        // Both parts must match: the tag id exactly, and the pin through
        // StringUtils.equalsIgnoreCase.
        return getTagId() == tagId && StringUtils.equalsIgnoreCase(getPin(), pin);
    }

    /**
     * The interface containing all database columns used by the class (and subclasses).
     *
     */
    public interface Columns {
        /**
         * The database column name of the driver ID
         */
        String COL_DRIVER_ID = "driver_id";

        /**
         * The database column name of the driver pin
         */
        String COL_PIN = "pin";

        /**
         * The database column name of the driver first name
         */
        String COL_FIRST_NAME = "first_name";

        /**
         * The database column name of the driver last name
         */
        String COL_LAST_NAME = "last_name";

        /**
         * The database column name of the carrier name the driver works
         */
        String COL_CARRIER_NAME = "carrier_name";

        /**
         * The database column name of the carrier ID the driver works
         */
        String COL_CARRIER_ID = "carrier_id";

        /**
         * The database column name of the ruleset used in the device application (US, Canada). For
         * app-internal and backwards compatible use only. External users should instead determine
         * the driver ruleset using the associated {@link com.dorrora.twenty20.sdk.deviceprofile.VehicleRuleset}.
         */
        String COL_RULESET = "ruleset";

        /**
         * The database column name of the Home Time Zone the driver works
         */
        String COL_HOME_TIME_ZONE = "home_time_zone";

        /**
         * The database column name of the driver license info.
         */
        String COL_LICENSE_INFO = "license_info";

        /**
         * The database column name of the last login by the driver
         */
        String COL_LAST_LOGIN = "last_login";

        /**
         * The database column name of the driver login status
         */
        String COL_LOGIN_STATUS = "login_status";
        /**
         * The database column name of the flag to indicate if a driver is authenticated
         */
        String COL_IS_AUTHENTICATED = "is_authenticated";
        /**
         * The database column name of the tag id of the driver
         */
        String COL_TAG_ID = "tag_id";
        /**
         * The database column name of the driver's shift start time
         */
        String COL_SHIFT_START_TIME = "shift_start_time";

        /**
         * The database column name of the license jurisdiction code.
         */
        String COL_LICENSE_JURD = "license_jurd";

        String COL_EXTERNAL_ID = "external_id";
    }

    /**
     * Get the {@code IntentFilter} for driver login related broadcasts.
     *
     * @return an intent filter for any events related to driver login
     */
    @NonNull
    public static IntentFilter createDriverLoginRelatedIntentFilter() {
        // The filter matches only the switch, login and logout broadcasts.
        // ACTION_DRIVER_PROFILE_DATA_CHANGED needs a filter of its own.
        IntentFilter driverChangedFilter = new IntentFilter();
        driverChangedFilter.addAction(DriverProfile.ACTION_SWITCH_ACTIVE_DRIVER);
        driverChangedFilter.addAction(DriverProfile.ACTION_DRIVER_LOGIN);
        driverChangedFilter.addAction(DriverProfile.ACTION_DRIVER_LOGOUT);

        return driverChangedFilter;
    }

    /**
     * The driver's unique ID number
     *
     * @return the driver id
     */
    public int getId() {
        return id;
    }

    /**
     * Set the unique id for a driver
     *
     * @param id Driver id number
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The driver's pin for authenticating into the device
     *
     * @return the driver's pin
     */
    public String getPin() {
        return pin;
    }

    /**
     * Set the pin for this driver
     *
     * @param pin the driver pin
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Driver's first name
     *
     * @return driver's first name
     */
    public String getFirstName() {
        return firstName;
    }

    /**
     * @param firstName the driver first name to set
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * @return The driver last name
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * @param lastName the driver last name to set
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * @return The carrier the driver works for
     */
    public String getCarrierName() {
        return carrierName;
    }

    /**
     * The name of the carrier that the driver works for
     *
     * @param carrierName Name of the driver's carrier
     */
    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /**
     * @return the carrierId
     */
    public String getCarrierId() {
        return carrierId;
    }

    /**
     * @param carrierId the id of the carrier the driver works for
     */
    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    /**
     * @return The driver ruleset (US or CANADA) formatted as a string
     */
    @Deprecated
    public String getRuleset() {
        return ruleset;
    }

    /**
     * Set the ruleset used for the hos calculations
     *
     * @param ruleset "US" or "CANADA"
     */
    public void setRuleset(String ruleset) {
        this.ruleset = ruleset;
    }

    /**
     * In Java, the time zones are always in the format: continent/largest_city_province
     * For example, Detroit is actually not the largest city in Michigan. Instead, it is
     * the major city closest to the Windsor border that is in Eastern time zone, so it is
     * used to represent the Eastern time zone.
     *
     * @return The driver timezone
     */
    public String getHomeTimeZone() {
        return homeTimeZone;
    }

    /**
     * @param timeZone the home time zone to set
     */
    public void setHomeTimeZone(String timeZone) {
        homeTimeZone = timeZone;
    }

    /**
     * Returns the last four characters of the licenseInfo.
     *
     * @return the last four characters of the license info, or an empty string if it is shorter
     */
    @NonNull
    public String getLicenseInfo() {
        return getLastFourOfLicense();
    }

    @NonNull
    private String getLastFourOfLicense() {
        // The result is computed once and kept in lastFour, and later calls return that cached
        // value while it is non-blank. For example, licenseInfo "D1234567" gives "4567". Null,
        // blank or three-character input gives "", which stays blank and so is computed again on
        // the next call.
        if (StringUtils.isBlank(lastFour)) {
            if (StringUtils.isBlank(licenseInfo) || licenseInfo.length() < 4) {
                lastFour = "";
            } else {
                lastFour = licenseInfo.substring(licenseInfo.length() - 4);
            }
        }
        return lastFour;
    }

    /**
     * Returns the full driver licenseInfo string held in the database. It is not recommended to use this
     * unless it is absolutely necessary. Instead use the getLicenseInfo which only returns the last four characters.
     *
     * @return The full driver licenseInfo string from the DB.
     */
    public String getFullLicenseInfo() {
        return licenseInfo;
    }

    /**
     * @param licenseInfo the license info to set
     */
    public void setLicenseInfo(String licenseInfo) {
        this.licenseInfo = licenseInfo;
        lastFour = "";
    }

    /**
     *
     * @param licenseJurisdiction Driver's License's jurisdiction
     */
    public void setLicenseJurisdiction(String licenseJurisdiction) {
        this.licenseJurisdiction = licenseJurisdiction;
    }
    /**
     * The jurisdiction the driver's license belongs to
     */
    public String getLicenseJurisdiction() {
        return licenseJurisdiction;
    }

    /**
     * Get indicator whether driver is authenticated
     *
     * @return the isAuthenticated
     */
    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    /**
     * @param isAuth the driver authenticated value to set
     */
    public void setAuthenticated(boolean isAuth) {
        isAuthenticated = isAuth;
    }

    /**
     *
     * @return ID stored in the database as a String
     */
    @NonNull
    public String getIdAsString() {
        return Integer.toString(getId());
    }

    /**
     * Convert tagId number into its string representation
     * @return the string representation of the tagId number
     */
    @NonNull
    public String getTagIdAsString() {
        return Integer.toString(getTagId());
    }

    public long getScannedDate() {
        return scannedDate;
    }

    public void setScannedDate(long scannedDate) {
        this.scannedDate = scannedDate;
    }

    /**
     * Sets the date/time representing the last login for this driver on the device
     *
     * @param lastLogin the last login time in milliseconds
     */
    public void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    /**
     *
     * @return the date/time representing the last login for this driver on the device
     */
    public long getLastLogin() {
        return lastLogin;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    /**
     * @return The driver's start time of their shift
     */
    public String getShiftStartTime() {
        return shiftStartTime;
    }

    /**
     * Set the driver's shift start time
     * @param shiftStartTime the shift start time
     */
    public void setShiftStartTime(String shiftStartTime) {
        this.shiftStartTime = shiftStartTime;
    }

    /**
     * @return is the home terminal information of the driver
     */
    public HomeTerminal getHomeTerminal() {
        return homeTerminal;
    }

    public void setHomeTerminal(HomeTerminal homeTerminal) {
        this.homeTerminal = homeTerminal;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Equality covers identity and profile data only. Login status, authentication, last login
        // and scanned date are ignored, so the same driver compares equal before and after logging
        // in.
        if (o != null && o instanceof DriverProfile) {
            DriverProfile found = (DriverProfile) o;

            return StringUtils.equals(found.carrierId, carrierId)
                    && StringUtils.equals(found.carrierName, carrierName)
                    && StringUtils.equals(found.firstName, firstName)
                    && StringUtils.equals(found.lastName, lastName)
                    && StringUtils.equals(found.homeTimeZone, homeTimeZone)
                    && StringUtils.equals(found.licenseInfo, licenseInfo)
                    && StringUtils.equals(found.ruleset, ruleset)
                    && found.getTagId() == tagId
                    && found.id == id
                    && StringUtils.equals(found.pin, pin)
                    && StringUtils.equals(found.shiftStartTime, shiftStartTime)
                    && isHomeTerminalSame(found)
                    && StringUtils.equals(found.licenseJurisdiction, licenseJurisdiction)
                    && StringUtils.equals(found.externalId, externalId);
        }

        // This is reached only for null or a non-DriverProfile, where Object.equals returns false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // The hash folds in the same fields that equals compares, so equal profiles get equal
        // hashes. Keep the two lists in step when adding a field.
        int result = id;
        result = 31 * result + tagId;
        result = 31 * result + ( pin != null ? pin.hashCode() : 0 );
        result = 31 * result + ( firstName != null ? firstName.hashCode() : 0 );
        result = 31 * result + ( lastName != null ? lastName.hashCode() : 0 );
        result = 31 * result + ( carrierName != null ? carrierName.hashCode() : 0 );
        result = 31 * result + ( carrierId != null ? carrierId.hashCode() : 0 );
        result = 31 * result + ( ruleset != null ? ruleset.hashCode() : 0 );
        result = 31 * result + ( homeTimeZone != null ? homeTimeZone.hashCode() : 0 );
        result = 31 * result + ( licenseInfo != null ? licenseInfo.hashCode() : 0 );
        result = 31 * result + ( licenseJurisdiction != null ? licenseJurisdiction.hashCode() : 0 );
        result = 31 * result + ( shiftStartTime != null ? shiftStartTime.hashCode() : 0 );
        result = 31 * result + ( homeTerminal != null ? homeTerminal.hashCode() : 0 );
        result = 31 * result + ( externalId != null ? externalId.hashCode() : 0 );
        return result;
    }

    /**
     * Two absent home terminals count as the same, but one present and one absent do not.
     */
    private boolean isHomeTerminalSame(@Nullable DriverProfile found) {
        if( found == null ) {
            return false;
        }
        if( found.homeTerminal == null && homeTerminal == null ) {
            return true;
        }

        return homeTerminal != null && found.homeTerminal != null && homeTerminal.equals(found.homeTerminal);
    }

    /**
     * Simple enum to provide a logical mapping between the int values in the legacy database table
     * and the operating build of the application.
     */
    public enum LoginStatus {
        NOT_LOGGED_IN(0),
        AS_DRIVER(1),
        AS_CO_DRIVER(2),;

        private final int value;

        LoginStatus(int value) {
            this.value = value;
        }

        /**
         * @param loggedIn, the value to map from
         * @return the LoginStatus enum that represents the value input.
         */
        @NonNull
        public static LoginStatus from(int loggedIn) {
            // This mirrors the ints given to the constants. Any other number, negative ones
            // included, maps to NOT_LOGGED_IN.
            switch (loggedIn) {
                case 1:
                    return AS_DRIVER;
                case 2:
                    return AS_CO_DRIVER;
                default:
                    return NOT_LOGGED_IN;
            }
        }

        public int getValue() {
            return value;
        }

        public String getValueAsString() {
            return String.valueOf(value);
        }

        public boolean isDriver() {
            return this == AS_DRIVER;
        }
    }

    /**
     * Retrieve the DriverProfile class properties from a Cursor and fill in the fields data
     *
     * @param cursor is the source
     */
    public void from(@NonNull Cursor cursor, @NonNull Context context) {

        // These reads expect every column except the license jurisdiction to be in the cursor's
        // projection, because getColumnIndex returns -1 for a missing column.
        setId(cursor.getInt(cursor.getColumnIndex(Columns.COL_DRIVER_ID)));
        setPin(cursor.getString(cursor.getColumnIndex(Columns.COL_PIN)));
        setFirstName(cursor.getString(cursor.getColumnIndex(Columns.COL_FIRST_NAME)));
        setLastName(cursor.getString(cursor.getColumnIndex(Columns.COL_LAST_NAME)));
        setRuleset(cursor.getString(cursor.getColumnIndex(Columns.COL_RULESET)));
        setHomeTimeZone(cursor.getString(cursor.getColumnIndex(Columns.COL_HOME_TIME_ZONE)));
        setLicenseInfo(cursor.getString(cursor.getColumnIndex(Columns.COL_LICENSE_INFO)));
        // The column holds the int written from LoginStatus.getValue.
        setLoggedIn(cursor.getInt(cursor.getColumnIndex(Columns.COL_LOGIN_STATUS)));
        // Any nonzero value counts as authenticated, which matches the 1 or 0 written by
        // getContentValues.
        setAuthenticated(cursor.getInt(cursor.getColumnIndex(Columns.COL_IS_AUTHENTICATED)) != 0);
        setTagId(cursor.getInt(cursor.getColumnIndex(Columns.COL_TAG_ID)));
        setShiftStartTime(cursor.getString(cursor.getColumnIndex(Columns.COL_SHIFT_START_TIME)));
        // Reads the ht_ columns from the same row. A HomeTerminal is always created here, even
        // when those columns hold null.
        setHomeTerminal(HomeTerminal.fromCursor(cursor));
        setLastLogin(cursor.getLong(cursor.getColumnIndex(Columns.COL_LAST_LOGIN)));
        // The jurisdiction column is optional. When it is absent the field keeps its current
        // value, which is "" for a new profile.
        int licenseJurisdictionIdx = cursor.getColumnIndex(Columns.COL_LICENSE_JURD);
        if (licenseJurisdictionIdx != -1) {
            setLicenseJurisdiction(cursor.getString(licenseJurisdictionIdx));
        }
        setCarrierName(cursor.getString(cursor.getColumnIndex(Columns.COL_CARRIER_NAME)));
        setCarrierId(cursor.getString(cursor.getColumnIndex(Columns.COL_CARRIER_ID)));

        // Fall back to the organization profile when no carrier is stored for the driver
        if (carrierName == null || carrierName.isEmpty()) {
            DeviceProfileManager dpm = new DeviceProfileManager(context);
            OrganizationProfile orgProfile = dpm.getOrganizationProfile();
            if (orgProfile != null) {
                carrierName = orgProfile.getCustomerName();
                // The carrier id becomes the organization's DOT number in decimal; for example,
                // 1234567 gives "1234567". Name and id are replaced together so that both come
                // from one source.
                carrierId = Integer.toString(orgProfile.getDotNumber());
            }
        }

        // Unlike the other reads, a missing external_id column throws IllegalArgumentException
        // here instead of yielding -1.
        setExternalId(cursor.getString(cursor.getColumnIndexOrThrow(Columns.COL_EXTERNAL_ID)));
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * Fill in the {@link ContentValues} object with the driver class properties
     *
     * @return a ContentValues object filled with the driver class properties data
     */
    @NonNull
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(Columns.COL_DRIVER_ID, getId());
        cv.put(Columns.COL_PIN, getPin());
        cv.put(Columns.COL_FIRST_NAME, getFirstName());
        cv.put(Columns.COL_LAST_NAME, getLastName());
        cv.put(Columns.COL_CARRIER_NAME, getCarrierName());
        cv.put(Columns.COL_CARRIER_ID, getCarrierId());
        cv.put(Columns.COL_RULESET, getRuleset());
        cv.put(Columns.COL_HOME_TIME_ZONE, getHomeTimeZone());
        // Stores the full license string, not the last four characters that getLicenseInfo
        // returns.
        cv.put(Columns.COL_LICENSE_INFO, getFullLicenseInfo());
        cv.put(Columns.COL_LOGIN_STATUS, getLoginStatus().getValue());
        cv.put(Columns.COL_IS_AUTHENTICATED, isAuthenticated ? 1 : 0);
        cv.put(Columns.COL_TAG_ID, getTagId());
        cv.put(Columns.COL_EXTERNAL_ID, getExternalId());
        // A last login of 0 means unset and is written as the current time in milliseconds, so
        // every saved row carries a login time.
        cv.put(Columns.COL_LAST_LOGIN, getLastLogin() != 0 ? getLastLogin() : System.currentTimeMillis());
        cv.put(Columns.COL_SHIFT_START_TIME, getShiftStartTime());

        // Home terminal columns go into the same row. With no terminal, those columns are left out
        // of the values rather than set to null.
        if (homeTerminal != null) {
            cv.putAll(homeTerminal.getContentValues());
        }

        cv.put(Columns.COL_LICENSE_JURD, licenseJurisdiction);

        return cv;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null name appends as "null".
        sb.append(firstName).append(" ").append(lastName);
        return sb.toString();
    }

    public String getFullName() {
        return String.format("%s %s", firstName, lastName);
    }
    @NonNull
    public String getFirstInitialLastName(){
        // Requires a non-empty first name, since an empty one makes substring throw
        // StringIndexOutOfBoundsException. For example, "Ann" and "Lee" give "A. Lee".
        return getFirstName().substring(0, 1) + ". " + getLastName();
    }

    @NonNull
    public String getFirstNameLastInitial(){
        // Requires a non-empty last name for the same reason. For example, "Ann" and "Lee" give
        // "Ann L.".
        return getFirstName() + " " + getLastName().substring(0, 1) + ".";
    }
}
