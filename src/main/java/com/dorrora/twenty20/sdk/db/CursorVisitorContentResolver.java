package com.dorrora.twenty20.sdk.db;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Utility class for performing a ContentResolver.query(...) operation, provides
 * the functionality to visit each row of the cursor.
 * Will close the cursor after executing query.
 */
public abstract class CursorVisitorContentResolver {

    private static final String TAG = "CVContentResolver";

    public void execute(@NonNull Context context, @Nullable Uri uri) {
        execute(context, uri, null);
    }

    public void execute(@NonNull Context context, @Nullable Uri uri, @Nullable String[] projection) {
        execute(context,uri,projection,null,null,null);
    }

    /**
     * Visits every row of one query and always closes the cursor afterwards. Failures are logged
     * and passed to onException and are never rethrown.
     */
    public void execute(@NonNull Context context, @Nullable Uri uri,@Nullable String[] projection,
                        @Nullable String selection,@Nullable String[] selectionArgs, @Nullable String sortOrder){
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri,projection,selection,selectionArgs,sortOrder);
            if (c!=null){
                // An empty cursor makes moveToFirst return false, so visit is never called. The
                // loop calls moveToNext after each visit, so a visit that moves the cursor changes
                // which rows are seen next.
                for(boolean hasItem = c.moveToFirst(); hasItem; hasItem = c.moveToNext()){
                    visit(c);
                }
            } else {
                // A null cursor only logs a warning. onException is not called in this case.
                Log.w(TAG, "Cursor null for uri: " + uri);
            }
        } catch (Exception e){
            Log.e(TAG, "Exception fetching from uri: " + uri, e);
            onException(e);
        } finally {
            // Guards against a second close if visit or the query already closed the cursor.
            if (c!= null && !c.isClosed()){
                c.close();
            }
        }
    }

    /**
     * Called once per row with the cursor on that row. The cursor is closed after execute returns,
     * so it must not be kept.
     */
    protected abstract void visit(@NonNull Cursor c);

    /**
     * Override this method if you need to handle an Exception differently.
     * No-op by default.
     * @param e
     */
    protected void onException(Exception e) { }
}
