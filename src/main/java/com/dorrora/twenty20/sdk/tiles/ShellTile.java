/*
 * Broadcasts a tile's primary and secondary RemoteViews so another component can show them,
 * together with a badge count, the sending package name and two in-motion flags. send picks the
 * action from the importance flag, createIntent fills the extras from the overridable getters, and
 * the intent goes out through the context held by TileBase. Subclasses supply the secondary views
 * and may override the motion flags or the action choice.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

public abstract class ShellTile extends TileBase {

    // region Constants
    public static final String TAG = "TileUpdatedBroadcast";
    public static final String ACTION_TILE_REQUEST_UPDATE = "com.dorrora.twenty20.tile.intent.action.TILE_REQUEST_UPDATE";
    public static final String ACTION_TILE_UPDATED = "com.dorrora.twenty20.tile.intent.action.TILE_UPDATED";
    public static final String ACTION_TILE_UPDATED_IMPORTANT = "com.dorrora.twenty20.tile.intent.action.TILE_UPDATED_IMPORTANT";
    public static final String EXTRA_PRIMARY_TILE = "com.dorrora.twenty20.tile.intent.extra.PRIMARY_TILE";
    public static final String EXTRA_PRIMARY_BADGE_COUNT = "com.dorrora.twenty20.tile.intent.extra.PRIMARY_BADGE_COUNT";
    public static final String EXTRA_SECONDARY_TILE = "com.dorrora.twenty20.tile.intent.extra.SECONDARY_TILE";
    public static final String EXTRA_PACKAGE_NAME = "com.dorrora.twenty20.tile.intent.extra.PACKAGE_NAME";
    public static final String EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION = "com.dorrora.twenty20.tile.intent.extra.ENABLED_WHILE_IN_MOTION";
    public static final String EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION = "com.dorrora.twenty20.tile.intent.extra.SECONDARY_ENABLED_WHILE_IN_MOTION";
    // endregion

    public ShellTile(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    /**
     * Satisfies TileBase's send by delegating with a primary badge count of 0.
     */
    @Override
    public void send(boolean important) {
        send(0, important);
    }

    /**
     * Builds and broadcasts the update. An Exception thrown while building the intent or sending
     * it is logged with the package name and not rethrown, so callers get no sign of failure and
     * nothing is retried.
     */
    public void send(int primaryBadgeCount, boolean important) {
        try {
            final String action = getAction(important);
            final Intent intent = createIntent(primaryBadgeCount, action);
            Log.d(TAG, "Sending: " + intent.getAction());
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, "Could not update remote views for package: " + context.getPackageName(), e);
        }
    }

    @NonNull
    protected Intent createIntent(int primaryBadgeCount, @Nullable String action) {
        final Intent intent = new Intent(action);
        intent.putExtra(EXTRA_PRIMARY_TILE, getRemoteViews());
        intent.putExtra(EXTRA_PRIMARY_BADGE_COUNT, primaryBadgeCount);
        intent.putExtra(EXTRA_SECONDARY_TILE, getRemoteViewsSecondary());
        intent.putExtra(EXTRA_PACKAGE_NAME, context.getPackageName());
        intent.putExtra(EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION, isEnabledWhileInMotion());
        intent.putExtra(EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION, isSecondaryEnabledWhileInMotion());
        return intent;
    }

    /**
     * Defaults to false and is sent as EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION; the primary flag
     * below works the same way, and overriding either sends true.
     */
    protected boolean isSecondaryEnabledWhileInMotion() {
        return false;
    }

    protected boolean isEnabledWhileInMotion() {
        return false;
    }

    @Nullable
    protected abstract RemoteViews getRemoteViewsSecondary();

    /**
     * For example, important=true gives ACTION_TILE_UPDATED_IMPORTANT and false gives
     * ACTION_TILE_UPDATED; createIntent sets the result as the intent action.
     */
    @NonNull
    protected String getAction(boolean important) {
        return important ? ACTION_TILE_UPDATED_IMPORTANT : ACTION_TILE_UPDATED;
    }
}
