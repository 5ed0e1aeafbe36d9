/*
 * Returns 1 as soon as one of our cards can follow the led suite, else 0. On a trump lead any
 * trump-suite card or any Jack qualifies; on a plain lead only non-Jack cards of that suite do.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class ICanFollowTableSuite extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f = 1.0f;
		
		Suite table = data.suiteOfTable();
		Suite trump = data.trump();
		
		List<Integer> ourCards = data.ourCards();
		for (Integer card : ourCards)
		{
			Suite suite = CardUtil.cardSuite(card);
			CardType type = CardUtil.cardType(card);
			
			if (table==trump)
			{
				if (suite==trump) return f;
				if (type==CardType.Jack) return f;				
			}
			else
			{
				// Jacks are excluded here, matching the trump branch that treats them as trump.
				if (suite==table && type!=CardType.Jack) return f;
			}
		}
		
		// An empty hand also reaches this 0.
		return 0;
	}
}
