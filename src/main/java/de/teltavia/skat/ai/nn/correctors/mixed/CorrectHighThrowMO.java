/*
 * Adjusts the network's per-card scores for a partner hand when vmh is 1 and the alone player is
 * at vmh 0, deciding whether our aces and tens should be held back or thrown onto the trick. It
 * first counts the unknown cards that beat the table card, keeping jacks apart from the others,
 * and tallies unknown non-jack cards per suit. It then profiles our own hand, counting jacks as
 * trump. Random draws set three risk flags that shape the danger tests. A single pass over the
 * acted cards then lowers high cards through invalidate or rangeSubtract, or raises them through
 * rangeAdd when a high throw looks worthwhile, changing the computes array in place.
 */
package de.teltavia.skat.ai.nn.correctors.mixed;

import de.teltavia.skat.Config;
import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.CorrectorType;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class CorrectHighThrowMO extends CorrectorBase {
	
	public CorrectHighThrowMO()
	{
		
	}
		
	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {

		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int vmhOfAlone = dp.data.vmh_of_AlleinSpieler;
		
		// Only a partner hand at vmh 1 whose alone player is at vmh 0 is handled; every other seat
		// returns with the scores untouched.
		if (vmh != 1 || alone || vmhOfAlone != 0) return;
	

		
		Suite trump = dp.data.trump;
		Suite suiteOfTable = dp.suiteOfTable();
		Suite s_tv = CardUtil.cardSuite(data.tableV);
		CardType ct_tv = CardUtil.cardType(data.tableV);
		
		// Index 2 is the seat whose fehlfarbe is checked; when the history arrays are ordered by
		// player rather than by vmh, it is first mapped to the matching player position.
		int vmhIdx = 2;
		if (!dp.history.arraysAreVMH)
		{
			vmhIdx = PlayerUtil.shiftVmh2Player(dp.history.playerPos, dp.vmh(), vmhIdx);
		}
		
		boolean fehlfarbe = dp.history.hasFehlfarbe(vmhIdx, suiteOfTable);			

		boolean tableIsLowTrump = false;
		// A seven, eight or nine on the table counts as low trump only when the table suit is
		// trump.
		if ((suiteOfTable == trump) && (ct_tv == CardType.Seven || ct_tv == CardType.Eight || ct_tv == CardType.Nine))
		{
			tableIsLowTrump = true;
		}
		
		List<Integer> ourCards = data.ourCards;
		List<Integer> unknownCards = data.unknownCards;
				
		int jackBeatCnt = 0;
		int cardBeatCnt = 0;
		int jackOverallCnt = 0;
		// Indexed by Suite.value(); jacks are left out of these per-suit counts because they
		// belong to trump.
		int[] unknownSuiteCnt = new int[5];
		for (int card : unknownCards)
		{
			CardType ct = CardUtil.cardType(card);
			Suite cs = CardUtil.cardSuite(card);
			if (ct == CardType.Jack)
			{
				jackOverallCnt++;
			}
			else
			{
				unknownSuiteCnt[cs.value()]++;
			}
			// The map is looked up for every unknown card, so it must hold an entry for each of
			// them.
			boolean beatsTable = data.unknownCardsBeatsTable.get(card);
			
			if (beatsTable)
			{
				if (ct == CardType.Jack)
				{
					jackBeatCnt++;
				}
				else
				{
					cardBeatCnt++;
				}
			}				
		}
		
		
		int allBeatCnt = jackBeatCnt + cardBeatCnt;
		
		boolean bedienenUs = data.bedienenUs;
		
		
		int countOurTrump = 0;
		int countOurJack = 0;
		int countOurHighTrump = 0;
		int countOurNonTrumpTens = 0;
		int countOurNonTrumpDK = 0;
		for (int card : ourCards)
		{
			Suite os = CardUtil.cardSuite(card);
			CardType oct = CardUtil.cardType(card);
			// A jack is remapped to trump before the suit test, so a jack of any suit adds to the
			// trump count and never counts as a non-trump ten, queen or king.
			if (oct == CardType.Jack)
			{
				os = trump;
				countOurJack++;
			}
			
			if (os == trump)
			{
				countOurTrump++;
				if (oct == CardType.Ace || oct == CardType.Ten)
				{
					countOurHighTrump++;
				}
			}
			else
			{
				if (oct == CardType.Ten)
				{
					countOurNonTrumpTens++;
				}
				if (oct == CardType.Queen || oct == CardType.King)
				{
					countOurNonTrumpDK++;
				}
			}
		}		

		// Example: holding one jack and the trump ace (countOurTrump 2 = 1 + 1) while trump is
		// led, the method returns and leaves the scores unchanged.
		if (countOurTrump == (countOurJack + countOurHighTrump) && suiteOfTable == trump && countOurTrump > 0)
		{
			// if we only have highest trump - just play the trump highest - we will get the cards!
			// => normal user behavior
			return;
		}

		int rf = rnd.nextInt(100);
		int rf2 = rnd.nextInt(100);
		
		// risky		
		boolean isRisky1 = rf < 80 ? true : false;
		boolean isRisky2 = rf < 10 ? true : false;
		boolean isRisky3 = rf2 < 85 ? true : false;
		
		// With the debug flag the outcome is fixed, so results repeat whatever the seed.
		if (Config.DEBUG_NO_NN_RANDOM)
		{
			isRisky1 = true;
			isRisky2 = false;
			isRisky3 = true;
		}
		
		boolean isTableDangerousJack = (ct_tv == CardType.Jack) ? true : false;
		// The flag is cleared when two or more unknown jacks beat the table, or when one does with
		// a Diamond table card and isRisky1; for example, a Diamond jack on the table with one
		// higher unknown jack is not treated as dangerous 80 percent of the time.
		if ((s_tv == Suite.Diamond && (jackBeatCnt >= 1 && isRisky1) || jackBeatCnt >= 2))
		{			
			isTableDangerousJack = false;
		}	
		
		boolean isHighCardByV =  (ct_tv == CardType.Ace || ct_tv == CardType.Ten) ? true : false;
		// In the 10 percent case where both risk flags hold, only an ace on the table counts as a
		// high card and a ten no longer does.
		if (isRisky1 && isRisky2)
		{
			isHighCardByV = (ct_tv == CardType.Ace) ? true : false;
		}
		
		// True when at most two unknown non-jack cards beat the table. It is cleared by two
		// unknown jacks that beat it, by one such jack together with isRisky1, or by a jack on the
		// table.
		boolean isDangerToNotBeatByH = (cardBeatCnt <= 2) ? true : false;
		if (jackBeatCnt >= 2 || (jackBeatCnt >= 1 && isRisky1))
		{
			isDangerToNotBeatByH = false;			
		}
		if (ct_tv == CardType.Jack) isDangerToNotBeatByH = false;

		
		boolean mightThrowHigh = false;
		
		
		// trumpf dran
		if (bedienenUs == false && suiteOfTable == trump)
		{
			if (ct_tv == CardType.Jack && isTableDangerousJack == false
					&& s_tv == Suite.Diamond
					&& trump == Suite.Grand
					) 
			{				
				mightThrowHigh = true;
			}
			
			if (tableIsLowTrump && allBeatCnt > 2)
			{				
				mightThrowHigh = true;
			}
		}
		
		// No high throw is boosted if the seat at vmhIdx has shown fehlfarbe in the table suit, or
		// if we still hold any trump.
		if (fehlfarbe) mightThrowHigh = false;
		
		if (countOurTrump > 0)
		{
			// do we really want to keep trump??
			mightThrowHigh = false;
		}
		
		
		boolean doLower = true;

		
		// Example: with isRisky1, a king on the table and three unknown non-jack cards that beat
		// it, doLower becomes false and aces and tens are not lowered; without isRisky1, four such
		// cards or three jacks are needed.
		if (isRisky1 && !isHighCardByV && (cardBeatCnt >= 3 || jackBeatCnt >= 2))
		{
			doLower = false;
		}
		else if (!isHighCardByV && (cardBeatCnt >= 4 || jackBeatCnt >= 3))
		{			
			doLower = false;			
		}	
		
		// get max value card
		double maxCompute = -100;
		int maxVal = 0;
		// maxVal is the card value of the acted card with the highest score; the >= lets a later
		// card win a tie, and a score at or below -100 is never picked.
		for (int i = 0; i < computes.length; i++)
		{
			int tmpCard = data.actedCards[i];
			if (tmpCard >= 0)
			{
				CardType tmpCT = CardUtil.cardType(tmpCard);
				Suite tmpS = CardUtil.cardSuite(tmpCard);
	
				int val = CardUtil.getCardValue(tmpCT);
				if (computes[i] >= maxCompute)
				{
					maxCompute = computes[i];
					maxVal = val;
				}
			}
		}
		
		double[] copyComp = Arrays.copyOf(computes, computes.length);
		
		
		for (int i = 0; i < copyComp.length; i++)
		{
			int tmpCard = data.actedCards[i];
			if (tmpCard >= 0)
			{
				
				// Cards that are not fully possible, cards that beat the table, and trump cards
				// while a non-trump suit is led all keep their scores.
				if (data.fullPossible[tmpCard] == false)
				{
					continue;
				}
				
				CardType tmpCT = CardUtil.cardType(tmpCard);
				Suite tmpS = CardUtil.cardSuite(tmpCard);
								
				boolean beatsTable = data.ourCardsBeatsTable.get(tmpCard);
				
				
				if (beatsTable) 
				{
					continue;
				}
				
				if (tmpCT == CardType.Jack) tmpS = trump;
								
				if (tmpS == trump)
				{
					if (suiteOfTable != trump)
					{
						continue;
					}
				}
								
				double current = computes[i];
				
				boolean hasLowered = false;
				
				if (tmpCT == CardType.Ten || tmpCT == CardType.Ace)
				{					
					// On a trump lead an ace or ten is invalidated in three cases: when the vmhIdx
					// seat has fehlfarbe in trump; when it is of the led suit and the trick is in
					// danger; or when it is off-suit and the trick is in danger or carries a high
					// card.
					if (suiteOfTable == trump && doLower)
					{
											
						if (fehlfarbe)
						{
							// do not trump in, that does not make sense
							computes[i] = invalidate(computes[i], CorrectorType.MEDIUM);
							hasLowered = true;	
						}
						else
						{
							
							if ((isDangerToNotBeatByH || isTableDangerousJack) && tmpS == suiteOfTable)
							{
								computes[i] = invalidate(computes[i], CorrectorType.MEDIUM);
								hasLowered = true;
							}
							else
							{
								if (isDangerToNotBeatByH || isTableDangerousJack || isHighCardByV)
								{
									if (tmpS != suiteOfTable)
									{
										computes[i] = invalidate(computes[i], CorrectorType.MEDIUM);
										hasLowered = true;
									}
								}
							}
						}
												
					}
					else
					{
						// On a non-trump lead an ace or ten is only passed to rangeSubtract with
						// -0.5, and only when the trick is in danger.
						if (suiteOfTable != trump && doLower)
						{						
							if (isDangerToNotBeatByH || isTableDangerousJack)
							{
								computes[i] = rangeSubtract(computes[i], -0.5);
								hasLowered = true;
							}
						}
					}
				}
				
				


				// Boosts apply only to cards not lowered above. Each card type needs maxVal below
				// its own bound (11 for an ace, 10 for a ten, 4 for a king, 3 for a queen), and
				// the larger step is used when no unknown card of its suit remains.
				if (mightThrowHigh && hasLowered == false)
				{
					// An ace is boosted only with isRisky3 and no unknown card of its suit left,
					// so it takes the 0.6 step.
					if (tmpCT == CardType.Ace && unknownSuiteCnt[tmpS.value()] == 0 && maxVal < 11 && isRisky3)
					{												
						if (unknownSuiteCnt[tmpS.value()] == 0)
						{
							// safe
							computes[i] = rangeAdd(computes[i], 0.6, 1.0);
						}
						else
						{
							computes[i] = rangeAdd(computes[i], 0.5, 1.0);
						}						
					}					
					if (tmpCT == CardType.Ten && isRisky3 && maxVal < 10 && isRisky3)
					{						
						if (unknownSuiteCnt[tmpS.value()] == 0)
						{
							// safe
							computes[i] = rangeAdd(computes[i], 0.6, 1.0);
						}
						else
						{						
							computes[i] = rangeAdd(computes[i], 0.5, 1.0);
						}
					}
					
					if (tmpCT == CardType.King && maxVal < 4)
					{						
						if (unknownSuiteCnt[tmpS.value()] == 0)
						{
							// safe
							computes[i] = rangeAdd(computes[i], 0.4, 1.0);
						}
						else
						{						
							computes[i] = rangeAdd(computes[i], 0.3, 1.0);
						}
					}
					
					if (tmpCT == CardType.Queen && maxVal < 3)
					{						
						if (unknownSuiteCnt[tmpS.value()] == 0)
						{
							// safe
							computes[i] = rangeAdd(computes[i], 0.4, 1.0);
						}
						else
						{						
							computes[i] = rangeAdd(computes[i], 0.3, 1.0);
						}
					}
					
				}					
				
				
			}
		
		}
	}

}
