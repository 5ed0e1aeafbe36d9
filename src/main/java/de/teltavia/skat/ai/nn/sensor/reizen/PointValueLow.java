/*
 * Sums the card values of our hand and rates the total against a low band via FuzzyUtil.trapez.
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

public class PointValueLow extends SensorBase {

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		// 0..120
		int value = 0;
		List<Integer> ourCards = data.ourCards();
		for (int card: ourCards) {
			CardType ct = CardUtil.cardType(card);
			value += CardUtil.getCardValue(ct);
		}
		// The corners 0, 15, 25, 35 overlap PointValueMiddle, whose band starts at 25.
		float f = FuzzyUtil.trapez(value, 0, 15, 25, 35);
		return f;
	}

	@Override
	public String name() {
		return super.name();
	}
}
