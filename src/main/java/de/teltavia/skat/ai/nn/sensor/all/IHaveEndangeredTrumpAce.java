/*
 * Returns 1 when our hand holds the trump ace with at most one other trump and no jack, and 0
 * otherwise. It also returns 0 at once when all four jacks are already among the known cards.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveEndangeredTrumpAce extends SensorBase {

	public IHaveEndangeredTrumpAce() {
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0;
		Suite trump = data.trump();
		List<Integer> ourCards = data.ourCards();
		List<Integer> allCards = data.knownCards();

		// Counts jacks among knownCards. Each jack is moved to the trump suite first, so every
		// jack meets the suite check below.
		int jacks = 0;
		for (Integer card : allCards) {
			Suite suite = CardUtil.cardSuite(card);
			CardType type = CardUtil.cardType(card);
			if (type == CardType.Jack) suite = trump;

			if (suite == trump) {
				if (type == CardType.Jack) {
					jacks++;
				}
			}
		}

		// With all four jacks known, the sensor returns 0 without looking at our hand.
		if (jacks == 4) {
			return result;
		}

		boolean hasAce = false;
		int cnt = 0;
		int ourJacks = 0;
		for (Integer card : ourCards) {
			Suite suite = CardUtil.cardSuite(card);
			CardType type = CardUtil.cardType(card);
			if (type == CardType.Jack) suite = trump;

			// cnt counts all our trumps, including jacks and the ace, so cnt <= 2 means the ace
			// has at most one companion trump. For example, ace plus seven of trump gives cnt 2
			// and fires when ourJacks is 0.
			if (suite == trump) {
				cnt++;
				if (type == CardType.Ace) {
					hasAce = true;
				}
				if (type == CardType.Jack) {
					ourJacks++;
				}
			}
		}

		if (hasAce && cnt <= 2) {
			if (ourJacks == 0) {
				result = 1;
			}
		}

		return result;

	}
}
