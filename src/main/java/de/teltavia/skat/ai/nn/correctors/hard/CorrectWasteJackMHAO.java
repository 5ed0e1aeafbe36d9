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
 * Correct to not waste a Jack that does not beat the table, or that is
 * played as partner on a Jack already on the table while the declarer comes last.
 */
public class CorrectWasteJackMHAO extends CorrectorBase {
	public CorrectWasteJackMHAO() {
	}
	/**
	 * Skipped when vmh is 0. It penalizes a Jack that does not beat the table, and as partner with
	 * vmh_of_AlleinSpieler 2 also a beating Jack when a Jack already lies on the table. Both apply
	 * only while a cheaper card remains.
	 */
	@Override
	public void correct(String id,double[] computes,CorrectorData data,Random rnd) {
		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int vmhOfAlone = dp.data.vmh_of_AlleinSpieler;
		if (vmh != 0) {
		} else { // vmh==0
			return;
		}
		Suite trump = dp.data.trump;
		Suite suiteOfTable = dp.suiteOfTable(); // what will be matched
		List<Integer> ourCards = data.ourCards;
		boolean bedienen = data.bedienenUs;
		// With bedienenUs set on a plain table we return; on a trump table we continue.
		if (!bedienen) {
		} else
		if (suiteOfTable == trump) {
			// full TrumpStich, so we might be able to play high Trump
		} else {
			return;
		}
		boolean isJackOnTable = false;
		if (CardUtil.cardType(data.tableV) == CardType.Jack) {
			isJackOnTable = true;
		}
		// tableM is only read when vmh is 2.
		if (vmh == 2 && CardUtil.cardType(data.tableM) == CardType.Jack) {
			isJackOnTable = true;
		}
		int hasLowTrump = 0;
		int hasLowCard = 0;
		// count our low cards and low trumps
		for (int card : ourCards) {
			Suite sp = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// Low means not Ace, Ten or Jack. For example, a plain King counts in hasLowCard and a
			// trump 9 counts in hasLowTrump.
			if (sp != trump) {
				if (ct == CardType.Jack) {
					// Jacks are not counted
				} else
				if (ct == CardType.Ace || ct == CardType.Ten) {
				} else {
					hasLowCard++;
				}
			} else {
				if (ct == CardType.Ace || ct == CardType.Ten || ct == CardType.Jack) {
				} else {
					hasLowTrump++;
				}
			}
		}
		// On a trump table only a low trump counts as an alternative to a Jack, while on a plain
		// table either kind of low card does.
		if (suiteOfTable==trump) {
			if (hasLowTrump==0) return;
		} else
		if (hasLowCard==0 && hasLowTrump==0) {
			return;
		}
		for (int i = 0; i < computes.length; i++) {
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			if (!data.fullPossible[tmpCard])
				continue;
			CardType ct = CardUtil.cardType(tmpCard);
			Suite s = CardUtil.cardSuite(tmpCard);
			if (ct != CardType.Jack) continue;
			boolean beat = data.ourCardsBeatsTable.get(tmpCard);
			if (!beat) {
				computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
			} else
			if (!alone && vmhOfAlone == 2 && isJackOnTable) { // partner with a Jack on the table, declarer still to come
				computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
			}
		} // loop computes
	} // correct

} // Corrector
