/*
 * Switches the database manager screen into custom query mode when clicked. It sets the shared
 * QueryMode.customQuery flag, hides the picker controls and the clear button, shows the search
 * input and button, and resets the manager's selector to its first entry.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

class ModeSwitchListener implements View.OnClickListener {
	final AndroidDatabaseManager manager;
	final Spinner spinner;
	final TextView label;
	final EditText searchInput;
	final Button searchButton;
	final Button clearButton;
	final LinearLayout layout;

	ModeSwitchListener(AndroidDatabaseManager manager,LinearLayout layout, Spinner spinner, TextView label,
			EditText searchInput, Button searchButton, Button clearButton) {
		this.manager = manager;
		this.layout = layout;
		this.spinner = spinner;
		this.label = label;
		this.searchInput = searchInput;
		this.searchButton = searchButton;
		this.clearButton = clearButton;
	}

	@Override
	public void onClick(View v) {
		// The flag is static, so it stays set for every reader until something clears it.
		QueryMode.customQuery = true;
		layout.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
		label.setVisibility(View.GONE);
		searchInput.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
		manager.selector.setSelection(0);
		clearButton.setVisibility(View.GONE);
	}
}
