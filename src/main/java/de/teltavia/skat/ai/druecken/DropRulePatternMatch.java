/*
 * Holds one rule that looks for a color suit, other than trump, in which the hand list from
 * p.cardsOfTypes(1, 4, 8), minus any ignored cards, has exactly searchCnt cards. When the wanted
 * card types are there, the rule writes one or two cards of that suit into a two-slot skat array,
 * where a negative entry means empty. Callers run many rules against one shared array and stop
 * once both slots are set. A rule writes only into slots that are still empty. Suites are tried in
 * a random order from CardUtil.rndColorSuite, so ties between suites fall differently from run to
 * run.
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

public class DropRulePatternMatch {
	/**
	 * When true, the rule fires only while both skat slots are still empty.
	 */
	private boolean virgin = false;
	/**
	 * A null search type matches any card for which CardUtil.isLusche holds.
	 */
	private CardType search1 = null;
	private CardType search2 = null;
	/**
	 * A null replace type means the matched card itself is dropped.
	 */
	private CardType replace1 = null;
	private CardType replace2 = null;
	/**
	 * Exact number of remaining cards the suit must hold for the rule to fire.
	 */
	private int searchCnt = -1;
	/**
	 * Number of skat slots the rule fills.
	 */
	private int replaceCnt = -1;
	private List<Integer> ignoreCards = null;

	/**
	 * Two-card suit whose two cards are both dropped; this rule is always virgin and needs both
	 * slots empty.
	 */
	public DropRulePatternMatch(
			CardType ct1,
			CardType ct2) {
		this.virgin = true;
		this.searchCnt = 2;
		this.replaceCnt = 2;
		this.search1 = ct1;
		this.search2 = ct2;
		this.replace1 = ct1;
		this.replace2 = ct2;
	}

	public DropRulePatternMatch(
			boolean virgin,
			CardType ct1) {
		this.virgin = virgin;
		this.searchCnt = 1;
		this.replaceCnt = 1;
		this.search1 = ct1;
		this.search2 = null;
		this.replace1 = ct1;
		this.replace2 = null;
	}

	/**
	 * Two-card suit of which only one card, drop, is put away; with drop null, the card that
	 * matched ct1 is put away.
	 */
	public DropRulePatternMatch(
			boolean virgin,
			CardType ct1,
			CardType ct2,
			CardType drop) {
		this.virgin = virgin;
		this.searchCnt = 2;
		this.replaceCnt = 1;
		this.search1 = ct1;
		this.search2 = ct2;
		this.replace1 = drop;
		this.replace2 = null;
	}

	/**
	 * The list is kept by reference and removed from the card copy on each evaluate call.
	 */
	public void setIgnoreCards(List<Integer> ignoreCards) {
		this.ignoreCards = ignoreCards;
	}

	public String toString() {
		String s = this.getClass().getSimpleName() + ": ";
		if(this.virgin) {
			s += "[V] ";
		} else {
			s += "[x]";
		}
		s += searchCnt + "->" + replaceCnt;
		s+= " " + CardUtil.name(search1) + "->" + CardUtil.name(replace1);
		s+= " & " + CardUtil.name(search2) + "->" + CardUtil.name(replace2);
		return s;
	}

	public void evaluate(
			DeckProperties p,
			int[] skat) {
		// Works on a copy, so removeAll never touches what p returned.
		List<Integer> cardUs = new LinkedList<Integer>(p.cardsOfTypes(1, 4, 8));
		if(this.ignoreCards != null) {
			cardUs.removeAll(this.ignoreCards);
		}
		// With a null search type, the first qualifying card in this order is the one picked.
		Collections.sort(cardUs, p.ascendingColorComparator);
		Random rnd = Rnd.instance().rnd();
		Suite[] suites = CardUtil.rndColorSuite(rnd.nextInt(5));
		for(Suite suite : suites) {
			int skatFree = 0;
			if(skat[0] < 0) {
				skatFree++;
			}
			if(skat[1] < 0) {
				skatFree++;
			}
			if(skatFree < 2 && this.virgin) {
				continue;
			}
			if(skatFree == 0) {
				continue;
			}
			if(this.replaceCnt > skatFree) {
				continue;
			}
			if(suite == p.data.trump) {
				continue;
			}
			// A card already placed in skat[0] is still in cardUs, so it is taken off its suit's
			// count. Example: a suit of three cards with one in skat[0] counts as 2 and can match
			// a two-card rule. A Jack counts under trump and so never lowers a color count.
			int suiteCnt = CardUtil.countSuite(suite, cardUs, p.data.trump);
			if(skat[0] >= 0) {
				Suite ss = CardUtil.cardSuite(skat[0]);
				CardType sct = CardUtil.cardType(skat[0]);
				if(sct == CardType.Jack) {
					ss = p.data.trump;
				}
				if(ss == suite) {
					suiteCnt--;
				}
			}
			if(suiteCnt != searchCnt) {
				continue;
			}
			CardType found1 = null;
			CardType found2 = null;
			for(int card : cardUs) {
				Suite s = CardUtil.cardSuite(card);
				CardType ct = CardUtil.cardType(card);
				if(card == skat[0]) {
					continue;
				}
				if(card == skat[1]) {
					continue;
				}
				if(s != suite) {
					continue;
				}
				if(found1 == null) {
					if(ct == this.search1) {
						found1 = ct;
					} else if(this.search1 == null && CardUtil.isLusche(ct)) {
						found1 = ct;
					}
				}
				// Example with (null, null): the first isLusche card sets found1 and also sets
				// found2 to the same type, which the reset undoes. The next isLusche card in the
				// suit then sets found2.
				if(found2 == null && searchCnt >= 2) {
					if(ct == this.search2) {
						found2 = ct;
					} else if(this.search2 == null && CardUtil.isLusche(ct)) {
						found2 = ct;
					}
					if(found2 == found1) {
						found2 = null;
					}
				}
			}
			int dropCard1;
			// The drop indices are built from the replace types when given, otherwise from the
			// found types.
			if(searchCnt == 2 && found1 != null && found2 != null) {
				if(this.replace1 == null) {
					dropCard1 = CardUtil.cardIndex(suite, found1);
				} else {
					dropCard1 = CardUtil.cardIndex(suite, this.replace1);
				}
				int dropCard2;
				if(this.replace2 == null) {
					dropCard2 = CardUtil.cardIndex(suite, found2);
				} else {
					dropCard2 = CardUtil.cardIndex(suite, this.replace2);
				}
				if(replaceCnt == 2) {
					skat[0] = dropCard1;
					skat[1] = dropCard2;
				} else if(replaceCnt == 1) {
					// A single drop goes into the first empty slot.
					if(skat[0] < 0) {
						skat[0] = dropCard1;
					} else {
						skat[1] = dropCard1;
					}
				}
			}
			if(searchCnt == 1 && found1 != null) {
				if(this.replace1 == null) {
					dropCard1 = CardUtil.cardIndex(suite, found1);
				} else {
					dropCard1 = CardUtil.cardIndex(suite, this.replace1);
				}
				if(skat[0] < 0) {
					skat[0] = dropCard1;
				} else {
					skat[1] = dropCard1;
				}
			}
		}
	}
}
