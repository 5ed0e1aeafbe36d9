/*
 * Penalises high trumps while a card above them is still unknown. One pass over the unknown cards
 * counts Jacks and the trump Ace; a second gives a STRONG invalidation to a playable trump Ace
 * when any Jack is unknown, and to a playable trump Ten when a Jack or the trump Ace is unknown.
 */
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
 * Correct for not playing the trump Ace while a Jack is unknown,
 * or the trump Ten while a Jack or the trump Ace is unknown.
 */
public class CorrectPlayTrumpAceV extends CorrectorBase {
	public CorrectPlayTrumpAceV() {
	}
	@Override
	public void correct(String id,double[] computes,CorrectorData data,Random rnd) {
		DeckProperties dp = data.dp;
		Suite trump = dp.data.trump;
		List<Integer> ourCards = data.ourCards;
		List<Integer> unknownCards = data.unknownCards;
		int jacks = 0;
		int trumpace = 0;
		for (int card : unknownCards) {
			if (CardUtil.cardType(card)==CardType.Jack) {
				jacks++;
			}
			if (CardUtil.cardType(card)==CardType.Ace && CardUtil.cardSuite(card)==trump) {
				trumpace++;
			}
		}
		for (int i = 0; i < computes.length; i++) {
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			if (!data.fullPossible[tmpCard]) continue;
			// Example: one unknown Jack and no unknown trump Ace give jacks 1, trumpace 0, so both
			// trump Ace and trump Ten are weakened; with no Jack but the trump Ace unknown, only
			// the Ten is.
			if (CardUtil.cardType(tmpCard)==CardType.Ace && CardUtil.cardSuite(tmpCard)==trump && jacks > 0) {
				computes[i] = invalidate(computes[i],CorrectorType.STRONG);
			} else
			if (CardUtil.cardType(tmpCard)==CardType.Ten && CardUtil.cardSuite(tmpCard)==trump && (jacks>0 || trumpace>0)) {
				computes[i] = invalidate(computes[i],CorrectorType.STRONG);
			}
		} // loop computes
	} // correct

} // Corrector
