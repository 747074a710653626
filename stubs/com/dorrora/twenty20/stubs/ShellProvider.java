/*
 * Stand-in for the content providers that the device's shell app serves (device profile, drivers,
 * vehicle and its mock). It is not the shell: it keeps the rows inserted under each uri and answers
 * them back. Built for the tests and the example only, not into the library.
 */
package com.dorrora.twenty20.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dorrora.twenty20.sdk.driver.DriverProfile;
import com.dorrora.twenty20.sdk.driver.DriverProfileManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class ShellProvider extends ContentProvider {

    private final Map<Uri, List<ContentValues>> rows = new HashMap<>();

    /**
     * Serves the given authority as the device does: ContentResolver reaches the provider, and
     * PackageManager.resolveContentProvider finds it. Each authority is listed under a package of
     * its own name, so that registering one does not replace another.
     */
    public static ShellProvider register(Context context, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.name = ShellProvider.class.getName();
        info.packageName = authority;
        shadowOf(context.getPackageManager()).addOrUpdateProvider(info);
        return Robolectric.buildContentProvider(ShellProvider.class).create(info).get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> kept = rows.computeIfAbsent(uri, u -> new ArrayList<>());
        kept.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, Integer.toString(kept.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        List<ContentValues> kept = rows.getOrDefault(uri, new ArrayList<>());
        if (projection == null) {
            Set<String> columns = new LinkedHashSet<>();
            for (ContentValues row : kept) {
                columns.addAll(row.keySet());
            }
            projection = columns.toArray(new String[0]);
        }
        boolean loggedInOnly = DriverProfileManager.getDriversUri().getAuthority().equals(uri.getAuthority());
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : kept) {
            Integer loginStatus = row.getAsInteger(DriverProfile.Columns.COL_LOGIN_STATUS);
            if (loggedInOnly && (loginStatus == null || loginStatus == 0)) {
                continue;
            }
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
