/*
 * Builds a database browser screen entirely in code: a table picker, a query-mode toggle with a
 * query box and a run button, a clear button, a message line, and a table of rows that scrolls
 * both ways. On creation it reads the table names from sqlite_master into the spinner. Picking a
 * table shows all its rows unless QueryMode.customQuery is set, and the run button shows whatever
 * a typed query returns. Every result comes from DatabaseHelper.runQuery as a list: element 0 is a
 * cursor of rows or null, and element 1 is a cursor holding a message.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the app's database: a picked table's rows, or in query mode the rows or message of a typed
 * query run through DatabaseHelper.runQuery.
 */
public class AndroidDatabaseManager extends Activity
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    DatabaseHelper helper;
    Spinner selector;
    EditText queryEdit;
    Button runButton;
    Button clearButton;
    TextView messageView;
    TableLayout rowsTable;
    ArrayList<String> tables = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is static and outlives this screen, so it is reset here; a value left true from
        // an earlier visit would make onItemSelected ignore every table pick.
        QueryMode.customQuery = false;
        helper = new DatabaseHelper(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tableLayout = new LinearLayout(this);
        TextView label = new TextView(this);
        label.setText(R.string.table_label);
        selector = new Spinner(this);
        tableLayout.addView(label);
        tableLayout.addView(selector);
        Button queryButton = button(R.string.query_mode);
        queryEdit = new EditText(this);
        queryEdit.setVisibility(View.GONE);
        runButton = button(R.string.run_query);
        runButton.setVisibility(View.GONE);
        clearButton = button(R.string.clear);
        messageView = new TextView(this);
        rowsTable = new TableLayout(this);
        HorizontalScrollView rowsScroll = new HorizontalScrollView(this);
        rowsScroll.addView(rowsTable);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rowsScroll);
        // The order of this array is the top-to-bottom order of the screen.
        for (View view : new View[] {tableLayout, queryButton, queryEdit, runButton, clearButton,
                messageView, scroll}) {
            root.addView(view);
        }
        setContentView(root);

        queryButton.setOnClickListener(new ModeSwitchListener(this, tableLayout, selector, label,
                queryEdit, runButton, clearButton));
        // Element 0 holds the rows; null means there are no tables, and the spinner then stays
        // empty.
        Cursor c = (Cursor) helper.runQuery("SELECT name FROM sqlite_master WHERE type='table'")
                .get(0);
        if (c != null) {
            // The do-while reads before it moves, so it relies on runQuery returning the cursor
            // already on its first row.
            do {
                tables.add(c.getString(0));
            } while (c.moveToNext());
            c.close();
        }
        selector.setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tables));
        selector.setOnItemSelectedListener(this);
    }

    /**
     * Every button made here reports to this activity's onClick, which tells them apart by
     * identity; the query-mode button's listener is later replaced by ModeSwitchListener.
     */
    private Button button(int text) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(this);
        return button;
    }

    /** Shows the rows of the first cursor and the message of the second. */
    void showResult(ArrayList result) {
        // Old rows are removed first, so a result with no rows leaves the table empty rather than
        // stale.
        rowsTable.removeAllViews();
        Cursor rows = (Cursor) result.get(0);
        if (rows != null) {
            // A header row made from the column names comes first, then one row per record, with
            // every value read as a string.
            rowsTable.addView(row(rows.getColumnNames()));
            do {
                String[] values = new String[rows.getColumnCount()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = rows.getString(i);
                }
                rowsTable.addView(row(values));
            } while (rows.moveToNext());
            rows.close();
        }
        // The message cursor is read without a null check, so runQuery must always supply it, even
        // when there are no rows.
        Cursor message = (Cursor) result.get(1);
        message.moveToFirst();
        messageView.setText(message.getString(0));
        message.close();
    }

    private TableRow row(String[] values) {
        TableRow row = new TableRow(this);
        for (String value : values) {
            TextView cell = new TextView(this);
            cell.setPadding(8, 4, 8, 4);
            cell.setText(value);
            row.addView(cell);
        }
        return row;
    }

    @Override
    public void onClick(View view) {
        if (view == runButton) {
            showResult(helper.runQuery(queryEdit.getText().toString()));
        } else if (view == clearButton) {
            // Clear only empties the table; the message line and the typed query stay.
            rowsTable.removeAllViews();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!QueryMode.customQuery) {
            // The table name is wrapped in double quotes, SQLite's identifier quoting, so names
            // with spaces or names that are keywords still parse.
            showResult(helper.runQuery("SELECT * FROM \"" + tables.get(position) + "\""));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
