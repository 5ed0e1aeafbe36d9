/*
 * Returns 1 when the other side's points lie in 44 to 59 inclusive, else 0; 60 itself gives 0. The
 * AlleinSpieler checks otherPoints, and everyone else checks alonePoints.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class OpponentPointsAre44To60 extends SensorBase {

	public OpponentPointsAre44To60() {
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 1;
		int ap = data.data.alonePoints;
		int op = data.data.otherPoints;

		if (data.isAlleinSpieler()) {
			if (op < 44 || op >= 60) {
				result = 0;
			}
		} else {
			if (ap < 44 || ap >= 60) {
				result = 0;
			}
		}
		return result;
	}

	@Override
	public String name() {
		return super.name();
	}
}
