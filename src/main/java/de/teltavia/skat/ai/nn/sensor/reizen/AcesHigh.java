/*
 * Counts the aces in our hand, whatever their suit, and turns that count into a fuzzy degree with
 * FuzzyUtil.interpolateLow0 and breakpoints 2 and 3.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AcesHigh extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int ace = 0;
		// An empty hand leaves the count at 0; four aces give 4, which is above both breakpoints.
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.Ace) {
				ace++;
			}
		}
		float f = FuzzyUtil.interpolateLow0(ace, 2, 3);
		return f;
	}

	public String name() {
		return super.name();
	}
}
