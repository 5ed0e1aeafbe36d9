/*
 * Adjusts non-trump aces and tens for a defender who leads a trick in a suit-trump game. It acts
 * only while unknown trumps remain and the alone player is not known to lack trump. Cards of suits
 * the alone player is known to lack then get rangeSubtract applied. Suits the partner lacks or has
 * discarded are skipped in certain late or seating situations.
 */
package de.teltavia.skat.ai.nn.correctors.bias;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;
import java.util.Random;

public class CorrectHighPlayOnBlankAloneVO extends CorrectorBase {
	
	public static int printcnt = 0;
	
	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {

		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		Suite trump = dp.data.trump;

		if( vmh != 0 || alone || trump == Suite.Null || trump == Suite.Grand ) return;

		List<Integer> unknownCards = data.unknownCards;

		int trumpCnt = 0;
		for( int card : unknownCards ) {
			Suite suite = CardUtil.cardSuite( card );
			CardType ct = CardUtil.cardType( card );  
			if( suite != trump && ct != CardType.Jack ) 
				continue;
			trumpCnt++;
		}
		
		// Stops if history marks the alone player as lacking trump or if no trump, jacks included,
		// is among the unknown cards.
		if( dp.history.hasFehlfarbe( data.alonePos, trump ) || trumpCnt == 0 ) return;
		
		for( int i = 0; i < computes.length; i++ ) {
			
			int tmpCard = data.actedCards[i];
			
			if( tmpCard < 0) continue;

			if( computes[i] < 0 ) continue;
			
			if( ! data.fullPossible[tmpCard] ) continue;
			
			CardType ct = CardUtil.cardType( tmpCard );
			Suite s = CardUtil.cardSuite(tmpCard);
			
			// not for trumps
			if( s == trump || ct == CardType.Jack )
				continue;

			// not for already beaten colors and last card
			if( dp.history.hasFehlfarbe(data.friendPos, s) && dp.vmh_of_AlleinSpieler()==1 ) continue;
			// Late in the game (more than 7 moves) a suit the partner has discarded is skipped
			// when the alone player sits at vmh 1.
			if( dp.history.hasAbgeworfen(data.friendPos, s) && dp.moves()>7 && dp.vmh_of_AlleinSpieler()==1 )
				continue;

			// check for high

			if( (ct == CardType.Ace || ct == CardType.Ten) && dp.history.hasFehlfarbe( data.alonePos, s) ) {

				// Reached only for an ace or ten of a suit the alone player is known to lack, with
				// its score at least 0.
				computes[i] = rangeSubtract( computes[i], -0.6 );
			}
		}
	}
}
