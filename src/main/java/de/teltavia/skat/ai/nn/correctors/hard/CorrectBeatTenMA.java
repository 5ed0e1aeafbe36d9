package de.teltavia.skat.ai.nn.correctors.hard;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.CorrectorType;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;
import java.util.Random;

/**
 * Correct no beat of ten against with Ace, with Jack also beat allowed.
 */
public class CorrectBeatTenMA extends CorrectorBase {
	public static int printcnt = 0;
	public CorrectBeatTenMA() {
	}
	/**
	 * Only applies when we are declarer with vmh 1, we hold at least two cards of the table suite,
	 * and an unknown card can still beat a Ten. It then penalizes our Ten of that suite, and also
	 * the Ace on a trump table.
	 */
	@Override
	public void correct(String id,double computes[],CorrectorData data,Random rnd) {
		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int vmh_of_AlleinSpieler = dp.data.vmh_of_AlleinSpieler;
		// Every other seat, and any non-declarer, returns with the scores untouched.
		if (vmh != 1) return;

		if (alone) {
		} else {
			return;
		}
		Suite trump = dp.data.trump;
		Suite suiteOfTable = dp.suiteOfTable();
		List<Integer> ourCards = data.ourCards;
		List<Integer> unknownCards = data.unknownCards;
		int suiteCnt = 0;
		// count our cards of the table suite (Jacks count as trump)
		for (int card : ourCards) {
			Suite suite = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// On a trump table every Jack counts as trump. For example, trump 9 plus two plain
			// Jacks gives suiteCnt 3.
			if (suiteOfTable == trump) {
				if (suite != trump) {
					if (ct != CardType.Jack) continue;
				}
				suiteCnt++;
			} else {
				if (suite == suiteOfTable && ct != CardType.Jack) {
					suiteCnt++;
				}
			}
		}
		// With one card of the suite or none, playing the Ten is no real choice, so nothing is
		// penalized.
		if (suiteCnt <= 1)
			return;
		// at least two cards of the table suite are in our hand
		int oCanBeatTen = 0;
		for (int card : unknownCards) {
			Suite suite = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// if the other guy still has an ace, he will use it
			if (ct == CardType.Ace && suite == suiteOfTable) {
				oCanBeatTen++;
			} else
			if (ct == CardType.Jack && trump == suiteOfTable) { // if trump is on table 
				oCanBeatTen++;
			}
		}
		// If no unknown card can beat a Ten, the scores stay untouched.
		if (oCanBeatTen == 0) {
			return;
		}
		// for cases with Ten, e.g. T_9, it is quite clear: do NOT beat the Ten by 9 :-)
		// for case Ace, e.g. Q_T, it is quite hard to make strong statement
		// summary: do not beat Ten with Ace !
		for (int i = 0; i < computes.length; i++) {
			// Negative entries mark slots without a card, and cards that are not fully possible
			// are skipped.
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			if (!data.fullPossible[tmpCard])
				continue;
			Suite suite = CardUtil.cardSuite(tmpCard);
			CardType ct = CardUtil.cardType(tmpCard);
			if (suite == suiteOfTable) {
				if (suiteOfTable == trump) { // with trump on the table, the Ace is suppressed as well
					if (ct == CardType.Ten || ct == CardType.Ace) {
						computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
					}
				} else
				if (ct == CardType.Ten) {
					computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
				}
			}
		} // loop computes
	} // correct

} // Corrector
