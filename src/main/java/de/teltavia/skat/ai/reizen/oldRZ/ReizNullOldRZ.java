/*
 * Rates a hand for a null game while bidding. bid copies the hand and ouvert flags into a new null
 * ReizResult and lets calcModifier adjust it. analyse then tries removing one card, or two when
 * dropTwo is set, from the player's cards and rates each variant against the opponents' cards with
 * NullUtil.calculateValue. It writes a bid value and score into the result, and checkRW compares
 * that result with the current bid value.
 */
package de.teltavia.skat.ai.reizen.oldRZ;

import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.zero.NullUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("CanBeFinal")
public class ReizNullOldRZ extends ReizAgentBase
{

	/**
	 * When set, analyse also removes a second card, taken from the same suite or a higher-valued
	 * one, and rates any variant that has no such card at -10000.
	 */
	private boolean dropTwo;

	public ReizNullOldRZ(boolean announceHand, boolean announceOuvert, boolean isRisky, boolean dropTwo)
	{
		this.announceHand = announceHand;
		this.announceOuvert = announceOuvert;
		this.isRisky = isRisky;
		this.dropTwo = dropTwo;
		trump = Suite.Null;
	}

	@Override
	public ReizResult compute(DeckProperties dp, boolean seeSkat, int level) {
		return null;
	}

	@Override
	public boolean isMCTS() {
		return false;
	}

	@Override
	public void startPrepareReizen(DeckProperties dp, int level)
	{

	}

	@Override
	public ReizResult bid(DeckProperties dp, boolean seeSkat, int currentRW, boolean emergency, int level)
	{
		ReizResult r = new ReizResult(Suite.Null);
		r.announceHand = announceHand;
		r.announceOffen = announceOuvert;
		calcModifier(dp, seeSkat, isRisky, 3, r);

		analyse(cardUs(dp, seeSkat), cardOs(dp, seeSkat), r, emergency);

		return checkRW(currentRW, r);
	}

	/**
	 * Rates a null game by trying to drop one card (or two, if dropTwo is set)
	 * of each color suite and stores the resulting bid value and score in r.
	 */
	public void analyse(List<Integer> cardUs, List<Integer> cardOs, ReizResult r, boolean emergency)
	{
		Collections.sort(cardUs, DeckProperties.descendingNullComparator);
		Collections.sort(cardOs, DeckProperties.ascendingNullComparator);
		// Rates the unchanged hand; the hand and hand-ouvert decisions below depend on this value.
		int handOuvertRating = NullUtil.calculateValue(cardUs, cardOs);

		int v = -20000;
		int handV = -20000;

		// Counts cards per suite value 0 to 3; minColorCount becomes 0 when a suite is void.
		int[] colorCount = new int[4];
		int minColorCount = 100;
		for (int card : cardUs)
		{
			Suite s = CardUtil.cardSuite(card);
			int sv = s.value();
			colorCount[sv]++;
		}
		for (int i = 0; i < 4; i++)
		{
			if (colorCount[i] < minColorCount)
			{
				minColorCount = colorCount[i];
			}
		}

		for (Suite suite : CardUtil.colorSuites)
		{
			// Because cardUs is sorted in descending null order, this picks the first card of the
			// suite in that order.
			int suitCard = -1;
			for (int card : cardUs)
			{
				if (suitCard < 0)
				{
					Suite s = CardUtil.cardSuite(card);
					if (suite == s)
					{
						suitCard = card;
					}
				}
			}
			for (Suite sDrop : CardUtil.colorSuites)
			{
				int dropCard = -1;
				// Skipping lower-valued suites rates each suite pair only once, including the pair
				// of a suite with itself, where the second card comes from the same suite.
				if (sDrop.value() < suite.value())
				{
					continue;
				}
				for (int card : cardUs)
				{
					if (dropCard < 0)
					{
						Suite s = CardUtil.cardSuite(card);
						if (sDrop == s)
						{
							if (card != suitCard)
							{
								dropCard = card;
							}
						}
					}
				}
				int rating;
				if (suitCard < 0)
				{
					rating = -10000;
				}
				else if (dropTwo && dropCard < 0)
				{
					rating = -10000;
				}
				else
				{
					// calc ratings

					List<Integer> cardTest = new LinkedList<>();
					for (int card : cardUs)
					{
						// Without dropTwo, only suitCard is removed and dropCard is ignored.
						if (card == suitCard)
						{
							continue;
						}
						if (dropTwo && card == dropCard)
						{
							continue;
						}
						cardTest.add(card);
					}
					Collections.sort(cardTest, DeckProperties.ascendingNullComparator);
					rating = NullUtil.calculateValue(cardTest, cardOs);
				}
				if (rating > v)
				{
					v = rating;
				}
				// A rating cannot be both at most 0 and at least 10000, so the inner branch runs
				// only when handOuvertRating is below -500 and the variant rates 10000 or more.
				if ((handOuvertRating < -500) || rating <= 0)
				{
					if (rating >= (10000))
					{
						int hv = -1000;
						if (colorCount[suite.value()] >= 4)
						{
							hv = 1000;
						}
						else if (isRisky && colorCount[suite.value()] >= 3 && minColorCount <= 1)
						{
							hv = 500;
						}
						if (hv > handV)
						{
							handV = hv;
						}
					}
				}
				else
				{
					// handOuvertRating >= -500 && rating > 0
					int hv = -1000;
					if (colorCount[suite.value()] >= 4)
					{
						// For example, handOuvertRating 200 with four cards of the suite gives
						// 1200, which is later capped at 1000.
						hv = handOuvertRating + 1000;
					}
					else if (isRisky && colorCount[suite.value()] >= 3)
					{
						hv = handOuvertRating + 500;
					}
					if (hv > handV)
					{
						handV = hv;
					}
				}
			}
		}
		// resultValue is set only in the branches below; otherwise it keeps whatever value the
		// ReizResult already had.
		r.score = 0;
		if (announceOuvert && announceHand)
		{
			if (handOuvertRating >= 1000)
			{
				if (!dropTwo)
				{
					r.resultValue = r.bidHandOuvert;
				}
			}
		}
		else if (announceOuvert)
		{
			if (v >= 1000)
			{
				if (dropTwo)
				{
					r.resultValue = r.bidOuvert;
					r.score = 1000;
				}
			}
		}
		else if (announceHand)
		{
			if (emergency)
			{
				// In an emergency the hand bid is made whatever handV is, so the score can be as
				// low as -20000.
				r.resultValue = r.bidHand;
				r.score = Math.min(handV, 1000);
			}
			else if (handV > 0 && !dropTwo)
			{
				r.resultValue = r.bidHand;
				r.score = Math.min(handV, 1000);
			}
		}
		else
		// normal
		{
			if (emergency)
			{
				r.resultValue = r.bidNormal;
				r.score = Math.min(v + 350, 1000);
			}
			else if (v > 0)
			{
				r.resultValue = r.bidNormal;
				r.score = Math.min(v + 350, 1000);
			}
			else if (v > -250)
			{
				// A weak hand with v between -249 and 0 still bids 18 but is marked bad, for
				// example v = -100 gives score 150.
				r.resultValue = 18;
				r.isBad = true;
				r.score = Math.min(v + 250, 1000);
			}
		}
	}

	@Override
	public String name() {
		return getClass().getSimpleName() + " [hand=" + announceHand + ", ouvert=" + announceOuvert + ", risky=" + isRisky + "]";
	}
}
