/*
 * Scans data.unknownCards for a Seven, Eight or Nine of the suit that suiteOfLength picks for the
 * configured length and considerAll flag. It returns 0.0 when one is found and 1.0 when none is.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class LuscheOfColorInGameRamsch extends SensorBase {

	private FarbLaenge farbe;
	private boolean considerAll;

	/**
	 * f selects which suit length is looked up; considerAll is passed unchanged to suiteOfLength.
	 */
	public LuscheOfColorInGameRamsch(FarbLaenge f, boolean considerAll) {
		farbe = f;
		this.considerAll = considerAll;
	}

	@Override
	public float fire(DeckProperties data) {
		Suite t = data.trump();
		List<Integer> cardsIHave = data.unknownCards();
		Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
		boolean foundL = false;
		int cnt = 0;
		for (Integer card : cardsIHave) {
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// A Jack takes the trump suit, so it only matches when the picked suit is the trump.
			if (ct == CardType.Jack) {
				s = t;
			}
			if (s == farbeSuite) {
				cnt++;
				if (ct == CardType.Seven || ct == CardType.Eight
						|| ct == CardType.Nine) {
					foundL = true;
				}
			}
		}
		// A low card among the unknown cards gives 0.0, the reverse of LuscheOfColorWithMe.
		return foundL ? 0.0f : 1.0f;
	}

	@Override
	public String name() {
		// Appending the length lets instances built for different lengths carry distinct names.
		return super.name() + " [" + farbe + "]";
	}

}
