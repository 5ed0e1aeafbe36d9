/*
 * Orders card indexes under a given trump suite. Jacks come first, then cards of the trump suite
 * unless trump is Grand. Remaining pairs sort by descending colorHash value of their card type,
 * with ties broken by ascending suit value.
 */
package de.teltavia.skat.basics.game;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;

import java.util.Comparator;

/**
 * This comparator implements a reasonable card&lt;=&gt;card ordering under a given trump suite.
 */
public class SuiteComparator implements Comparator<Integer> {

	private Suite trump;

	public SuiteComparator(Suite trump) {
		this.trump = trump;
	}

	@Override
	public int compare(Integer card1, Integer card2) {
		CardType ct1 = CardUtil.cardType(card1);
		CardType ct2 = CardUtil.cardType(card2);
		Suite s1 = CardUtil.cardSuite(card1);
		Suite s2 = CardUtil.cardSuite(card2);

		// Two jacks order by ascending suit value, and a single jack sorts before any non-jack.
		if (ct1 == CardType.Jack || ct2 == CardType.Jack) {
			if (ct1 == CardType.Jack && ct2 == CardType.Jack) {
				// Ungetested !!!
				return s1.value() < s2.value() ? -1
						: s1.value() > s2.value() ? 1 : 0;
			} else if (ct1 == CardType.Jack) {
				return -1;
			} else if (ct2 == CardType.Jack) {
				return 1;
			}
		}

		if (trump != Suite.Grand) {
			// This applies only when exactly one of the two cards is trump; two trump cards fall
			// through to the type comparison.
			if ((s1 == trump || s2 == trump) && s1 != s2) {
				return s1 == trump ? -1
						: s2 == trump ? 1 : 0;
			}
		}
		
		// A higher value sorts first: v1=5 and v2=3 give -1, so card1 comes before card2.
		int v1 = DeckProperties.colorHash.get(ct1);
		int v2 = DeckProperties.colorHash.get(ct2);
		return v1 < v2 ? 1 : v1 > v2 ? -1 : s1.value() < s2.value() ? -1 : s1
				.value() > s2.value() ? 1 : 0;
	}

}
