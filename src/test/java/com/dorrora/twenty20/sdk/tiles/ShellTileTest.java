/*
 * Checks what ShellTile and its subclasses broadcast, read from the list of intents Robolectric
 * records for the application. Each test builds a tile on the platform's one-line list item
 * layout, calls send and inspects the latest intent's action and extras. One test applies the sent
 * secondary views and clicks them to see the PendingIntent fire.
 */
package com.dorrora.twenty20.sdk.tiles;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTileTest {

    private static final int LAYOUT = android.R.layout.simple_list_item_1;

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the most recent recorded broadcast; with none sent, sent.size() - 1 is -1 and get
     * throws.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    /**
     * This tile has no secondary views and is enabled while in motion, so each send carries a null
     * secondary extra and a true primary motion flag.
     */
    private static class Tile extends ShellTile {
        Tile(Context context) {
            super(context, LAYOUT);
        }

        @Override
        protected RemoteViews getRemoteViewsSecondary() {
            return null;
        }

        @Override
        protected boolean isEnabledWhileInMotion() {
            return true;
        }
    }

    private static class Secondary extends ShellTileSecondary {
        Secondary(Context context) {
            super(context, LAYOUT);
        }

        @Override
        protected Integer getClickViewId() {
            return android.R.id.text1;
        }

        @Override
        protected PendingIntent createPendingIntent() {
            return PendingIntent.getActivity(context, 0, new Intent("tile.OPEN"), PendingIntent.FLAG_IMMUTABLE);
        }
    }

    @Test
    public void sendsTileWithBadgePackageAndMotionFlags() {
        Tile tile = new Tile(context);
        tile.send(4, false);

        Intent intent = lastBroadcast();
        assertEquals(ShellTile.ACTION_TILE_UPDATED, intent.getAction());
        assertSame(tile.getRemoteViews(), intent.getParcelableExtra(ShellTile.EXTRA_PRIMARY_TILE));
        // The defaults passed here and below are the opposite of the expected values, so each
        // assert fails if its extra is missing.
        assertEquals(4, intent.getIntExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, -1));
        assertEquals(context.getPackageName(), intent.getStringExtra(ShellTile.EXTRA_PACKAGE_NAME));
        assertTrue(intent.getBooleanExtra(ShellTile.EXTRA_PRIMARY_ENABLED_WHILE_IN_MOTION, false));
        assertFalse(intent.getBooleanExtra(ShellTile.EXTRA_SECONDARY_ENABLED_WHILE_IN_MOTION, true));
        // The secondary extra is present with a null value, which hasExtra tells apart from an
        // absent one.
        assertTrue(intent.hasExtra(ShellTile.EXTRA_SECONDARY_TILE));
        assertNull(intent.getParcelableExtra(ShellTile.EXTRA_SECONDARY_TILE));

        // send(boolean) without a count sends badge 0, and true selects the important action.
        tile.send(true);
        assertEquals(ShellTile.ACTION_TILE_UPDATED_IMPORTANT, lastBroadcast().getAction());
        assertEquals(0, lastBroadcast().getIntExtra(ShellTile.EXTRA_PRIMARY_BADGE_COUNT, -1));
    }

    @Test
    public void plusSecondaryCarriesSecondaryViewsWithClickIntent() {
        Secondary secondary = new Secondary(context);
        ShellTilePlusSecondary tile = new ShellTilePlusSecondary(context, LAYOUT, secondary) { };
        tile.send(1, true);

        Intent intent = lastBroadcast();
        assertSame(tile.getRemoteViews(), intent.getParcelableExtra(ShellTile.EXTRA_PRIMARY_TILE));
        RemoteViews secondaryViews = intent.getParcelableExtra(ShellTile.EXTRA_SECONDARY_TILE);
        assertSame(secondary.getRemoteViews(), secondaryViews);

        // Inflating the sent views into a layout and clicking text1 must fire the secondary's
        // PendingIntent, seen as an activity start for "tile.OPEN".
        secondaryViews.apply(context, new FrameLayout(context)).findViewById(android.R.id.text1).performClick();
        assertEquals("tile.OPEN", shadowOf(context).getNextStartedActivity().getAction());
    }

    @Test
    public void secondaryAloneFillsBothExtras() {
        Secondary secondary = new Secondary(context);
        // A secondary tile sent alone fills both the primary and secondary extras with its own
        // views.
        secondary.send(false);
        assertSame(secondary.getRemoteViews(), lastBroadcast().getParcelableExtra(ShellTile.EXTRA_SECONDARY_TILE));
        assertSame(secondary.getRemoteViews(), lastBroadcast().getParcelableExtra(ShellTile.EXTRA_PRIMARY_TILE));
    }

    @Test
    public void failedSendIsSwallowed() {
        // An exception while the intent is built must not escape send, and no broadcast goes out.
        new Tile(context) {
            @Override
            protected RemoteViews getRemoteViewsSecondary() {
                throw new IllegalStateException("no views");
            }
        }.send(1, true);
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }

    @Test
    public void navTileSendsOnlyItsViews() {
        NavTile tile = new NavTile(context, LAYOUT) { };
        tile.send(true);

        Intent intent = lastBroadcast();
        assertEquals(NavTile.ACTION_UPDATE_NAV_WIDGET, intent.getAction());
        assertSame(tile.getRemoteViews(), intent.getParcelableExtra(NavTile.EXTRA_WIDGET));
        // The nav tile's intent holds exactly one extra, its views, with no package name, badge or
        // motion flags.
        assertEquals(1, intent.getExtras().size());
    }
}
