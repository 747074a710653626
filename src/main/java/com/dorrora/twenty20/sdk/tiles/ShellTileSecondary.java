/*
 * A tile that can be sent alone or plugged into ShellTilePlusSecondary, which reads its click view
 * id and pending intent at construction.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RemoteViews;

public abstract class ShellTileSecondary extends ShellTile {

    public ShellTileSecondary(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    @Nullable
    @IdRes
    protected abstract Integer getClickViewId();

    @Nullable
    protected abstract PendingIntent createPendingIntent();

    /**
     * When this tile is sent on its own, both tile extras carry this one RemoteViews object.
     */
    @NonNull
    @Override
    protected RemoteViews getRemoteViewsSecondary() {
        return getRemoteViews();
    }
}
