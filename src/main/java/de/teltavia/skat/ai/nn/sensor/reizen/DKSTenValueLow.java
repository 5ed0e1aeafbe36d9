/*
 * Adds the CardUtil.getCardValue values of the Kings, Queens and Tens in our hand and grades a low
 * total with FuzzyUtil.interpolateHigh0 and breakpoints 8 and 10.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class DKSTenValueLow extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int dks = 0;
		int ten = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.King)
				dks += CardUtil.getCardValue(ct);
			if (ct == CardType.Queen)
				dks += CardUtil.getCardValue(ct);
			if (ct == CardType.Ten)
				ten += CardUtil.getCardValue(ct);
		}
		int sum = dks + ten;
		// The breakpoints 8 and 10 match the two lower corners used by the middle variant of this
		// sum.
		float f = FuzzyUtil.interpolateHigh0(sum, 8, 10);
		return f;
	}

	public String name() {
		return super.name();
	}
}
