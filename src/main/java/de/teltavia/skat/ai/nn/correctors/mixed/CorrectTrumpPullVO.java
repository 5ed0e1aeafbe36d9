/*
 * Adjusts the trump scores of a partner at vmh 0 in any game except Null. It counts trumps (jacks
 * plus cards of the trump suit) among the unknown cards and in our hand, along with our non-trump
 * cards and the low ones among them. When we hold fewer trumps than are unknown, playing a trump
 * is discouraged, most strongly before move 5 and with harder cuts when we also hold a low
 * off-suit card.
 */
package de.teltavia.skat.ai.nn.correctors.mixed;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.CorrectorType;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;
import java.util.Random;

public class CorrectTrumpPullVO extends CorrectorBase {
	
	
	public static int printcnt = 0;
	
	public CorrectTrumpPullVO()
	{
		
	}
	
	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {

		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		Suite trump = dp.data.trump;
		
		if (vmh != 0 || alone || trump == Suite.Null) return;
		
		
		List<Integer> ourCards = data.ourCards;
		List<Integer> unknownCards = data.unknownCards;
		
		int trumpUnkown = 0;
		
		for (int card : unknownCards)
		{
			CardType ct = CardUtil.cardType(card);	
			Suite s = CardUtil.cardSuite(card);
			
			// Jacks count as trump in every game that gets here, Grand included.
			if (ct == CardType.Jack || s == trump)
			{
				trumpUnkown++;
			}
		}
		
		int trumpOur = 0;
		int otherOur = 0;
		int lowOur = 0;
		for (int card : ourCards)
		{
			CardType ct = CardUtil.cardType(card);	
			Suite s = CardUtil.cardSuite(card);

			if (ct == CardType.Jack || s == trump)
			{
				trumpOur++;
			}
			else
			{
				
				if (ct != CardType.Ace && ct != CardType.Ten)
				{
					lowOur++;
				}
				otherOur++;
			}
		}
		
		int move = dp.moves();
		
		// With no non-trump card there is nothing else to play; in Grand, holding at least as many
		// trumps as are unknown also leaves the scores unchanged.
		if (otherOur == 0 || (trump == Suite.Grand && trumpOur >= trumpUnkown))
		{
			// we have only trump -> normal behavior	
			
			return;
		}
		
		for (int i = 0; i < computes.length; i++)
		{
			int tmpCard = data.actedCards[i];
			if (tmpCard >= 0)
			{
				
				if (data.fullPossible[tmpCard] == false)
				{
					continue;
				}
				
				CardType ct = CardUtil.cardType(tmpCard);
				Suite s = CardUtil.cardSuite(tmpCard);
								
				{
					if (ct == CardType.Jack || s == trump)
					{
						// Example: holding two trumps against four unknown ones at move 3 with one
						// low off-suit card, each trump is invalidated; at move 5 or later it gets
						// -0.65 instead, and without low cards the steps are -0.75 and -0.35.
						if (trumpOur < trumpUnkown)
						{
							if (move >= 5)
							{
								if (lowOur > 0)
								{
									computes[i] = rangeSubtract(computes[i], -0.65);
								}
								else
								{
									computes[i] = rangeSubtract(computes[i], -0.35);	
								}
								
							}
							else
							{							
								if (lowOur > 0)
								{
									computes[i] = invalidate(computes[i], CorrectorType.MEDIUM);
								}
								else
								{
									computes[i] = rangeSubtract(computes[i], -0.75);	
								}
							}							
							
						}
					}
					
					
					
				}				
				
			}		
		}
		
		
	}

}
