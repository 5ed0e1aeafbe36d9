/*
 * Raises the scores of trump cards when the alone player leads a trick in a suit-trump game and
 * the network's top choice is not a trump. Jacks are counted as trump throughout. It tallies
 * unknown trumps and our trumps, and returns early when either count is zero. It also returns when
 * history shows that both opponents lack trump. From the third move on, it acts only with a clear
 * trump majority and uses a smaller boost.
 */
package de.teltavia.skat.ai.nn.correctors.bias;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.util.List;
import java.util.Random;

public class CorrectColorPullVA extends CorrectorBase {
	
	public static int printcnt = 0;
	
	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {

		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		Suite trump = dp.data.trump;

		// Returns unless vmh is 0, the player is alone and trump.isColor() holds.
		if( vmh != 0 || !alone || trump.isColor() == false ) return;


		List<Integer> ourCards = data.ourCards;
		List<Integer> unknownCards = data.unknownCards;
		
		// count unknown trumps
		int trumpUnkown = 0;
		int jackUnknown = 0;
		int highTrumpUnknown = 0;
		boolean[] jacksUnknown = new boolean[4];
		// A jack counts as trump whatever its printed suit, so in a hearts game an unknown club
		// jack adds to trumpUnkown.
		for( int card : unknownCards ) {
			CardType ct = CardUtil.cardType( card );
			Suite s = CardUtil.cardSuite(card);
			if( ct == CardType.Jack ) {
				s = trump;
				jackUnknown++;
				highTrumpUnknown++;
				jacksUnknown[s.value()] = true;
			}
			if( s == trump ) {
				if( ct == CardType.Ace )  highTrumpUnknown++;
				if( ct == CardType.Ten )  highTrumpUnknown++;
				trumpUnkown++;
			}
		}
		
		// skip everything if no unknown trumps
		if( trumpUnkown == 0 ) return;
		
		int trumpOur = 0;
		int jackOur = 0;
		int highTrumpOur = 0;
		boolean tenTrumpOur = false;
		boolean aceTrumpOur = false;
		boolean[] jacksOur = new boolean[4];
		for( int card : ourCards ) {
			CardType ct = CardUtil.cardType( card );
			Suite s = CardUtil.cardSuite(card);
			if( ct == CardType.Jack ) {
				s = trump;
				jackOur++;
				highTrumpOur++;
				jacksOur[s.value()] = true;
			}			
			if( s == trump ) {
				trumpOur++;
				if( ct == CardType.Ace ) {
					highTrumpOur++;
					aceTrumpOur = true;
				}
				if( ct == CardType.Ten ) {
					highTrumpOur++;
					tenTrumpOur = true;
				}
				if( ct == CardType.King ) {
				}
				if( ct != CardType.Queen && ct != CardType.Nine && ct != CardType.Eight && ct != CardType.Seven ) {
				}
			}
		}
		
		// skip everything if no trumps of our
		if( trumpOur == 0 ) return;

		// his move?
		int vmhIdx = vmh;
		// When history arrays are indexed by player instead of by trick position, vmh is mapped to
		// a player index, so the hasFehlfarbe calls below read the right seats.
		if( dp.history.arraysAreVMH==false ) {
			vmhIdx = PlayerUtil.shiftVmh2Player( dp.history.playerPos, dp.vmh(), vmhIdx );
		}
		
		// check some flags
		boolean fehlfarbe1 = false;
		boolean fehlfarbe2 = false;
		// Each branch queries the two indices other than vmhIdx, which are the opponents' seats.
		if( vmhIdx == 0 ) {
			fehlfarbe1 = dp.history.hasFehlfarbe(1, trump);
			fehlfarbe2 = dp.history.hasFehlfarbe(2, trump);
		} else if( vmhIdx == 1 ) {
			fehlfarbe1 = dp.history.hasFehlfarbe(2, trump);
			fehlfarbe2 = dp.history.hasFehlfarbe(0, trump);			
		} else if( vmhIdx == 2 ) {
			fehlfarbe1 = dp.history.hasFehlfarbe(0, trump);
			fehlfarbe2 = dp.history.hasFehlfarbe(1, trump);
		}
		
		// if both oponents have no trump nothing to win here
		if( fehlfarbe1 && fehlfarbe2 ) return;
		
		double addValue;

		// Example: 4 unknown trumps, 6 ours, neither opponent void gives 5 >= 6 false, so the
		// boost is 0.75. With 5 ours it returns. One known void needs at least 4+2=6 ours.
		if(dp.moves() >= 3 ) {
			if( fehlfarbe1 || fehlfarbe2 ) {
				if( trumpOur < trumpUnkown + 2 ) return;
			}
			// An unknown jack while we hold the trump ace or ten lowers our count by one before
			// the majority test.
			if( jackUnknown > 0 && (aceTrumpOur || tenTrumpOur) ) {
				trumpOur--;				
			}
			if( trumpUnkown + 1 >= trumpOur ) return;
			addValue = 0.75;
		} else {
			addValue = 0.95;
		}
		
		// tmpCards keeps the actedCards entries so the raising loop can reuse them. Negative
		// entries are skipped in both loops.
		int[] tmpCards = new int[ computes.length ];
		int maxTmpCard = -1;
		double maxCompute = -1000.0;
	
		double maxTrump = -1000.0;
		double maxNonTrump = -1000.0;
		
		for( int i = 0; i < computes.length; i++ ) {
			int tmpCard = data.actedCards[i];			
			tmpCards[i] = tmpCard;
			
			if( tmpCard < 0 ) continue;
			
			CardType ct = CardUtil.cardType( tmpCard );
			Suite s = CardUtil.cardSuite(tmpCard);
			if( ct == CardType.Jack ) s = trump;
			
			if( s == trump ) {
				if( computes[i] > maxTrump )
					maxTrump = computes[i];
			}
			else if( computes[i] > maxNonTrump )
				maxNonTrump = computes[i];
			
			// The maxTmpCard < 0 test makes the first non-negative card the initial maximum,
			// whatever its score.
			if( computes[i] > maxCompute || maxTmpCard < 0 ) {
				maxTmpCard = tmpCard;
				maxCompute = computes[i];
			}
		}

		CardType mct = CardUtil.cardType( maxTmpCard );
		Suite ms = CardUtil.cardSuite(maxTmpCard);
		if( mct == CardType.Jack ) ms = trump;
		
		// best card is not a trump? then raise the trumps
		if( ms != trump ) {
			double maxNewValue = -1000.0;
			for( int i = 0; i < computes.length; i++ ) {
				int tmpCard = tmpCards[i];
				
				if( tmpCard < 0 ) continue;				
				if( ! data.fullPossible[tmpCard] ) continue;
				
				CardType ct = CardUtil.cardType( tmpCard );
				Suite s = CardUtil.cardSuite(tmpCard);
				if( ct == CardType.Jack ) s = trump;

				if( s == trump ) {
					computes[i] = rangeAdd( computes[i], addValue, 1.0 );
					if( computes[i] > maxNewValue )
						maxNewValue = computes[i];
				}
			}
		}
	}
}
