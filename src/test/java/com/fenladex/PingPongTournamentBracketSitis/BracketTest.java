/*
 * Screen tests of the bracket. Results are entered on BrEdit from the bracket view or on PPEdit
 * from the match list, then the database is checked for winners moving on and for final places.
 * playAll keeps picking the lowest-numbered match with two players and no winner, scores it, and
 * stops when none is left, so one loop covers any bracket size and system. Members P1, P2 and so
 * on get falling ratings, so with rating mode 1 the order is known in advance.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bracket view with result entry, its sharing, and the match list. */
@RunWith(RobolectricTestRunner.class)
public class BracketTest {
    /**
     * The lowest-numbered match ready to play, with both slots filled and no winner, returned as
     * number|member1|member2.
     */
    private static final String NEXT_MATCH = "SELECT number, member1, member2 FROM bracket"
            + " WHERE member1 IS NOT NULL AND member2 IS NOT NULL AND winner IS NULL ORDER BY number";

    /** Enters a score for a bracket match on a result screen and saves it. */
    private static void enter(Activity edit, int score1, int score2) {
        ((EditText) edit.findViewById(R.id.score1)).setText(String.valueOf(score1));
        ((EditText) edit.findViewById(R.id.score2)).setText(String.valueOf(score2));
        edit.findViewById(R.id.buttonsave).performClick();
    }

