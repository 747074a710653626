/*
 * Pairs a primary tile with a separate ShellTileSecondary, so one broadcast carries both layouts.
 * The secondary's RemoteViews are sent as the secondary tile.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

public abstract class ShellTilePlusSecondary extends ShellTile {
    @NonNull
    private final ShellTileSecondary tileBaseSecondary;

    public ShellTilePlusSecondary(@NonNull Context context, @LayoutRes int layoutIdPrimary, @NonNull ShellTileSecondary tileBaseSecondary) {
        super(context, layoutIdPrimary);
        this.tileBaseSecondary = tileBaseSecondary;

        // Wired once, at construction. When the secondary reports a click view id, its pending
        // intent is set on the secondary's own RemoteViews, the same object later sent under
        // EXTRA_SECONDARY_TILE; a null id leaves no click handler.
        Integer clickViewId = tileBaseSecondary.getClickViewId();
        if (clickViewId != null) {
            tileBaseSecondary.getRemoteViews().setOnClickPendingIntent(clickViewId, tileBaseSecondary.createPendingIntent());
        }
    }

    @NonNull
    protected ShellTileSecondary getTileBaseSecondary() {
        return tileBaseSecondary;
    }

    @NonNull
    @Override
    protected RemoteViews getRemoteViewsSecondary() {
        return getTileBaseSecondary().getRemoteViews();
    }
}
