/*
 * Drives the main screen through start, the member list, licence and billing callbacks, and the
 * about dialog. Each test starts the main activity through App and checks the dialogs it shows and
 * the ads views. It also follows the activities started from it, such as adding or editing a
 * member. Those screens return to the main screen with a new intent, and the list is then read
 * again through App.shown. Buying the item is simulated on main.checker, after which the ads views
 * are expected to be gone.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: start, members, licence message, ads and billing, about dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The store page that both the about dialog's positive button and the unlicensed dialog's buy
     * button must open.
     */
    private static final String STORE_PAGE =
            "market://details?id=com.fenladex.PingPongTournamentBracketSitis";

    // J1
    @Test
    public void startShowsRefusedLicenceAdsAndMembers() {
        App.members("Ann", 1500, "Bob", 1200);
        // Number and place are set from _id, so the list rows show them as the trailing "1"/"2"
        // and "2"/"3" fields.
        App.sql("UPDATE member SET number=_id, mieste=_id + 1");
        PingPongTournamentBracket main = App.main();

        // The refusal's message once, then the Buy/Quit dialog.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Exactly two dialogs appear at start: the refusal message first, then the dialog titled
        // unlicensed_dialog_title.
        assertEquals(2, shown.size());
        assertEquals(main.getString(R.string.dont_allow),
                shadowOf((AlertDialog) shown.get(0)).getMessage().toString());
        assertEquals(main.getString(R.string.unlicensed_dialog_title),
                shadowOf(shown.get(1)).getTitle().toString());
        assertFalse(BaseLicenseActivity.allowed);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ads1).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ads2).getVisibility());
        SharedPreferences settings = main.getSharedPreferences("settings", 0);
        assertTrue(settings.getBoolean("hasVisited", false));
        assertEquals(0, settings.getInt("setsys", -1));
        // The first start marks hasVisited and writes a default settings row with id 1 and both
        // settings at 0.
        assertEquals("1|0|0", App.one("SELECT id, ratingduo, setsys FROM settable"));
        assertEquals(Arrays.asList("1 Ann 1500 2", "2 Bob 1200 3"), App.shown(main));
    }

    @Test
    public void licenceErrorShowsItsCode() {
        PingPongTournamentBracket main = App.main();
        new LicenseCallback(main).c(6);
        // The latest alert must carry the application_error text formatted with the same number 6
        // given to the callback.
        assertEquals(String.format(main.getString(R.string.application_error), 6),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    // J2
    @Test
    public void addedMemberAppearsInTheList() {
        PingPongTournamentBracket main = App.main();
        main.findViewById(R.id.addItem).performClick();
        add(App.next(main, PPAddMember.class), "Ann", "1500");
        main.findViewById(R.id.addItem).performClick();
        PPAddMember second = App.next(main, PPAddMember.class);
        // A blank rating is expected to be stored as 0, as "Bob 0" shows.
        add(second, "Bob", "");

        Intent back = shadowOf(second).getNextStartedActivity();
        // The add screen returns with FLAG_ACTIVITY_CLEAR_TOP, and starting the main screen with
        // that intent must list both members.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(Arrays.asList("Ann 1500", "Bob 0"),
                App.shown(App.start(PingPongTournamentBracket.class, back)));
    }

    /**
     * Types the name and rating into the add screen and presses its add button.
     */
    private static void add(PPAddMember screen, String name, String rating) {
        ((EditText) screen.findViewById(R.id.member_et_id)).setText(name);
        ((EditText) screen.findViewById(R.id.member_rating)).setText(rating);
        screen.findViewById(R.id.add_bt_id).performClick();
    }

    // J3, J4
    @Test
    public void memberRowOpensEditThatUpdatesAndDeletes() {
        App.members("Ann", 1500, "Bob", 1200);
        // Tapping row 0 opens the edit screen filled with Ann's saved name and rating.
        PPModifyMember modify = modify(App.main(), 0);
        assertEquals("Ann", ((EditText) modify.findViewById(R.id.edit_mem_id)).getText().toString());
        assertEquals("1500", ((EditText) modify.findViewById(R.id.edit_rating)).getText().toString());
        ((EditText) modify.findViewById(R.id.edit_mem_id)).setText("Anna");
        ((EditText) modify.findViewById(R.id.edit_rating)).setText("1600");
        modify.findViewById(R.id.update_bt_id).performClick();
        PingPongTournamentBracket main = App.next(modify, PingPongTournamentBracket.class);
        assertEquals(Arrays.asList("Anna 1600", "Bob 1200"), App.shown(main));

        modify = modify(main, 1);
        modify.findViewById(R.id.delete_bt_id).performClick();
        main = App.next(modify, PingPongTournamentBracket.class);
        assertEquals(Arrays.asList("Anna 1600"), App.shown(main));
    }

    private static PPModifyMember modify(PingPongTournamentBracket main, int row) {
        // The list is read through App.shown before the row views are touched; its result is not
        // used here.
        App.shown(main);
        ListView list = main.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        return App.next(main, PPModifyMember.class);
    }

    // J10
    @Test
    public void aboutDialogRatesBuysAndCloses() {
        PingPongTournamentBracket main = App.main();
        AlertDialog about = about(main);
        // The about title is the app name, ". ", the version label and ":1".
        assertEquals(main.getString(R.string.app_name) + ". " + main.getString(R.string.version) + ":1",
                shadowOf(about).getTitle().toString());
        about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertFalse(about.isShowing());
        // The positive button closes the dialog and opens the store page.
        assertStorePage(shadowOf(main).getNextStartedActivity());

        about(main).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        App.idle();
        // The neutral button does not hide the ads while the item has not been bought.
        assertFalse(main.adsHidden);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ads1).getVisibility());

        about(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        // The negative button finishes the main activity.
        assertTrue(main.isFinishing());
    }

    private static AlertDialog about(PingPongTournamentBracket main) {
        shadowOf(main).clickMenuItem(R.id.about);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void assertStorePage(Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE_PAGE, intent.getDataString());
    }

    // J11
    @Test
    public void adsStayUnpaidAndGoOnceTheItemIsBought() {
        PingPongTournamentBracket main = App.main();
        main.findViewById(R.id.ads1).performClick();
        App.idle();
        // A click on an ads view before buying leaves both views visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ads2).getVisibility());

        // Once the item's SKU is marked bought, the next click on an ads view hides both views.
        main.checker.markBought(BuyCallback.SKU);
        main.findViewById(R.id.ads2).performClick();
        App.idle();
        assertEquals(View.GONE, main.findViewById(R.id.ads1).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ads2).getVisibility());

        // A second main screen starts with ads shown, and they are expected to hide only after the
        // bought SKU is checked with licenseCallback2 and the looper runs.
        PingPongTournamentBracket owner = App.main();
        assertFalse(owner.adsHidden);
        owner.checker.markBought(BuyCallback.SKU);
        owner.checker.a(owner.licenseCallback2);
        App.idle();
        assertTrue(owner.adsHidden);
        assertEquals(View.GONE, owner.findViewById(R.id.ads1).getVisibility());
    }

    // J12
    @Test
    public void unlicensedDialogBuysOrQuits() {
        PingPongTournamentBracket main = App.main();
        // The latest dialog right after start is the unlicensed dialog, as the startup test shows.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertStorePage(shadowOf(main).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertTrue(main.isFinishing());

        PingPongTournamentBracket other = App.main();
        Dialog back = ShadowAlertDialog.getLatestDialog();
        // Dismissing the unlicensed dialog with the back key also finishes the activity, like its
        // Quit button.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
