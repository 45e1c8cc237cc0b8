/*
 * Adapts an ActionCallback to a dialog button, dismissing the dialog before running the callback.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.DialogInterface;

public class CallbackClickListener implements DialogInterface.OnClickListener
{
	private ActionCallback callback;
	
	public CallbackClickListener(ActionCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		callback.run();
	}

}
