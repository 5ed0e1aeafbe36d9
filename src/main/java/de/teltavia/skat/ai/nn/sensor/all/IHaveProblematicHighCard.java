/*
 * Returns 1 when, in the suit that suiteOfLength picks for farbe, we hold a ten or an ace plus
 * exactly one other card of that suit, and more than one unknown card of it remains. Otherwise it
 * returns 0. The MITTLERE_FARBE_2 class is only examined when trump is Grand or Ramsch. A true
 * result from fehlfarbeOther for that suit also yields 0.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class IHaveProblematicHighCard extends SensorBase {

	/**
	 * Passed to suiteOfLength, together with farbe, to choose which suit is examined.
	 */
	private boolean considerAllCards = false;

	private FarbLaenge farbe;

	public IHaveProblematicHighCard(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		Suite trump = data.trump();

		List<Integer> ourCards = data.ourCards();
		List<Integer> unknownCards = data.unknownCards();
		Suite color = data.suiteOfLength(farbe, considerAllCards);

		if ((trump == Suite.Grand || trump == Suite.Ramsch) || farbe != FarbLaenge.MITTLERE_FARBE_2) {
			boolean fehlO = fehlfarbeOther(data.history.playerPos, color, unknownCards, data, true);
			if (fehlO) {
				return 0f;
			} else {
				int cntUC = 0;
				// Jacks are moved to the trump suite before comparing, so they count toward color
				// only when color is the trump suite.
				for (Integer card : unknownCards) {
					Suite suite = CardUtil.cardSuite(card);
					CardType type = CardUtil.cardType(card);
					if (type == CardType.Jack) suite = trump;
					if (suite == color) {
						cntUC++;
					}
				}

				int cntO = 0;
				boolean hasTen = false;
				boolean hasAce = false;
				for (Integer card : ourCards) {
					Suite suite = CardUtil.cardSuite(card);
					CardType type = CardUtil.cardType(card);
					if (type == CardType.Jack) suite = trump;

					if (suite == color) {
						if (type == CardType.Ten) {
							hasTen = true;
						} else if (type == CardType.Ace) {
							hasAce = true;
						} else {
							// Only cards other than a ten or an ace raise cntO, so holding both
							// the ten and the ace still leaves cntO at the count of the remaining
							// cards.
							cntO++;
						}
					}
				}

				// For example, ace and seven of color in hand with three unknown cards of color
				// give cntO 1 and cntUC 3, so the sensor returns 1. Ace, seven and eight give cntO
				// 2, so it returns 0.
				if ((hasTen || hasAce) && cntO == 1 && cntUC > 1) {
					return 1f;
				}
			}
		}

		return 0f;
	}

	@Override
	public String name() {
		return super.name() + " [" + this.farbe + "]";
	}

}
