package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

/**
 * Crisp flag: 1 when vmh_of_AlleinSpieler() returns 2, and 0 for any other value.
 */
public class IsAlleinSpielerInBack extends SensorBase {
	public float fire(DeckProperties data) {
		return data.vmh_of_AlleinSpieler() == 2 ? 1.f : 0.f;
	}
}
