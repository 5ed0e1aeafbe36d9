/*
 * Adjusts the trump scores of a partner at vmh 2 when the first card of the trick is neither trump
 * nor a jack and the second card is trump or a jack. If the alone player sits at vmh 1 and so made
 * that trump, our trumps that cannot beat it are invalidated or reduced with rangeSubtract. If the
 * alone player is at vmh 0, low trumps are invalidated, and trump aces and tens get only a small
 * -0.05 step.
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

public class CorrectLowTrumpHO extends CorrectorBase {
	
	public CorrectLowTrumpHO()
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
		
		Suite sv = CardUtil.cardSuite(data.tableV);
		CardType tv = CardUtil.cardType(data.tableV);

		Suite sm = CardUtil.cardSuite(data.tableM);
		CardType tm = CardUtil.cardType(data.tableM);
		
		// Only a first card that is neither trump nor a jack qualifies; the second card must then
		// be trump or a jack.
		if (sv == trump || tv == CardType.Jack) return;

		if (sm != trump && tm != CardType.Jack) return;
		
		
		// vmh trumpt -> ich stech!
		List<Integer> ourCards = data.ourCards;
				
		// Any card other than an ace or ten, jacks included, counts as a possible discard.
		boolean hasPossibleAbwerf = false;
		
		for (int tmpCard : ourCards)
		{
			if (tmpCard >= 0)
			{
				CardType cp = CardUtil.cardType(tmpCard);
				if (cp == CardType.Ace || cp == CardType.Ten )
				{
					
				}
				else
				{
					hasPossibleAbwerf = true;
				}
			}
		}
		
		
		// When the alone player is at vmh 0 and we hold only aces and tens, the scores are left as
		// they are.
		if (vmhOfAlone == 0 && hasPossibleAbwerf == false)
		{
			// do nothing
			// hear!!! trumpf ist beliebt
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
				
				Suite s = CardUtil.cardSuite(tmpCard);
				CardType ct = CardUtil.cardType(tmpCard);
												
				if (s == trump || ct == CardType.Jack)
				{					
					if (vmhOfAlone == 1)
					{
						
						// Beating is tested against the second card only, since that trump
						// currently takes the trick.
						boolean beatsFirst = CardUtil.beatsFirstCard(data.tableM, tmpCard, trump);												
						
						if (beatsFirst == false)
						{
							// A jack, ten or ace that cannot overtrump is invalidated, while a
							// lower trump is passed to rangeSubtract with -0.45.
							if (ct == CardType.Jack || ct == CardType.Ten || ct == CardType.Ace)
							{
								// may be abwerf on the fehlfarbe'
								computes[i] = invalidate(computes[i], CorrectorType.MEDIUM);									
							}
							else
							{
								computes[i] = rangeSubtract(computes[i], -0.45);
							}
						}
					}
					else
					{		
						// vmh pulling trump
						if (ct == CardType.Ten || ct == CardType.Ace)
						{
							// keep 10&a
							// still we lower the boost
							computes[i] = rangeSubtract(computes[i], -0.05);
							
						}
						else
						{
							computes[i] = invalidate(computes[i], CorrectorType.MEDIUM);													
						}
					}
				}
								
				
			}
		
		}
		
		
	}

}
