/*
 * Debug monitor that filters messages by MonitorId and trump suit and prints the matching ones,
 * along with full game dumps, to standard output. valid and validTrump read the static ids,
 * idSuites and trumps arrays together with the trump that step or setTrump stored in Monitor, so
 * step must run before filtering reflects the current game. save writes a named copy of the world
 * state only for matching trumps. exit counts calls made in the GameOver phase and ends the
 * application once exitAfterAmount is reached.
 */
package de.teltavia.skat.monitor;

import com.badlogic.gdx.Gdx;

import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.basics.game.PlayerUtil;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldState;

import java.util.Arrays;

public class GameDebugMonitor extends Monitor {

    /**
     * Ids in ids pass regardless of trump; ids in idSuites pass only for trumps listed in trumps,
     * or for every trump when trumps is empty.
     */
    private static MonitorId ids[] = new MonitorId[]{};
    private static MonitorId idSuites[] = new MonitorId[]{};

    private static Suite trumps[] = new Suite[]{};
    /**
     * A negative value turns off the exit in exit(); with 5, the app ends on the fifth call made
     * while the phase is GameOver.
     */
    private static int exitAfterAmount = -1;
    private int exitCnt = 0;

    @Override
    public boolean valid( MonitorId id, Suite trump) {
        boolean valid = true;
        if (id != MonitorId.ALWAYS) {
            boolean idOk = false;
            boolean idSOk = false;
            boolean suiteOk = false;
            for(MonitorId mid:ids) {
                if (id == mid) idOk = true;
            }
            for(MonitorId mid:idSuites) {
                if (id == mid) idSOk = true;
            }
            for(Suite s:trumps) {
                if (s == trump) suiteOk = true;
            }
            if (trumps.length == 0) suiteOk = true;
            valid = (idOk) || (idSOk && suiteOk);
        }
        return (valid);
    }

    @Override
    public boolean validTrump( ) {
        boolean suiteOk = false;
        for(Suite s:trumps) {
            if (s == trump) suiteOk = true;
        }
        // An empty trumps array accepts any trump, including null.
        if (trumps.length == 0) suiteOk = true;
        return(suiteOk);
    }

    @Override
    public void print( MonitorId id, String s) {
        // Each line is prefixed by toString(), so it carries the game counter, move, sub-move and
        // phase from the last step call.
        if (valid(id, this.trump)) {
            System.out.println(toString()+": ["+id+"] "+s);
        }
    }

    @Override
    public void printGame( MonitorId id, SkatGameState gameState, String s) {
        if (valid(id, this.trump)) {
            boolean printGameData = false;
            System.out.println("=================== "+s+" =====================");
            System.out.println(toString()+": ["+id+"] PRINT GAME");
            printGame(gameState, s);
            if (printGameData) new GameData(gameState).print("GAME DATA");
            System.out.println("=================== PRINT DONE =====================");
            System.out.println();
        }
    }

    @Override
    public void save( WorldState worldState, String appendix) {
        // Ignores the MonitorId filter; the copy goes to save/skat.save_<appendix> through
        // WorldState.save, which may also write a rotating backup.
        if (validTrump()) {
            System.err.println("MONITOR SAVING "+appendix);
            worldState.save(appendix);
        }
    }

    @Override
    public void exit() {
        // Only calls made while the stored phase is GameOver are counted, so repeated calls in
        // that phase each add one.
        if ((gamePhase== SkatGameState.SkatGamePhases.GameOver)) {
            exitCnt++;
            if ((exitAfterAmount>=0)&&(exitCnt>=exitAfterAmount)) {
                System.out.println(toString()+" monitor exits game ("+exitCnt+")!!!!!!!!!!!!!!!!!!!");
                Gdx.app.exit();
            }
        }
    }

    /**
     * Looks up the pass flag by the numeric value of the table position.
     */
    private boolean hatGepasst( SkatGameState gameState, GamePosition vmh) {
        return(gameState.werHatGepasst[vmh.value()]);
    }

