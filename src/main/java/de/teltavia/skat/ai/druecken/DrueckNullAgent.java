/*
 * Picks the skat pair for a null game. It tries each unordered pair of color suites, including a
 * suite paired with itself, and takes the first card of each suite from the hand list sorted by
 * p.descendingNullComparator. The cards left behind are rated by NullUtil.calculateValue against
 * the list from p.cardsOfTypes(2, 3), with 50 points taken off for each Seven put away. The
 * highest rating wins, and the pair is returned in ascending order; if no pair exists, both
 * entries stay -1.
 */
package de.teltavia.skat.ai.druecken;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.zero.NullUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DrueckNullAgent extends DrueckAgent {
    public DrueckNullAgent() {
    	//NOP
	}

    public int[] calculate(
		    DeckProperties p) {
		int[] result = new int[2];
	    List<Integer> cardUs = new LinkedList<Integer>(p.cardsOfTypes(
			    1,
			    4,
			    8));
	    List<Integer> cardOs = new LinkedList<Integer>(p.cardsOfTypes(
			    2,
			    3));

	    Collections.sort(cardUs, p.descendingNullComparator);
	    Collections.sort(cardOs, p.ascendingNullComparator);

	    int bestRating = 0;
	    int bestCard1 = -1;
	    int bestCard2 = -1;
	    for(Suite suit1 : CardUtil.colorSuites) {
		    int card1 = -1;
			for(int c1 : cardUs) {
				// Keeps only the first card of the suite in descending order.
				if(card1 >= 0) {
					continue;
				}
				Suite s = CardUtil.cardSuite(c1);
				if(suit1 == s) {
					card1 = c1;
				}
			}
		    for(Suite suit2 : CardUtil.colorSuites) {
				// The suit2 >= suit1 test visits each pair once. When both are the same suite,
				// card1 is skipped, so the suite's next card is used.
				if(suit2.value() >= suit1.value()) {
					int card2 = -1;
					for(int c2 : cardUs) {
						if(c2 == card1) {
							continue;
						}
						if(card2 >= 0) {
							continue;
						}
						Suite s = CardUtil.cardSuite(c2);
						if(suit2 == s) {
							card2 = c2;
						}
					}
					if(card1 < 0 || card2 < 0) {
						continue;
					}
					List<Integer> cardTest = new LinkedList<>();
					for(int card : cardUs) {
						if(card == card1 || card == card2) {
							continue;
						}
						cardTest.add(card);
					}
					Collections.sort(cardTest, p.ascendingNullComparator);
					// Rates the hand as it would be without the two candidate cards.
					int rating = NullUtil.calculateValue(cardTest, cardOs);
					if(CardUtil.cardType(card1) == CardType.Seven) {
						rating -= 50;
					}
					if(CardUtil.cardType(card2) == CardType.Seven) {
						rating -= 50;
					}
					// The first valid pair is always taken, even with a negative rating. After
					// that, only a strictly higher rating replaces it, so ties keep the earlier
					// pair.
					if(bestCard1 < 0 || bestCard2 < 0 || rating > bestRating) {
						bestRating = rating;
						bestCard1 = card1;
						bestCard2 = card2;
					}
				}
			}
	    }
		result[0] = bestCard1;
		result[1] = bestCard2;
	    super.correctSequence(result);
		return result;
    }
}
