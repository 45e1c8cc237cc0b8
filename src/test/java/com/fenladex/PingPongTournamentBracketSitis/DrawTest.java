/*
 * Covers the settings screen and the draw that numbers members and builds the bracket. Each
 * setting choice is saved when it is ticked, into both the settings preferences and row 1 of
 * settable. The screen is then opened again to show that it reads those values back. The draw
 * tests pass two settings values to App.draw. They check the member numbers, the cleared places
 * and how many bracket matches each system gives, and which bracket matches hold preset places.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings and the draw. */
@RunWith(RobolectricTestRunner.class)
public class DrawTest {
    /**
     * Lists each bracket match that carries a place (mieste above zero) as "number|mieste",
     * ordered by match number.
     */
    private static final String PLACES = "SELECT number, mieste FROM bracket WHERE mieste > 0 ORDER BY number";

    // J5
    @Test
    public void settingsAreSavedAtOnceAndShownAgain() {
        PingPongTournamentBracket main = App.main();
        shadowOf(main).clickMenuItem(R.id.setting);
        SettingActivity setting = App.next(main, SettingActivity.class);
        RadioGroup ratingDuo = setting.findViewById(R.id.ratingduo);
        RadioGroup system = setting.findViewById(R.id.xansys);
        // Radio buttons are ticked by child position: index 1 in ratingduo and index 2 in xansys
        // are expected to be stored as 1 and 2.
        ratingDuo.check(ratingDuo.getChildAt(1).getId());
        system.check(system.getChildAt(2).getId());

        SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);
        assertEquals(1, settings.getInt("ratingduo", -1));
        assertEquals(2, settings.getInt("setsys", -1));
        // The same two values are also written to row 1 of settable, as "ratingduo|setsys".
        assertEquals("1|2", App.one("SELECT ratingduo, setsys FROM settable WHERE id=1"));

        // A second, fresh SettingActivity must tick the saved buttons, which shows the screen
        // reads its state back on start.
        SettingActivity again = App.start(SettingActivity.class);
        ratingDuo = again.findViewById(R.id.ratingduo);
        system = again.findViewById(R.id.xansys);
        assertEquals(ratingDuo.getChildAt(1).getId(), ratingDuo.getCheckedRadioButtonId());
        assertEquals(system.getChildAt(2).getId(), system.getCheckedRadioButtonId());
    }

    // J6
    @Test
    public void drawNumbersMembersClearsPlacesAndBuildsTheBracket() {
        App.members("Low", 100, "High", 900, "Middle", 500);
        // Every member is given a place first, so the empty mieste afterwards shows that the draw
        // clears it.
        App.sql("UPDATE member SET mieste='4'");
        PingPongTournamentBracket main = App.draw(1, 0);

        // With the first value 1, members are numbered by rating, highest first: High 900 gets 1
        // and Low 100 gets 3.
        assertEquals(Arrays.asList("1|High|", "2|Middle|", "3|Low|"),
                App.rows("SELECT number, name, mieste FROM member ORDER BY number"));
        assertEquals(Arrays.asList("1 High 900", "2 Middle 500", "3 Low 100"), App.shown(main));
        // Three members in system 0 give 3 bracket matches.
        assertEquals("3", App.one("SELECT count(*) FROM bracket"));

        // With the first value 0 the numbering order is not fixed, so only the set of numbers 1 to
        // 3 is compared.
        App.draw(0, 0);
        assertEquals(new HashSet<String>(Arrays.asList("1", "2", "3")),
                new HashSet<String>(App.rows("SELECT number FROM member")));
    }

    @Test
    public void drawOfOneMemberBuildsNoMatch() {
        App.members("Solo", 500);
        // A single member gives no match in any of the three systems 0, 1 and 2.
        for (int system = 0; system < 3; system++) {
            App.draw(1, system);
            assertEquals("0", App.one("SELECT count(*) FROM bracket"));
        }
    }

    @Test
    public void eachSystemGivesItsMatchesAndPlaces() {
        App.members("P1", 900, "P2", 800, "P3", 700, "P4", 600, "P5", 500);
        App.draw(1, 0);
        // Five members in system 0 make a bracket of 7 matches, and match 5 pairs members 1 and 3.
        assertEquals("7", App.one("SELECT count(*) FROM bracket"));
        assertEquals("1|3", App.one("SELECT member1, member2 FROM bracket WHERE number=5"));
        assertEquals("2", App.one("SELECT member2 FROM bracket WHERE number=6"));
        assertEquals(Arrays.asList("3|5", "5|3", "6|4", "7|2"), App.rows(PLACES));

        // Three more members are added to make eight, so systems 1 and 2 are drawn over P1 to P8.
        App.members("P6", 400, "P7", 300, "P8", 200);
        App.draw(1, 1);
        // Grouping by updown gives 7 matches with updown 0 and 5 with updown 1, so system 1
        // spreads its 12 matches over two sides.
        assertEquals(Arrays.asList("7|0", "5|1"),
                App.rows("SELECT count(*), min(updown) FROM bracket GROUP BY updown"));
        assertEquals(Arrays.asList("7|1", "10|5", "11|3", "12|7"), App.rows(PLACES));

        App.draw(1, 2);
        // System 2 builds 12 matches for the eight members, all with the places listed below.
        assertEquals("12", App.one("SELECT count(*) FROM bracket"));
        assertEquals(Arrays.asList("7|1", "8|7", "9|8", "10|5", "11|6", "12|3"), App.rows(PLACES));
    }
}
