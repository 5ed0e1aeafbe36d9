/*
 * Grades in four steps, from 0.0 to 1.0, how few cards of the configured suit length are left. The
 * count comes from data.suiteLength with true.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class SuiteGettingLowInGame extends SensorBase {
	
	private boolean considerAllCards = false;
	private FarbLaenge farbe;
	
	public SuiteGettingLowInGame(FarbLaenge f, boolean considerAllCards) {
		this.farbe = f;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		float f = 0.0f;
		Suite t = data.trump();
		// in a suit game MITTLERE_FARBE_2 is only evaluated for Grand and Ramsch
		if (t == Suite.Grand || t == Suite.Ramsch || farbe != FarbLaenge.MITTLERE_FARBE_2) {
			int allCnt = data.suiteLength(farbe, true);
			int playerCnt = data.suiteLength(farbe, false);
			// 7 minus allCnt. For example, allCnt 5 gives 2, so 1.0; allCnt 4 gives 3, so 0.5;
			// allCnt 3 gives 4, so 0.33; allCnt 2 gives 5, so 0.0.
			int inGameCnt = 7 - allCnt;
			if (inGameCnt <= 2) {
				f = 1.0f;
			} else if (inGameCnt <= 3) {
				f = 0.5f;
			} else if (inGameCnt <= 4) {
				f = 0.33f;
			}
		}
		return f;
	}

	@Override
	public String name() {
		// The length in brackets keeps the names of per-length instances apart.
		return super.name() + "[" + farbe + "]";
	}
	
}
