/*
 * Adds CardUtil.getCardValue over every card in our hand, whatever its type, and grades the total
 * with FuzzyUtil.interpolateLow0 and breakpoints 47 and 60.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class PointValueHigh extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int value = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			// Every card type is summed with no filter, so the total is the hand's full card
			// value.
			value += CardUtil.getCardValue(ct);
		}
		float f = FuzzyUtil.interpolateLow0(value, 47, 60);
		return f;
	}

	public String name() {
		return super.name();
	}
}
