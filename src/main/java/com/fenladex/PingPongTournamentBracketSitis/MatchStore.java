/*
 * Stores a match as flat keys in the private "settings" preferences: both names, a game count, and
 * two scores per game keyed by game index. load rebuilds a Match from those keys, and games are
 * read only up to the stored count.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Keeps the names and games of the match being counted in the preferences, so that they survive
 * the counter screen being created again.
 */
class MatchStore {
    static void save(Context context, ArrayList<GameScore> games, String name1, String name2) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putString("matchPlayer1", name1);
        editor.putString("matchPlayer2", name2);
        // Keys left over from an earlier, longer match are not removed, but load stops at this
        // count, so they are never read.
        editor.putInt("matchGames", games.size());
        for (int i = 0; i < games.size(); i++) {
            // For example, game 0 is stored under matchGame0score1 and matchGame0score2.
            editor.putInt("matchGame" + i + "score1", games.get(i).score1);
            editor.putInt("matchGame" + i + "score2", games.get(i).score2);
        }
        // apply writes to disk in the background; a load made right after in the same process
        // still sees the new values.
        editor.apply();
    }

    static Match load(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        Match match = new Match();
        // With nothing saved, the names fall back to the string resources and the game list stays
        // empty.
        match.player1 = settings.getString("matchPlayer1", context.getString(R.string.player1));
        match.player2 = settings.getString("matchPlayer2", context.getString(R.string.player2));
        int count = settings.getInt("matchGames", 0);
        for (int i = 0; i < count; i++) {
            GameScore game = new GameScore();
            game.score1 = settings.getInt("matchGame" + i + "score1", 0);
            game.score2 = settings.getInt("matchGame" + i + "score2", 0);
            match.games.add(game);
        }
        return match;
    }
}
