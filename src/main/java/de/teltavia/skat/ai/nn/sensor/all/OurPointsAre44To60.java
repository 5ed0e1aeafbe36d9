/*
 * Fires 1 only when our side's points lie from 44 up to but excluding 60, else 0. The solo player
 * checks alonePoints and the others check otherPoints.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class OurPointsAre44To60 extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f = 1.0f;
		
		
		int ap=data.data.alonePoints;
		int op=data.data.otherPoints;

		if (!data.isAlleinSpieler()){
			if (op<44 || op>=60) {
				f=0;
			}			
		}
		else
		{
			if (ap<44 || ap>=60) {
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
