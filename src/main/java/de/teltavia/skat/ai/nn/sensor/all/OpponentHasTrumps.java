/*
 * Returns 1 while suiteLength(TRUMPF, true) is below the trump total of 4 in Grand or 11
 * otherwise, and 0 once it reaches or exceeds it. For example, in a suit game with 11 counted
 * trumps, enemyTrumps is 0 and the result is 0.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class OpponentHasTrumps extends SensorBase {

	@Override
	public float fire(DeckProperties data) {
		float result = 1;
		Suite trump = data.trump();

		data.suiteLength(FarbLaenge.TRUMPF, false);
		int allTrumps = data.suiteLength(FarbLaenge.TRUMPF, true);

		if (trump == Suite.Grand) {
			int enemyTrumps = 4 - allTrumps;
			if (enemyTrumps > 0) {
				return result;
			}
		} else {
			int enemyTrumps = 11 - allTrumps;
			if (enemyTrumps > 0) {
				return result;
			}
		}
		result = 0f;
		return result;
	}
}
