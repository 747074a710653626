/*
 * Holds the context and a single RemoteViews built from the context's package name and the given
 * layout; subclasses change those views and publish them through send.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.widget.RemoteViews;

public abstract class TileBase {
    @NonNull
    protected final RemoteViews remoteViews;
    @NonNull
    protected final Context context;

    public TileBase(@NonNull Context context, @LayoutRes int layoutId) {
        this.context = context;
        this.remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    }

    @NonNull
    public RemoteViews getRemoteViews() {
        return remoteViews;
    }

    public abstract void send(boolean important);
}
