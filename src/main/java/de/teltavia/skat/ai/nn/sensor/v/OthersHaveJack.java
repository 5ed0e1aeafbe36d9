/*
 * Counts the Jacks in data.knownCards. It returns 0.0 when all four are known and 1.0 otherwise,
 * the exact complement of OthersDontHaveJackAnymore for the same data.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class OthersHaveJack extends SensorBase {

	@Override
	public float fire(DeckProperties data) {
		List<Integer> cardsIHave = data.knownCards();
		int cnt = 0;
		for (Integer card : cardsIHave) {
			CardType ct = CardUtil.cardType(card);
			if (ct == CardType.Jack) {
				cnt++;
			}
		}
		return cnt == 4 ? 0.0f : 1.0f;
	}

}
