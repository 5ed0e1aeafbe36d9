/*
 * Counts the jacks in our hand and grades a low count with FuzzyUtil.interpolateHigh0 and
 * breakpoints 0.75 and 2.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class JacksLow extends SensorBase {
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
		// Only a count of 1 lies strictly between 0.75 and 2; zero jacks sits below both
		// breakpoints.
		float f = FuzzyUtil.interpolateHigh0(jacks, 0.75f, 2);
		return f;
	}

	public String name() {
		return super.name();
	}
}
