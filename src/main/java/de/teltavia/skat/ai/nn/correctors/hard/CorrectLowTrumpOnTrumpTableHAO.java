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
 * Correct to not throw a high trump or Jack that does not beat the table
 * if V led trump or a Jack
 * AND we HAVE possible beaters or low trump
 */
public class CorrectLowTrumpOnTrumpTableHAO extends CorrectorBase {
	public CorrectLowTrumpOnTrumpTableHAO() {
	}
	/**
	 * Applies at vmh 2 on a table led with trump or a Jack. It penalizes a trump Ace, trump Ten or
	 * Jack that does not beat the table, provided we also hold a beater or a low trump.
	 */
	@Override
	public void correct(String id,double[] computes,CorrectorData data,Random rnd) {
		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int vmh_of_AlleinSpieler = dp.data.vmh_of_AlleinSpieler;
		if (vmh == 2) {
		} else {
			return;
		}
		Suite trump = dp.data.trump;
		Suite sv = CardUtil.cardSuite(data.tableV);
		CardType tv = CardUtil.cardType(data.tableV);
		if (!(sv == trump || tv == CardType.Jack)) return;
		boolean beatM_V = data.tableMBeatsV;
		// The declarer always continues. A partner returns for tableMBeatsV with
		// vmh_of_AlleinSpieler 0, and for not tableMBeatsV with vmh_of_AlleinSpieler 1.
		if (alone) {
		} else {
			if (beatM_V && vmh_of_AlleinSpieler==0) {
				return;
			} else
			if (!beatM_V && vmh_of_AlleinSpieler==1) {
				return;
			}
		}
		// V will have trump or Jack,
		int possibleNonBeatingLowCard = 0;
		int possibleNonBeatingHighCard = 0;
		int possibleNonBeatingJacks = 0;
		int possibleBeater = 0;
		List<Integer> ourCards = data.ourCards;
		for (int card : ourCards) {
			Suite sp = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// Only fully possible trumps and Jacks are classified, each into exactly one counter,
			// with the beater check first.
			if (ct == CardType.Jack || sp==trump) {
			} else {
				continue;
			}
			if (!data.fullPossible[card]) continue;
			boolean beat = data.ourCardsBeatsTable.get(card);
			if (beat) {
				possibleBeater++;
				continue;
			}
			if (ct == CardType.Ace || ct == CardType.Ten) {
				possibleNonBeatingHighCard++;
				continue;
			}
			if (ct == CardType.Jack) {
				possibleNonBeatingJacks++;
				continue;
			}
			possibleNonBeatingLowCard++;
		}
		// With neither a beater nor a non-beating low trump, there is nothing cheaper than a high
		// trump or a Jack, so the scores stay untouched.
		if (possibleBeater==0) {
			if (possibleNonBeatingLowCard==0) {
				return;
			}
		}
		for (int i = 0; i < computes.length; i++) {
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			if (!data.fullPossible[tmpCard])
				continue;
			Suite s = CardUtil.cardSuite(tmpCard);
			CardType ct = CardUtil.cardType(tmpCard);
			if (s == trump || ct == CardType.Jack) {
				// JACK and trump is right!
			} else continue;
			// only lusche might be ok. but that would surely be better found by calculation.
			if (!(CardUtil.isLusche(ct)|| CardUtil.isQueenKing(ct)) ) {
			} else continue;
			// Only a trump Ace, trump Ten or Jack reaches this point, and each is penalized with
			// MEDIUM if it does not beat the table.
			boolean beat = data.ourCardsBeatsTable.get(tmpCard);
			if (beat) continue; // beaboring is ok if beats
			if (ct == CardType.Ace || ct == CardType.Ten) {
				computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
			} else
			if (ct == CardType.Jack) {
				computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
			}
		} // loop computes
	} // correct

} // Corrector
