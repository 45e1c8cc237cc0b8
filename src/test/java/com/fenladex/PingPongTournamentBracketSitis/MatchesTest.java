/*
 * Tests the saved-match list, a match's detail screen and the cross table computed from meetings
 * and their game scores. Games live in PingPongScoreTable keyed by the id of their match or
 * meeting, and they are written through games(). The table helpers add members numbered by _id and
 * insert meetings whose game ids follow the meeting ids, then open the cross table screen from the
 * menu. The row and place readers then turn its TableRows into strings, so each tie-breaking rule
 * can be checked against hand-worked scores.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Saved matches with their detail, and the cross table. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {
    /**
     * Scores come in pairs, one game per pair, so {11, 5, 9, 11} stores two games for the id; an
     * odd count would read past the array.
     */
    private static void games(int id, int... scores) {
        for (int i = 0; i < scores.length; i += 2) {
            App.sql("INSERT INTO PingPongScoreTable (id, score1, score2) VALUES (?, ?, ?)",
                    id, scores[i], scores[i + 1]);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // J14
    @Test
    public void savedMatchesListNewestFirstAndOpenTheirDetail() {
        // The saved-match table is created here with just the columns the list reads.
        App.sql("CREATE TABLE PingPongPlayTable (fio1 VARCHAR, fio2 VARCHAR, idmeeting INTEGER,"
                + " numbermeting INTEGER, member1 INTEGER, member2 INTEGER, id Int)");
        // Eve and Fay get no games, and the list shows only two rows, so a match with no games is
        // left out.
        App.sql("INSERT INTO PingPongPlayTable (fio1, fio2, id) VALUES ('Ann', 'Bob', 1000),"
                + " ('Cid', 'Dan', 2000), ('Eve', 'Fay', 3000)");
        games(1000, 11, 5, 9, 11, 12, 10);
        games(2000, 11, 7);

        PingPongListActivity saved = App.fromMenu(R.id.saved_matches, PingPongListActivity.class);
        ListView list = saved.findViewById(android.R.id.list);
        App.shown(saved);
        assertEquals(2, list.getChildCount());
        // Cid (id 2000) comes before Ann (id 1000), so the list is ordered newest id first.
        assertEquals("Cid : 1", text(list.getChildAt(0), R.id.fio1));
        View row = list.getChildAt(1);
        // "Ann : 2" counts games won: Ann takes 11:5 and 12:10 and loses 9:11, so Bob has 1.
        assertEquals("Ann : 2", text(row, R.id.fio1));
        assertEquals("Bob : 1", text(row, R.id.fio2));
        // The score field lists player 1's points per game: 11, 9 and 12.
        assertEquals(" 11   9 12 ", text(row, R.id.score1));

        list.performItemClick(row, 1, 1);
        PingPongKer match = App.next(saved, PingPongKer.class);
        assertEquals("Ann : 2", text(match.getWindow().getDecorView(), R.id.fio1));
        shadowOf(match).clickMenuItem(R.id.sendemail);
        Intent mail = App.chosen(match);
        assertEquals(match.buildSummary(), mail.getStringExtra(Intent.EXTRA_TEXT));
        // The mailed summary opens with both names, the game count and every game's score.
        assertTrue(match.buildSummary().startsWith("Ann : Bob (2:1){11:5  9:11  12:10  }\n"));
    }

    private static PingPongTable table(int[][] meetings) {
        return table(3, meetings);
    }

    /**
     * Member i gets number i+1 from _id. Each meeting array is {member1, member2, scores...}, and
     * meeting i+1 keys its games with the same id.
     */
    private static PingPongTable table(int count, int[][] meetings) {
        String[] names = {"One", "Two", "Three", "Four", "Five"};
        for (int i = 0; i < count; i++) {
            App.members(names[i], 0);
        }
        App.sql("UPDATE member SET number=_id");
        for (int i = 0; i < meetings.length; i++) {
            App.sql("INSERT INTO meeting (_id, member1, member2) VALUES (?, ?, ?)",
                    i + 1, meetings[i][0], meetings[i][1]);
            int[] scores = new int[meetings[i].length - 2];
            System.arraycopy(meetings[i], 2, scores, 0, scores.length);
            games(i + 1, scores);
        }
        return App.fromMenu(R.id.cross_table, PingPongTable.class);
    }

    /** Each member's name, results against 1..3, score and place. */
    private static List<String> rows(PingPongTable screen) {
        List<String> rows = new ArrayList<String>();
        for (int y = 1; y <= 3; y++) {
            TableRow row = (TableRow) screen.table.getChildAt(y);
            StringBuilder cells = new StringBuilder();
            for (int x = 1; x < row.getChildCount(); x++) {
                cells.append(((TextView) row.getChildAt(x)).getText().toString().replace("\n", "")).append('|');
            }
            rows.add(cells.toString());
        }
        return rows;
    }

    /**
     * The place is the last cell of each member row, read for every row after the header.
     */
    private static List<String> places(PingPongTable screen) {
        List<String> places = new ArrayList<String>();
        for (int y = 1; y < screen.table.getChildCount(); y++) {
            TableRow row = (TableRow) screen.table.getChildAt(y);
            places.add(((TextView) row.getChildAt(row.getChildCount() - 1)).getText().toString());
        }
        return places;
    }

    private static void clickPlace(PingPongTable screen, int member) {
        TableRow row = (TableRow) screen.table.getChildAt(member);
        row.getChildAt(row.getChildCount() - 1).performClick();
    }

    // J15
    @Test
    public void crossTableGivesScoresAndPlaces() {
        // One beats Two 2:0 and Three 2:0 and gets 2+2=4 points, Two beats Three 2:1 for 3, and
        // Three has 1+1=2. A cell shows "points-----games".
        PingPongTable screen = table(new int[][] {
                {1, 2, 11, 5, 11, 6}, {3, 1, 4, 11, 3, 11}, {2, 3, 11, 9, 9, 11, 11, 8}});
        assertEquals(List.of("One||2-----2:0|2-----2:0|4|1|",
                "Two|1-----0:2||2-----2:1|3|2|",
                "Three|1-----0:2|1-----1:2||2|3|"), rows(screen));
        // Without a tie, clicking a place shows no toast.
        clickPlace(screen, 1);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tiedMembersArePlacedByGameAndPointRatios() {
        // Each member wins once and loses once, so all three have 3 points and the tie is broken
        // by game and point ratios.
        PingPongTable screen = table(new int[][] {
                {1, 2, 11, 5, 11, 6}, {2, 3, 11, 9, 9, 11, 11, 8}, {3, 1, 11, 9, 5, 11, 11, 4}});
        List<String> rows = rows(screen);
        assertTrue(rows.get(0).endsWith("|3|1|"));
        assertTrue(rows.get(1).endsWith("|3|3|"));
        assertTrue(rows.get(2).endsWith("|3|2|"));
        clickPlace(screen, 1);
        // One wins 3 games and loses 2, giving 1.5. One's points are 22+24=46 against 11+27=38,
        // and 46/38 = 1.2105263.
        assertEquals("victory/lost=1.5 victory score / lost score =1.2105263",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unplayedMatchesCountAsNeitherWonNorLost() {
        // One, Two and Three tie on 3 points; One and Two have not met, Two lost no game.
        PingPongTable screen = table(5, new int[][] {{3, 1, 11, 5, 9, 11, 11, 7}, {2, 3, 11, 5, 11, 6},
                {1, 4, 11, 5}, {5, 2, 11, 5}});
        // The tie is decided by meetings inside the tie group only. Two's only such meeting is 2:0
        // over Three, so Two is first, Three with 2 won and 3 lost is second, and One with 1 won
        // and 2 lost is third.
        assertEquals(List.of("3", "1", "2", "5", "4"), places(screen));
        clickPlace(screen, 2);
        // No lost game gives the game ratio Infinity, while the points are 22 to 11, giving 2.0.
        assertEquals("victory/lost=Infinity victory score / lost score =2.0",
                ShadowToast.getTextOfLatestToast());

        App.sql("DELETE FROM meeting");
        // With no meetings everyone has 0 points, and places follow member order.
        assertEquals(List.of("1", "2", "3", "4", "5"),
                places(App.fromMenu(R.id.cross_table, PingPongTable.class)));
    }

    @Test
    public void drawnMatchGivesBothOnePoint() {
        List<String> rows = rows(table(new int[][] {{1, 2, 11, 5, 5, 11}}));
        // A 1:1 match gives each side 1 point.
        assertTrue(rows.get(0).startsWith("One||1-----1:1||1|"));
        assertTrue(rows.get(1).startsWith("Two|1-----1:1|||1|"));
    }

    @Test
    public void everyTieGroupGetsItsUnbeatenMemberFirst() {
        // One beats Two and Three beats Four; the pairs tie on 5 and 4 points.
        PingPongTable screen = table(4, new int[][] {{1, 2, 11, 5}, {1, 3, 11, 5}, {4, 1, 11, 5},
                {2, 3, 11, 5}, {2, 4, 11, 5}, {3, 4, 11, 5}});
        // Each pair is split by its own meeting: One beat Two, and Three beat Four.
        assertEquals(List.of("1", "2", "3", "4"), places(screen));
        clickPlace(screen, 3);
        assertEquals("3 kyaitarbatax", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tableIsSharedAsAnImageByMailOrWhatsApp() {
        PingPongTable screen = table(new int[][] {{1, 2, 11, 5}});
        // The table is measured and laid out by hand so it has a size before it is drawn into the
        // shared image.
        screen.table.measure(0, 0);
        screen.table.layout(0, 0, screen.table.getMeasuredWidth(), screen.table.getMeasuredHeight());
        shadowOf(screen).clickMenuItem(R.id.sendemail);
        Intent mail = App.chosen(screen);
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        // A failed write of the JPEG copy does not lose the shared image.
        new File(Environment.getExternalStorageDirectory(), "testimage").mkdirs();
        Intent share = App.shareToWhatsApp(screen);
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }
}
