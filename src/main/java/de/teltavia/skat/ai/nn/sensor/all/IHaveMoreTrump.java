/*
 * Grades how far our trump count exceeds the trumps not counted by suiteLength(TRUMPF, true),
 * returning 0, 0.75, 0.8, 0.85 or 1.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class IHaveMoreTrump extends SensorBase {

	public IHaveMoreTrump() {
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0;
		Suite trump = data.trump();
		int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
		int knownTrumps = data.suiteLength(FarbLaenge.TRUMPF, true);

		if (trump == Suite.Grand) {
			// In Grand the total is 4. For example, with 3 counted and 2 of them ours, enemytrump
			// is 1, and 2 >= 1+1 gives 0.8.
			int enemytrump = 4 - knownTrumps;
			if (enemytrump < ourTrumps) {
				if (ourTrumps >= enemytrump + 2) {
					result = 1f;
				} else if (ourTrumps >= enemytrump + 1) {
					result = 0.8f;
				}
			}
		} else {
			// Otherwise the total is 11. For example, with 8 counted and 5 ours, enemytrump is 3;
			// 5 >= 6 fails but 5 >= 5 gives 0.85.
			int enemytrump = 11 - knownTrumps;
			if (enemytrump < ourTrumps) {
				if (ourTrumps >= enemytrump + 3) {
					result = 1f;
				} else if (ourTrumps >= enemytrump + 2) {
					result = 0.85f;
				} else if (ourTrumps >= enemytrump + 1) {
					result = 0.75f;
				}
			}
		}
		return result;
	}
}
