/*
 * Base class for debug monitors: step records the current game counter, move, sub-move, phase and
 * trump, and subclasses use that stored context when they filter, print, save or exit.
 * valid(MonitorId) forwards to the two-argument check with the stored trump, and toString formats
 * the same fields as a prefix for printed lines.
 */
package de.teltavia.skat.monitor;

import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldState;

public abstract class Monitor {

    protected SkatGameState.SkatGamePhases gamePhase;
    protected int gameCnt;
    protected int moveCnt;
    protected int subMove;
    protected Suite trump;

    /**
     * Step.
     *
     * @param gameCnt   game counter
     * @param moveCnt   move counter
     * @param subMove   sub move
     * @param gamePhase game phase
     * @param trump     the trump
     */
    public void step(int gameCnt, int moveCnt, int subMove, SkatGameState.SkatGamePhases gamePhase, Suite trump) {
        this.gameCnt = gameCnt;
        this.moveCnt = moveCnt;
        this.subMove = subMove;
        this.gamePhase = gamePhase;
        this.trump = trump;
    }

    public Suite trump( ) {
        return(this.trump);
    }

    public void setTrump(Suite s ) {
        this.trump = s;
    }


    /**
     * Uses the trump from the last step or setTrump call, which is null until one of them runs.
     */
    public boolean valid(MonitorId id ) {
        return(valid(id, trump));
    }

    public abstract boolean validTrump( );

    public abstract boolean valid(MonitorId id, Suite suite);

    public abstract void print(MonitorId id, String s);

    public abstract void printGame(MonitorId id, SkatGameState gameState, String s);

    public abstract void save(WorldState worldState, String appendix);

    public abstract void exit();

    /**
     * Returns game state info.
     *
     * @return the string
     */
    public String toString() {
        String s = getClass().getSimpleName()+" GC: "+gameCnt+" MC: "+moveCnt+" SMC: "+subMove+" PHASE: "+gamePhase+" T:"+trump;
        return(s);
    }

}
