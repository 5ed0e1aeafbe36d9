/*
 * Sums the card values of our hand the same way as PointValueLow and rates the total against a
 * middle band with corners 25, 30, 43, 60.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

/**
 * Unser Wertepotential
 */

public class PointValueMiddle extends SensorBase {

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		// 0..120
		int value = 0;
		List<Integer> ourCards = data.ourCards();
		// Cards are summed by their type's value only, so suits do not matter and an empty hand
		// gives a total of 0 before rating.
		for (int card: ourCards) {
			CardType ct = CardUtil.cardType(card);
			value += CardUtil.getCardValue(ct);
		}
		float f = FuzzyUtil.trapez(value, 25, 30, 43, 60);
		return f;
	}

	@Override
	public String name() {
		return super.name();
	}
}
