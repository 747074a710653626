/*
 * Tests reading the organization profile and asset info through DeviceProfileManager, and the
 * parsing rules of OrganizationProfile and SafeAssetInfo. These rules cover address parts split on
 * underscores, "metric" as the only kilometer setting, rejection of unusable cursors and the
 * defaults kept when nothing is read. Rows are written with insert and read back through the
 * manager, which answers from the first row when several exist.
 */
package com.dorrora.twenty20.sdk.deviceprofile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dorrora.twenty20.sdk.db.InvalidCursorException;
import com.dorrora.twenty20.sdk.vehicledevice.DistanceUnits;
import com.dorrora.twenty20.stubs.ShellProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DeviceProfileManagerTest {

    /**
     * Both URIs are built on URI_DEVICE_PROFILE and so share its authority; registering it once in
     * setUp serves organization and asset rows alike.
     */
    private static final Uri ORGANIZATION = Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/organization_profile");
    private static final Uri ASSET = Uri.parse(DeviceProfileManager.URI_DEVICE_PROFILE + "/asset_info");

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShellProvider.register(context, ORGANIZATION.getAuthority());
    }

    @Test
    public void readsOrganizationProfileWrittenFromToCursor() {
        OrganizationProfile org = new OrganizationProfile();
        org.setCustomerName("Acme Freight");
        org.setCustomerAddress("Acme Freight_12 Dock Rd_Kent WA_98032");
        org.setDotNumber(1234567);
        org.setUnitsOfMeasure("metric");
        ContentValues row = new ContentValues();
        // The row comes from the profile's own toCursor(), so this test also checks that what the
        // profile writes is what the manager reads back.
        try (Cursor c = org.toCursor()) {
            c.moveToFirst();
            DatabaseUtils.cursorRowToContentValues(c, row);
        }
        context.getContentResolver().insert(ORGANIZATION, row);

        OrganizationProfile read = new DeviceProfileManager(context).getOrganizationProfile();

        assertEquals("Acme Freight", read.getCustomerName());
        assertEquals(1234567, read.getDotNumber());
        assertEquals("Acme Freight\n12 Dock Rd\nKent WA\n98032", read.getFormattedCustomerAddress());
        assertTrue(read.isMetric());
        assertEquals(DistanceUnits.Kilometers, read.getDistanceUnits());
    }

    @Test
    public void organizationProfileIsNullWhenNoRowAnswers() {
        assertNull(new DeviceProfileManager(context).getOrganizationProfile());
    }

    @Test
    public void formatsAddressPartsOnSeparateLines() {
        OrganizationProfile org = new OrganizationProfile();
        // Each case is {stored address, expected text}. Parts split on underscores become lines, a
        // single part stays as is, and blank or null yields an empty string. The stored value is
        // the assert message, so a failure names its case.
        String[][] cases = {
                {"Acme Freight", "Acme Freight"},
                {"Acme_12 Dock Rd_Kent WA", "Acme\n12 Dock Rd\nKent WA"},
                {"Acme_Suite 4_12 Dock Rd_Kent WA_98032", "Acme\nSuite 4\n12 Dock Rd\nKent WA\n98032"},
                {"   ", ""},
                {null, ""},
        };
        for (String[] c : cases) {
            org.setCustomerAddress(c[0]);
            assertEquals(c[0], c[1], org.getFormattedCustomerAddress());
        }
    }

    @Test
    public void unitsOtherThanMetricAreMiles() {
        OrganizationProfile org = new OrganizationProfile();
        // Only the exact lower-case "metric" means kilometers: null, "Metric" with a capital and
        // any other word all give miles.
        for (String units : new String[] {null, "Metric", "standard"}) {
            org.setUnitsOfMeasure(units);
            assertEquals(DistanceUnits.Miles, org.getDistanceUnits());
        }
    }

    @Test
    public void buildFromRejectsNullEmptyAndIncompleteCursors() {
        // Three unusable cursors: null, one with no rows, and one whose row lacks every column but
        // accountCode. Both builders must throw InvalidCursorException for each.
        MatrixCursor missingColumn = new MatrixCursor(new String[] {"accountCode"});
        missingColumn.addRow(new Object[] {"A"});
        Cursor[] invalid = {null, new MatrixCursor(new String[] {"accountCode"}), missingColumn};
        for (Cursor c : invalid) {
            assertThrows(InvalidCursorException.class, () -> OrganizationProfile.buildFrom(c));
            assertThrows(InvalidCursorException.class, () -> SafeAssetInfo.buildFrom(c));
        }
    }

    /**
     * Each text column holds its own name plus the suffix, so a read value such as "vin-1" shows
     * which column and which row it came from.
     */
    private static ContentValues assetRow(String suffix) {
        ContentValues asset = new ContentValues();
        for (String column : new String[] {"assetNumber", "carryingDangerousCargo", "ecuVin", "vin",
                "jurisdiction", "type", "licensePlateNum", "manufacturer", "exsid", "powerUnitNumber"}) {
            asset.put(column, column + suffix);
        }
        asset.put("tagNumber", 42);
        asset.put("assetId", 100);
        asset.put("mobileDeviceTypeId", 7);
        asset.put("length", 7.5f);
        asset.put("height", 4.0f);
        asset.put("weight", 36000f);
        asset.put("weightPerAxle", 7200f);
        asset.put("width", 2.5f);
        return asset;
    }

    @Test
    public void readsAssetInfo() throws Exception {
        context.getContentResolver().insert(ASSET, assetRow("-1"));

        AssetInfo info = new DeviceProfileManager(context).getAssetInfo();
        assertEquals("vin-1", info.vin);
        assertEquals(7.5f, info.length, 0f);
        assertEquals(7, info.mobileDeviceTypeId);

        try (Cursor c = context.getContentResolver().query(ASSET, null, null, null, null)) {
            // buildFrom gives tagNumber and assetId back as the strings "42" and "100", though
            // they were put as integers.
            SafeAssetInfo built = SafeAssetInfo.buildFrom(c);
            assertEquals("42", built.getTagNumber());
            assertEquals("100", built.getAssetId());
            assertEquals("powerUnitNumber-1", built.getPowerUnitNumber());
            assertEquals(36000f, built.getWeight(), 0f);

            // from() fills an existing instance from the same cursor that buildFrom just read.
            SafeAssetInfo read = new SafeAssetInfo();
            read.from(c);
            assertEquals("ecuVin-1", read.getEcuVin());
            assertEquals(2.5f, read.getWidth(), 0f);
        }
    }

    @Test
    public void readsFirstRowWhenProviderAnswersSeveral() {
        // Two organization rows and two asset rows go in, suffixed -1 then -2; the manager must
        // return the -1 values, the first row.
        for (String suffix : new String[] {"-1", "-2"}) {
            ContentValues org = new ContentValues();
            for (String column : new String[] {"accountCode", "customerName", "customerAddress",
                    "unitsOfMeasure", "defaultTimezone"}) {
                org.put(column, column + suffix);
            }
            org.put("dotNumber", 1234567);
            context.getContentResolver().insert(ORGANIZATION, org);
            context.getContentResolver().insert(ASSET, assetRow(suffix));
        }

        DeviceProfileManager manager = new DeviceProfileManager(context);
        assertEquals("customerName-1", manager.getOrganizationProfile().getCustomerName());
        assertEquals("vin-1", manager.getAssetInfo().vin);
    }

    @Test
    public void safeAssetInfoDefaultsWhenNotPopulated() {
        // from() with null and with an empty cursor must leave the defaults: 0 for the float and
        // Integer getters, null for the string ones.
        SafeAssetInfo info = new SafeAssetInfo();
        info.from(null);
        info.from(new MatrixCursor(new String[] {"vin"}));
        assertEquals(0f, info.getHeight(), 0f);
        assertEquals(Integer.valueOf(0), info.getMobileDeviceTypeId());
        assertNull(info.getTagNumber());
        assertNull(info.getAssetId());
        assertNull(info.getVin());
    }
}
