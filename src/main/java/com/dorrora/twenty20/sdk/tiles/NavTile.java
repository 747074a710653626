/*
 * Publishes a tile's RemoteViews as the nav widget. It broadcasts them under
 * ACTION_UPDATE_NAV_WIDGET, with the views in EXTRA_WIDGET. The context and views come from
 * TileBase.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

/**
 * Tile whose RemoteViews are broadcast as the nav widget.
 */
public abstract class NavTile extends TileBase {
    public static final String ACTION_UPDATE_NAV_WIDGET = "com.dorrora.nav.tile.intent.action.UPDATE_NAV_WIDGET";
    public static final String ACTION_REQUEST_WIDGET_UPDATE = "com.dorrora.nav.tile.intent.action.REQUEST_WIDGET_UPDATE";
    public static final String EXTRA_WIDGET = "com.dorrora.nav.tile.intent.extra.WIDGET";

    public NavTile(@NonNull Context context, @LayoutRes int layoutId) {
        super(context, layoutId);
    }

    /**
     * The important flag is ignored, so both values produce the same broadcast, unlike ShellTile,
     * which picks a different action for each.
     */
    @Override
    public void send(boolean important) {
        final Intent widgetIntent = new Intent(ACTION_UPDATE_NAV_WIDGET);
        widgetIntent.putExtra(EXTRA_WIDGET, remoteViews);
        context.sendBroadcast(widgetIntent);
    }
}
