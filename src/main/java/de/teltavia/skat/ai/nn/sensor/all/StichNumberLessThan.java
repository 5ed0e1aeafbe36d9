/*
 * Fires 1 while 10 minus our hand size stays strictly below the constructor's threshold, else 0.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class StichNumberLessThan extends SensorBase
{

	private int stichNumber;

	public StichNumberLessThan(int no)
	{
		stichNumber=no;
	}

	@Override
	public float fire(DeckProperties data)
	{
		List<Integer> ourCards = data.ourCards();
		// Example: 8 cards left gives 2, so a threshold of 3 fires and a threshold of 2 does not.
		int stichegemacht = 10-ourCards.size();
		
		return stichegemacht<stichNumber?1.0f:0.0f;
	}

	
	public String name()
	{
		return super.name()+"[>"+stichNumber+"]";
	}
	
}
