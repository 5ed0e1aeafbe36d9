/*
 * Fires 1 when the chosen suite holds exactly one of our cards and that card is not an Ace,
 * counting Jacks as trump. The suite starts as the short suite. It is replaced by the first middle
 * suite when the short length is 0, and then by the second middle suite when the first middle
 * length is 0. A second middle length of 0 returns 0.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class ICanEmptyShortFarbe extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		float f = 0.0f;
		
		Suite trump = data.trump();
		List<Integer> ourCards = data.ourCards();
		
		Suite farbe = data.suiteOfLength(FarbLaenge.KURZE_FARBE, false);
		
		int len = data.suiteLength(FarbLaenge.KURZE_FARBE, false);
		if (len==0)
			farbe = data.suiteOfLength(FarbLaenge.MITTLERE_FARBE_1, false);
		 
		len = data.suiteLength(FarbLaenge.MITTLERE_FARBE_1, false);
		if (len==0)
			farbe = data.suiteOfLength(FarbLaenge.MITTLERE_FARBE_2, false);

		len = data.suiteLength(FarbLaenge.MITTLERE_FARBE_2, false);
		if (len==0) return f;
		
		
		int cnt = 0;
		boolean ace=false;
		for(Integer card : ourCards)
		{
			Suite suite = CardUtil.cardSuite(card);
			CardType type = CardUtil.cardType(card);
			// Moving each Jack to the trump suite means a Jack counts only when the chosen suite
			// is trump.
			if(type==CardType.Jack) suite=trump;
			if (suite==farbe)
			{
				if (type==CardType.Ace) ace=true;
				cnt++;
			}
		}
		
		// Example: a lone King of the suite fires, while a lone Ace or two cards give 0.
		if (cnt==1 && ace==false)
		{
			f = 1.0f;
		}
			
		
		return f;
	}

}
