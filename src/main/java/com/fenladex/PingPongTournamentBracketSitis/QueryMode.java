/*
 * Static flag shared across screens; AndroidDatabaseManager resets it whenever it is created.
 */
package com.fenladex.PingPongTournamentBracketSitis;

/**
 * Whether the database screen runs typed queries instead of showing a picked table.
 */
class QueryMode {
    static boolean customQuery = false;
}
