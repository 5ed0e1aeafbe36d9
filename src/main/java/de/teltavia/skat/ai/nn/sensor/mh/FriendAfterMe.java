/*
 * Fires 1 only for a defender whose vmh() is 0, or whose vmh() is 1 while the solo player's vmh is
 * 0. The solo player always gets 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class FriendAfterMe extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f = 0.0f;
		
		int vmh = data.vmh();
		boolean isAlone = data.isAlleinSpieler();

		if (!isAlone)   // team
		{
			if (vmh==2) f=0.0f;
			else if (vmh==0) f=1.0f;
			else if (vmh==1 &&  data.vmh_of_AlleinSpieler()==0) f=1.0f; 
		}

		return f;
	}

}
