/*
 * Counts the Tens in our hand and returns a crisp 1.0 when there are none and 0 otherwise, with no
 * fuzzy rating.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

/**
 * Keine 10 auf unserer Hand
 */

public class TenNone extends SensorBase {

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> ourCards = data.ourCards();
		int ten = 0;
		for (int card: ourCards) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.Ten) {
				ten++;
			}
		}
		// Unlike TenLow and TenHigh, the result is only ever 0 or 1, so a single Ten already drops
		// it to 0.
		float f = 0f;
		if (ten == 0) f = 1.0f;
		return f;
	}

	@Override
	public String name() {
		return super.name();
	}
}
