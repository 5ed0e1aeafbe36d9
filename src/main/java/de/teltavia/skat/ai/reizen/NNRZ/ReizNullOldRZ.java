/*
 * Rates null games by calling NullUtil.calculateValue on our cards against the other cards.
 * analyse tries every pair of a first suite and a second suite that is not lower. For each pair it
 * removes one card of the first suite, and with dropTwo also one card of the second suite, then
 * rates what remains. The best of these ratings becomes v, and the suite lengths turn them into a
 * hand value. The announce flags then pick which of these values decides the bid.
 */
package de.teltavia.skat.ai.reizen.NNRZ;

import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.zero.NullUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReizNullOldRZ extends ReizAgentBase {

	/**
	 * When set, a simulated skat discard removes two cards instead of one.
	 */
	private boolean dropTwo;
	
	public ReizNullOldRZ(boolean announceHand, boolean announceOuvert, boolean isRisky, boolean dropTwo) {
		super();
		this.announceHand = announceHand;
		this.announceOuvert = announceOuvert;
		this.isRisky = isRisky;
		this.dropTwo = dropTwo;
		this.trump = Suite.Null;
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
	public ReizResult bid(DeckProperties dp, boolean seeSkat, int currentRW, boolean emergency, int level) {
		ReizResult r = new ReizResult(Suite.Null);
		r.announceHand = announceHand;
		r.announceOffen = announceOuvert;		
		calcModifier(dp, seeSkat, isRisky, 3, r);
		analyse (cardUs(dp, seeSkat), cardOs(dp, seeSkat), r, emergency);

		return checkRW(currentRW, r);
	}
	
	@Override
	public void startPrepareReizen(DeckProperties dp, int level){
	}
	
	/**
	 * Both lists are sorted in place, so the caller's lists are reordered.
	 */
	public void analyse(List<Integer> cardUs, List<Integer> cardOs, ReizResult r, boolean emergency) {
		Collections.sort(cardUs, DeckProperties.descendingNullComparator);
		Collections.sort(cardOs, DeckProperties.ascendingNullComparator);
		
		int handOuvertRating = NullUtil.calculateValue(cardUs, cardOs);
		
		// Both values start very low, so any pair that is actually rated replaces them.
		int v = -20000; int handV = -20000;

		// Counts our cards per suite, indexed by Suite.value(); minColorCount then holds the
		// shortest suite, 0 for a void.
		int colorCount[] = new int[4];
		int minColorCount = 100;
		for (int card : cardUs){
			Suite s = CardUtil.cardSuite(card);
			int sv = s.value();
			colorCount[sv] = colorCount[sv] + 1;
		}

		for (int i=0; i<4; i++){
			if (colorCount[i] < minColorCount) 
				minColorCount = colorCount[i];
		}		
		
		for (Suite suite : CardUtil.colorSuites) {
			// Takes the first card of this suite in the descending null order, or keeps -1 if we
			// hold none.
			int firstCard = -1;
			for (int c : cardUs) {
				if (firstCard >= 0)
					continue;

				Suite s = CardUtil.cardSuite(c);
				if (suite == s)
					firstCard = c;
			}
			for (Suite s : CardUtil.colorSuites) { // second card's suite is never lower than the first one's
				int secondCard = -1;
				if (s.value() < suite.value())
					continue;
				for (int c : cardUs) {
					if (secondCard >= 0)
						continue;

					Suite s2 = CardUtil.cardSuite(c);
					// When s equals suite, the second card must be a different card, so dropTwo
					// then needs at least two cards of that suite.
					if (s == s2 && c != firstCard)
						secondCard = c;
				}
				
				int rating;
				// A pair that cannot supply the cards to drop is rated -10000, below any real
				// rating.
				if (firstCard < 0)
					rating = -10000;
				else if (dropTwo && secondCard < 0)
					rating = -10000;
				else {
					List<Integer> cardTest = new LinkedList<Integer>();
					for (int u : cardUs)
						if (u != firstCard && !(dropTwo && u == secondCard))
							cardTest.add(u);
					Collections.sort(cardTest, DeckProperties.ascendingNullComparator);
					rating = NullUtil.calculateValue(cardTest, cardOs);					
				}
				
				if (rating > v)
					v = rating;
				
				// For example, with handOuvertRating 200, a positive rating and four cards in the
				// first suite, hv is 1200, and the score is later capped at 1000.
				if (handOuvertRating >= -500 && rating > 0) {
					int hv = -1000;
					if (colorCount[suite.value()] >= 4)
						hv = handOuvertRating + 1000;
					else if(isRisky && colorCount[suite.value()] >= 3)
						hv = handOuvertRating + 500;
					if (hv > handV)
						handV = hv;
				} else if (rating >= 10000) {
					int hv = -1000;
					if (colorCount[suite.value()] >= 4)
						hv = 1000;
					else if(isRisky && colorCount[suite.value()] >= 3 && minColorCount <= 1)
						hv = 500;
					if (hv > handV)
						handV = hv;
				}
			}
		}
		
		r.score = 0;
		
		// Only the branch matching both announce flags can set a value. Any branch whose condition
		// fails leaves resultValue as it is and the score at 0.
		if (announceOuvert && announceHand) {
			if (handOuvertRating >= 1000 && !dropTwo)
				r.resultValue = r.bidHandOuvert;
		} else if (announceOuvert) {
			if (v >= 1000 && dropTwo) {
				r.resultValue = r.bidOuvert;
				r.score = 1000;
			}
		} else if (announceHand) {
			if (emergency) {
				r.resultValue = r.bidHand;
				r.score = Math.min(handV, 1000);
			} else if (handV > 0 && !dropTwo) {
				r.resultValue = r.bidHand;
				r.score = Math.min(handV, 1000);
			}
		} else {
			if (emergency) {
				r.resultValue = r.bidNormal;
				// For example, in an emergency v -100 gives score 150, while without emergency v
				// 50 gives a full bid with score 400.
				r.score = Math.min(v + 250, 1000);
			} else if (v > 0) {
				r.resultValue = r.bidNormal;
				r.score = Math.min(v + 350, 1000);
			} else if (v > -250) {
				// A rating between -250 and 0 still bids 18, marked bad, so that the handler can
				// rank it.
				r.resultValue = 18; r.isBad = true;
				r.score = Math.min(v + 250, 1000);
			}
		}
	}
		
	@Override
	public String name() {
		return getClass().getSimpleName() + " [hand="+announceHand+", ouvert="+announceOuvert+", risky=" + isRisky + "]";
	}	
}
