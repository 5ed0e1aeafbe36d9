/*
 * Crisp flag: yields 1 when our hand holds no ace and 0 otherwise, with no graded values in
 * between.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AcesNone extends SensorBase {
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
		// An empty hand also gives 1, because the count stays 0.
		float f = ace == 0 ? 1 : 0;
		return f;
	}

	public String name() {
		return super.name();
	}
}