    /**
     * Prints hands, skat, table and trick history of the game to stdout.
     *
     * @param gameState the game state
     * @param s         the title
     */
    public void printGame( SkatGameState gameState, String s) {
        // The first player to lead is the seat after the dealer, as returned by PlayerUtil.
        int ausspieler = PlayerUtil.nextPlayerOnTable(gameState.dealer);

        System.out.println("   Gamephase: "+gameState.currentGamePhase+"   moves: "+gameState.moves+"   trump: "+gameState.trump);
        System.out.println("   Dealer: " + gameState.dealer + "   current player: " + gameState.currentPlayer + " previous player: " + gameState.previousPlayer+" ausspieler: "+ausspieler);
        System.out.println("   Alleinspieler "+gameState.alonePlayer+" "+gameState.position2vmh(gameState.alonePlayer));
        int i ;
        // Maps each seat 0..2 to its table position before looking up its pass flag.
        for(i=0;i<3;i++) {
            System.out.println("   Pass status: Player #"+i+" = "+gameState.position2vmh(i)+" is "+hatGepasst(gameState, gameState.position2vmh(i)));
        }
        System.out.printf("      %-16.16s ##   :  %-16.16s ##  :  %-16.16s ##    |  %-16.16s\n", gameState.position2vmh(0), gameState.position2vmh(1), gameState.position2vmh(2), "Skat");
        // Ten rows, one per hand slot; each seat column shows the card name and numeric card id,
        // and the skat column fills only its first two rows.
        for(i=0;i<10;i++) {
            int c1 = gameState.deck.cardOfPlayer(0,i);
            String s1 = CardUtil.name(c1);
            int c2 = gameState.deck.cardOfPlayer(1,i);
            String s2 = CardUtil.name(c2);
            int c3 = gameState.deck.cardOfPlayer(2,i);
            String s3 = CardUtil.name(c3);
            String s4 = "";
            if (i<2) {
                s4 = CardUtil.name(gameState.deck.cardOfSkat(i));
            }
            System.out.printf("      %-16.16s %2d   :  %-16.16s %2d  :  %-16.16s %2d    |  %-16.16s\n", s1, c1, s2, c2, s3, c3, s4);
        }

        System.out.println();
        System.out.println("   Table: "+ CardUtil.name(gameState.deck.cardsOfTable(GamePosition.Vorhand))+" & "+
                CardUtil.name(gameState.deck.cardsOfTable(GamePosition.Mittelhand))+" & "+
                CardUtil.name(gameState.deck.cardsOfTable(GamePosition.Hinterhand)));

        System.out.println("   History: Abgeworfen ="+ Arrays.toString(gameState.gameHistory.abgeworfen));
        System.out.println("   History: Fehlfarbe ="+ Arrays.toString(gameState.gameHistory.fehlfarbe));
        System.out.println("   History: pos =" + gameState.gameHistory.playerPos+" isvmh="+ gameState.gameHistory.arraysAreVMH);
        System.out.println("   Game history:");
        int skatpoints = gameState.deck.skatPoints();
        System.out.println("      Skat: "+ CardUtil.name(gameState.deck.cardOfDroppedSkat(0)) + " & "+
                CardUtil.name(gameState.deck.cardOfDroppedSkat(1)) + " = points "+ skatpoints + " ["+(gameState.trump.isHand?"HANDSPIEL":"normal")+"]");
        // Prints one line per trick, and only for tricks whose winner is non-negative, so tricks
        // not yet decided are skipped.
        for(i=0;i<10;i++) {
            int winner =gameState.deck.moveWinner(i) ;
            int card0 = gameState.deck.moveResult(i, GamePosition.Vorhand);
            int card1 = gameState.deck.moveResult(i, GamePosition.Mittelhand);
            int card2 = gameState.deck.moveResult(i, GamePosition.Hinterhand);

            int points = gameState.deck.movePoints(i) ;

            if (winner>=0) System.out.println("      Win["+i+"] is player #"+winner+" "+
                    CardUtil.name(card0) + " + "+ CardUtil.name(card1) + " + "+ CardUtil.name(card2)+ " = "+points+" points.");
        }


    }
}
