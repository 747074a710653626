/*
 * Holds one asset row from a cursor in private boxed fields that stay null until a load, and
 * exposes them through getters. The row can be copied in two ways, and both read only the first
 * row. from fills an existing object and ignores a null or empty cursor. The static buildFrom
 * creates the object and reports such cursors, and any failure while reading, as
 * InvalidCursorException. Getters for the float dimensions and the device type id replace null
 * with the zero defaults, while tagNumber and assetId come back as decimal strings or null.
 */
package com.dorrora.twenty20.sdk.deviceprofile;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.InvalidCursorException;

public class SafeAssetInfo {

    private static final String TAG = "SafeAssetInfo";

    /**
     * Returned by getMobileDeviceTypeId while mobileDeviceTypeId is still null.
     */
    public static final int DEFAULT_INTEGER_VALUE = 0;

    /**
     * Returned by the five dimension and weight getters while their field is still null.
     */
    public static final float DEFAULT_FLOAT_VALUE = 0f;

    private String assetNumber;
    private String type;
    private String manufacturer;

    /**
     * Kept as a number but handed out as text by getTagNumber.
     */
    @Nullable
    private Integer tagNumber;

    private String vin;
    private String ecuVin;
    private String licensePlateNum;

    private String jurisdiction;

    private Float height;

    private Float weight;

    @Nullable
    private Float weightPerAxle;

    private Float width;

    private Float length;

    private String carryingDangerousCargo;

    private Integer assetId;

    private Integer mobileDeviceTypeId;

    private String exsid;

    private String powerUnitNumber;

