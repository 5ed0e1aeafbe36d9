/*
 * Counts the aces in our hand, whatever their suit, and grades the count with FuzzyUtil.trapez
 * using corners 0, 1, 1 and 2.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AcesLow extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int ace = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.Ace) {
				ace++;
			}
		}
		// The two middle corners are both 1, so a single ace sits on the top point; two aces
		// already reach the outer corner.
		float f = FuzzyUtil.trapez(ace, 0, 1, 1, 2);
		return f;
	}

	public String name() {
		return super.name();
	}
}
