/*
 * Single-method hook that chooses interesting moves from a deck state, arrays and random source.
 */
package de.teltavia.skat.ai.mcts_new;

import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Random;

public interface IMCTSInterestingMove {

	public void chooseInterestingMoves(DeckProperties dp, Random rnd, final int[] all, final double[] prefer); 
}
