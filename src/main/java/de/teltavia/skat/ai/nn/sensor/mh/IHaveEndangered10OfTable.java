/*
 * Returns 1 when our hand holds exactly two cards of the table suite, one of them a ten, else 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveEndangered10OfTable extends SensorBase {

	/**
	 * Man hat in Tischfarbe eine 10 und noch 1 andere Karte
	 */
	public float fire(DeckProperties data) {
		Suite table = data.suiteOfTable();
		Suite trump = data.trump();
		List<Integer> ourCards = data.ourCards();
		boolean hasTen = false;
		int cnt = 0;
		for (Integer card : ourCards) {
				Suite suite = CardUtil.cardSuite(card);
				CardType type = CardUtil.cardType(card);
				// Jacks are moved to trump, so they add to cnt only when the table suite is the
				// trump suite.
				if (type == CardType.Jack) suite = trump;
				if (suite == table) {
					cnt++;
					if (type == CardType.Ten)
						hasTen = true;
				}
			}
		// Example: ten and nine of the table suite give cnt 2 and 1.0; a ten alone gives cnt 1 and
		// 0.0.
		return (hasTen && cnt == 2) ? 1.0f : 0.0f;
	}
}
