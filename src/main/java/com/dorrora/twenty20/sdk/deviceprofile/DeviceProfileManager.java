package com.dorrora.twenty20.sdk.deviceprofile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dorrora.twenty20.sdk.db.CursorVisitorContentResolver;
import com.dorrora.twenty20.sdk.db.InvalidCursorException;

/**
 * Each getter runs a fresh query against the device profile provider. Nothing is cached between
 * calls.
 */
public class DeviceProfileManager {

    private static final String TAG = "SDK-DevProfileManager";

    /**
     * Base provider URI. Table paths are appended to it, e.g. URI_DEVICE_PROFILE + "/asset_info".
     */
    public static final String URI_DEVICE_PROFILE = "content://com.dorrora.twenty20.deviceprofile";

    @NonNull
    private final Context context;

    public DeviceProfileManager(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Retrieves Organization profile information from the device profile provider.
     *
     * @return OrganizationProfile, the customer's organization profile, or null if there was a problem reading it
     */
    @Nullable
    public OrganizationProfile getOrganizationProfile() {
        // The query and visit errors are caught inside execute. The result stays null when no row
        // was visited or buildFrom threw.
        CursorVisitorOrgProfile cp = new CursorVisitorOrgProfile();
        cp.execute(context,Uri.parse(URI_DEVICE_PROFILE + "/organization_profile"));
        return cp.object;
    }

    /**
     * Retrieves Asset Info profile information from the device profile provider.
     *
     * @return AssetInfo, the asset information, or null if there was a problem reading it
     */
    @Nullable
    public AssetInfo getAssetInfo() {
        // Returns the deprecated AssetInfo. It is null only when no row was visited or the query
        // threw.
        CursorVisitorAssetInfo cp = new CursorVisitorAssetInfo();
        cp.execute(context,Uri.parse(URI_DEVICE_PROFILE + "/asset_info"));
        return cp.object;
    }

    private static class CursorVisitorOrgProfile extends CursorVisitorContentResolver {

        @Nullable
        public OrganizationProfile object;

        @Override
        protected void visit(@NonNull Cursor c) {
            try {
                // A row that fails to build is only logged, and object stays null.
                object = OrganizationProfile.buildFrom(c);
            } catch (InvalidCursorException e) {
                Log.e(TAG, "Exception in calling OrganizationProfile.buildFrom(Cursor)", e);
            }
            // buildFrom moves back to the first row, so end the visit loop here.
            c.moveToLast();
        }
    }

    private static class CursorVisitorAssetInfo extends CursorVisitorContentResolver {

        @Nullable
        public AssetInfo object;

        @Override
        protected void visit(@NonNull Cursor c) {
            // from reads the first row and moves back to it, so end the visit loop here.
            object = new AssetInfo();
            object.from(c);
            c.moveToLast();
        }
    }
}
