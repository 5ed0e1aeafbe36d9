/*
 * Counts the jacks in our hand and grades a high count with FuzzyUtil.interpolateLow0 and
 * breakpoints 2 and 3.5.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class JacksHigh extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int jack = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.Jack) {
				jack++;
			}
		}
		// Counts are whole numbers, so 3 jacks is the only count that falls strictly between the
		// breakpoints.
		float f = FuzzyUtil.interpolateLow0(jack, 2, 3.5f);
		return f;
	}

	public String name() {
		return super.name();
	}
}
