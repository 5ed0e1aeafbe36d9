/*
 * Base for every player input source, human or AI. It stores the seat position and world state
 * handler given to initInputDevice, the monitor given to setMonitor, and the game phase the device
 * is currently handling. Subclasses implement the bidding, skat, trump and play steps, mostly as
 * pairs of a start method and a method that returns the result. gameState() reads through
 * worldStateHandler, so initInputDevice must run before it is called.
 */
package de.teltavia.skat.input;

import de.teltavia.skat.ai.reizen.ReizHandlerBase;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldStateHandler;
import de.teltavia.skat.monitor.Monitor;

/**
 * The input device for a player, either a human through the GUI or an AI.
 */

public abstract class AbstractInputDevice implements InputDeviceGUIFeedbackInterface {
	/**
	 * These three are transient, so serialization leaves them out, and initInputDevice and
	 * setMonitor are what set them.
	 */
	protected transient WorldStateHandler worldStateHandler;
	protected transient Monitor monitor;
	protected transient int ourPositionOnTable;
	protected ReizHandlerBase reizHandler;
	protected int type;
	
	/**
	 * A null value means no phase, so isSamePhase then matches only a null argument.
	 */
	protected SkatGameState.SkatGamePhases activePhase = null;

	abstract public void startPrepareReizen();
	abstract public void startSagen(int ourPositionOnTable);
	abstract public int sagen(int ourPositionOnTable);
	abstract public void startHoeren(int ourPositionOnTable);
	abstract public int hoeren(int ourPositionOnTable);
	abstract public void startCheckHand();
	abstract public int checkHand();
	abstract public void beginGame();
	abstract public void startDruecken();
	abstract public int druecken();
	abstract public int getReizLevel(int ourPositionOnTable);
	abstract public void startSelectTrump();
	abstract public Trump selectTrump();
	abstract public void startPlay();
	abstract public int play();
	abstract public String id();
	abstract public void resetView();
	abstract public void init();

	public int type() {
		return type;
	}

	/**
	 * Tracks the best-rated game choice so far. It is an inner class, so it needs an enclosing
	 * device instance to be created. The default constructor starts rating and bid at -1, so any
	 * rating of 0 or more replaces it on the first update.
	 */
	public class MaxValue {
		public int rating;
		public Suite trump;
		public boolean hand;
		public boolean ouvert;
		public int bid;

		public String toString() {
			return "maxvalue: r=" + rating + " " + trump + " H" + (hand ? "T" : "F") + " O" + (ouvert ? "T" : "F") + "B="
					+ bid;
		}

		public MaxValue() {
			rating = -1;
			trump = null;
			hand = false;
			ouvert = false;
			bid = -1;
		}

		public MaxValue(int value, Suite trump, boolean hand, boolean ouvert, int bid) {
			rating = value;
			this.trump = trump;
			this.hand = hand;
			this.ouvert = ouvert;
			this.bid = bid;
		}

		/**
		 * The candidate is replaced only when the value is strictly larger, so a tie keeps the
		 * earlier candidate: with rating 50, a value of 50 changes nothing and 51 replaces it. bid
		 * is never changed here.
		 */
		public void updateIfHigher(int value, Suite trump, boolean hand, boolean ouvert) {
			if (value > rating) {
				rating = value;
				this.trump = trump;
				this.hand = hand;
				this.ouvert = ouvert;
			}
		}
	}

	/***********
	 * Default methods
	 ***********/
	public boolean isSamePhase(SkatGameState.SkatGamePhases phase) {
		return phase == activePhase;
	}

	public void setPhase(SkatGameState.SkatGamePhases newphase) {
		activePhase = newphase;
	}
	public void clearPhase() {
		activePhase = null;
	}
	public void roundOver(SkatGameState gameState) {
		
	}

	public void initInputDevice(int ourPositionOnTable, WorldStateHandler worldStateHandler) {
		this.worldStateHandler = worldStateHandler;
		this.ourPositionOnTable = ourPositionOnTable;
	}

	public int position() {
		return ourPositionOnTable;
	};

	protected SkatGameState gameState() {
		return worldStateHandler.worldState().gameState;
	}

	public void setMonitor(Monitor monitor) {
		this.monitor = monitor;
	}
}
