/*
 * Fires 1.0 when the trump count from suiteLength(TRUMPF, false) is short (under 2 in Grand, under
 * 3 in any other game) and 0.0 otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.v;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class LowAmountOfTrumpWithMe extends SensorBase {

	public LowAmountOfTrumpWithMe() {
	}

	@Override
	public float fire(DeckProperties data) {
		Suite t = data.trump();
		int anz = data.suiteLength(FarbLaenge.TRUMPF, false);
		int anzPlayed = data.suiteLength(FarbLaenge.TRUMPF, true);
		// Grand uses the lower cutoff, so 2 trumps give 0.0 in Grand but 1.0 in a suit game.
		if (t == Suite.Grand) {
			if (anz >= 2) return 0.0f;
		}
		else {
			if (anz >= 3) return 0.0f;
		}
		return 1.0f;
	}
	
}
