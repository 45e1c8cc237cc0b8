/*
 * Runs the live score counter: the server is picked from a dialog and points are taken by tapping
 * each side's count. A game is won at eleven with two points ahead, and the serve moves every two
 * points, then every point from ten all. openMatch starts the counter as a bracket match would,
 * with names and meeting 7 in the intent. The controller is kept so one test can destroy the
 * screen and start a new one. Finished games are stored in the shared score table and the meeting.
 * A correction screen's result is passed back to the counter through the controller's shadow.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The live score counter and its score correction screen. */
@RunWith(RobolectricTestRunner.class)
public class ScoreCounterTest {
    /**
     * Held so a test can pause, stop and destroy the counter before starting a new instance.
     */
    private ActivityController<PingPongScore> controller;
    private PingPongScore counter;

    /** The counter as a bracket match opens it, with the players' names and the meeting. */
    private void openMatch() {
        // Meeting 7 must exist because its id is passed as memberID for the result to be written
        // to.
        App.sql("INSERT INTO meeting (_id, number, member1, member2) VALUES (7, 1, 1, 2)");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PingPongScore.class);
        intent.putExtra("member1_fio", "Ann");
        intent.putExtra("member2_fio", "Bob");
        intent.putExtra("memberID", 7);
        controller = Robolectric.buildActivity(PingPongScore.class, intent).setup();
        counter = controller.get();
        App.idle();
    }

    private void chooseServer(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The server dialog lists player 1, player 2 and random, so item 0 picks player 1 and item
        // 1 picks player 2.
        assertEquals("[" + text(R.id.fio1) + ", " + text(R.id.fio2) + ", "
                + counter.getString(R.string.random) + "]",
                Arrays.toString(shadowOf(dialog).getItems()));
        shadowOf(dialog).clickOnItem(item);
        App.idle();
    }

    private void points(int player, int count) {
        for (int i = 0; i < count; i++) {
            counter.findViewById(player == 1 ? R.id.count1 : R.id.count2).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) counter.findViewById(id)).getText().toString();
    }

    /**
     * A player serves only when their marker is visible and the other's is INVISIBLE.
     */
    private boolean serves(int player) {
        return counter.findViewById(player == 1 ? R.id.ser1 : R.id.ser2).getVisibility() == View.VISIBLE
                && counter.findViewById(player == 1 ? R.id.ser2 : R.id.ser1).getVisibility() == View.INVISIBLE;
    }

    // J13
    @Test
    public void countsGamesAndSavesTheMatch() {
        counter = App.fromMenu(R.id.score_counter, PingPongScore.class);
        assertEquals(counter.getString(R.string.player1), text(R.id.fio1));
        // The meeting the counter was last opened for, if any, gets the result.
        App.sql("INSERT INTO meeting (_id) VALUES (?)", PingPongScore.meetingId);
        shadowOf(counter).clickMenuItem(R.id.action_new);
        chooseServer(0);
        assertTrue(serves(1));
        points(1, 11);
        // The eleventh point from 0 wins the game, resets the count to 0 and raises play1 to 1.
        assertEquals("0", text(R.id.count1));
        assertEquals("1", text(R.id.play1));
        points(2, 11);
        points(1, 3);
        assertEquals("1", text(R.id.play2));
        assertEquals("3", text(R.id.count1));

        shadowOf(counter).clickMenuItem(R.id.save_data);
        // Saving writes one score row per finished game: 11:0 and 0:11.
        assertEquals(Arrays.asList("11|0", "0|11"),
                App.rows("SELECT score1, score2 FROM PingPongScoreTable"));
        // The meeting gets " (1:1){11:0  0:11  }", then opens PingPongMeeting.
        assertTrue(App.one("SELECT meeting_info FROM meeting").startsWith(" (1:1){11:0  0:11  }"));
        assertEquals(PingPongMeeting.class.getName(),
                shadowOf(counter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gameNeedsElevenAndTwoAhead() {
        openMatch();
        chooseServer(1);
        points(1, 10);
        // At 10:11 there is no two-point lead, and at 11:12 there still isn't, so play2 stays 0
        // until 11:13.
        points(2, 11);
        assertEquals("11", text(R.id.count2));
        points(1, 1);
        points(2, 1);
        assertEquals("12", text(R.id.count2));
        assertEquals("0", text(R.id.play2));
        points(2, 1);
        assertEquals("0", text(R.id.count1));
        assertEquals("1", text(R.id.play2));
    }

    @Test
    public void serveChangesEveryTwoPointsThenEveryPointFromTenAll() {
        openMatch();
        chooseServer(1);
        assertTrue(serves(2));
        points(1, 1);
        assertTrue(serves(2));
        points(2, 1);
        assertTrue(serves(1));
        // After 4 points the serve is back with player 2. The 15 points after that bring the score
        // to 9:10, and 19 points leave player 1 serving.
        points(1, 2);
        assertTrue(serves(2));
        points(1, 6);
        points(2, 9);
        assertTrue(serves(1));
        // From 10:10 the serve changes after every point.
        points(1, 1);
        assertTrue(serves(2));
        points(2, 1);
        assertTrue(serves(1));
        points(1, 1);
        assertTrue(serves(2));
    }

    @Test
    public void newMatchResetsAndAsksForTheServerAgain() {
        openMatch();
        chooseServer(0);
        points(1, 11);
        points(2, 4);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(counter).clickMenuItem(R.id.action_new);
        // A new match opens a new server dialog and empties the counts and the game list.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first);
        assertEquals("0", text(R.id.count2));
        assertEquals(0, counter.games.size());
        chooseServer(1);
        assertTrue(serves(2));
    }

    @Test
    public void namesAndGamesSurviveTheScreenBeingCreatedAgain() {
        openMatch();
        chooseServer(0);
        points(1, 11);
        points(2, 11);
        controller.pause().stop().destroy();
        // The new instance is started without extras, yet it shows Ann and both games, with Bob's
        // 11 in the second.
        PingPongScore again = App.start(PingPongScore.class);
        assertEquals("Ann", ((TextView) again.findViewById(R.id.fio1)).getText().toString());
        assertEquals(2, again.games.size());
        assertEquals(11, again.games.get(1).score2);
    }

    @Test
    public void correctedScoresComeBackToTheCounter() {
        openMatch();
        chooseServer(0);
        // Player 1's eleventh point wins a game, so 12 points leave the count at 1 against 10.
        points(1, 12);
        points(2, 10);
        shadowOf(counter).clickMenuItem(R.id.action_set_data);
        Intent started = App.startedFor(counter, 1);
        PingPongEdit edit = App.start(PingPongEdit.class, started);
        EditText score1 = edit.findViewById(R.id.score1);
        assertEquals("1", score1.getText().toString());
        score1.requestFocus();
        score1.setText("12");
        // Typing 12 opens a choice for player 2's score, listing 11 first and 13 third.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("11", shadowOf(choice).getItems()[0].toString());
        assertEquals("13", shadowOf(choice).getItems()[2].toString());
        shadowOf(choice).clickOnItem(0);
        assertEquals("11", ((EditText) edit.findViewById(R.id.score2)).getText().toString());
        edit.findViewById(R.id.buttonsave).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit screen's OK result is handed to the counter, which then shows 12:11.
        shadowOf(counter).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("12", text(R.id.count1));
        assertEquals("11", text(R.id.count2));
    }
}
