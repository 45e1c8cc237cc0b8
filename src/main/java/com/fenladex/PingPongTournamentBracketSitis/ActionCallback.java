/*
 * Defines a no-argument action, with a shared do-nothing instance.
 */
package com.fenladex.PingPongTournamentBracketSitis;

public interface ActionCallback
{
	public void run();
	
	public static final ActionCallback NO_OP = new NoOpCallback();
}
