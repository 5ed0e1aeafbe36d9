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
 * Correct for not playing a Ten (or the trump Ace) while a higher card
 * that can beat it is still unknown.
 */
public class CorrectDoNotPlayTenVM_AO extends CorrectorBase {
	public CorrectDoNotPlayTenVM_AO() {
	}
	/**
	 * Strongly penalizes a Ten, or the trump Ace, that an unknown card can still beat. This
	 * applies only while we hold a low card or a Jack to play instead.
	 */
	@Override
	public void correct(String id,double computes[],CorrectorData data,Random rnd) {
		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		int vmha = dp.data.vmh_of_AlleinSpieler;
		Suite trump = dp.data.trump;
		if (vmh == 2) { // in that situation, we cannot do anything
			return;
		} else {
			// A vmh of 1 with vmh_of_AlleinSpieler 0 returns, and so do Null and Ramsch games.
			if (vmh == 1 && vmha == 0) {
				return;
			} else
			if (trump==Suite.Null || trump==Suite.Ramsch) {
				return;
			}
		}
		List<Integer> ourCards = data.ourCards;
		List<Integer> unknownCards = data.unknownCards;
		// The array is indexed by Suite.value(). An unknown Jack of any suite sets isJackUnknown.
		boolean isAceUnknown[] = new boolean[Suite.size()];
		boolean isJackUnknown = false;
		for (int card : unknownCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			if (ct == CardType.Ace) {
				isAceUnknown[s.value()] = true;
			}
			if (ct == CardType.Jack) {
				isJackUnknown = true;
			}
		}
		int lowCards = 0;
		int jacks = 0;
		for (int card : ourCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			if (CardUtil.isLusche(ct)  || CardUtil.isQueenKing(ct) ) {
				lowCards++;
			}
			if (ct == CardType.Jack) {
				jacks++;
			}
		}
		// Without a Lusche, Queen, King or Jack there is nothing cheaper to play, so the scores
		// stay untouched.
		if (lowCards==0 && jacks==0)  {
			return;
		}
		// a Ten may be played, but only if it will NOT be beaten by an unknown Jack or Ace
		for (int i = 0; i < computes.length; i++) {
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			if (!data.fullPossible[tmpCard])
				continue;
			CardType ct = CardUtil.cardType(tmpCard);
			Suite s = CardUtil.cardSuite(tmpCard);
			// Jacks are never penalized here, even when their suite equals trump.
			if (ct == CardType.Jack) continue;
			if (s==trump) {
				if (ct == CardType.Ten || ct==CardType.Ace) {
					// With no unknown Jack the trump Ace stays unpenalized, and the continue skips
					// the Ten check.
					if (ct == CardType.Ace) {
						if (isJackUnknown) { // an unknown Jack can beat the trump Ace
							computes[i] = invalidate(computes[i],CorrectorType.STRONG);
						} else {
							// no unknown Jack can beat the trump Ace
							continue;
						}
					}
					if (ct == CardType.Ten) {
						if (isJackUnknown || isAceUnknown[s.value()]) {
							computes[i] = invalidate(computes[i],CorrectorType.STRONG);
						}
					}
				}
			} else {
				// For a plain-suit Ten, only an unknown Ace of the same suite triggers the
				// penalty.
				if (ct == CardType.Ten) {
					if (isAceUnknown[s.value()]) {
						computes[i] = invalidate(computes[i],CorrectorType.STRONG);
					}
				}
			}
		} // loop computes
	} // correct

} // Corrector
