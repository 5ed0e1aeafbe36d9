/*
 * Adds the CardUtil.getCardValue values of the Kings and Queens in our hand, leaving Tens out, and
 * grades the total with FuzzyUtil.interpolateLow0 and breakpoints 12 and 16.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class DKSValueHigh extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int dks = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.King)
				dks += CardUtil.getCardValue(ct);
			if (ct == CardType.Queen)
				dks += CardUtil.getCardValue(ct);
		}
		// Because Tens are left out, this total is at most the King, Queen and Ten sum of the
		// related sensors for the same hand.
		int sum = dks;
		float f = FuzzyUtil.interpolateLow0(sum, 12, 16);
		return f;
	}

	public String name() {
		return super.name();
	}
}
