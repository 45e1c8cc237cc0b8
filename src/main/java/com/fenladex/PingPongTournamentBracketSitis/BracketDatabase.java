/*
 * Keeps a table-tennis tournament in SQLite: member rows with names, ratings and numbers, a
 * bracket table of numbered matches, per-game scores, and one settable row. open() must run before
 * anything else, because every other method works through the db handle it sets. Bracket work runs
 * in an order the code relies on. A createBracket method writes match rows with their in1/in2
 * sources, linkOutputs or linkOutputsByXas derives out1/out2 from those, advanceByes and
 * propagateWinners follow out1/out2 to set the mems1/mems2 marks, assignLabels builds xay labels
 * from in1 and the outputs, and the assignPlaces methods sort by xay to write mieste.
 * insertSettable must create settable row 1 first, or the createBracket methods' closing UPDATE
 * changes nothing.
 */
package com.fenladex.PingPongTournamentBracketSitis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class BracketDatabase   {

    /**
     * Built in open() from the stored context and used by close(); getBracketView calls its
     * createBracketTable and resetBracket its createSetTable.
     */
    private DatabaseHelper helper;
    /**
     * Writable handle set in open(); it is null until then, so every query method here needs
     * open() to have run first.
     */
    private SQLiteDatabase db;
    /**
     * Kept only so open() can build the helper from it.
     */
    private Context context;

    public BracketDatabase(Context context){
        this.context = context;
    }

    /**
     * Overwrites name and rating of the member whose _id is rowId, and returns the row count that
     * SQLiteDatabase.update reports, so 0 means no row has that _id. rating goes in as a String
     * here, while addMember stores an int.
     */
    public int updateMember(long rowId, String name, String rating) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("rating", rating);
        int result = db.update("member", values, "_id = " + rowId, null);
        return result;
    }
    /**
     * Creates the helper and takes a writable database from it, returning this so a caller can
     * write new BracketDatabase(ctx).open().
     */
    public BracketDatabase open() {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * Needs open() to have run, since helper is only assigned there.
     */
    public void close() {
        helper.close();
    }

    /**
     * Looks a member up by the number column rather than by _id, and reads column 2 of the
     * selection, which is "name". With no such member the result is the empty string; if several
     * rows shared the number, the first row returned would win.
     */
    public String getMemberName(int memberNumber) {
        String[] columns =
                new  String[]{ "_id", "number", "name"};

        String where = "number=?";

        String whereArgs[] = new String[] {String.valueOf(memberNumber)};
        String sortOrder = "number";
        Cursor c = db.query(
                "member",   // table
                columns,                   // select these columns
                where,                     // where
                whereArgs,                 // whereArgs
                null,                      // groupby
                null,                      // having
                sortOrder);                // orderby

        String mem = "";
        if (c.moveToFirst()) {
            mem = c.getString(2); // "name" column
            c.close();
            return mem;
        }
        c.close();
        return mem;

    }

    /**
     * Sums up the games between members number1 and number2. It finds their meeting row in either
     * stored order, loads that meeting's games from PingPongScoreTable by the meeting _id, counts
     * games won and points per side, and reports them from number1's side. With no meeting, or a
     * meeting with no games, it returns "n=<number1> k=<number2>" instead, for example "n=3 k=5".
     */
    public String getMatchResult(int number1,int number2){
        String retVal ="";
        String result ="";
        boolean exchange = false;
        String[] columns =
                new String[]{ "member1", "member2","_id"};

        String where = "member1=? AND member2=?";

        String whereArgs[] = new String[] {String.valueOf(number1),String.valueOf(number2)};

        Cursor f = db.query(
                "meeting",   // table
                columns,                   // select these columns
                where,                     // where
                whereArgs,                 // whereArgs
                null,                      // groupby
                null,                      // having
                null                      // orderby
        );
        // Stays 0 only on the early-return path; otherwise it ends up holding the meeting's _id,
        // which keys the score rows.
        int idx =0;

        // First try: the pair stored as member1=number1, member2=number2.
        if (f.moveToFirst()) {
            idx = f.getInt(f.getColumnIndex("_id"));
            f.close();
        }else {
            f.close();
            // Second try with the members swapped; a hit sets exchange, so the final text is
            // turned back to number1's side.
            Cursor g = db.query(
                    "meeting",   // table
                    columns,                   // select these columns
                    "member1=? AND member2=?" ,       // where
                    new String[] {String.valueOf(number2),String.valueOf(number1)},  // whereArgs
                    null,
                    null,
                    null                      // orderby
            );
            if (g.moveToFirst()) {
                idx = g.getInt(g.getColumnIndex("_id"));
                g.close();
                exchange = true;
            }else {
                g.close();
                retVal = "n=" + String.valueOf(number1) + " k=" + String.valueOf(number2);
                return retVal;
            }
        }

        String[] col =
                new String[]{"id", "score1", "score2"};

        String whe = "id=?";

        String whArgs[] = new String[] {String.valueOf(idx)};

        // Each PingPongScoreTable row whose id equals the meeting _id is one game, with score1 for
        // the stored member1 and score2 for the stored member2.
        Cursor c = db.query(
                "PingPongScoreTable",   // table
                col,                   // select these columns
                whe,                     // where
                whArgs,                 // whereArgs
                null,                      // groupby
                null,                      // having
                null     );

        if (c.moveToFirst()) {
            ArrayList<GameScore> pool = new ArrayList<GameScore>();
            while (!c.isAfterLast()) {
                GameScore ga = new GameScore();
                ga.score1 = c.getInt(c.getColumnIndex("score1"));
                ga.score2 = c.getInt(c.getColumnIndex("score2"));
                pool.add(ga);
                c.moveToNext();
            }
            int res1 = 0;
            int res2 = 0;
            int sc1 = 0;
            int sc2 = 0;
            // Every branch credits the game to whoever scored more, so 11:9 and 12:10 both count
            // for side 1. A game with equal scores matches no branch and adds neither a game nor
            // points: games 11:5 and 10:10 give "1:0;11:5".
            for(GameScore k: pool){
                if ((k.score1 == 11)&&(k.score2 < 10)){
                    res1++;
                    sc1+=k.score1;
                    sc2+=k.score2;

                }else
                  if ((k.score2 == 11)&&(k.score1 < 10)){
                    res2++;
                    sc1+=k.score1;
                    sc2+=k.score2;

                }else
                  if (k.score1 > k.score2){
                    res1++;
                    sc1+=k.score1;
                    sc2+=k.score2;
                  }else if (k.score2 > k.score1){
                    res2++;
                    sc1+=k.score1;
                    sc2+=k.score2;

                }
            }

            c.close();
            // The result is "<flag>\n-----\n<games>;<points>", with counts always given from
            // number1's side: games 11:5, 9:11, 11:7 give "2:1;31:23". The flag is "2" when
            // number1 won more games, else "1", in either stored order.
            if (!exchange)
                          result = (res1>res2 ? "2" : "1") + "\n" + "-----" + "\n" +
                            String.valueOf(res1) + ":" + String.valueOf(res2)+";"+String.valueOf(sc1) + ":"
                            + String.valueOf(sc2) ;
            else
                    result = (res2>res1 ? "2" : "1") + "\n" + "-----" + "\n" +
                            String.valueOf(res2) + ":" + String.valueOf(res1)+";"+String.valueOf(sc2) + ":"
                            + String.valueOf(sc1) ;
        } else {
            // A meeting row without any games ends in the same "n= k=" text as a missing meeting.
            Log.i("RET", "NOT: " + idx);
            c.close();
            result = "n=" + String.valueOf(number1) + " k=" + String.valueOf(number2);

        }

        return result;
    }


    // Builds the first-round pairs in seeding order, taking member numbers from the end of arr.
    ArrayList arrangeSeeds(int mnum, int xas, ArrayList arr) {

        // Expects xas to be a power of two; xas 1 (a single member) gives no pairs. arr is
        // consumed from its end; callers pass member numbers in reverse, so they come out in
        // ascending order, and arr is left empty.
        ArrayList<MemberPair> list = new ArrayList<MemberPair>();

        int Npairs = xas / 2; // number of pairs

        // fill with MemberPairs

        MemberPair m1 = new MemberPair();
        for (int k = 0; k < Npairs; k++) {
            m1 = new MemberPair();
            list.add(m1);
        }

        // Records pair indexes in the order their first member was placed; the second loop pops
        // from the end, so second members go to pairs in the reverse of that order.
        ArrayList<Integer> used = new ArrayList<Integer>();

        ArrayList<Integer> pairOrder = new ArrayList<Integer>();

        int start = 0;
        int end = Npairs - 1;

        MemberPair m2;
        // Npairs is a power of two, so this branch covers exactly 8 pairs and up. Sizes 1, 2 and 4
        // use the alternating start/end order below (4 pairs give 0, 3, 1, 2). pairOrder must list
        // each index 0..Npairs-1 once, since the fill loop reads pairOrder.get(i) for every i.
        if (Npairs >= 8) {
        switch
                (Npairs) {
            default:
                pairOrder.add(0);
                pairOrder.add(Npairs - 1);
                pairOrder.add(Npairs / 2 - 1);
                pairOrder.add(Npairs / 2);
                for (int q = 1; q <= (Npairs / 2 - 2); q++) {
                    pairOrder.add(q);
                    pairOrder.add(Npairs - q - 1);
                }
                break;
            case 8:
                pairOrder.add(0);
                pairOrder.add(7);
                pairOrder.add(3);
                pairOrder.add(4);
                pairOrder.add(1);
                pairOrder.add(6);
                pairOrder.add(2);
                pairOrder.add(5);
                break;

            case 16:
                pairOrder.add(0);
                pairOrder.add(15);
                pairOrder.add(7);
                pairOrder.add(8);
                pairOrder.add(3);
                pairOrder.add(12);
                pairOrder.add(4);
                pairOrder.add(11);
                pairOrder.add(1);
                pairOrder.add(14);
                pairOrder.add(2);
                pairOrder.add(13);
                pairOrder.add(5);
                pairOrder.add(10);
                pairOrder.add(6);
                pairOrder.add(9);
                break;
        }
        }
        int seed = -1;

        int i = 0;
        // Places one first member per pair in visiting order: for 4 pairs the start/end
        // alternation visits 0, 3, 1, 2, for 2 pairs 0, 1, and for 8 or more it follows pairOrder.
        // Each placement takes the current last element of arr, which is the smallest remaining
        // member number.
        while (i < Npairs) {

            if (Npairs <= 4) {
                if (i % 2 == 0) seed = start++;
                else seed = end--;
            } else {
                seed = pairOrder.get(i);
                System.out.println("pairOrder=" + seed);
            }

            m2 = list.get(seed);
            // Only a pair whose first is still 0 receives a member, and only such a pair is pushed
            // onto used.
            if (m2.first == 0) {
                m2 = new MemberPair();
                m2.first = (int) arr.get(arr.size() - 1);
                arr.remove(arr.size() - 1);
                list.set(seed, m2);
                used.add(seed);
            }
            i++;
        }

        MemberPair m3;

        // Hands the remaining numbers, smallest first, to pairs in reverse placing order, and
        // stops once arr is empty, so the earliest-placed pairs keep no second member. Eight slots
        // and members 1..6 (arr 6,5,4,3,2,1): firsts give pair0=1, pair3=2, pair1=3, pair2=4; then
        // pair2 gets 5 and pair1 gets 6, leaving pairs 0 and 3 with byes. With xas the smallest
        // power of two not below two or more members, arr holds more than Npairs numbers, so it is
        // not empty when this loop starts.
        for (int a = 1; a <= Npairs; a++) {
            m3 = new MemberPair();
            m3.second = (int) arr.get(arr.size() - 1);
            arr.remove(arr.size() - 1);
            seed = used.get(used.size() - 1);
            used.remove(used.size() - 1);
            m2 = list.get(seed);
            m3.first = m2.first;
            list.set(seed, m3);
            if (arr.size() < 1) {
                break;
            }
        }
        return list;
    }

    /**
     * Removes one member by _id. The other members keep their numbers, so a gap in the numbering
     * can remain.
     */
    public void deleteMember(long rowId) {
        db.delete("member","_id=" + rowId,null);
    }



    /**
     * A new member's number is set to one above the current highest only when that highest exceeds
     * 1. For an empty table, or when the highest is 1 or below, the number column is left out of
     * the insert.
     */
    public void addMember(String name,  int rating) {
        int nextNumber = getMaxNumber();
        if (nextNumber>1) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("rating", rating);
            nextNumber = nextNumber + 1;
            values.put("number", nextNumber);
            db.insert("member", null, values);
        }else {
            ContentValues cv = new ContentValues();
            cv.put("name", name);
            cv.put("rating", rating);
            db.insert("member", null, cv);

        }
    }

    /**
     * Rebuilds the meeting, score and bracket tables through DatabaseHelper; the member rows and
     * settable are not touched.
     */
    public void clearTables() {

        DatabaseHelper.recreateMeetingTable(db);
        DatabaseHelper.recreatePingPongScoreTable(db);
        DatabaseHelper.recreateBracketTable(db);
    }


    /**
     * Writes a knockout tree for all members. Each match is one row numbered from 1, round 1
     * first; a later-round row names its two feeding matches in in1/in2, and every row names the
     * match it feeds in out1. Round-1 rows get member numbers either in number order with randomly
     * placed byes (randomize 0) or from arrangeSeeds (any other value). Old bracket rows are not
     * removed here; clearTables does that.
     */
    public void createBracket(int randomize) {

        int nmem = 0;
        int xas = 0, round, number, out1;
        Cursor cursor = getAllMembers();
        if (cursor.moveToFirst()) {
            do {
                nmem++;
            } while (cursor.moveToNext());
        }
        // With no members the method returns before writing anything, settable included.
        if (nmem <= 0) {
            cursor.close();
            return;
        }

        ArrayList<Integer> randlist = new ArrayList<Integer>();
        int mem[] = new int[nmem];
        int freeXas = 0;
        Random rad = new Random();

        if (cursor.moveToFirst()) {
            int j = 0;
            do {

                mem[j] = cursor.getInt(cursor.getColumnIndex("number"));

                // randlist ends up in descending number order, which arrangeSeeds consumes from
                // the end, smallest number first.
                randlist.add(0, mem[j]);
                j++;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Stops at the first power of two at or above nmem. 5 members give xas 8 and 3 byes
        // (freeXas); 8 members give xas 8 and no byes; 1 member gives xas 1 and xasHolder 0, so no
        // match rows are written at all.
        for (int stairs = 0; stairs < 32; stairs++) {
            xas = (int) Math.pow(2, stairs);
            if (xas >= nmem) {
                break;
            }
        }

        //xas is the bracket size: the smallest power of two not below the member count
        if (xas > nmem)
            freeXas = xas - nmem;
        else freeXas = 0;

        int xasHolder,xas2,xas2xmemNumber;

        ArrayList<Integer> xasQueue = new ArrayList<Integer>();

        xas2 = xas;
        xasHolder = xas2 / 2; //matches in the current round
        xas2xmemNumber = 0; //index into mem, counted from 0

        // out1 starts at the first round-2 match number and rises after every even numInRound, so
        // matches 1 and 2 point to xasHolder+1, matches 3 and 4 to the next number, and the count
        // runs on through later rounds. For xas 8: 1,2→5; 3,4→6; 5,6→7; the final, 7, gets 8, a
        // number no row carries.
        out1=xasHolder+1;

        MemberPair mPair;
        ArrayList<MemberPair> mPairList = arrangeSeeds(nmem, xas, randlist);

        round =1;
        number = 1;
        int numInRound =1;
        while (xasHolder >= 1) {
            ContentValues cv = new ContentValues();
            cv.put("number",number);
            cv.put("out1", out1);
            cv.put("round", round);
            cv.put("updown", 0);
            // Each match joins the front of xasQueue, and a later-round match pops the two oldest
            // entries, so each round pairs consecutive matches. With xas 8, match 5 takes 1 and 2,
            // match 6 takes 3 and 4, and match 7 takes 5 and 6. The match just added is never
            // popped by itself, because at least two older entries are always ahead of it.
            xasQueue.add(0,number);

            if (round>1) {   //not a 1st round

                cv.put("in1", xasQueue.get(xasQueue.size() - 1));
                xasQueue.remove(xasQueue.size() - 1);
                cv.put("in2", xasQueue.get(xasQueue.size() - 1));
                xasQueue.remove(xasQueue.size() - 1);

            }else { //round 1

                cv.put("in1", 0);
                cv.put("in2", 0);

                // Sequential fill: member1 is always the next member by number, and member2 is the
                // following member unless this match takes a bye.
                if (randomize == 0) {

                    cv.put("member1", mem[xas2xmemNumber]);
                    xas2xmemNumber++;
                    int nr1 = 0;

                    if ((freeXas > 0)&&(xas2xmemNumber < nmem)) {

                        // nr1 first counts the round-1 matches left, this one included. If that
                        // exceeds the members not yet placed, a second member here would leave a
                        // later match empty, so this match takes a bye. With xas 8 and 5 members,
                        // after match 1 gets two members, match 2 has 3 matches left and only 2
                        // members, so matches 2, 3 and 4 each get one member.
                        nr1 = xasHolder - numInRound +1;
                        if (nr1 > (nmem - xas2xmemNumber)) {
                            freeXas--;
                        }else {

                            // Otherwise the choice rests on nextInt(10): odd gives a bye, even a
                            // second member. Once freeXas reaches 0, the branch below always fills
                            // member2 while members remain.
                            nr1 = rad.nextInt(10);


                            if ((nr1 % 2) == 1) {
                                freeXas--;
                            } else {
                                cv.put("member2", mem[xas2xmemNumber]);
                                xas2xmemNumber++;
                            }
                        }
                    }else if (xas2xmemNumber < nmem) {
                            cv.put("member2", mem[xas2xmemNumber]);
                            xas2xmemNumber++;
                    }else if (freeXas > 0){
                            freeXas--;
                    }

                } else {
                    // Seeded path: takes the arrangeSeeds pair at this round-1 position. A value
                    // of 0 is not written, so a bye leaves member2 unset, which is what
                    // advanceByes looks for.
                    mPair = mPairList.get(xas2xmemNumber);
                    if (mPair.first > 0) {
                        cv.put("member1", mPairList.get(xas2xmemNumber).first);
                    }
                    if (mPair.second > 0) {
                        cv.put("member2", mPairList.get(xas2xmemNumber).second);
                    }
                    xas2xmemNumber++;
                }
            }
            db.insert("bracket", null, cv);

                if ((numInRound % 2) == 0) {
                    out1++;
                 }
            number++;
            numInRound++;
            // After the last match of a round, the next round has half as many matches. The loop
            // ends after the one-match round, leaving round one past the last round and number one
            // past the last match.
            if (numInRound > xasHolder) {
                numInRound =1;
                xasHolder = xasHolder / 2;
                round++;
                }
        }


        // Stores the counts in settable row 1, with round-1 giving the rounds and number-1 the
        // matches. For 5 members this gives xas 8, meeting 4, round 3, number 7.
        db.execSQL("update settable set xasmem="+String.valueOf(nmem)+",xas="+String.valueOf(xas)+",mieste="+String.valueOf(nmem)+
                ",meeting="+String.valueOf((xas/2))+",round="+ String.valueOf(round-1)+
                ",number="+ String.valueOf(number-1)+" where id=1 ;");

    }

    /**
     * Creates the settable row with id 1 that the createBracket methods later update; both values
     * are written into the SQL text as ints.
     */
    public void insertSettable(int ratin, int drawsys) {

        db.execSQL("INSERT INTO settable ( id," + "ratingduo,"+
                "setsys )" +
                " values ( "+ "1" + ","
                + String.valueOf(ratin) + ","
                + String.valueOf(drawsys)
                + ");");

    }

    /**
     * Every member ordered by number, with the cursor already moved to the first row. Callers move
     * it again themselves and must close it.
     */
    public Cursor getAllMembers() {
        String[] columns =  {"_id", "number","name",
                "rating","mieste"};

        Cursor c = db.query(
                "member",   // table
                columns,                   // select these columns
                null,                     // where
                null,                 // whereArgs
                null,                      // groupby
                null,                      // having
                "number");                // orderby
        if (c != null) {
            c.moveToFirst();

        }
        return c;
    }

    /**
     * Writes the same main rows as createBracket (updown 0), adds an xas column holding the match
     * count of each row's round, and leaves out1 unset for a linking pass. It then appends updown
     * 1 rows whose inputs are matches already written, built as groups of small trees that shrink
     * until they are single matches. The settable update reflects the main rows only.
     */
    public void createBracketWithXas(int randomize) {
        int nmem = 0;
        int xas = 0, round, number;
        Cursor cursor = getAllMembers();

        if (cursor.moveToFirst()) {
            do {
                nmem++;
            } while (cursor.moveToNext());
        }
        if (nmem <= 0) {
            cursor.close();
            return;
        }

        ArrayList<Integer> randlist = new ArrayList<Integer>();
        int mem[] = new int[nmem];
        int freeXas = 0;
        Random rad = new Random();

        if (cursor.moveToFirst()) {
            int j = 0;
            do {

                mem[j] = cursor.getInt(cursor.getColumnIndex("number"));
                randlist.add(0, mem[j]);
                j++;
            } while (cursor.moveToNext());
        }
        cursor.close();


        for (int stairs = 0; stairs < 32; stairs++) {
            xas = (int) Math.pow(2, stairs);
            if (xas >= nmem) {
                break;
            }
        }

        //xas is the bracket size: the smallest power of two not below the member count

        if (xas > nmem)
            freeXas = xas - nmem;
        else freeXas = 0;

        int xasHolder, xas2xmemNumber;

        ArrayList<Integer> xasQueue = new ArrayList<Integer>();

        xasHolder = xas / 2;  //half of the rink
        round = 1;
        number = 1;

        ArrayList<MemberPair> mPairList = new ArrayList<MemberPair>();

        mPairList = arrangeSeeds(nmem, xas, randlist);
        xas2xmemNumber = 0;

        int numInRound =1;

        ArrayList<Integer> endWinners2 = new ArrayList<Integer>();//first-round matches and later ones with xas > 2
        ArrayList<Integer> endWinners3 = new ArrayList<Integer>();//matches with xas == 2

        ContentValues cv = new ContentValues();


        while (xasHolder >= 1) {

            cv.clear();
            cv.put("number",number);
            cv.put("round", round);
            cv.put("updown", 0);
            // xas here is the number of matches in this row's round, for example 4, 2, 1 for an
            // 8-slot draw; linkOutputsByXas gives rows with xas 1 no outputs, and
            // assignPlacesFinal selects them.
            cv.put("xas", xasHolder);

            // Rows of two-match rounds collect in endWinners3; the lower part later pairs them
            // directly as single matches.
            if (xasHolder == 2)
            {
                endWinners3.add(0,number);
            }


            xasQueue.add(0,number);

            if (round>1) {   //not a 1st round
                if (xasHolder > 2) {
                    endWinners2.add(0, number);
                }

                cv.put("in1", xasQueue.get(xasQueue.size() - 1));
                xasQueue.remove(xasQueue.size() - 1);
                cv.put("in2", xasQueue.get(xasQueue.size() - 1));
                xasQueue.remove(xasQueue.size() - 1);

            }else { //round 1

                cv.put("in1", 0);
                cv.put("in2", 0);

                endWinners2.add(0, number);


                if (randomize == 0) {

                    cv.put("member1", mem[xas2xmemNumber]);
                    xas2xmemNumber++;
                    int nr1 = 0;

                    if ((freeXas > 0) && (xas2xmemNumber < nmem)) {

                        nr1 = xasHolder - numInRound + 1;
                        if (nr1 > (nmem - xas2xmemNumber)) {
                            freeXas--;
                        } else {

                            nr1 = rad.nextInt(100);


                            if ((nr1 % 2) == 1) {
                                freeXas--;
                            } else {
                                cv.put("member2", mem[xas2xmemNumber]);
                                xas2xmemNumber++;
                            }
                        }
                    } else if (xas2xmemNumber < nmem) {
                        cv.put("member2", mem[xas2xmemNumber]);
                        xas2xmemNumber++;
                    } else if (freeXas > 0) {
                        freeXas--;
                    }


                } else {
                    MemberPair mPair = mPairList.get(xas2xmemNumber);

                    if (mPair.first > 0) {
                        cv.put("member1", mPairList.get(xas2xmemNumber).first);
                    }

                    if (mPair.second > 0) {
                        cv.put("member2", mPairList.get(xas2xmemNumber).second);
                    }
                    xas2xmemNumber++;
                }

            }

            // Each insert runs in its own transaction. A failure is logged and the loop goes on,
            // so that match number is counted but has no row.
            try{
            db.beginTransaction();
            db.insert("bracket", null, cv);
            db.setTransactionSuccessful();}
            catch(Exception e)
            {
                Log.i("BRACKETXAS", e.getClass() + " error: " + e.getMessage());
            }
            finally {db.endTransaction();}

            number++;
            numInRound++;
            if (numInRound > xasHolder) {
                xasHolder = xasHolder / 2;
                round++;
                numInRound = 1;
            }
        }

        db.execSQL("update settable set xasmem="+String.valueOf(nmem)+",xas="+String.valueOf(xas)+",mieste="+String.valueOf(nmem)+
                ",meeting="+String.valueOf((xas/2))+",round="+ String.valueOf(round-1)+
                ",number="+ String.valueOf(number-1)+" where id=1 ;");

      //First rounds created

        //down round rink half
        int rinkHalf = xas / 2;

        // rounds is the main tree's round count. The loop below runs rounds+1 passes with rinkHalf
        // halving each time, but only passes with rinkHalf of 2 or more write rows.
        int rounds = round - 1;

        int p=0;

        // Each pass builds p = 2^i copies of a tree with rinkHalf/2 first-round matches. For xas 8
        // (main rows 1-7): pass rinkHalf 4 writes 8 (fed by 1,2), 9 (fed by 3,4) and 10 (fed by
        // 8,9); pass rinkHalf 2 writes two single matches from endWinners3, 11 (fed by 5,6) and 12
        // (fed by 8,9); rinkHalf 1 writes nothing.
        for (int i = 0; i <= (rounds); i++) { //rounds are counted from ZERO
            p =(int) Math.pow(2, i);
            for (int j2 = 1; j2 <= (p); j2++) {
                xasHolder = rinkHalf / 2;  //half of the rink
                xasQueue.clear();

                round = 1;
                numInRound = 1;

                while (xasHolder >= 1) {

                    cv.clear();
                    cv.put("number",number);
                    cv.put("round", round);
                    cv.put("updown", 1);
                    cv.put("xas", xasHolder);
                    // rround records the rinkHalf of the pass that wrote this row.
                    cv.put("rround", rinkHalf);


                    if (xasHolder == 2) {
                        endWinners3.add(0, number);
                    }

                    // Only rounds of two or more matches are queued for this tree's later rounds.
                    // Rounds of more than two also become inputs to the next pass through
                    // endWinners2, while two-match rounds go to endWinners3 instead.
                    if (xasHolder > 1){
                        xasQueue.add(0, number);
                        if (xasHolder!= 2) {
                            endWinners2.add(0, number);
                        }
                    }

                    // With rinkHalf 2 each tree is one match, fed by the two oldest endWinners3
                    // entries.
                    if (rinkHalf == 2) {
                        cv.put("in1", endWinners3.get(endWinners3.size() - 1));
                        endWinners3.remove(endWinners3.size() -1);
                        cv.put("in2", endWinners3.get(endWinners3.size() - 1));
                        endWinners3.remove(endWinners3.size() - 1);
                    } else {
                        if (round > 1) {  //not a first round
                            cv.put("in1", xasQueue.get(xasQueue.size() - 1));
                            xasQueue.remove(xasQueue.size() - 1);
                            cv.put("in2", xasQueue.get(xasQueue.size() - 1));
                            xasQueue.remove(xasQueue.size() - 1);

                        } else {
                            // A tree's first round draws from endWinners2 in the order entries
                            // were added: main round-1 matches first, then larger later main
                            // rounds, then rows added by earlier passes.
                            cv.put("in1", endWinners2.get(endWinners2.size() - 1));
                            endWinners2.remove(endWinners2.size() - 1);
                            cv.put("in2", endWinners2.get(endWinners2.size() - 1));
                            endWinners2.remove(endWinners2.size() - 1);
                        }

                     }

                        db.insert("bracket", null, cv);

                        number++;
                        numInRound++;
                        if (numInRound > xasHolder) {
                            round++;
                            numInRound = 1;
                            xasHolder = xasHolder / 2;
                        }
                 }
            }
            rinkHalf = rinkHalf/2;
        }

    }

    /**
     * Highest member number, or 0 when the query gives no first row; addMember numbers the next
     * member from it.
     */
    public int getMaxNumber(){
        String[] columns = { "MAX(number)" };

        Cursor cursor = db.query("member", columns, null,
                null, null, null, null);
        int maxNumb = 0;

        if (cursor.moveToFirst()) {
            maxNumb = cursor.getInt(0);
        }
        cursor.close();
        return maxNumb;
    }

    /**
     * Writes the same main rows as createBracketWithXas (updown 0, with xas), then one updown 1
     * tree whose rounds alternate. One kind of round pairs the tree's own earlier matches; the
     * other meets the next main match in number order. Its first round has half as many matches as
     * main round 1, and its width halves only when an odd round starts. out1/out2 are left for a
     * linking pass.
     */
    public void createBracketWithRounds(int randomize) {
        int nmem = 0;
        int xas = 0, round, number;
        Cursor cursor = getAllMembers();

        if (cursor.moveToFirst()) {
            do {
                nmem++;
            } while (cursor.moveToNext());
        }
        if (nmem <= 0) {
            cursor.close();
            return;
        }

        ArrayList<Integer> randlist = new ArrayList<Integer>();
        int mem[] = new int[nmem];
        int freeXas = 0;
        Random rad = new Random();

        if (cursor.moveToFirst()) {
            int j = 0;
            do {

                mem[j] = cursor.getInt(cursor.getColumnIndex("number"));
                randlist.add(0, mem[j]);
                j++;
            } while (cursor.moveToNext());
        }
        cursor.close();


        for (int stairs = 0; stairs < 32; stairs++) {
            xas = (int) Math.pow(2, stairs);
            if (xas >= nmem) {
                break;
            }
        }

        //xas is the bracket size: the smallest power of two not below the member count
        if (xas > nmem)
            freeXas = xas - nmem;
        else freeXas = 0;

        int xasHolder,xas2xmemNumber;

        ArrayList<Integer> xasQueue = new ArrayList<Integer>();

        ArrayList<Integer> xasList1 = new ArrayList<Integer>();


        xasHolder = xas / 2;  //half of the rink
        int origXasHolder = xasHolder;
        round =1;
        number = 1;

        ArrayList<MemberPair> mPairList = new ArrayList<MemberPair>();

        mPairList = arrangeSeeds(nmem,xas,randlist);
        xas2xmemNumber =0;

        int numInRound =1;

        ContentValues cv = new ContentValues();

        while (xasHolder >= 1) {

            cv.clear();
            cv.put("number",number);
            cv.put("round", round);
            cv.put("updown", 0);
            cv.put("xas", xasHolder);

            xasQueue.add(0,number);
            // xasList1 collects every main match and, later, every lower match, with the oldest at
            // the end; the lower tree draws main matches from it in number order.
            xasList1.add(0,number);

            if (round>1) {   //not a 1st round
                cv.put("in1", xasQueue.get(xasQueue.size()-1));
                xasQueue.remove(xasQueue.size()-1);
                cv.put("in2", xasQueue.get(xasQueue.size()-1));
                xasQueue.remove(xasQueue.size()-1);

            }else { //round 1

                cv.put("in1", 0);
                cv.put("in2", 0);

                if (randomize == 0) {

                    cv.put("member1", mem[xas2xmemNumber]);
                    xas2xmemNumber++;
                    int nr1 = 0;

                    if ((freeXas > 0) && (xas2xmemNumber < nmem)) {

                        nr1 = xasHolder - numInRound + 1;
                        if (nr1 > (nmem - xas2xmemNumber)) {
                            freeXas--;
                        } else {

                            nr1 = rad.nextInt(100);


                            if ((nr1 % 2) == 1) {
                                freeXas--;
                            } else {
                                cv.put("member2", mem[xas2xmemNumber]);
                                xas2xmemNumber++;
                            }
                        }
                    } else if (xas2xmemNumber < nmem) {
                        cv.put("member2", mem[xas2xmemNumber]);
                        xas2xmemNumber++;
                    } else if (freeXas > 0) {
                        freeXas--;
                    }


                } else {
                    MemberPair mPair = mPairList.get(xas2xmemNumber);

                    if (mPair.first > 0) {
                        cv.put("member1", mPairList.get(xas2xmemNumber).first);
                    }

                    if (mPair.second > 0) {
                        cv.put("member2", mPairList.get(xas2xmemNumber).second);
                    }
                    xas2xmemNumber++;
                }
            }
            try{
            db.beginTransaction();
            db.insert("bracket", null, cv);
                db.setTransactionSuccessful();
            }
           catch(Exception e)
            {
            }
            finally {db.endTransaction();}

            number++;
            numInRound++;
            if (numInRound > xasHolder) {

                    xasHolder = xasHolder / 2;



                round++;
                numInRound = 1;
            }

        }

        db.execSQL("update settable set xasmem="+String.valueOf(nmem)+",xas="+String.valueOf(xas)+",mieste="+String.valueOf(nmem)+
                ",meeting="+String.valueOf((xas/2))+",round="+ String.valueOf(round-1)+
                ",number="+ String.valueOf(number-1)+" where id=1 ;");



      //First rounds created
        int rounds1 = round - 1;

        // Worked for xas 8 (main rows 1-7, rounds1 3): round 1 writes 8 (fed by 1,2) and 9 (fed by
        // 3,4); round 2 writes 10 (fed by 8,5) and 11 (fed by 9,6); round 3 writes 12 (fed by
        // 10,11); then the loop stops.
        xasHolder = origXasHolder / 2;  //half of the rink
        round = 1;
        numInRound = 1;
        xasQueue.clear();

        while (xasHolder >= 1) {

            cv.clear();
            cv.put("number",number);
            cv.put("round", round);
            cv.put("updown", 1);
            cv.put("xas", xasHolder);
            cv.put("rround", origXasHolder);

            xasQueue.add(0,number);
            xasList1.add(0,number);

            if (round>1) {   //not a 1st round
                    cv.put("in1", xasQueue.get(xasQueue.size()-1));
                    xasQueue.remove(xasQueue.size()-1);
                    // Even rounds take their second input from xasList1, the next unused main
                    // match, while odd rounds pair two entries of this tree's own queue.
                    if ((round%2)==0) {
                        cv.put("in2", xasList1.get(xasList1.size()-1));
                        xasList1.remove(xasList1.size()-1);
                    } else {
                        cv.put("in2", xasQueue.get(xasQueue.size()-1));
                        xasQueue.remove(xasQueue.size()-1);
                    }
            }else { //round 1
                cv.put("in1", xasList1.get(xasList1.size()-1));
                xasList1.remove(xasList1.size()-1);
                cv.put("in2", xasList1.get(xasList1.size()-1));
                xasList1.remove(xasList1.size()-1);
            }

            db.insert("bracket", null, cv);

            number++;
            numInRound++;
            if (numInRound > xasHolder) {

                round++;
                numInRound = 1;

                // Width halves only when the new round number is odd, so for xas 8 the widths run
                // 2, 2, 1.
                if ((round%2)==1)

                    xasHolder = xasHolder / 2;



                // Checked only after a round ends. With rounds1 3 it stops once round reaches 4
                // (4/2+1 = 3). With xas 4 (rounds1 2) it stops after the single round-1 match.
                // With xas 2 this loop never runs, because xasHolder starts at 0.
                if (round/2+1 == rounds1)
                {break;}
            }

        }

    }

    /**
     * Returns every bracket row in number order with both member names joined on member number;
     * the LEFT OUTER JOINs keep rows whose member1 or member2 matches no member, with null n1/n2.
     * It first calls the helper's createBracketTable on db, and returns the cursor already on its
     * first row.
     */
    public Cursor getBracketView() {
        helper.createBracketTable(db);

        String selectQuery = "SELECT br._id,br.number,br.round,br.member1,br.member2,m1.name as n1,m2.name as n2, br.updown, br.member1_score, br.member2_score, br.winner, br.losier, br.in1, br.in2, br.out1, br.out2 FROM bracket as br" +
                " LEFT OUTER JOIN member as m1 ON m1.number = br.member1 LEFT OUTER JOIN member as" +
                " m2 ON m2.number = br.member2 ORDER BY br.number";

        Cursor c = db.rawQuery(selectQuery, null);


        if (c != null) {

            c.moveToFirst();
        }


        return c;
    }

    /**
     * For each main round-1 row with no member2, copies member1 into the match named by out1, sets
     * a mems mark on the match named by out2, and then marks slots along the out2 chain. It reads
     * out1 and out2, so linkOutputs or linkOutputsByXas must run first. A null out2 is treated as
     * 0 and starts no walk.
     */
    public void advanceByes(){

        String selectQuery = "SELECT * from bracket where updown=0 ORDER BY number";


        Cursor c = db.rawQuery(selectQuery, null);
        if(c==null)
        {
            c.close();
            return;
        }

        if (c.moveToFirst()) {

        do {

            String number = c.getString(c.getColumnIndex("number"));
            String member1 = c.getString(c.getColumnIndex("member1"));
            String member2 = c.getString(c.getColumnIndex("member2"));
            String out1 = c.getString(c.getColumnIndex("out1"));
            String out2 = c.getString(c.getColumnIndex("out2"));
            int round = Integer.valueOf(c.getString(c.getColumnIndex("round")));

                // member2 stays null on a bye, because the createBracket methods never put member2
                // for one.
                if ((round <= 1)&&(member2 == null)){

                    String o2 = "";

                    if (out2==null)
                        o2="0";
                    else o2 = out2;

                    int numToUp;
                    numToUp = Integer.valueOf(number);

                    int u21 = Integer.valueOf(o2);

                    // last match number reached along the out2 chain
                    int ss=0;
                    // Matches feeding the same next match come in odd/even number pairs, so an odd
                    // match fills slot 1 and an even match fills slot 2.
                    if(numToUp%2==1)
                  {
                      db.execSQL("UPDATE bracket set member1=" +
                              member1 + " where number=" + out1 + ";");
                      db.execSQL("UPDATE bracket set mems1=1 where number=" + out2 + ";");
                      int u22 = 0;
                      // Follows out2 from match to match. At each step the next match's slot 1 or
                      // 2 is marked by the parity of the current match, until out2 reads 0 or no
                      // row has that number. Every row visited needs a numeric out2. ss ends as
                      // the last match visited.
                      while (u21!=0){
                          Cursor g = db.rawQuery("select out2 from bracket where number="+u21,null);
                          if (g.moveToFirst()) {
                              u22 = Integer.valueOf(g.getString(g.getColumnIndex("out2")));
                          }else u22 =0;
                          if (u22>0){
                              if (u21%2==1)
                                   db.execSQL("UPDATE bracket set mems1=1 where number=" + u22 + ";");
                              else db.execSQL("UPDATE bracket set mems2=1 where number=" + u22 + ";");
                          }
                          g.close();

                          ss=u21;
                          u21=u22;
                      }



                    }else{
                      db.execSQL("UPDATE bracket set member2=" +
                              member1 + " where number=" + out1 + ";");
                      db.execSQL("UPDATE bracket set mems2=1 where number=" + out2 + ";");

                      int u22 = 0;
                      while (u21!=0){
                          Cursor g = db.rawQuery("select out2 from bracket where number="+u21,null);
                          if (g.moveToFirst()) {
                              u22 = Integer.valueOf(g.getString(g.getColumnIndex("out2")));
                          }else u22 =0;
                          if (u22>0){
                              if (u21%2==1)
                                  db.execSQL("UPDATE bracket set mems1=1 where number=" + u22 + ";");
                              else db.execSQL("UPDATE bracket set mems2=1 where number=" + u22 + ";");
                          }
                          g.close();
                          ss=u21;
                          u21=u22;
                      }


                    }
                    // rround of the bye match gets the end of its out2 chain, or 0 when the match
                    // had no out2.
                    db.execSQL("UPDATE bracket set rround=" +
                            ss + " where number=" + number + ";");

                }

            }while (c.moveToNext());
        }
        c.close();
    }
    /**
     * Does the same as advanceByes but marks only two levels, the out2 match and that match's own
     * out2, and leaves rround unchanged.
     */
    public void advanceByesOnce(){

        String selectQuery = "SELECT * from bracket where updown=0 ORDER BY number";

        Cursor c = db.rawQuery(selectQuery, null);
        if(c==null)
        {
            c.close();
            return;

        }

        if (c.moveToFirst()) {

            do {

                String number = c.getString(c.getColumnIndex("number"));
                String member1 = c.getString(c.getColumnIndex("member1"));
                String member2 = c.getString(c.getColumnIndex("member2"));
                String out1 = c.getString(c.getColumnIndex("out1"));
                String out2 = c.getString(c.getColumnIndex("out2"));
                int round = Integer.valueOf(c.getString(c.getColumnIndex("round")));

                if ((round <= 1)&&(member2 == null)){

                    String o2 = "";

                    if (out2==null)
                        o2="0";
                    else o2 = out2;

                    int numToUp;
                    numToUp = Integer.valueOf(number);

                    int u21 = Integer.valueOf(o2);

                    // Same parity rule as in advanceByes: an odd match number fills slot 1 of
                    // out1, an even one slot 2.
                    if(numToUp%2 == 1)
                    {
                        db.execSQL("UPDATE bracket set member1=" +
                                member1 + " where number=" + out1 + ";");
                        db.execSQL("UPDATE bracket set mems1=1 where number=" + out2 + ";");
                        int u22 = 0;

                               Cursor g = db.rawQuery("select out2 from bracket where number="+u21,null);
                                if (g.moveToFirst()) {
                                  u22 = Integer.valueOf(g.getString(g.getColumnIndex("out2")));
                                }else u22 =0;
                                 if (u22>0){
                                if (u21%2==1)
                                    db.execSQL("UPDATE bracket set mems1=1 where number=" + u22 + ";");
                                else db.execSQL("UPDATE bracket set mems2=1 where number=" + u22 + ";");
                               }
                                g.close();

                    }else{
                        db.execSQL("UPDATE bracket set member2=" +
                                member1 + " where number=" + out1 + ";");
                        db.execSQL("UPDATE bracket set mems2=1 where number=" + out2 + ";");

                        int u22 = 0;

                        Cursor g = db.rawQuery("select out2 from bracket where number="+u21,null);
                        if (g.moveToFirst()) {
                            u22 = Integer.valueOf(g.getString(g.getColumnIndex("out2")));
                        }else u22 =0;
                        if (u22>0){
                            if (u21%2==1)
                                db.execSQL("UPDATE bracket set mems1=1 where number=" + u22 + ";");
                            else db.execSQL("UPDATE bracket set mems2=1 where number=" + u22 + ";");
                        }
                        g.close();


                    }
                }

            }while (c.moveToNext());
        }
        c.close();
    }


    /**
     * Repeats passes until no row with xas above 1 has both mems1 and mems2 equal to 1. Each such
     * row is set to 2,2, so the next pass does not select it for that mark again. The slot it
     * feeds in out1 is marked 1 by the parity of its number, and the out2 chain from out1 is
     * marked as in advanceByes.
     */
    public void propagateWinners(){

        int ss=1;
        while (ss!=0) {

            // The xas>1 filter excludes one-match rounds and rows whose xas is null, because in
            // SQL a comparison with NULL is not true.
            String selectQuery = "select number,out1,out2 from bracket where mems1=1 and mems2=1 and xas>1";

            Cursor c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {

                    String o1 = c.getString(c.getColumnIndex("out1"));
                    String nm = c.getString(c.getColumnIndex("number"));
                    int out1 = Integer.valueOf(o1);
                    int number = Integer.valueOf(nm);
                    int out2 = Integer.valueOf(c.getString(c.getColumnIndex("out2")));

                    int u21 = 0;

                    db.execSQL("UPDATE bracket set mems1=2,mems2=2" +
                            " where number=" + nm + ";");

                    if (out1 > 0) {

                                // Odd match numbers mark slot 1 of out1 and even ones slot 2,
                                // mirroring the odd/even pairing of feeding matches.
                                if (number % 2 == 1)
                                    db.execSQL("UPDATE bracket set mems1=1 where number=" +
                                            o1 + ";");
                                else
                                    db.execSQL("UPDATE bracket set mems2=1 where number=" +
                                            o1 + ";");

                        u21 = Integer.valueOf(o1);
                        int u22 = 0;

                        // Walks out2 from the out1 match, marking each next match by the parity of
                        // the current one, until out2 reads 0 or the row is missing.
                        while (u21!=0){
                            Cursor g = db.rawQuery("select out2 from bracket where number="+u21,null);
                            if (g.moveToFirst()) {
                                u22 = Integer.valueOf(g.getString(g.getColumnIndex("out2")));
                            }else u22 =0;
                            if (u22>0){
                                if (u21%2==1)
                                    db.execSQL("UPDATE bracket set mems1=1 where number=" + u22 + ";");
                                else db.execSQL("UPDATE bracket set mems2=1 where number=" + u22 + ";");
                            }
                            g.close();
                            u21=u22;
                        }



                    }

                } while (c.moveToNext());
            }else ss=0; //must stop
            c.close();
        }
    }


    /**
     * Runs a single pass of propagateWinners without walking the out2 chain; out2 is read but its
     * value is discarded.
     */
    public void propagateWinnersOnce(){
        String selectQuery = "select number,out1,out2 from bracket where mems1=1 and mems2=1 and xas>1";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {

                String o1 = c.getString(c.getColumnIndex("out1"));
                String nm = c.getString(c.getColumnIndex("number"));
                int out1 = Integer.valueOf(o1);
                int number = Integer.valueOf(nm);
                c.getString(c.getColumnIndex("out2"));

                db.execSQL("UPDATE bracket set mems1=2,mems2=2" +
                        " where number=" + nm + ";");

                if (out1 > 0) {

                            if (number % 2 == 1)
                                db.execSQL("UPDATE bracket set mems1=1 where number=" +
                                        o1 + ";");
                            else
                                db.execSQL("UPDATE bracket set mems2=1 where number=" +
                                        o1 + ";");

                }

            } while (c.moveToNext());
        }

        c.close();
    }

    /**
     * For each row, finds the rows that name it as in1 or in2. The first becomes out1 and the
     * second out2, in the order SQLite returns them, since the query has no ORDER BY; a third is
     * ignored and a missing one stays 0. For the 8-slot createBracket tree, rows 1 and 2 get out1
     * 5 and the final gets 0,0.
     */
    public void linkOutputs(){

        String selectQuery = "SELECT * from bracket ORDER BY number";


        Cursor c = db.rawQuery(selectQuery, null);
        if(c==null)
        {
            c.close();
            return;
        }

        if (c.moveToFirst()) {

            do {

                String number = c.getString(c.getColumnIndex("number"));
                int round = Integer.valueOf(c.getString(c.getColumnIndex("round")));


                String number1 = "0";
                String number2 = "0";

                Cursor f = db.rawQuery("SELECT number FROM bracket WHERE in1 = "+number+" or in2 = "+number+";",null);

                if (f.moveToFirst()) {

                    int i = 1;
                    do {
                        switch (i) {
                            case 1:
                                number1 = f.getString(f.getColumnIndex("number"));
                                break;
                            case 2:
                                number2 = f.getString(f.getColumnIndex("number"));
                                break;
                            default:
                                break;
                        }
                        i++;
                    } while (f.moveToNext());
                }
                f.close();

                // number1 and number2 default to "0", so a row fed into no later match gets 0,0,
                // which the chain walks in advanceByes and propagateWinners treat as the end.
                db.execSQL("UPDATE bracket set out1=" +
                        number1 + ", out2=" + number2 + " where number=" + number + ";");


            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Works like linkOutputs, but rows whose xas is 1 or less get 0,0 without a lookup. Every row
     * needs a numeric xas, which createBracketWithXas and createBracketWithRounds write and
     * createBracket does not.
     */
    public void linkOutputsByXas(){

        String selectQuery = "SELECT * from bracket ORDER BY number";


        Cursor c = db.rawQuery(selectQuery, null);
        if(c==null)
        {
            c.close();
            return;
        }


        if (c.moveToFirst()) {

            do {

                String number = c.getString(c.getColumnIndex("number"));
                String xas = c.getString(c.getColumnIndex("xas"));
                int round = Integer.valueOf(c.getString(c.getColumnIndex("round")));

                int s = Integer.valueOf(xas);

                String number1 = "0";
                String number2 = "0";

                if (s>1) {

                    Cursor f = db.rawQuery("SELECT number FROM bracket WHERE in1 = " + number + " or in2 = " + number + ";", null);

                    if (f.moveToFirst()) {

                        int i = 1;
                        do {
                            switch (i) {
                                case 1:
                                    number1 = f.getString(f.getColumnIndex("number"));
                                    break;
                                case 2:
                                    number2 = f.getString(f.getColumnIndex("number"));
                                    break;
                                default:
                                    break;
                            }
                            i++;
                        } while (f.moveToNext());
                    }
                    f.close();
                }

                db.execSQL("UPDATE bracket set out1=" +
                        number1 + ", out2=" + number2 + " where number=" + number + ";");


            } while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Labels rows in number order. A main row gets the letter of its round; a lower row gets the
     * label of its in1 match plus a suffix showing which of that match's outputs it is. These
     * labels are what the assignPlaces methods sort on.
     */
    public void assignLabels(){

        String selectQuery = "SELECT * from bracket ORDER BY number";


        Cursor c = db.rawQuery(selectQuery, null);
        if(c==null)
        {
            c.close();
            return;
        }


        String s1="";
        if (c.moveToFirst()) {

        do {

            String number = c.getString(c.getColumnIndex("number"));
            int nmbr = Integer.valueOf(number);
            String updown = c.getString(c.getColumnIndex("updown"));
            String in1 = c.getString(c.getColumnIndex("in1"));


            if (Integer.valueOf(updown)==0) {

                int round = Integer.valueOf(c.getString(c.getColumnIndex("round")));

                // Round 1 gets "A", round 2 "B", and so on, with lowercase letters after "Z".
                String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
                db.execSQL("UPDATE bracket set xay='" +
                        letters.substring(round - 1, round) + "' where number=" + number + ";");

            }else{

                // A lower row's parent is its in1 match. That match is already labelled in this
                // pass, because in1 always names a lower number in the rows the createBracket
                // methods write.
                Cursor f = db.rawQuery("SELECT out1,out2,xay FROM bracket WHERE number = " + in1 + ";", null);

                if (f.moveToFirst()) {
                    String o1 = f.getString(f.getColumnIndex("out1"));
                    String o2 = f.getString(f.getColumnIndex("out2"));
                    int out1 = Integer.parseInt(o1);
                    int out2 = Integer.parseInt(o2);

                    String s2 = f.getString(f.getColumnIndex("xay"));

                    // Appends "b" when this row is the parent's out1, "a" when it is out2, and
                    // "99" when it is neither; a parent labelled "B" with this row as out2 gives
                    // "Ba". If the parent row is missing, s1 keeps the previous row's label.
                    if (out1 == nmbr) {
                        s1 = s2 + "b";
                    }else
                     if (out2 == nmbr) {
                        s1 = s2 + "a";
                    }else s1 = s2 + "99";

                    }
                f.close();

                db.execSQL("UPDATE bracket set xay='" +
                        s1 + "' where number=" + number + ";");

            }

        }while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Sorts all rows by xay descending. SQLite's default text comparison goes byte by byte, so "C"
     * comes before "Bb", "Ba" and "B". Each row from round 2 on, and each round-1 row with a
     * member2 above 0, gets the next number from 2 upward in mieste; round-1 byes get no number.
     */
    public void assignPlacesByRound(){

        String selectQuery = "SELECT * FROM bracket order by xay desc";

        Cursor c = db.rawQuery(selectQuery, null);

        int mie=2;

        if(c==null)
        {
            c.close();
            return;
        }

        if (c.moveToFirst()) {

            do {

                String number = c.getString(c.getColumnIndex("number"));
                String round = c.getString(c.getColumnIndex("round"));
                String memb2 = c.getString(c.getColumnIndex("member2"));

                int roundd = Integer.valueOf(round);
                int memb22 =0;

                if (memb2==null) memb22 = 0; else memb22 = Integer.valueOf(memb2);
                if (roundd>1) {
                    db.execSQL("UPDATE bracket set mieste=" +
                            String.valueOf(mie) + " where number=" + number + ";");
mie++;
                    }else if ((roundd==1)&&(memb22 > 0))
                {
                    db.execSQL("UPDATE bracket set mieste=" +
                            String.valueOf(mie) + " where number=" + number + ";");
mie++; }

            }while (c.moveToNext());
        }
        c.close();

    }

    /**
     * Numbers the rows with xas 1 in descending xay order, starting at 1, but only rows missing at
     * least one of mems1/mems2.
     */
    public void assignPlacesFinal(){

        String selectQuery = "SELECT * FROM bracket "+
                " where xas=1 order by xay desc";

        Cursor c = db.rawQuery(selectQuery, null);

        int mie=1;

        if(c==null)
        {
            c.close();
            return;
        }

        if (c.moveToFirst()) {

            do {

                String number = c.getString(c.getColumnIndex("number"));
                String mems1 = c.getString(c.getColumnIndex("mems1"));
                String mems2 = c.getString(c.getColumnIndex("mems2"));

                // A row missing one mark takes one number; a row missing both takes mie and the
                // next number is skipped. For example, a row with both missing gets 1, a following
                // row with one missing gets 3, and the next gets 4.
                if ((mems1 == null) || (mems2 == null)) {
                    db.execSQL("UPDATE bracket set mieste=" +
                            String.valueOf(mie) + " where number=" + number + ";");
                    if ((mems1 == null) && (mems2 == null))
                        mie++;
                    mie++;
                }
            }while (c.moveToNext());
        }
        c.close();
    }

    /**
     * Numbers lower-tree rows with xas above 1, in descending xay order and counting from 5, but
     * only rows that have neither mark set.
     */
    public void assignPlacesLosers(){


        String selectQuery = "SELECT * FROM bracket " +
                " where xas>1 and updown=1 order by xay desc";
        Cursor c = db.rawQuery(selectQuery,null);

        int mie=5;

        if(c==null)
        {
            c.close();
            return;
        }

        if (c.moveToFirst()) {

            do {

                String number = c.getString(c.getColumnIndex("number"));
                String mems1 = c.getString(c.getColumnIndex("mems1"));
                String mems2 = c.getString(c.getColumnIndex("mems2"));

                if ((mems1 == null) && (mems2 == null)) {

                    db.execSQL("UPDATE bracket set mieste=" +
                            String.valueOf(mie) + " where number=" + number + ";");
                    mie++;

                }


            }while (c.moveToNext());
        }
        c.close();
    }


    /**
     * Counts members by stepping through getAllMembers; 0 when the table is empty.
     */
    public int countMembers(){

        int nmem = 0;
        Cursor cursor = getAllMembers();
        if (cursor.moveToFirst()) {
            do {
                nmem++;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return nmem;
    }

    /**
     * Gives the members the numbers 1..nmem in random order, one each. Each _id, read in number
     * order, is paired with one entry of a shuffled list; with no members nothing changes.
     */
    public void shuffleNumbers() {
        int nmem = 0;
        Cursor curs = getAllMembers();
        if (curs.moveToFirst()) {
            do {
                nmem++;
            } while (curs.moveToNext());
        }

        String[] idarray = new String[nmem];
        String[] rating = new String[nmem];

        if (curs.moveToFirst()) {
            int i = 0;
            do {
                idarray[i] = String.valueOf(curs.getInt(curs.getColumnIndex("_id")));
                i++;
            } while (curs.moveToNext());
        }

        curs.close();
        if (nmem>0){
        int[] xarray = new int[nmem];
        ArrayList<Integer> num1 = new ArrayList<Integer>();
        int p=0;
        do{
            xarray[p]=p+1;
            num1.add(new Integer(p+1));
            p++;
        }while (p<nmem);

            int index=0;

        // Collections.shuffle permutes the list 1..nmem in place, so each number is still used
        // exactly once.
        Collections.shuffle(num1);

        do {
            ContentValues value = new ContentValues();
                value.put("number", num1.get(index));
            db.update("member", value, "_id = "+idarray[index], null);
            index++;
        } while (index < nmem);
            }
    }


    /**
     * Renumbers the members 1..n by descending rating, so the highest rating gets 1; members with
     * equal ratings are numbered in the order SQLite returns them.
     */
    public void numberByRating(){



        Cursor curs = db.rawQuery("select * from member order by rating DESC",null);
        int nmem=0;

        if (curs.moveToFirst()) {
            do {
                nmem++;
            } while (curs.moveToNext());
        }

        String[] idarray = new String[nmem];

        if (curs.moveToFirst()) {
            int i = 0;
            do {
                idarray[i] = String.valueOf(curs.getInt(curs.getColumnIndex("_id")));
                i++;
            } while (curs.moveToNext());
        }

        curs.close();

        if (nmem>0){
            int[] xarray = new int[nmem];
            ArrayList<Integer> num1 = new ArrayList<Integer>();
            int p=0;

            do{
                xarray[p]=p+1;
                num1.add(new Integer(p+1));
                p++;

            }while (p<nmem);

            int index=0;

            do {
                ContentValues value = new ContentValues();
                value.put("number", num1.get(index));
                db.update("member", value, "_id = "+idarray[index], null);
                index++;
            } while (index < nmem);
        }

    }

    /**
     * Passes db to the helper's createSetTable.
     */
    public void resetBracket(){
        helper.createSetTable(db);
    }

    /**
     * Empties the mieste column of every member row; the bracket's own mieste values are not
     * changed.
     */
    public void clearPlaces() {
       db.execSQL("UPDATE member set mieste='';");
    }
}
