/*
 * Returns 1 when our trumps are strong enough against the trumps left for the opponents, else 0.
 * Both counts come from suiteLength for TRUMPF, with the flag false for ours and true for the
 * second count. The opponents' share is the trump total (4 in Grand, 11 otherwise) minus that
 * second count. The soloist (isAlleinSpieler) needs a larger margin than a defender.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class IHavePlentyTrump extends SensorBase {

	public float fire(DeckProperties data) {
		float f = 0.0f;
		Suite trump = data.trump();
		int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
		int allTrumps = data.suiteLength(FarbLaenge.TRUMPF, true);
		
		if (trump == Suite.Grand) {
			int enemyTrumps = 4 - allTrumps;
			
			// A zero sum would divide by zero; in that case f stays 0.
			if (ourTrumps + enemyTrumps != 0) {
				float f1 = (float) ourTrumps / (float) (ourTrumps + enemyTrumps);
				if (data.isAlleinSpieler()) {
					// A soloist needs at least two more trumps than the opponents, a defender just
					// more; for example, 3 against 1 fires for both, and 2 against 1 only for a
					// defender.
					if (ourTrumps - enemyTrumps >= 2) f = 1.0f;
				} else {
					if (ourTrumps > enemyTrumps) f = 1.0f;
				}
			}
			
		} else {
			int enemyTrumps = 11 - allTrumps;
			if (ourTrumps + enemyTrumps != 0) {
				float percent = (float) ourTrumps / (float) (ourTrumps + enemyTrumps);
				// With 0, 1 or 2 opponent trumps we need 2, 3 or 4 of ours; beyond that, percent
				// must reach 0.7 for the soloist or 0.5 otherwise, so 4 against 3 (about 0.57)
				// fires only for a defender.
				if (enemyTrumps == 0 && ourTrumps >= 2) {
					/*
					 * niedrige Gegnertrumpfzahl, wir haben 2 oder mehr -> voll
					 */
					f = 1.0f;
				} else
				if (enemyTrumps == 1 && ourTrumps >= 3) {
					/*
					 * niedrige Gegnertrumpfzahl, wir haben 3 oder mehr -> voll
					 */
					f = 1.0f;
				} else
				if (enemyTrumps == 2 && ourTrumps >= 4) {
					/*
					 * niedrige Gegnertrumpfzahl, wir haben 4 oder mehr -> voll
					 */
					f = 1.0f;
				} else {
					
					if (data.isAlleinSpieler()) {
						if (percent >= 0.7f) f = 1.0f;
					} else {
						if (percent >= 0.5f) f = 1.0f;
					}
				}
			}
		}
		return f;
	}
}
