package de.teltavia.skat.input;

import de.teltavia.skat.basics.game.DeckProperties;

/**
 * Per its docs, startPlay runs before play, and play returns the chosen card as an int.
 */
public interface ExperimentalMoverInterface {
	/**
	 * @param deck the current deck
	 * @return the card to play
	 */
	public int play(DeckProperties deck);

	/*
	 * @return indicates if the move was accepted or not.
	 */
	public boolean handleMove(DeckProperties deck);
	
	/**
	 * Initializes before Play
	 */
	public void startPlay(DeckProperties deck);
}
