/*
 * Builds and shows three-button alert dialogs whose buttons each run an ActionCallback through
 * CallbackClickListener.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper
{
	private static final CallbackClickListener DEFAULT_LISTENER = new CallbackClickListener(ActionCallback.NO_OP);
	
	/**
	 * Button roles do not follow parameter order: button1 is positive with callback1, button3 is
	 * neutral with callback3, and button2 is negative with callback2. The message becomes the
	 * title. Because the dialog is cancelable, back closes it without running any callback.
	 */
	public static AlertDialog createDialog(final Context context, final String message,
			final ActionCallback callback1, final ActionCallback callback2,
			final String button1Text, final String button2Text,
		    final String button3Text, final ActionCallback callback3)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(true);
		builder.setTitle(message);
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton(button1Text, new CallbackClickListener(callback1));
		builder.setNeutralButton(button3Text, new CallbackClickListener(callback3));
		builder.setNegativeButton(button2Text, new CallbackClickListener(callback2));
		return builder.create();
	}

	/**
	 * Creates the dialog and shows it at once.
	 */
	public static void showDialog(final Context context, final String message,
			final ActionCallback callback1, final ActionCallback callback2,
			final String button1Text, final String button2Text,
		    final String button3Text, final ActionCallback callback3)
	{
		AlertDialog dialog = createDialog(context, message, callback1, callback2, button1Text, button2Text, button3Text,  callback3);
		dialog.show();
	}

	
}
