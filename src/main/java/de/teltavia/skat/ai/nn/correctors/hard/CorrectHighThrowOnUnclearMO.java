/*
 * Weakens a high discard when we are a partner and the declarer plays after us. It counts unknown
 * cards that, taking Jacks as trump, fall in the table suite and beat the table; if there are
 * none, or we must follow suit, nothing changes. Otherwise each playable Ace or Ten that is
 * neither trump nor a Jack gets a MEDIUM invalidation.
 */
package de.teltavia.skat.ai.nn.correctors.hard;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.CorrectorType;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.model.WorldTransient;

import java.util.List;
import java.util.Random;

/**
 * Correct no high card throw against unknown guy.
 */
public class CorrectHighThrowOnUnclearMO extends CorrectorBase {
	public CorrectHighThrowOnUnclearMO() {
	}
	@Override
	public void correct(String id,double computes[],CorrectorData data,Random rnd) {
		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int vmhOfAlone = dp.data.vmh_of_AlleinSpieler;
		// Passes only when vmh is 1, we are not the declarer and the declarer's vmh is 2; every
		// other case returns.
		if (vmh == 1 && !alone && vmhOfAlone==2) {
		} else {
			return;
		}
		Suite trump = dp.data.trump;
		Suite suiteOfTable = dp.suiteOfTable();
		List<Integer> unknownCards = data.unknownCards;
		int aloneBeatCnt = 0;
		// count how many cards the unknown has that match the table and beat it
		for (int card : unknownCards) {
			CardType ct = CardUtil.cardType(card);
			Suite cs = CardUtil.cardSuite(card);
			// Jacks are mapped to trump, so an unknown Jack counts only when the table suite is
			// trump.
			if (ct == CardType.Jack) cs = trump;
			if (cs == suiteOfTable) {
				boolean beat = data.unknownCardsBeatsTable.get(card);
				if (beat) {
					aloneBeatCnt++;
				}
			}
		}
		boolean printDebug = WorldTransient.printDebug;
		if (aloneBeatCnt==0) {
			return;
		}
		boolean bedienen = data.bedienenUs;
		if (!bedienen) {
		} else {
			return;
		}
		for (int i = 0; i < computes.length; i++) {
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			if (!data.fullPossible[tmpCard])
				continue;
			Suite s = CardUtil.cardSuite(tmpCard);
			CardType ct = CardUtil.cardType(tmpCard);
			if (s == trump) continue; // trump is OK
			if (ct == CardType.Jack) continue; // and of course, Jacks as well
			if (ct == CardType.Ten || ct == CardType.Ace) {
				computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
			}
		} // loop computes
	} // correct

} // Corrector
