/*
 * Wraps a master input device so that experimental movers can take over the play phase. startPlay
 * and play each build a new DeckProperties from the game state and ask the registered movers in
 * insertion order whether they handle it; the first that accepts makes the decision, and if none
 * does, the master does. Bidding, hand checking, skat pushing and trump selection all go straight
 * to the master. A few queries answer with fixed values instead: no CPU, level -1, no bidding
 * result and waiting -1.
 */
package de.teltavia.skat.input.aiplayer;

import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.input.ExperimentalMoverInterface;
import de.teltavia.skat.model.WorldStateHandler;

import java.util.LinkedList;
import java.util.List;

/** This user input device asks an AI to decide what to do */
public class ExperimentInputDevice extends AbstractInputDevice
{
    /**
     * Probed in insertion order, so an earlier mover that accepts hides every later one.
     */
    private List<ExperimentalMoverInterface> movers = new LinkedList<>();
    /**
     * Nearly every phase is delegated to this device, so it does all the real work outside the
     * movers.
     */
    private AbstractInputDevice master;

    public ExperimentInputDevice(AbstractInputDevice master)
    {
    	this.master = master;
    }
    
    public void addMover(ExperimentalMoverInterface mover)
    {
        this.movers.add(mover);
    }
    
    @Override
    public String toString()
    {
        return "ExperimentInputDevice pos=" + ourPositionOnTable;
    }

    @Override
    public String id()
    {
        return ExperimentInputDevice.name();
    }

    public static String name()
    {
        return "ExperimentInputDevice";
    }

    @Override
    public void resetView() {
    }

    @Override
    public void beginGame() {
    }

    @Override
    public int level(int card) {
        return -1;
    }

    @Override
    public boolean hasCPU() {
        return false;
    }

    @Override
    public ReizResult reizResult(Suite trump, boolean hand) {
        return null;
    }

    
    @Override
    public void initInputDevice(int tablePosition, WorldStateHandler worldStateHandler)
    {
    	// Both this wrapper and the master get the same position and world state: the wrapper
    	// reads gameState to build DeckProperties for the movers, and the master plays the
    	// fallback moves.
    	super.initInputDevice(tablePosition, worldStateHandler);
    	this.master.initInputDevice(tablePosition, worldStateHandler);
    }

    
    @Override
    public int getReizLevel(int reizModification)
    {
        // The bid level comes entirely from the master; the movers take no part in bidding.
        return master.getReizLevel(reizModification);
    }

    
    @Override
    public boolean showReizResult() {
        return false;
    }

    @Override
    public int waiting() {
        return -1;
    }

    @Override
    public void init() 
    {
    	this.master.init();
    }

    @Override
    public void startCheckHand() 
    {
    	master.startCheckHand();
    }

    @Override
    public int checkHand()
    {
        return master.checkHand();
    }

    @Override
    public void startDruecken() 
    {
    	master.startDruecken();
    }

    @Override
    public int druecken() 
    {
        return this.master.druecken();
    }

    @Override
    public void startSelectTrump() 
    {
    	this.master.startSelectTrump();
    }

    @Override
    public Trump selectTrump()
    {
        return this.master.selectTrump();
    }

    @Override
    public void startPlay()
    {
    	GameData gameData = new GameData(gameState());
        DeckProperties p = new DeckProperties(this.gameState().gameHistory, gameData, this.gameState().trump.isOuvert,false);
    	
        // probe movers
    	for( ExperimentalMoverInterface mi : this.movers )
        {
        	// The probe here runs separately from the one in play, which uses a new
        	// DeckProperties; whichever mover accepts there answers the move, whatever happened in
        	// this call.
        	if( mi.handleMove(p) )
        	{
        		// found mover
        		mi.startPlay(p);
        		// Returning here means master.startPlay is not called for a move a mover has taken
        		// over.
        		return;
        	}
        }
    	// call master
    	master.startPlay();
    }
        
    @Override
    public int play()
    {
        // first get dp by parsing game history
        GameData gameData = new GameData(gameState());
        // Rebuilt on each call so the movers see the game history as it is at this moment, not as
        // it was at startPlay.
        DeckProperties p = new DeckProperties(this.gameState().gameHistory, gameData, this.gameState().trump.isOuvert,false);
        
        // probe movers
        for( ExperimentalMoverInterface mi : this.movers )
        {
        	if( mi.handleMove(p) )
        	{
        		// found mover
        		return mi.play(p);
        	}
        }
        
        // fall back        
        return master.play();
    }

    @Override
    public void startPrepareReizen() 
    {
        master.startPrepareReizen();
    }

    @Override
    public void startSagen(int queriedRW)
    {
        master.startSagen(queriedRW);
    }
    
    @Override
    public int sagen(int reizwert)
    {
        return master.sagen(reizwert);
    }

    @Override
    public void startHoeren(int queriedRW)
    {
        master.startHoeren(queriedRW);
    }

    
    @Override
    public int hoeren(int reizwert)
    {
        return master.hoeren(reizwert);
    }

}
