/*
 * Returns 1 only for a player who is not the AlleinSpieler and whose vmh_of_AlleinSpieler() equals
 * vmh()+1 wrapped at 3. That means 0→1, 1→2, and any other vmh→0. It returns 0 otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class IsAlleinSpielerInMiddleIfIPlayHigh extends SensorBase {
	public IsAlleinSpielerInMiddleIfIPlayHigh() {
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0f;
		int vmh = data.vmh();
		if (!data.isAlleinSpieler()) {
			if (vmh == 0) {
				if (data.vmh_of_AlleinSpieler() == 1) {
					result = 1f;
				}
			} else if (vmh == 1) {
				if (data.vmh_of_AlleinSpieler() == 2) {
					result = 1f;
				}
			} else {
				if (data.vmh_of_AlleinSpieler() == 0) {
					result = 1f;
				}
			}
		}
		return result;
	}
}
