/*
 * Checks the database screen: the members table, picked from the table selector, fills the rows
 * table with a header row and then one row per record. The Clear button empties that table. The
 * button next to Clear switches the screen to typed queries. A typed query then runs through the
 * same rows table, and its outcome is reported in the message view.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The database screen. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    /**
     * Gives one row of the rows table as plain text with its cell texts joined and trimmed; row 0
     * is the column header.
     */
    private static String row(AndroidDatabaseManager screen, int index) {
        return App.texts((TableRow) screen.rowsTable.getChildAt(index)).trim();
    }

    // J16
    @Test
    public void showsTablesAndRunsTypedQueries() {
        App.members("Ann", 1500);
        AndroidDatabaseManager screen = App.fromMenu(R.id.database, AndroidDatabaseManager.class);
        // The selector's position for the member table is looked up by name, so the test does not
        // depend on the order the tables are listed in.
        int member = screen.tables.indexOf("member");
        assertTrue(screen.tables.contains("bracket"));
        screen.selector.setSelection(member);
        // Picking a table is only acted on once the main looper runs, so the rows are read after
        // idling.
        App.idle();
        assertEquals("_id number name rating mieste", row(screen, 0));
        // The empty field between 1 and Ann is the member's unset number, which gives the double
        // space.
        assertEquals("1  Ann 1500", row(screen, 1));
        screen.clearButton.performClick();
        assertEquals(0, screen.rowsTable.getChildCount());

        // The query mode button has no field of its own, so it is reached as the second child of
        // the Clear button's parent.
        View queryModeButton = ((ViewGroup) screen.clearButton.getParent()).getChildAt(1);
        queryModeButton.performClick();
        assertTrue(QueryMode.customQuery);
        assertEquals(View.GONE, screen.selector.getVisibility());
        assertEquals(View.VISIBLE, screen.queryEdit.getVisibility());
        assertEquals(View.VISIBLE, screen.runButton.getVisibility());

        screen.queryEdit.setText("SELECT name, rating * 2 AS twice FROM member");
        screen.runButton.performClick();
        assertEquals("name twice", row(screen, 0));
        assertEquals("Ann 3000", row(screen, 1));
        assertEquals("Success", screen.messageView.getText().toString());

        screen.queryEdit.setText("SELECT * FROM nowhere");
        screen.runButton.performClick();
        // A failing query leaves the rows table empty and puts the SQLite error text in the
        // message view.
        assertEquals(0, screen.rowsTable.getChildCount());
        assertTrue(screen.messageView.getText().toString().contains("no such table: nowhere"));
    }
}
