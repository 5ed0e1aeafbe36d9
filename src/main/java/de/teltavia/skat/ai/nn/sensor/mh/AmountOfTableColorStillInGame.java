/*
 * Estimates how much of the led plain suite is still out. It counts the non-Jack cards of that
 * suite returned by cardsOfTypes, subtracts that count from 7 and maps the remainder to a falling
 * score. For the same remainder the solo player's score is equal or higher than a defender's.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class AmountOfTableColorStillInGame extends SensorBase
{

	@Override
	public float fire(DeckProperties data)
	{
		Suite table = data.suiteOfTable();
		
		Suite trump = data.trump();
		// Trump leads are not measured and score 0.
		if (table == trump) return 0f;
		
		List<Integer> playedCards = null;
		// The solo player passes one extra type code, so more cards can count as played.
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
		int ingame;
		if (data.isAlleinSpieler()){
			// Example: 3 cards of the suite played leaves 4, which scores 0.8 here. A remainder of
			// 0 or less falls through to 0.
			ingame = 7-played;
			if (ingame>=6) return 1.0f;
			if (ingame==5) return 0.95f;
			if (ingame== 4) return 0.8f;
			if (ingame== 3) return 0.7f;
			if (ingame== 2) return 0.3f;
			if (ingame== 1) return 0.2f;
		}
		else
		{
			ingame = 7-played;
			if (ingame>=7) return 1.0f;
			if (ingame== 6) return 0.85f;
			if (ingame== 5) return 0.75f;
			if (ingame== 4) return 0.5f;
			if (ingame== 3) return 0.4f;
			if (ingame== 2) return 0.2f;
			if (ingame== 1) return 0.1f;
		}

		
		return 0;		
	}
	
}
