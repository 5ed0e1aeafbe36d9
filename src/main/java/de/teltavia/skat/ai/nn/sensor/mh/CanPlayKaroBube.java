/*
 * Fires 1 only when vmh() equals 1, we hold the Diamond Jack, the led suite is not trump, and
 * CardUtil.mustFollowSuite reports that our hand need not follow it. Every other case returns 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class CanPlayKaroBube extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f = 0.0f;
		
		if (data.vmh()==1)
		{
			List<Integer> ourCards = data.ourCards();
			
			boolean haveJack = false;
			// The scan only ever sets the flag to true, so one Diamond Jack anywhere in the hand
			// is enough.
			for (Integer card : ourCards)
			{
				Suite suite = CardUtil.cardSuite(card);
				CardType type = CardUtil.cardType(card);
				if (type==CardType.Jack && suite==Suite.Diamond)
				{
					haveJack=true;
				}
			}  
			if (haveJack)
			{
				Suite suiteOfTable = data.suiteOfTable();
				Suite trump = data.trump();
				if (suiteOfTable!=trump)
				{
					// The obligation is checked against our whole hand, with the current trump
					// passed along.
					boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable, data.trump());
					
					if (!bedienen)
					{
						f=1;
					}
				}				
			}			
		}
		
		return f;		
	}
	
	public String name()
	{
		return super.name();
	}

}
