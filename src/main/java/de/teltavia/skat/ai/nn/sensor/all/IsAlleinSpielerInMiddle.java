/*
 * Returns 1 exactly when vmh_of_AlleinSpieler() yields 1, else 0.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class IsAlleinSpielerInMiddle extends SensorBase {
	@Override
	public float fire(DeckProperties data) {
		return data.vmh_of_AlleinSpieler() == 1 ? 1f : 0f;
	}
}
