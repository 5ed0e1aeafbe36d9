/*
 * Returns 1 if, for some suite in alleFarben other than the table suite, our hand holds exactly
 * two cards of it and one of them is a ten; otherwise it returns 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveEndangered10OfNonTable extends SensorBase {

	/**
	 * Man hat eine 10 und 1 andere Karte in einer anderen Farbe als Tischfarbe
	 */
	public float fire(DeckProperties data) {
		Suite table = data.suiteOfTable();
		Suite trump = data.trump();
		List<Integer> ourCards = data.ourCards();
		List<Suite> alleFarben = data.alleFarben();
		for (Suite farbe : alleFarben) {
			if (farbe == table) continue;
			boolean hasTen = false;
			int cnt = 0;
			for (Integer card : ourCards) {
				Suite suite = CardUtil.cardSuite(card);
				CardType type = CardUtil.cardType(card);
				// Jacks are counted under the trump suite, so a jack never adds to another suite's
				// count.
				if (type == CardType.Jack) suite = trump;
				if (suite == farbe) {
					cnt++;
					if (type == CardType.Ten)
						hasTen = true;
				}
			}
			// The first matching suite ends the search; for example, ten and king give cnt 2 and
			// fire, while a ten alone or a ten with two others does not.
			if (hasTen && cnt == 2) return 1.0f;
		}
		return 0.0f;
	}
}
