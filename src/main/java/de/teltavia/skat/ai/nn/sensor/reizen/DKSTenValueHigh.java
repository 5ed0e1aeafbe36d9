/*
 * Adds the CardUtil.getCardValue values of every King, Queen and Ten in our hand and grades the
 * total with FuzzyUtil.interpolateLow0 and breakpoints 14 and 18.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class DKSTenValueHigh extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int dks = 0;
		int ten = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			// Kings and Queens go into dks and Tens into ten; the two totals are only added
			// together, so the split leaves the result unchanged.
			if (ct == CardType.King)
				dks += CardUtil.getCardValue(ct);
			if (ct == CardType.Queen)
				dks += CardUtil.getCardValue(ct);
			if (ct == CardType.Ten)
				ten += CardUtil.getCardValue(ct);
		}
		int sum = dks + ten;
		float f = FuzzyUtil.interpolateLow0(sum, 14, 18);
		return f;
	}

	public String name() {
		return super.name();
	}
}
