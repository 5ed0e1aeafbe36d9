/*
 * Adjusts jack scores when the alone player leads a trick in a grand. It counts the unknown jacks
 * and our jacks and finds the best of each, where a lower suit value counts as better. It proceeds
 * only if we are not outnumbered in jacks. History then decides whether both opponents lack trump.
 * Otherwise it compares our best jack with theirs and raises the playable jacks, with a random
 * term lowering the cap.
 */
package de.teltavia.skat.ai.nn.correctors.bias;

import de.teltavia.skat.Config;
import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.util.List;
import java.util.Random;

public class CorrectGrandPullVA extends CorrectorBase {
	
	public static int printcnt = 0;
	
	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {

		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		Suite trump = dp.data.trump;

		// Returns unless vmh is 0, the player is alone and the game is Grand.
		if( vmh != 0 || !alone || trump != Suite.Grand ) return;


		List<Integer> ourCards = data.ourCards;
		List<Integer> unknownCards = data.unknownCards;
		
		List<Integer> playedCards = data.playedCards;
		
		// count unknown jacks and find the best of them
		int jackUnkown = 0;
		Suite bestOtherJack = null;
		for( int card : unknownCards ) {
			CardType ct = CardUtil.cardType( card );
			Suite s = CardUtil.cardSuite(card);
			if( ct == CardType.Jack ) {
				// The lowest suit value is kept as the best jack; bestOurJack below uses the same
				// ordering.
				if( bestOtherJack==null || s.value() < bestOtherJack.value() ) bestOtherJack = s;
				jackUnkown++;
			}
		}
		
		// skip everything if no unknown jacks
		if( jackUnkown == 0 ) return;

		// The check after this loop continues only with more jacks than are unknown, or an equal
		// count including the club jack. For example, 2 unknown against 2 ours without the club
		// jack returns.
		int jackOur = 0;
		Suite bestOurJack = null;
		boolean clubOur = false;
		for( int card : ourCards ) {
			CardType ct = CardUtil.cardType( card );
			Suite s = CardUtil.cardSuite(card);
			if( ct == CardType.Jack ) {
				jackOur++;
				if( s == Suite.Club ) clubOur = true;
				if( bestOurJack == null || s.value() < bestOurJack.value() ) bestOurJack = s;
			}
		}
		
		// skip everything if there are more jacks in unknwon
		if( jackUnkown > jackOur || jackUnkown == jackOur && !clubOur) return;

		// his move?
		int vmhIdx = vmh;
		// Maps trick position to a player index when history arrays are kept per player, so the
		// opponent lookups hit the right seats.
		if( dp.history.arraysAreVMH==false ) {
			vmhIdx = PlayerUtil.shiftVmh2Player( dp.history.playerPos, dp.vmh(), vmhIdx );
		}
		
		// check some flags
		boolean fehlfarbe1 = false;
		boolean fehlfarbe2 = false;
		if( vmhIdx == 0 ) {
			fehlfarbe1 = dp.history.hasFehlfarbe(1, Suite.Grand);
			fehlfarbe2 = dp.history.hasFehlfarbe(2, Suite.Grand);
		} else if( vmhIdx == 1 ) {
			fehlfarbe1 = dp.history.hasFehlfarbe(0, Suite.Grand);
			fehlfarbe2 = dp.history.hasFehlfarbe(2, Suite.Grand);
		} else if( vmhIdx == 2 ) {
			fehlfarbe1 = dp.history.hasFehlfarbe(0, Suite.Grand);
			fehlfarbe2 = dp.history.hasFehlfarbe(1, Suite.Grand);
		}
		
		// if both oponents have no trump nothing to win here
		boolean otherNoJack = false;
		// otherNoJack sends every playable jack below to the rangeSubtract branch instead of a
		// raise.
		if( fehlfarbe1 && fehlfarbe2 ) otherNoJack = true;
		
		
		// beatsFirstCard is called with the best unknown jack first and our best jack second. The
		// result picks between the two raising branches.
		boolean weCanBeat = CardUtil.beatsFirstCard(CardUtil.cardIndex( bestOtherJack, CardType.Jack ), CardUtil.cardIndex( bestOurJack, CardType.Jack ), trump);

		// adjust the values of our jacks
		for( int i = 0; i < computes.length; i++ ) {
			int tmpCard = data.actedCards[i];			
			
			if( tmpCard < 0 ) continue;
			if( ! data.fullPossible[tmpCard] ) continue;
			
			CardType ct = CardUtil.cardType( tmpCard );
			Suite s = CardUtil.cardSuite(tmpCard);
			
			if( ct == CardType.Jack ) {
				// beat0 applies the same test to this jack alone. When weCanBeat holds but beat0
				// fails, the score is left unchanged.
				boolean beat0 = CardUtil.beatsFirstCard(CardUtil.cardIndex( bestOtherJack, CardType.Jack ), tmpCard, trump);
				if( otherNoJack ) {
					computes[i] = rangeSubtract( computes[i], -0.4 );					
				} else if( beat0 && weCanBeat ) {
					double v = 0.0;
					// With Config.DEBUG_NO_NN_RANDOM set, v stays 0 and the third rangeAdd
					// argument is exactly 1.0, so repeated runs give the same scores.
					if( ! Config.DEBUG_NO_NN_RANDOM ) {
						v = rnd.nextDouble();
					}
					computes[i] = rangeAdd( computes[i], 0.4, 1.0 - v / 20.0 );
				} else if(!weCanBeat) {
					// raise all jacks, slightly less for lower ones
					double v = 0.0;
					if( ! Config.DEBUG_NO_NN_RANDOM ) {
						v = rnd.nextDouble();
					}

					// Example: v=0.5 and suit value 2 give 1.0 - 0.025 - 0.0667 ≈ 0.908, so higher
					// suit values get a lower third argument.
					computes[i] = rangeAdd( computes[i], 0.45, 1.0 - v / 20.0 - (double)s.value() / 30.0);										
				}
			}
		}

	}
}