    /** BrEdit for a match, opened as a double tap on its box opens it. */
    private static BrEdit openOnBracket(int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrEdit.class);
        // The match number goes as a string extra under memberNumber, the same key and type the
        // match list sends.
        intent.putExtra("memberNumber", String.valueOf(number));
        return App.start(BrEdit.class, intent);
    }

    private static void enterOnBracket(int number, int score1, int score2) {
        enter(openOnBracket(number), score1, score2);
    }

    /** PPEdit for a match, opened from its row in the match list, which then reloads. */
    private static void enterOnList(PingPongMeeting meeting, int number, int score1, int score2) {
        ListView list = meeting.findViewById(android.R.id.list);
        // The row index is number - 1, which expects the list to show matches in number order
        // starting at 1.
        int row = number - 1;
        list.performItemClick(null, row, list.getItemIdAtPosition(row));
        Intent open = App.startedFor(meeting, 111);
        PPEdit edit = App.start(PPEdit.class, open);
        enter(edit, score1, score2);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Robolectric does not deliver activity results by itself, so PPEdit's result is handed
        // back to the meeting by hand, and idle lets the list reload.
        shadowOf(meeting).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        App.idle();
    }

    /** Plays every match with both players; member1 wins odd matches, member2 even ones. */
    private static List<String> playAll(PingPongMeeting meeting) {
        for (String next = App.one(NEXT_MATCH); next != null; next = App.one(NEXT_MATCH)) {
            int number = Integer.parseInt(next.split("\\|")[0]);
            // Odd matches end 11-7 and even ones 7-11, so member1 wins the odd numbers; 18 minus
            // the first score gives the second.
            int score1 = number % 2 == 1 ? 11 : 7;
            if (meeting == null) {
                enterOnBracket(number, score1, 18 - score1);
            } else {
                enterOnList(meeting, number, score1, 18 - score1);
            }
        }
        // mieste + 0 sorts the places as numbers, so 10 comes after 9 and not after 1.
        return App.rows("SELECT mieste FROM member ORDER BY mieste + 0");
    }

    private static void members(int count) {
        for (int i = 1; i <= count; i++) {
            // P1 gets rating 999, P2 998 and so on, so P1 has the highest rating.
            App.members("P" + i, 1000 - i);
        }
    }

    /**
     * The expected places 1 to count, as strings, which is how rows returns mieste.
     */
    private static List<String> places(int count) {
        List<String> places = new ArrayList<String>();
        for (int i = 1; i <= count; i++) {
            places.add(String.valueOf(i));
        }
        return places;
    }

    private static void tap(BracketView view, float x, float y, long time, int action) {
        // Builds an event at the given time; the test spaces its taps 50 and 100 ms apart so the
        // second down counts as a double tap.
        view.onTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
    }

    // J7
    @Test
    public void doubleTapOpensResultEntryAndTheTournamentGivesPlaces() {
        members(4);
        PingPongTournamentBracket main = App.draw(1, 0);
        shadowOf(main).clickMenuItem(R.id.table);
        Intent table = App.startedFor(main, 11);
        BracketKer bracket = App.start(BracketKer.class, table);
        // The view is drawn once onto a 1500 by 1500 bitmap before the taps, so the point (100,
        // 350) falls on a drawn match box.
        bracket.bracketView.draw(new Canvas(Bitmap.createBitmap(1500, 1500, Bitmap.Config.ARGB_8888)));

        long t = SystemClock.uptimeMillis();
        tap(bracket.bracketView, 100, 350, t, MotionEvent.ACTION_DOWN);
        tap(bracket.bracketView, 100, 350, t + 50, MotionEvent.ACTION_UP);
        tap(bracket.bracketView, 100, 350, t + 150, MotionEvent.ACTION_DOWN);
        // The second down opens BrEdit, and the number it shows confirms that the point lies on
        // match 2.
        BrEdit edit = App.next(bracket, BrEdit.class);
        assertEquals("2", edit.numberView.getText().toString());
        assertEquals("P2", edit.nameView1.getText().toString());
        enter(edit, 5, 11);
        // A 5-11 score makes member2 the winner, here member number 3, who moves into slot 2 of
        // match 3.
        assertEquals("3", App.one("SELECT member2 FROM bracket WHERE number=3"));

        // With match 2 already played, playAll finishes the rest and every member gets a different
        // place.
        assertEquals(places(4), playAll(null));
        assertEquals(Arrays.asList("1|1", "2|4", "3|2", "4|3"),
                App.rows("SELECT number, mieste FROM member ORDER BY number"));
        // Once the bracket screen returns, the main list shows each member's place as the last
        // column.
        shadowOf(main).receiveResult(table, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("1 P1 999 1", "2 P2 998 4", "3 P3 997 2", "4 P4 996 3"),
                App.shown(main));
    }

    @Test
    public void everySystemPlacesEveryMemberWithOrWithoutByes() {
        // 5 members do not fill a power-of-two bracket, so byes appear; 8 members fill one
        // exactly.
        for (int count : new int[] {5, 8}) {
            // Members stay in the database between passes, so only the missing ones are added: 5
            // at first, then 3 more.
            members(count - App.rows("SELECT _id FROM member").size());
            for (int setsys = 0; setsys < 3; setsys++) {
                App.draw(1, setsys);
                assertEquals("system " + setsys + ", " + count, places(count), playAll(null));
            }
        }
    }

    @Test
    public void tiedOrMissingScoreWritesNothing() {
        members(2);
        App.draw(1, 0);
        // A 9-9 tie is saved and must leave match 1 with no winner and no score.
        enterOnBracket(1, 9, 9);
        BrEdit edit = openOnBracket(1);
        ((EditText) edit.findViewById(R.id.score1)).setText("11");
        edit.findViewById(R.id.buttonsave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("null|null", App.one("SELECT winner, member1_score FROM bracket WHERE number=1"));
    }

    @Test
    public void winnerPassesAByeButWaitsInTheNextRealMatch() {
        members(3);
        App.draw(1, 1);
        for (int onList = 0; onList < 2; onList++) {
            // Match 1 leads to match 2, whose other slot is a bye, and on to match 3.
            App.sql("DELETE FROM bracket");
            // Three hand-built matches replace the drawn ones: match 1 with members 1 and 2 feeds
            // match 2, which has no players yet and mems1 set to 1, and match 2 feeds slot 2 of
            // match 3, where member 3 already waits.
            App.sql("INSERT INTO bracket (number, round, updown, in1, in2, out1, out2, member1, member2,"
                    + " mems1) VALUES (1, 1, 1, 0, 0, 2, 0, 1, 2, NULL), (2, 2, 1, 1, 0, 3, 0, NULL, NULL, 1),"
                    + " (3, 3, 1, 0, 2, 0, 0, 3, NULL, NULL)");
            if (onList == 0) {
                enterOnBracket(1, 11, 5);
            } else {
                enterOnList(App.start(PingPongMeeting.class), 1, 11, 5);
            }
            // Member 1 wins 11-5, fills match 2 and is made its winner at once; in match 3 it
            // takes slot 2, but that match stays open with no winner.
            assertEquals("1|1", App.one("SELECT member1, winner FROM bracket WHERE number=2"));
            assertEquals("3|1|null", App.one("SELECT member1, member2, winner FROM bracket WHERE number=3"));
        }
    }

    // J8
    @Test
    public void bracketIsSharedAsImagesByMailOrWhatsApp() {
        members(4);
        App.draw(1, 0);
        BracketKer bracket = App.start(BracketKer.class);
        // The mail item starts a chooser whose inner intent carries two image URIs.
        shadowOf(bracket).clickMenuItem(R.id.sendemail);
        Intent mail = App.chosen(bracket);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        ArrayList<Uri> images = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());

        // The same bracket shared through WhatsApp is aimed at that package and carries the same
        // two images.
        Intent share = App.shareToWhatsApp(bracket);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    // J9
    @Test
    public void matchListEntersResultsAndReloads() {
        members(4);
        PingPongTournamentBracket main = App.draw(1, 0);
        shadowOf(main).clickMenuItem(R.id.meeting);
        Intent list = App.startedFor(main, 11);
        PingPongMeeting meeting = App.start(PingPongMeeting.class, list);
        // Four members with single elimination give three matches, one row each.
        assertEquals(3, ((ListView) meeting.findViewById(android.R.id.list)).getAdapter().getCount());
        assertTrue(App.shown(meeting).get(0).contains("P1"));

        enterOnList(meeting, 1, 11, 4);
        // After the reload, the first row shows the new score as "11 4".
        assertTrue(App.shown(meeting).get(0).contains("11 4"));
        assertEquals(places(4), playAll(meeting));
        shadowOf(main).receiveResult(list, Activity.RESULT_OK, null);
        // Once the list screen returns, the first row of the main list ends with place 1.
        assertTrue(App.shown(main).get(0).endsWith(" 1"));
    }

    @Test
    public void everySystemPlacesEveryMemberThroughTheMatchList() {
        members(8);
        // Only systems 1 and 2 run here; system 0 through the list is covered by the test above.
        for (int setsys = 1; setsys < 3; setsys++) {
            App.draw(1, setsys);
            // A new match list is opened for each draw, so it loads that draw's matches.
            assertEquals("system " + setsys, places(8), playAll(App.start(PingPongMeeting.class)));
        }
    }
}
