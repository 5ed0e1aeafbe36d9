/*
 * Returns 1 when a table suite exists and no card from cardsOfTypes is that suite's ace, else 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IsAceOfTableInGameAndNotwithUs extends SensorBase {

	/**
	 * Das Ass der Tischfarbe liegt beim Gegner oder halbes Spiel, wir haben es nicht
	 */
	public float fire(DeckProperties data) {
		float f = 0.0f;
		Suite tablesuite = data.suiteOfTable();
		// Without a table suite nothing is scanned and 0 is returned.
		if (tablesuite != null) {
			List<Integer> playedCards;
			// The soloist's query adds type 4 to the set of types a defender uses.
			if (data.isAlleinSpieler()) {
				playedCards = data.cardsOfTypes(5, 7, 6, 4, 1, 8);
			} else {
				playedCards = data.cardsOfTypes(5, 7, 6, 1, 8);
			}
			for (Integer card : playedCards) {
				Suite suite1 = CardUtil.cardSuite(card);
				if (suite1 == tablesuite) {
					CardType type1 = CardUtil.cardType(card);
					// Any ace of the table suite in the list ends the scan with 0.
					if (type1 == CardType.Ace) return f;
				}
			}
			return 1.0f;
		}
		return f;
	}
}
