/*
 * Fires 1.0 when no Ten of the suit that suiteOfLength picks is among data.knownCards, and 0.0 as
 * soon as one is there.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class TenOfColorInGame extends SensorBase {

	private FarbLaenge farbe;
	private boolean considerAll;

	public TenOfColorInGame(FarbLaenge f, boolean considerAll) {
		farbe = f;
		this.considerAll = considerAll;
	}

	@Override
	public float fire(DeckProperties data) {
		Suite t = data.trump();
		List<Integer> cardsIHave = data.knownCards();
		Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
		boolean foundTen = false;
		int cnt = 0;
		for (Integer card : cardsIHave) {
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// A Jack is counted under the trump suit. It can never be a Ten, so it only affects
			// the unused count.
			if (ct == CardType.Jack) {
				s = t;
			}
			if (s == farbeSuite) {
				cnt++;
				if (ct == CardType.Ten) {
					foundTen = true;
				}
			}
		}
		// A single Ten of the suit among the known cards is enough to give 0.0.
		return foundTen ? 0.0f : 1.0f;
	}

	@Override
	public String name() {
		return super.name() + " [" + farbe + "]";
	}

}
