/*
 * Returns 1 if any card from cardsOfTypes(1, 8) is a jack or belongs to the trump suite, else 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class WeHaveAtLeastOneTrump extends SensorBase {

	public float fire(DeckProperties data) {
		Suite trump = data.trump();
		List<Integer> ourCards = data.cardsOfTypes(1, 8);
		int cnt = 0;
		for (Integer card : ourCards) {
				Suite suite1 = CardUtil.cardSuite(card);
				CardType type1 = CardUtil.cardType(card);
				// Jacks count whatever the trump suite is, and continue keeps a jack from being
				// counted twice.
				if ( type1 == CardType.Jack) {
					cnt++;
					continue;
				}
				if (suite1 == trump) cnt++;
			}
		// Only whether cnt is above zero matters, not its size.
		return (cnt > 0) ? 1.0f : 0.0f;
	}
}
