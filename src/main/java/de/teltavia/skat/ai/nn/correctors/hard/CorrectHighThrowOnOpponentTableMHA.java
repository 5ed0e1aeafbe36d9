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
 * Correct no high card throw against Opponent on table
 * with Ace or Ten
 * if we do not match and still have low card and are alone
 */
public class CorrectHighThrowOnOpponentTableMHA extends CorrectorBase {
	public CorrectHighThrowOnOpponentTableMHA() {
	}
	/**
	 * Applies when vmh is not 0, we are declarer and we cannot follow suit. It penalizes throwing
	 * a plain Ace or Ten while a low card outside the table suite remains.
	 */
	@Override
	public void correct(String id,double computes[],CorrectorData data,Random rnd) {
		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int vmh_of_AlleinSpieler = dp.data.vmh_of_AlleinSpieler;
		Suite trump = dp.data.trump;
		if (vmh == 0) {
			return;
		} else {
			if (!alone) return;  // otherwise result will be independent from us
		}
		Suite suiteOfTable = dp.suiteOfTable();
		List<Integer> ourCards = data.ourCards;
		boolean bedienen = data.bedienenUs;
		// 7, 8 or 9 will (most likely) be currently useless cards
		if (bedienen) {
			return;
		}
		int hasLowCard = 0;
		for (int card : ourCards) {
			Suite sp = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// A low card is any non-Jack card below Ten outside the table suite, trump included.
			// For example, a plain King counts but a plain Ten does not.
			if (sp != suiteOfTable) {
				if (ct == CardType.Jack) {
				} else
				if (ct == CardType.Ace || ct == CardType.Ten) {
				} else {
					hasLowCard++;
				}
			}
		}
		// Without a low card there is nothing cheaper to throw, so the scores stay untouched.
		if (hasLowCard == 0) {
			return;
		}
		for (int i = 0; i < computes.length; i++) {
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			if (!data.fullPossible[tmpCard])
				continue;
			CardType ct = CardUtil.cardType(tmpCard);
			Suite cs = CardUtil.cardSuite(tmpCard);
			// Trumps and Jacks pass unpenalized, so only a plain Ace or Ten is lowered.
			if (cs == trump) continue; // trump is OK  (we may always try to beat with trump or Jack)
			if (ct == CardType.Jack) continue; // and of course, Jacks as well
			 if (ct == CardType.Ace || ct == CardType.Ten) {
				computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
			}
		} // loop computes
	} // correct

} // Corrector
