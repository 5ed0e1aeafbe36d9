/*
 * For the AlleinSpieler it returns 1 unless vmh() is 2. For others it returns 1 when
 * vmh_of_AlleinSpieler() equals vmh()+2 wrapped at 3 (0→2, 1→0); any other vmh() gives 0.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class IsAlleinSpielerInMiddleIfIPlayLow extends SensorBase {

	public IsAlleinSpielerInMiddleIfIPlayLow() {
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0f;
		int vmh = data.vmh();
		if (data.isAlleinSpieler()) {
			if (vmh != 2) {
				result = 1;
			}
		} else {
			if (vmh == 0) {
				if (data.vmh_of_AlleinSpieler() == 2) {
					result = 1f;
				}
			} else if (vmh == 1) {
				if (data.vmh_of_AlleinSpieler() == 0) {
					result = 1f;
				}
			}
		}
		return result;
	}
}
