/*
 * Fires 1 only on a trump lead, when vmh() is at most 1 and AnyJackStillInGameAndNotWithUs reports
 * true; every other lead returns 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class CanLooseAce extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f = 0.0f;
		
		Suite suite = data.suiteOfTable();
		Suite trump = data.trump();
		if (trump!=suite) return f;
		
		
		
		boolean jackThere = data.AnyJackStillInGameAndNotWithUs(data.isAlleinSpieler());
		if (data.vmh()<=1 && jackThere) 
		{	
			f=1.0f;
		}
		
		return f;
	}
	
}
