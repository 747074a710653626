/*
 * Checks CursorVisitorContentResolver.execute against rows held by ShellProvider. Each row goes to
 * visit() in insertion order, the first exception thrown by visit() stops the walk and goes to
 * onException(), and the cursor ends closed either way. An authority with no provider gives no
 * cursor, and neither callback runs.
 */
package com.dorrora.twenty20.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dorrora.twenty20.stubs.ShellProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CursorVisitorContentResolverTest {

    private static final Uri URI = Uri.parse("content://visitor.test/rows");

    private Context context;
    private final List<String> visited = new ArrayList<>();
    private final List<Exception> failures = new ArrayList<>();
    private Cursor lastCursor;

    /**
     * The visitor keeps the last cursor it saw so the tests can check, after execute returns, that
     * it was closed. A row named "bad" throws with its name as the message.
     */
    private final CursorVisitorContentResolver visitor = new CursorVisitorContentResolver() {
        @Override
        protected void visit(Cursor c) {
            lastCursor = c;
            String name = c.getString(c.getColumnIndexOrThrow("name"));
            if (name.equals("bad")) {
                throw new IllegalStateException(name);
            }
            visited.add(name);
        }

        @Override
        protected void onException(Exception e) {
            failures.add(e);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        ShellProvider.register(context, URI.getAuthority());
    }

    private void insert(String name) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        context.getContentResolver().insert(URI, row);
    }

    @Test
    public void visitsEveryRowAndClosesCursor() {
        insert("a");
        insert("b");
        visitor.execute(context, URI, new String[] {"name"});

        assertEquals(asList("a", "b"), visited);
        assertTrue(lastCursor.isClosed());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void failurePassesToOnExceptionAndClosesCursor() {
        insert("a");
        insert("bad");
        insert("c");
        // With "bad" second, only "a" is visited: the exception ends the walk before "c" is
        // reached.
        visitor.execute(context, URI);

        assertEquals(asList("a"), visited);
        assertEquals("bad", failures.get(0).getMessage());
        assertTrue(lastCursor.isClosed());
    }

    @Test
    public void nullCursorVisitsNothingAndReportsNothing() {
        // No provider is registered for this authority, so the query returns no cursor.
        visitor.execute(context, Uri.parse("content://nobody.test/rows"));
        assertTrue(visited.isEmpty());
        assertTrue(failures.isEmpty());
    }
}
