/*
 * Fires 1.0 when few trumps are left outside the counted ones. It subtracts suiteLength(TRUMPF,
 * true) from a fixed total: 4 in Grand, 11 otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class LowAmountOfTrumpWithOthers extends SensorBase {

	public LowAmountOfTrumpWithOthers() {
	}

	@Override
	public float fire(DeckProperties data) {
		Suite t = data.trump();
		int anz = data.suiteLength(FarbLaenge.TRUMPF, false);
		int anzPlayed = data.suiteLength(FarbLaenge.TRUMPF, true);
		if (t == Suite.Grand) {
			if (4 - anzPlayed >= 2) return 0.0f;
		}
		else {
			// For example, anzPlayed 9 leaves 11 - 9 = 2, which is under 3, so the sensor returns
			// 1.0.
			if (11 - anzPlayed >= 3) return 0.0f;
		}
		return 1.0f;
	}
	
}
