package com.dorrora.twenty20.sdk.deviceprofile;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.InvalidCursorException;
import com.dorrora.twenty20.sdk.vehicledevice.DistanceUnits;

/**
 * Container for data retrieved from the Device Profile organization_profile table.
 *
 */
public class OrganizationProfile {

    private static final String TAG = "OrgProfile";

    /**
     * A string of text that the Organization has assigned as an identification number.
     */
    private String accountCode;

    /**
     * Customer organization name.
     */
    private String customerName;

    /**
     * Customer address.
     */
    private String customerAddress;

    /**
     * Customer Department of Transportation(DOT) number.
     */
    @Nullable
    private Integer dotNumber;

    /**
     * Customer unit of measure type.
     */
    private String unitsOfMeasure;

    /**
     * Default timezone
     */
    private String defaultTimezone;

    /**
     * Get info containing customer's name
     * @return customerName A string of text representing the customer's name
     */
    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Get the customer's address
     * @return customerAddress A string containing customer's address information
     */
    public String getCustomerAddress() {
        return customerAddress;
    }

    /**
     * Get the customer's address with its "_" separated parts placed on separate lines
     * @return formatted customer address A string containing customer's address information
     */
    public @NonNull String getFormattedCustomerAddress() {
        if (isNotBlank(this.getCustomerAddress())) {
            try {
                StringBuilder sb = new StringBuilder();
                // String.split drops trailing empty parts, so "A_B_" formats like "A_B". An
                // address of only "_" yields no parts and an empty result.
                String[] address = this.customerAddress.split("_");
                if (address.length > 0) {
                    sb.append(address[0]);
                }
                if (address.length > 1) {
                    sb.append("\n");
                }
                if (address.length > 3) {
                    // Puts parts 1 to length-3 each on a line of its own.
                    for (int i = 1; i < address.length - 2; i++) {
                        sb.append(address[i]);
                        sb.append("\n");
                    }
                }
                if (address.length > 2) {
                    sb.append(address[address.length - 2]);
                    sb.append("\n");
                }
                if (address.length > 1) {
                    sb.append(address[address.length - 1]);
                }
                return sb.toString();
            } catch (Exception e) {
                // Any failure falls back to the raw, unformatted address.
                Log.d(TAG, "unable to reformat address, defaulting to address in manifest", e);
                return customerAddress;
            }
        } else {
            // A null, empty or whitespace-only address gives "" rather than null.
            return "";
        }
    }

    /**
     * Returns false for null, for "" and for strings made only of whitespace.
     */
    private static boolean isNotBlank(String cs) {
        int strLen;
        if (cs != null && (strLen = cs.length()) != 0) {
            for(int i = 0; i < strLen; ++i) {
                if (!Character.isWhitespace(cs.charAt(i))) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    /**
     * Get the Department of Transportation (DOT) number associated with the customer
     * @return dotNumber An integer used to identify the customer, or 0 if not set
     */
    public int getDotNumber() {
        // An unset DOT number and a stored 0 both read as 0.
        return dotNumber==null ? 0 : dotNumber;
    }

    public void setDotNumber(@Nullable Integer dotNumber) {
        this.dotNumber = dotNumber;
    }

    /**
     * Returns the customer's preferred units of measure type
     * ("metric" for Metric, anything else is treated as U.S. Standard)
     * @return unitsOfMeasure A string describing the preferred units of measure for the customer
     */
    public String getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    public void setUnitsOfMeasure(String unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
    }

    /**
     * Anything other than exactly "metric" counts as standard, including null and other casing
     * such as "Metric".
     */
    public boolean isStandard() {
        return !this.isMetric();
    }

    public boolean isMetric() {
        // Calling equals on the literal lets a null unitsOfMeasure give false instead of throwing.
        return "metric".equals(this.unitsOfMeasure);
    }

    public @NonNull DistanceUnits getDistanceUnits() {
        return this.isMetric() ? DistanceUnits.Kilometers : DistanceUnits.Miles;
    }

    public boolean isKilometers() {
        return this.isMetric();
    }

    /**
     * Returns the account code.
     * @return accountCode A string representing the account code
     */
    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    /**
     * Produces one row with the same column names buildFrom reads. buildFrom reads dotNumber with
     * getInt, so a null dotNumber never comes back as null.
     */
    @NonNull
    public Cursor toCursor() {
        Log.v(TAG, "toCursor()");
        // Capacity 1, matching the single row added below.
        MatrixCursor c = new MatrixCursor(new String[] {
                "accountCode",
                "customerName",
                "customerAddress",
                "dotNumber",
                "unitsOfMeasure",
                "defaultTimezone"
        },1);
        c.addRow(new Object[] {
                this.accountCode,
                this.customerName,
                this.customerAddress,
                this.dotNumber,
                this.unitsOfMeasure,
                this.defaultTimezone
        });
        return c;
    }

    /**
     * Reads only the first row. A null cursor, an empty cursor, a missing column or any read
     * failure all become InvalidCursorException. getColumnIndexOrThrow throws for an absent
     * column. The result never has a null dotNumber.
     */
    @NonNull
    public static OrganizationProfile buildFrom(Cursor c) throws InvalidCursorException {
        Log.v(TAG, "buildFrom()");
        if (c == null) {
            throw new InvalidCursorException("Cannot build an OrganizationProfile object with a null cursor");
        } else if (!c.moveToFirst()) {
            throw new InvalidCursorException("Cannot build an OrganizationProfile object with an empty cursor");
        } else {
            try {
                OrganizationProfile orgProfile = new OrganizationProfile();
                orgProfile.accountCode = c.getString(
                        c.getColumnIndexOrThrow("accountCode")
                );
                orgProfile.customerName = c.getString(
                        c.getColumnIndexOrThrow("customerName")
                );
                orgProfile.customerAddress = c.getString(
                        c.getColumnIndexOrThrow("customerAddress")
                );
                orgProfile.dotNumber = c.getInt(
                        c.getColumnIndexOrThrow("dotNumber")
                );
                orgProfile.unitsOfMeasure = c.getString(
                        c.getColumnIndexOrThrow("unitsOfMeasure")
                );
                orgProfile.defaultTimezone = c.getString(
                        c.getColumnIndexOrThrow("defaultTimezone")
                );
                return orgProfile;
            } catch (Exception e) {
                Log.e(TAG, "Exception in buildFrom()", e);
                throw new InvalidCursorException("Cursor is invalid", e);
            }
        }
    }

    /**
     * Lenient variant of buildFrom. A null or empty cursor changes nothing, and defaultTimezone is
     * not read, so it keeps its previous value.
     */
    public void from(@Nullable Cursor c){
        if (c!=null && c.moveToFirst()) {
            // getColumnIndex returns -1 for a missing column rather than throwing.
            accountCode = c.getString(c.getColumnIndex("accountCode"));
            customerAddress = c.getString(c.getColumnIndex("customerAddress"));
            customerName = c.getString(c.getColumnIndex("customerName"));
            unitsOfMeasure = c.getString(c.getColumnIndex("unitsOfMeasure"));
            dotNumber = c.getInt(c.getColumnIndex("dotNumber"));
        }
    }

    public String getDefaultTimezone() {
        return defaultTimezone;
    }

    public void setDefaultTimezone(String defaultTimezone) {
        this.defaultTimezone = defaultTimezone;
    }
}
