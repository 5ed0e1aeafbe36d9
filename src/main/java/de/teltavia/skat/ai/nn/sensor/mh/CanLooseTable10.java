/*
 * Fires 1 when vmh() is at most 1 and a card is still in game and not with us. On a trump lead
 * that card is either a Jack or that suite's Ace; on a plain lead it is that suite's Ace.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class CanLooseTable10 extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f = 0.0f;
		
		Suite suiteOfTable = data.suiteOfTable();
		Suite trump = data.trump();
		// Grand and Ramsch leads return 0 before the null check.
		if (suiteOfTable == Suite.Grand || suiteOfTable==Suite.Ramsch) return f;
		if (suiteOfTable == null)
		{
			// A null lead suite only prints the vmh values and leaves f at 0.
			System.out.println("ERROR suite of table is null x111as " + data.vmh() +" "+ data.vmh_of_AlleinSpieler());
		}
		else
		{
			if (trump==suiteOfTable && trump != Suite.Grand)
			{
				boolean jackThere = data.AnyJackStillInGameAndNotWithUs(data.isAlleinSpieler());
				boolean aceThere = data.AceStillInGameAndNotWithUs(suiteOfTable,data.isAlleinSpieler());
				if (data.vmh()<=1 && (jackThere || aceThere)) 
				{	
					f=1.0f;
				}
			}
			else
			{
				boolean aceThere = data.AceStillInGameAndNotWithUs(suiteOfTable,data.isAlleinSpieler());
				if (data.vmh()<=1 && aceThere) 
				{	
					f=1.0f;
				}				
			}
		}
		return f;
	}
	
}
