package de.teltavia.skat.basics.zero;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NullUtil {
	/**
	 * Counts for the given suite how many of our cards are safe or endangered
	 * against the unknown cards in a Null game.
	 * 
	 * @param ignoreCard card to leave out of our cards, or negative for none
	 */
	static public NullRiskResult howManyCardsAreEndangeredinNull(DeckProperties dp, Suite suite, int ignoreCard) {
		List<Integer> ourCards = new LinkedList<>(dp.ourCards());
		List<Integer> unknownCards = new LinkedList<>(dp.unknownCards());
		// Our cards go in descending Null order and the unknown cards in ascending order, so each
		// unknown card is matched in turn against our cards from the top down.
		Collections.sort(ourCards, DeckProperties.descendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.ascendingNullComparator);
		// The Integer cast makes remove drop the card by value; a plain int would be taken as a
		// list index.
		if (ignoreCard >= 0)
			ourCards.remove((Integer)ignoreCard);
		NullRiskResult result = new NullRiskResult(suite);
		// This count is taken after ignoreCard has been removed.
		result.cardSize = ourCards.size();
		boolean stop = false;
		for (int ocard : ourCards) {
			Suite os = CardUtil.cardSuite(ocard);
			if (os == suite)
				result.ourSuiteCnt++;
		}
		result.amountSaved = 0;
		for (int ucard : unknownCards) {
			Suite us = CardUtil.cardSuite(ucard);
			// ourCards shrinks as matches are used up; once it is empty, the rest of the unknown
			// cards are not counted at all, not even in oppSuiteCnt.
			if (us != suite || ourCards.size() == 0) // different suite. Get out.
				continue;
			result.oppSuiteCnt++;
			int foundcard = -1;
			int beatcnt = 0;
			for (int ocard : ourCards) {
				Suite os = CardUtil.cardSuite(ocard);
				if (os != suite)
					continue;
				// The first of our suite cards that ucard does not beat becomes the answer for
				// ucard; each card it does beat is counted in beatcnt.
				boolean beat1st = CardUtil.beatsFirstCard(ucard, ocard, Suite.Null);
				if (!beat1st) {
					foundcard = ocard;
					break;
				} else {
					beatcnt++;
				}
			}

			if (foundcard >= 0) {
				// Each of our cards can answer only one unknown card.
				ourCards.remove((Integer)foundcard);
				// After the first unknown card without an answer, amountSaved stops growing,
				// though later matches still remove cards.
				if (!stop)
					result.amountSaved++;
			} else {
				stop = true;
			}

			// Safe when a card of ours answered, or when we had no suite card that could be
			// beaten; unsafe only when all our suite cards were beaten.
			if (foundcard < 0 && beatcnt == 0 || foundcard >= 0)
				result.safeCards++;
			else
				result.unsafeCards++;
		}
		return result;
	}

	/**
	 * This is the Rating function for a Null game.
	 * 
	 * @return Rating. Unsafe cards lower it; if all cards are safe, 10000 is
	 *         added. A higher number means a safer Null.
	 */
	static public int calculateValue(List<Integer> cardUs, List<Integer> cardOs) {
		int rating = 0;
		boolean allSafe = true;
		for (int card : cardUs) {
			// investigate single card and how safe it is
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			int underbidUS = underbid(card, cardUs);
			int underbidOS = underbid(card, cardOs);
			int countOS = CardUtil.countSuite(s, cardOs, Suite.Null);
			int i = 8 - countOS;
			boolean safe = false;

			// Safe when we hold at least as many cards that beat this card as the opponents do.
			if (underbidUS >= underbidOS) {
				safe = true;
			}
			int value = 0;
			if (underbidUS >= underbidOS) {
				// Card is safe for us! No OS card can underbid it
				value = 0;
			} else if (underbidUS == 0) {
				// bad! No US card can underbid it
				if (underbidOS > 1) {
					// Not good. Lost for sure.
					value = -2000;
				} else if (underbidOS == 1 && countOS <= 2) {
					// Only one card can be underbidden, but OS has low in T!
					value = -1000;
				} else if (underbidOS == 1 && countOS <= 4) {
					// Only one card can be underbidden, but OS has low in T!
					value = -500;
				} else if (underbidOS == 1) { // regardless of how many cards OS has...: i.e. 4344 8044
					// Only one card can be underbidden, but OS has low in T!
					value = -250;
				}
				// Each opponent card of the suite costs 5, e.g. underbidUS 0, underbidOS 1,
				// countOS 3 gives -500 - 15 = -515.
				value -= countOS * 5;
			} else if (underbidUS == 1) {
				// only ONE US card available
				if (underbidOS > 2 && countOS <= 4) {
					value = -1750;
				} else if (underbidOS > 2) {
					value = -1500;
				} else if (underbidOS == 2 && countOS <= 3) {
					value = -750;
				} else if (underbidOS == 2) {
					value = -650;
				}
				value -= countOS * 5;
			} else if (underbidUS == 2) {
				// only two US cards available
				if (underbidOS > 3 && countOS > 4) {
					value = -1250;
				} else if (underbidOS > 3) {
					value = -2000;
				} else if (underbidOS == 3 && countOS <= 4) {
					value = -550;
				} else if (underbidOS == 3) { // bester fall T 9 + ah=2:3=66%
					value = -450;
				}
				value -= countOS * 5;
			} else if (underbidUS == 3) {
				// only three US cards available
				if (underbidOS > 4) {
					// Not good. Lost.
					value = -2000;
				} else if (underbidOS >= 4) {
					// under overbid is better than overbid
					value = -350;
				}
				value -= countOS * 5;
			} else { // so underbidUS >= 4; so at least 4 cards we can underbid
				// good chance. 34 95 AQK
				value = -100;
				value -= countOS * 5;
			}

			// This bonus is also added to safe cards, e.g. a safe Seven gives +35.
			if (ct == CardType.Seven) {
				value += 35;
			}
			if (ct == CardType.Eight) {
				value += 10;
			}

			rating += value;
			if (!safe) {
				allSafe = false;
			}
		}
		if (allSafe) {
			// An empty cardUs also counts as all safe and yields 10000.
			rating += 10000; // so if all cards are safe, we win
		}
		return rating;
	}

	/* Number of cards that beat the one we investigate */
	static public int underbid(int card, List<Integer> cards) {
		int cnt = 0;
		for (int c : cards) {
			boolean webeat = CardUtil.beatsFirstCard(c, card, Suite.Null);
			if (webeat) {
				cnt++;
			}
		}
		return cnt;
	}
}
