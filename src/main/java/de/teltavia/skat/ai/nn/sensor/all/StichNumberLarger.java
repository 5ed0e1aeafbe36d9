/*
 * Fires 1 once 10 minus our hand size exceeds the threshold given at construction, else 0.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class StichNumberLarger extends SensorBase
{

	private int stichNumber;

	public StichNumberLarger(int no)
	{
		stichNumber=no;
	}

	@Override
	public float fire(DeckProperties data)
	{
		List<Integer> ourCards = data.ourCards();
		// Example: 6 cards left gives 4, so a threshold of 3 fires and a threshold of 4 does not.
		int stichegamacht = 10-ourCards.size();
		
		return stichegamacht>stichNumber?1.0f:0.0f;
	}

	public String name()
	{
		return super.name()+"[>"+stichNumber+"]";
	}
	
}