    @Nullable
    public String getAssetNumber() {
        return assetNumber;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getManufacturer() {
        return manufacturer;
    }

    @Nullable
    public String getTagNumber() {
        // For example 42 becomes "42". This is null only before a load, since from and buildFrom
        // assign it from getInt's int result.
        return tagNumber != null ? Integer.toString(tagNumber) : null;
    }

    @Nullable
    public String getVin() {
        return vin;
    }

    @Nullable
    public String getEcuVin() {
        return ecuVin;
    }

    @Nullable
    public String getLicensePlateNum() {
        return licensePlateNum;
    }

    /**
     * Enter state or province (if applicable)
     */
    @Nullable
    public String getJurisdiction() {
        return jurisdiction;
    }

    @NonNull
    public Float getHeight() {
        // A fresh object that was never loaded reports 0f here rather than null.
        return getValueOrDefault(height);
    }

    @NonNull
    public Float getWeight() {
        return getValueOrDefault(weight);
    }

    @NonNull
    public Float getWeightPerAxle() {
        return getValueOrDefault(weightPerAxle);
    }

    @NonNull
    public Float getWidth() {
        return getValueOrDefault(width);
    }

    @NonNull
    public Float getLength() {
        return getValueOrDefault(length);
    }

    @Nullable
    public String getCarryingDangerousCargo() {
        return carryingDangerousCargo;
    }

    @Nullable
    public String getAssetId() {
        return assetId != null ? Integer.toString(assetId) : null;
    }

    @NonNull
    public Integer getMobileDeviceTypeId() {
        return getValueOrDefault(mobileDeviceTypeId);
    }

    @Nullable
    public String getExsid() {
        return exsid;
    }

    @Nullable
    public String getPowerUnitNumber() {
        return powerUnitNumber;
    }

    /**
     * These overloads are picked by the argument's static type, so Float fields get 0f and Integer
     * fields get 0.
     */
    private Float getValueOrDefault(@Nullable Float f) {
        return f == null ? DEFAULT_FLOAT_VALUE : f;
    }

    private Integer getValueOrDefault(@Nullable Integer i) {
        return i == null ? DEFAULT_INTEGER_VALUE : i;
    }

    /**
     * Unlike buildFrom, nothing here is caught, so an exception from a column getter reaches the
     * caller, possibly after some fields were already overwritten.
     */
    public void from(@Nullable Cursor c){
        if (c!=null && c.moveToFirst()) {

            assetNumber = c.getString(c.getColumnIndex("assetNumber"));
            carryingDangerousCargo = c.getString(c.getColumnIndex("carryingDangerousCargo"));
            ecuVin = c.getString(c.getColumnIndex("ecuVin"));
            vin = c.getString(c.getColumnIndex("vin"));
            jurisdiction = c.getString(c.getColumnIndex("jurisdiction"));
            type = c.getString(c.getColumnIndex("type"));
            licensePlateNum = c.getString(c.getColumnIndex("licensePlateNum"));
            manufacturer = c.getString(c.getColumnIndex("manufacturer"));
            // getInt's int result is boxed, so after this line tagNumber is never null, and the
            // same holds for the float and int fields below.
            tagNumber = c.getInt(c.getColumnIndex("tagNumber"));
            length = c.getFloat(c.getColumnIndex("length"));
            height = c.getFloat(c.getColumnIndex("height"));
            weight = c.getFloat(c.getColumnIndex("weight"));
            weightPerAxle = c.getFloat(c.getColumnIndex("weightPerAxle"));
            width = c.getFloat(c.getColumnIndex("width"));

            assetId = c.getInt(c.getColumnIndex("assetId"));
            mobileDeviceTypeId = c.getInt(c.getColumnIndex("mobileDeviceTypeId"));
            exsid = c.getString(c.getColumnIndex("exsid"));
            powerUnitNumber = c.getString(c.getColumnIndex("powerUnitNumber"));
        }
    }

    /**
     * Checks the cursor in order, null first and then moveToFirst, so an empty cursor is reported
     * before any column is read. The cursor is left on its first row and is not closed here.
     */
    @NonNull
    public static SafeAssetInfo buildFrom(Cursor c) throws InvalidCursorException {
        Log.v(TAG, "buildFrom()");
        if (c == null) {
            throw new InvalidCursorException("Cannot build a SafeAssetInfo object with a null cursor");
        } else if (!c.moveToFirst()) {
            throw new InvalidCursorException("Cannot build a SafeAssetInfo object with an empty cursor");
        } else {
            try {

                SafeAssetInfo assetInfo = new SafeAssetInfo();

                // A missing column makes getColumnIndex return -1, and whatever the getter then
                // throws is caught below and rewrapped.
                assetInfo.assetNumber = c.getString(c.getColumnIndex("assetNumber"));
                assetInfo.carryingDangerousCargo = c.getString(c.getColumnIndex("carryingDangerousCargo"));
                assetInfo.ecuVin = c.getString(c.getColumnIndex("ecuVin"));
                assetInfo.vin = c.getString(c.getColumnIndex("vin"));
                assetInfo.jurisdiction = c.getString(c.getColumnIndex("jurisdiction"));
                assetInfo.type = c.getString(c.getColumnIndex("type"));
                assetInfo.licensePlateNum = c.getString(c.getColumnIndex("licensePlateNum"));
                assetInfo.manufacturer = c.getString(c.getColumnIndex("manufacturer"));
                assetInfo.tagNumber = c.getInt(c.getColumnIndex("tagNumber"));
                assetInfo.length = c.getFloat(c.getColumnIndex("length"));
                assetInfo.height = c.getFloat(c.getColumnIndex("height"));
                assetInfo.weight = c.getFloat(c.getColumnIndex("weight"));
                assetInfo.weightPerAxle = c.getFloat(c.getColumnIndex("weightPerAxle"));
                assetInfo.width = c.getFloat(c.getColumnIndex("width"));

                assetInfo.assetId = c.getInt(c.getColumnIndex("assetId"));
                assetInfo.mobileDeviceTypeId = c.getInt(c.getColumnIndex("mobileDeviceTypeId"));
                assetInfo.exsid = c.getString(c.getColumnIndex("exsid"));
                assetInfo.powerUnitNumber = c.getString(c.getColumnIndex("powerUnitNumber"));

                return assetInfo;

            } catch (Exception e) {
                // The original exception goes along as the cause, unlike the null and empty cases,
                // which carry only a message.
                throw new InvalidCursorException("Cursor is invalid", e);
            }
        }
    }
}
