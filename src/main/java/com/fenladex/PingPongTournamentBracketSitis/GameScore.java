/*
 * Mutable pair of point counts; MatchStore saves and restores lists of them.
 */
package com.fenladex.PingPongTournamentBracketSitis;

/**
 * The points of both players in one game.
 */
public class GameScore {
    public int score1;
    public int score2;
}
