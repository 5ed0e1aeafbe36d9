/*
 * Fires 1 while our side holds 30 points or fewer, else 0. The solo player reads alonePoints and
 * everyone else reads otherPoints.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class OurPointsAre0To30 extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f = 1.0f;
		
		int ap=data.data.alonePoints;
		int op=data.data.otherPoints;

		if (data.isAlleinSpieler()){
			if (ap>30) {
				f=0;
			}			
		}
		else
		{
			if (op>30) {
				f=0;
			}						
		}		
		
		return f;
	}
	
	public String name()
	{
		return super.name();
	}

}
