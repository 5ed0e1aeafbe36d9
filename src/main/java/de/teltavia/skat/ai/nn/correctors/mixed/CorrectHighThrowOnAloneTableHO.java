/*
 * Adjusts the per-card scores of a partner at vmh 2 when the alone player's card currently leads
 * the trick, deciding whether our off-suit aces and tens should be kept, thrown or lowered. One
 * pass over our hand sets flags for whether we can beat the table, hold only aces and tens, hold a
 * trump ace or ten, have a low card to discard, have a usable trump, and have a low card of the
 * table suit. A second pass changes only non-trump aces and tens that are fully possible and do
 * not beat the table. It boosts them when the hand holds only aces and tens, one of them trump,
 * with no discard, usable trump or winning card, and lowers them otherwise.
 */
package de.teltavia.skat.ai.nn.correctors.mixed;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.CorrectorType;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CorrectHighThrowOnAloneTableHO extends CorrectorBase {
	
	
	public static int printcnt = 0;
	
	public CorrectHighThrowOnAloneTableHO()
	{
		
	}
	
	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {

		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int vmhOfAlone = dp.data.vmh_of_AlleinSpieler;
		
		if (vmh != 2 || alone) return;
		
		Suite trump = dp.data.trump;
		Suite suiteOfTable = dp.suiteOfTable();
		
		boolean beatM_V = data.tableMBeatsV;
		// only go on if the alone player's card leads the table
		if (beatM_V && vmhOfAlone == 0)
		{
			return;
		}
		else if (beatM_V == false && vmhOfAlone == 1)
		{
			return;
		}
		
		
		int aloneIdx = dp.positionOfAlone();
				
		// A negative position means no alone player was found, so nothing is changed.
		if (aloneIdx < 0)
		{
			return;
		}
		
		
		List<Integer> ourCards = new LinkedList<Integer>(dp.ourCards());
		boolean hasPossibleAbwerf = false;
		boolean hasPossibleTrump = false;
		boolean hasOnlyHighCards = true;
		boolean hasTrumpAce10 = false;
		boolean canBeatAlone = false;
		
		// Per suit, whether the alone player has shown fehlfarbe; it raises the boost given below
		// to an ace or ten of that suit.
		boolean[] fehlfarbe = new boolean[Suite.size()];
		fehlfarbe[Suite.Club.value()] = dp.history.hasFehlfarbe(aloneIdx, Suite.Club);
		fehlfarbe[Suite.Spade.value()] = dp.history.hasFehlfarbe(aloneIdx, Suite.Spade);
		fehlfarbe[Suite.Heart.value()] = dp.history.hasFehlfarbe(aloneIdx, Suite.Heart);
		fehlfarbe[Suite.Diamond.value()] = dp.history.hasFehlfarbe(aloneIdx, Suite.Diamond);
		
		
		boolean hasLowTableSuite = false;
		
		for (int card : ourCards)
		{
			Suite sp = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			
			// Jacks also make this false, since only aces and tens count as high here.
			if (!(ct == CardType.Ace || ct == CardType.Ten))
			{
				hasOnlyHighCards = false;
			}
			
			if ((ct == CardType.Ace || ct == CardType.Ten) && sp == trump)
			{
				hasTrumpAce10 = true;
			}
			
			boolean beatsTable = data.ourCardsBeatsTable.get(card);
			if (beatsTable)
			{				
				canBeatAlone = true;
			}
			
			if (sp != trump && ct != CardType.Jack)
			{
				if (sp == suiteOfTable && ct != CardType.Ace && ct != CardType.Ten)
				{
					hasLowTableSuite = true;
				}
				
				if (ct == CardType.Ace || ct == CardType.Ten)
				{
					
				}
				else
				{
					hasPossibleAbwerf = true;
				}
			}
			else
			{
				// Here the card is trump or a jack: when trump is led, any trump other than an ace
				// or ten, jacks included, counts as a low card of the table suit.
				if (trump == suiteOfTable)
				{
					if (ct != CardType.Ace && ct != CardType.Ten)
					{
						hasLowTableSuite = true;
					}
				}
				
				// A trump card counts as playable if it beats the table or is neither an ace nor a
				// ten.
				if (!beatsTable)
				{
					if (ct == CardType.Ten || ct == CardType.Ace)
					{
					
					}
					else
					{
						hasPossibleTrump = true;
					}					
				}
				else
				{
					hasPossibleTrump = true;
				}
			}
			
		}
		
		// When trump is led, hasPossibleTrump is reset, so it never blocks the boost below on a
		// trump lead.
		if (suiteOfTable == trump)
		{
			hasPossibleTrump = false;
		}
		
		
		
		boolean bedienen = data.bedienenUs;
				
		for (int i = 0; i < computes.length; i++)
		{
			int tmpCard = data.actedCards[i];
			if (tmpCard >= 0)
			{
				
				if (data.fullPossible[tmpCard] && data.ourCardsBeatsTable.get(tmpCard) == false)
				{
					CardType ct = CardUtil.cardType(tmpCard);
					Suite cs = CardUtil.cardSuite(tmpCard);
					if (cs != trump && ct != CardType.Jack)
					{
						if (ct == CardType.Ace || ct == CardType.Ten)
						{
							// lower if bedienen
							double current = computes[i];
							
							
							// Following suit with an ace or ten is invalidated when a low card of
							// the led suit is available; otherwise the ace gets the -0.5 step and
							// the ten -0.3.
							if (bedienen && cs == suiteOfTable)
							{
								if (hasLowTableSuite) 
								{
									computes[i] = invalidate(computes[i], CorrectorType.MEDIUM);
								}
								else 
								{
									if (ct == CardType.Ace)
									{
										computes[i] = rangeSubtract(computes[i], -0.5);
									}
									else if (ct == CardType.Ten)
									{
										computes[i] = rangeSubtract(computes[i], -0.3);
									}
								}																
							}
							else
							{																
								
								// Example: holding only the club ace and the trump ten, neither
								// beating the table, with clubs not led, every flag matches and
								// the club ace gets 0.7, or 0.75 if the alone player has fehlfarbe
								// in clubs; a ten gets 0.8 or 0.85.
								if (canBeatAlone == false && hasOnlyHighCards && hasTrumpAce10 && hasPossibleAbwerf == false && hasPossibleTrump == false)
								{
									// boost as much as possible
									if (ct == CardType.Ace)
									{
										if (fehlfarbe[cs.value()])
										{
											computes[i] = rangeAdd(computes[i], 0.75, 1.0);
											
										}
										else
										{										
											computes[i] = rangeAdd(computes[i], 0.7, 1.0);
										}
									}
									
									if (ct == CardType.Ten)
									{
										if (fehlfarbe[cs.value()])
										{
											computes[i] = rangeAdd(computes[i], 0.85, 1.0);
										}
										else
										{										
											computes[i] = rangeAdd(computes[i], 0.8, 1.0);
										}
									}					
								}
								else
								{
									// lower - need abgeworfen Karten
									computes[i] = invalidate(computes[i], CorrectorType.MEDIUM);
								}
							}					
							
							
									
							
						}
					}					
				}				
			}			
		}
	}

}
