/*
 * Holds one asset row from a cursor in public fields. The strings start as empty text and the
 * numbers start at zero until from fills them.
 */
package com.dorrora.twenty20.sdk.deviceprofile;

import android.database.Cursor;
import android.support.annotation.Nullable;

/**
 * Use {@link SafeAssetInfo} instead of this class.
 */
@Deprecated
public class AssetInfo {

    public String assetNumber = "";

    public String type = "";

    public String manufacturer = "";

    public String tagNumber = "";

    public String vin = "";

    public String ecuVin = "";

    public String licensePlateNum = "";
    /**
     * Enter state or province (if applicable)
     */
    public String jurisdiction = "";

    public float height;

    public float weight;

    public float weightPerAxle;

    public float width;

    public float length;

    public String carryingDangerousCargo = "";

    public String assetId = "";

    public int mobileDeviceTypeId;

    public String exsid = "";


    /**
     * Copies the first row only and leaves the cursor on that row. A null or empty cursor changes
     * nothing, so earlier values stay. getColumnIndex gives -1 for a missing column, and getString
     * may return null, which replaces the empty default.
     */
    public void from(@Nullable Cursor c){
        if (c!=null && c.moveToFirst()) {

            assetNumber = c.getString(c.getColumnIndex("assetNumber"));
            carryingDangerousCargo = c.getString(c.getColumnIndex("carryingDangerousCargo"));
            ecuVin = c.getString(c.getColumnIndex("ecuVin"));
            vin = c.getString(c.getColumnIndex("vin"));
            jurisdiction = c.getString(c.getColumnIndex("jurisdiction"));
            type =  c.getString(c.getColumnIndex("type"));
            licensePlateNum =  c.getString(c.getColumnIndex("licensePlateNum"));
            manufacturer =  c.getString(c.getColumnIndex("manufacturer"));
            tagNumber =  c.getString(c.getColumnIndex("tagNumber"));
            // Numeric columns go through getFloat and getInt, so these fields always hold a plain
            // number, unlike the strings above, which can become null.
            length = c.getFloat(c.getColumnIndex("length"));
            height = c.getFloat(c.getColumnIndex("height"));
            weight = c.getFloat(c.getColumnIndex("weight"));
            weightPerAxle = c.getFloat(c.getColumnIndex("weightPerAxle"));
            width = c.getFloat(c.getColumnIndex("width"));
            assetId = c.getString(c.getColumnIndex("assetId"));
            mobileDeviceTypeId = c.getInt(c.getColumnIndex("mobileDeviceTypeId"));
            exsid = c.getString(c.getColumnIndex("exsid"));
        }
    }


}
