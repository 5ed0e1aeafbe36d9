/*
 * Counts jacks and aces in our hand together and grades the combined count with
 * FuzzyUtil.interpolateLow0 and breakpoints 3 and 5.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class JacksAcesHigh extends SensorBase {
	public float fire(DeckProperties data) {
		data.trump();
		List<Integer> hand = data.ourCards();
		int cnt = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			// The two checks are independent, so each jack or ace adds exactly one; two jacks and
			// two aces give 4, between the breakpoints.
			if (ct == CardType.Jack) {
				cnt++;
			}
			if (ct == CardType.Ace) {
				cnt++;
			}
		}
		float f = FuzzyUtil.interpolateLow0(cnt, 3, 5);
		return f;
	}

	public String name() {
		return super.name();
	}
}
