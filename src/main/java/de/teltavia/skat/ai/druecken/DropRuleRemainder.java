/*
 * Fills whatever skat slots are still negative, working from the hand list of p.cardsOfTypes(1, 4,
 * 8) minus any ignored cards, in four stages. Stage one looks at color suits holding 3 to 8 cards,
 * shortest first. For each size it takes the suit with the lowest point sum that lacks the
 * Ace-and-Ten pair, and puts away its cards other than the Ace and Jacks. Stage two does the same
 * without the Ace-and-Ten test. The last two stages take any non-trump card that is not a Jack,
 * then any trump card that is not a Jack. Per-suit counts and point sums are gathered once; the
 * sums drop as cards are put away.
 */
package de.teltavia.skat.ai.druecken;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class DropRuleRemainder {
	private List<Integer> ignoreCards = null;

	public void setIgnoreCards(List<Integer> ignoreCards) {
		this.ignoreCards = ignoreCards;
	}

	public void evaluate(
			DeckProperties p,
			int[] skat) {
		Random rnd = Rnd.instance().rnd();
		if(skat[0] >= 0 && skat[1] > 0) {
			return;
		}
		List<Integer> cardUs = new LinkedList<Integer>(p.cardsOfTypes(1, 4, 8));
		if(this.ignoreCards != null) {
			cardUs.removeAll(this.ignoreCards);
		}
		// In stages one and two, cards of the chosen suit are put away in the order of
		// p.descendingColorComparator.
		Collections.sort(cardUs, p.descendingColorComparator);
		int[] suitCnt = new int[4];
		int[] suitValue = new int[4];
		for(Suite suite : CardUtil.rndColorSuite(rnd.nextInt(5))) {
			for(int card : cardUs) {
				Suite s = CardUtil.cardSuite(card);
				CardType ct = CardUtil.cardType(card);
				// Jacks are counted under trump. In a grand, p.data.trump is Grand, so Jacks fall
				// under Grand and are left out of the counts.
				if(ct == CardType.Jack) {
					s = p.data.trump;
				}
				if(s == Suite.Grand) {
					continue;
				}
				if(s != suite) {
					continue;
				}
				suitCnt[s.value()]++;
				suitValue[s.value()] += CardUtil.getCardValue(ct);
			}
		}
		// Sizes go from 3 up, so shorter suits are emptied first.
		for(int amount = 3 ; amount <= 8 ; amount++) {
			Suite bestSuite = null;
			int bestValue = 0;
			for(Suite suite : CardUtil.rndColorSuite(rnd.nextInt(5))) {
				if(suite == p.data.trump) {
					continue;
				}
				if(suitCnt[suite.value()] != amount) {
					continue;
				}
				// Keeps the lowest point sum seen. On a tie, the first suite in the random order
				// wins, because an equal sum is skipped.
				if(suitValue[suite.value()] >= bestValue && bestSuite != null) {
					continue;
				}
				// A suit holding both its Ace and its Ten is left alone in this stage.
				if(CardUtil.hasCard(suite, CardType.Ace, cardUs) && CardUtil.hasCard(suite, CardType.Ten, cardUs)) {
					continue;
				}
				bestSuite = suite;
				bestValue = suitValue[suite.value()];
			}
			if(bestSuite == null) {
				continue;
			}
			for(int card : cardUs) {
				Suite s = CardUtil.cardSuite(card);
				CardType ct = CardUtil.cardType(card);
				if(ct == CardType.Jack) {
					s = p.data.trump;
				}
				if(s != bestSuite) {
					continue;
				}
				if(ct == CardType.Ace || ct == CardType.Jack) {
					continue;
				}
				if(skat[0] < 0) {
					skat[0] = card;
					suitValue[bestSuite.value()] -= CardUtil.getCardValue(ct);
				} else if(skat[1] < 0 && skat[0] != card) {
					skat[1] = card;
					suitValue[bestSuite.value()] -= CardUtil.getCardValue(ct);
				}
			}
		}
		// Repeats stage one without the Ace-and-Ten test, in the fixed CardUtil.colorSuites order,
		// using point sums already lowered by the cards put away.
		for(int amount = 3 ; amount <= 8 ; amount++) {
			Suite bestSuite = null;
			int bestValue = 0;
			for(Suite suite : CardUtil.colorSuites) {
				if(suite == p.data.trump) {
					continue;
				}
				if(suitCnt[suite.value()] != amount) {
					continue;
				}
				if(suitValue[suite.value()] >= bestValue && bestSuite != null) {
					continue;
				}
				bestSuite = suite;
				bestValue = suitValue[suite.value()];
			}
			if(bestSuite == null) {
				continue;
			}
			for(int card : cardUs) {
				Suite s = CardUtil.cardSuite(card);
				CardType ct = CardUtil.cardType(card);
				if(ct == CardType.Jack) {
					s = p.data.trump;
				}
				if(s != bestSuite) {
					continue;
				}
				if(ct == CardType.Ace || ct == CardType.Jack) {
					continue;
				}
				if(skat[0] < 0) {
					skat[0] = card;
					suitValue[bestSuite.value()] -= CardUtil.getCardValue(ct);
				} else if(skat[1] < 0 && skat[0] != card) {
					skat[1] = card;
					suitValue[bestSuite.value()] -= CardUtil.getCardValue(ct);
				}
			}
		}
		// Both slots are set, so the fallback stages are skipped.
		if(skat[0] >= 0 && skat[1] >= 0) {
			return;
		}
		// The fallbacks take cards in ascending comparator order, with non-trump cards before
		// trump cards.
		Collections.sort(cardUs, p.ascendingColorComparator);
		for(int card : cardUs) {
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			if(s == p.data.trump) {
				continue;
			}
			if(ct == CardType.Jack) {
				continue;
			}
			// Prevents a card chosen earlier from taking the second slot as well.
			if(card == skat[0] || card == skat[1]) {
				continue;
			}
			if(skat[0] < 0) {
				skat[0] = card;
			} else if(skat[1] < 0) {
				skat[1] = card;
			}
		}
		for(int card : cardUs) {
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			if(s != p.data.trump) {
				continue;
			}
			if(ct == CardType.Jack) {
				continue;
			}
			if(card == skat[0] || card == skat[1]) {
				continue;
			}
			if(skat[0] < 0) {
				skat[0] = card;
			} else if(skat[1] < 0) {
				skat[1] = card;
			}
		}
	}
}
