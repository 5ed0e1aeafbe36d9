/*
 * Fires 1 unless vmh() is 2. A defender keeps 1 only when vmh() is 0, or when vmh() is 1 and the
 * solo player's vmh is 2.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class FoeAfterMe extends SensorBase
{
	@Override
	public float fire(DeckProperties data)
	{
		float f = 1.0f;
		
		int vmh = data.vmh();
		boolean isAlone = data.isAlleinSpieler();

		if (isAlone)   //allein
		{
			if (vmh==2) f=0.0f;
		}
		else
		{
			if (vmh==2) f=0.0f;
			else if (vmh!=0 && (vmh!=1 || data.vmh_of_AlleinSpieler()!=2)) f=0.0f; 			
		}
		
		return f;
	}

}
