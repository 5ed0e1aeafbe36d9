/*
 * Fires 1.0 when the own cards from data.ourCards hold the Ten of the suit that suiteOfLength
 * picks, and 0.0 otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class TenOfColorWithMe extends SensorBase {

	private FarbLaenge farbe;
	private boolean considerAll;

	public TenOfColorWithMe(FarbLaenge f, boolean considerAll) {
		farbe = f;
		this.considerAll = considerAll;
	}

	@Override
	public float fire(DeckProperties data) {
		Suite t = data.trump();
		List<Integer> cardsIHave = data.ourCards();
		Suite farbeSuite = data.suiteOfLength(farbe, considerAll);
		boolean foundTen = false;
		int cnt = 0;
		for (Integer card : cardsIHave) {
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// A Jack is mapped to the trump suit before the suit check, as in the other sensors.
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
		// The result is the reverse of TenOfColorInGame: holding the Ten yourself gives 1.0.
		return foundTen ? 1.0f : 0.0f;
	}

	@Override
	public String name() {
		return super.name() + " [" + farbe + "]";
	}

}
