/*
 * Counts the jacks in our hand and grades the count with a trapezoid whose corners are 1, 2, 2 and
 * 4.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class JacksMiddle extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int jacks = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.Jack) {
				jacks++;
			}
		}
		// The top point is exactly 2 jacks; the outer corners lie one below it and two above, so 3
		// jacks still falls inside the shape.
		float f = FuzzyUtil.trapez(jacks, 1, 2, 2, 4);
		return f;
	}

	public String name() {
		return super.name();
	}
}
