/*
 * Test helpers that run the app's screens under Robolectric and read or write its SQLite database
 * directly. Each database helper opens a new DatabaseHelper connection and closes it after one
 * statement or query, so tests see what the screens committed. Screen helpers build an activity
 * through its full setup, then drain the main looper so that posted work finishes. next,
 * startedFor and chosen take the intents a screen started, so the test can open the follow-up
 * screen itself. draw and shown drive the main screen's menu and read what its list rows display.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Shared steps of the screen tests: the app's screens, its database and what a list shows. */
final class App {
    private App() {
    }

    static {
        // The app leaves cursors open; their leak reports would bury the test output.
        dalvik.system.CloseGuard.setEnabled(false);
    }

    /**
     * Each call opens a new writable connection through the app's own helper, so the helper
     * creates or upgrades the schema before the first statement.
     */
    static SQLiteDatabase db() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    static void sql(String sql, Object... args) {
        SQLiteDatabase db = db();
        db.execSQL(sql, args);
        db.close();
    }

    /** Rows of a query, each as its columns joined by "|". */
    static List<String> rows(String sql, String... args) {
        List<String> rows = new ArrayList<String>();
        SQLiteDatabase db = db();
        // Arguments bind to ? placeholders and every column is read as a string, so a NULL appears
        // as null in the joined row, as in "null|null".
        Cursor c = db.rawQuery(sql, args);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                row.append(i > 0 ? "|" : "").append(c.getString(i));
            }
            rows.add(row.toString());
        }
        c.close();
        db.close();
        return rows;
    }

    static String one(String sql, String... args) {
        List<String> rows = rows(sql, args);
        // null means no row matched; playAll uses that as its stop condition.
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Members with ratings, given as name, rating, name, rating, ... */
    static void members(Object... nameRating) {
        // Values are read two at a time, so an odd count throws on the missing rating.
        for (int i = 0; i < nameRating.length; i += 2) {
            sql("INSERT INTO member (name, rating) VALUES (?, ?)", nameRating[i], nameRating[i + 1]);
        }
    }

    static void idle() {
        // Runs the tasks queued on Robolectric's paused main looper, which otherwise wait until
        // asked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start, resume and visible, so its views and menu
        // are ready before idle drains the queue.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that activity started last, with the intent it was started with. */
    static <T extends Activity> T next(Activity activity, Class<T> screen) {
        // Each call consumes the next recorded intent; if the screen started nothing, this is null
        // and the next line throws.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return start(screen, intent);
    }

    /** The intent activity started last, checked to be started for requestCode. */
    static Intent startedFor(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started.requestCode != requestCode) {
            throw new AssertionError("request " + started.requestCode);
        }
        return started.intent;
    }

    /** The intent inside the chooser that activity started last. */
    static Intent chosen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The menu's WhatsApp item: nothing while WhatsApp is missing, then the intent it shares. */
    static Intent shareToWhatsApp(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.sendtowhat);
        // Before the package is installed the menu item must start nothing, so no intent may be
        // recorded.
        if (shadowOf(activity).getNextStartedActivity() != null) {
            throw new AssertionError("shared without WhatsApp");
        }
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        shadowOf(activity).clickMenuItem(R.id.sendtowhat);
        return chosen(activity);
    }

    static PingPongTournamentBracket main() {
        return start(PingPongTournamentBracket.class);
    }

    /** The screen that the main screen's menu item opens. */
    static <T extends Activity> T fromMenu(int item, Class<T> screen) {
        PingPongTournamentBracket main = main();
        shadowOf(main).clickMenuItem(item);
        return next(main, screen);
    }

    /** The draw from the main screen's menu with the given rating mode and bracket system. */
    static PingPongTournamentBracket draw(int ratingDuo, int setsys) {
        PingPongTournamentBracket main = main();
        // Both the preferences and row 1 of settable get the same values; commit is synchronous,
        // so they are in place before the draw is clicked.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putInt("ratingduo", ratingDuo).putInt("setsys", setsys).commit();
        sql("UPDATE settable SET ratingduo=?, setsys=? WHERE id=1", ratingDuo, setsys);
        shadowOf(main).clickMenuItem(R.id.draw);
        return main;
    }

    /** The texts each row of a list shows, a row's texts joined by " ". */
    static List<String> shown(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        // Measuring and laying out at 480 by 4000 pixels makes the list create a child view for
        // each row that fits; rows below that height would not be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            // Hidden text views add nothing; each visible one adds its text and a space, so cells
            // "1" and "P1" give "1 P1 ", which shown trims.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
