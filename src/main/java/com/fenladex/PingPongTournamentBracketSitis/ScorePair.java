/*
 * Holds two public int fields, first and second.
 */
package com.fenladex.PingPongTournamentBracketSitis;

public class ScorePair {
    public int first;
    public int second;
}
