/*
 * Counts the Tens in our hand, of any suit, and rates a high count via FuzzyUtil.interpolateLow0
 * with the thresholds 2 and 3.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

/**
 * Viele 10er auf unserer Hand
 */

public class TenHigh extends SensorBase {

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> ourCards = data.ourCards();
		int ten = 0;
		// Only the card type is checked, so a Ten of every suit adds to the count.
		for (int card: ourCards) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.Ten) {
				ten++;
			}
		}
		float f = FuzzyUtil.interpolateLow0(ten, 2f, 3f);
		return f;
	}

	@Override
	public String name() {
		return super.name();
	}
}
