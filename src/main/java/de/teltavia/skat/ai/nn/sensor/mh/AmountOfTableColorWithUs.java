/*
 * Measures what share of the led plain suite's remaining cards we hold. Both the played count and
 * our own count skip Jacks, and the remainder is 7 minus the played count.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AmountOfTableColorWithUs extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		Suite table = data.suiteOfTable();
		
		Suite trump = data.trump();
		if (table == trump) return 0f;
		
		List<Integer> playedCards = null;
		if (data.isAlleinSpieler())
			playedCards = data.cardsOfTypes(5,7,6,4);
		else
			playedCards = data.cardsOfTypes(5,7,6);
	
		int played=0;
		for (Integer card : playedCards)
		{
			Suite suite = CardUtil.cardSuite(card);
			CardType type = CardUtil.cardType(card);
			if (type!=CardType.Jack)
				if (suite==table) played++;
		}
		
		int ours=0;
		List<Integer> ourCards = data.ourCards();
		for (Integer card : ourCards)
		{
			Suite suite = CardUtil.cardSuite(card);
			CardType type = CardUtil.cardType(card);
			if (type!=CardType.Jack)
				if (suite==table) ours++;
		}

		int ingame=7-played;		
		// Nothing left, or none of it with us, gives 0.
		if (ingame==0 || ours==0) return 0f;
		// If we hold every remaining card, the result is 1.
		if ((ingame-ours)<1) return 1f;
		// These tiers catch a gap of exactly 1 or 2 cards held outside our hand.
		if ((ingame-ours)<=1) return 0.95f;
		if ((ingame-ours)<=2) return 0.85f;
		
		// Example: 5 remaining with 2 of them ours leaves a gap of 3 and returns 0.4.
		return ((float)ours)/(float)ingame;	
	}
	
}
