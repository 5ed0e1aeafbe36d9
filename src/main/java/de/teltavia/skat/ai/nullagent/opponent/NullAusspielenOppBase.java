package de.teltavia.skat.ai.nullagent.opponent;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Base for opponent lead choices in null games. Each helper returns one of our cards, or -1 when
 * no suite meets its rules, so callers can fall through to the next helper.
 */
public abstract class NullAusspielenOppBase extends StrategyBase {

	/**
	 * Array order is preference order. In randomCard an earlier type gives a lower seqCnt and so a
	 * higher priority; lowSequence prefers Eight over Seven.
	 */
	protected static CardType[] mediumSequence = { CardType.Nine, CardType.Ten, CardType.Jack };
	protected static CardType[] highSequence = { CardType.Queen, CardType.King, CardType.Ace };
	protected static CardType[] lowSequence = { CardType.Eight, CardType.Seven };
	/**
	 * Suites are always visited in this order, which decides ties wherever a later suite needs a
	 * strictly higher count to replace an earlier one.
	 */
	protected final static Suite[] suites = CardUtil.colorSuites;

	/**
	 * Picks one lead per suite, the first type of cardTypes we hold in it, then chooses among
	 * suites by a weighted random priority. Returns -1 if no suite has a matching card.
	 */
	protected int randomCard(DeckProperties data, CardType[] cardTypes, String type, boolean respectFehlfarbe) {
		int vmhAlone = data.vmh_of_AlleinSpieler();
		// Positions 0, 1 and 2 sum to 3, so the partner is the one left over. Example: vmh() 1 and
		// Alone 0 give partner 3 - 0 - 1 = 2.
		int vmhPartner = 3 - vmhAlone - data.vmh();
		boolean ouvert = data.isOuvert;
		int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknownCards = new LinkedList<>(data.unknownCards());
		List<Integer> ourCards = new LinkedList<>(data.ourCards());
		Collections.sort(ourCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.ascendingNullComparator);
		List<Integer> possibleAloneCards;
		if (ouvert) {
			possibleAloneCards = aloneCards;
		} else {
			possibleAloneCards = unknownCards;
		}

		Random rnd = Rnd.instance().rnd();
		int card = -1;
		// Every prio is at least 10, so the first candidate suite always replaces the -1 start.
		int maxPrio = -1;
		for (Suite suite : suites) {

			// With respectFehlfarbe false no suite is ever skipped here.
			boolean fehlfarbeAlone = respectFehlfarbe ? NullHelper.fehlfarbeAlone(suite, posAlone, possibleAloneCards, data) : false;

			// Skip suites the Alone has none of, if requested
			if (fehlfarbeAlone) {
				continue;
			}

			// Get a card of this suite
			int ourCard = -1;
			// seqCnt ends as the index in cardTypes of the type we matched.
			int seqCnt = 0;
			for (CardType mCard : cardTypes) {
				for (int ocard : ourCards) {
					Suite os = CardUtil.cardSuite(ocard);
					CardType oct = CardUtil.cardType(ocard);
					if (os == suite && oct == mCard) {
						ourCard = ocard;
						break;
					}
				}
				if (ourCard >= 0) {
					break;
				}
				seqCnt++;
			}

			if (ourCard < 0) {
				continue;
			}

			// Count the number of cards I don't know of
			int unknownCnt = 0;
			for (int ucard : unknownCards) {
				Suite us = CardUtil.cardSuite(ucard);
				if (us == suite) {
					unknownCnt++;
				}
			}

			// The random part (0..99) spans ten sequence steps, so a less preferred type or a
			// suite with fewer unknown cards can still win.
			int r = rnd.nextInt(100);
			// Example: seqCnt 1, 3 unknown cards of the suite, r 40 gives 90 + 15 + 40 = 145.
			int prio = (10 - seqCnt) * 10 + unknownCnt * 5 + r;
			if (prio > maxPrio) {
				maxPrio = prio;
				card = ourCard;
			}
		}

		return card;
	}

	/**
	 * Leads a medium card (Nine, Ten, Jack, first held in that order) in a suite neither opponent
	 * is flagged for by NullHelper. Prefers the suite where the most possible partner cards beat
	 * it.
	 */
	protected int aloneToMiddle(DeckProperties data) {
		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhPartner = 3 - vmhAlone - data.vmh();
		boolean ouvert = data.isOuvert;
		int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		List<Integer> unknownCards = new LinkedList<>(data.unknownCards());
		List<Integer> ourCards = new LinkedList<>(data.ourCards());
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);

		Collections.sort(ourCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknwonOuvertCards, DeckProperties.ascendingNullComparator);
		Collections.sort(aloneCards, DeckProperties.ascendingNullComparator);

		List<Integer> possiblePartnerCards;
		if (ouvert) {
			possiblePartnerCards = unknwonOuvertCards;
		} else {
			possiblePartnerCards = unknownCards;
		}
		// When not ouvert, partner and Alone both use the same unknownCards list, so their counts
		// cover the same cards.
		List<Integer> possibleAloneCards;
		if (ouvert) {
			possibleAloneCards = aloneCards;
		} else {
			possibleAloneCards = unknownCards;
		}

		int card = -1;
		int maxCnt = -1;

		// Take a card and count the number of cards the partner might have that
		// beat the card.
		for (Suite suite : suites) {

			boolean fehlfarbePartner = NullHelper.fehlfarbePartner(posPartner, suite, possiblePartnerCards, data);
			boolean fehlfarbeAlone = NullHelper.fehlfarbeAlone(suite, posAlone, possibleAloneCards, data);
			// Take a card of a different suite and try to get rid of the
			// biggest card
			if (fehlfarbePartner || fehlfarbeAlone) {
				continue;
			}

			// Get a card of this suite
			int ourCard = -1;
			for (CardType mCard : mediumSequence) {
				for (int ocard : ourCards) {
					Suite os = CardUtil.cardSuite(ocard);
					CardType oct = CardUtil.cardType(ocard);
					if (os == suite && oct == mCard) {
						ourCard = ocard;
						break;
					}
				}
				if (ourCard >= 0) {
					break;
				}
			}

			if (ourCard < 0) {
				continue;
			}

			// Count the number of cards of this suite the partner might have
			int beatCnt = 0;
			for (int ucard : possiblePartnerCards) {
				Suite us = CardUtil.cardSuite(ucard);
				if (us == suite && CardUtil.beatsFirstCard(ourCard, ucard, Suite.Null)) {
					beatCnt++;
				}
			}

			// beatCnt is never negative, so the first eligible suite is always taken; ties keep
			// the earlier suite.
			if (beatCnt > maxCnt || card < 0) {
				maxCnt = beatCnt;
				card = ourCard;
			}
		}

		return card;
	}

	/**
	 * Only suites flagged for the partner but not for the Alone qualify. Leads our lowest card
	 * there and prefers the suite where the Alone may hold the most cards.
	 */
	protected int allowFriendThrow(DeckProperties data) {
		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhPartner = 3 - vmhAlone - data.vmh();
		boolean ouvert = data.isOuvert;
		int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		List<Integer> unknownCards = new LinkedList<>(data.unknownCards());
		List<Integer> ourCards = new LinkedList<>(data.ourCards());
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);

		Collections.sort(ourCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknwonOuvertCards, DeckProperties.ascendingNullComparator);
		Collections.sort(aloneCards, DeckProperties.ascendingNullComparator);

		List<Integer> possiblePartnerCards;
		if (ouvert) {
			possiblePartnerCards = unknwonOuvertCards;
		} else {
			possiblePartnerCards = unknownCards;
		}
		List<Integer> possibleAloneCards;
		if (ouvert) {
			possibleAloneCards = aloneCards;
		} else {
			possibleAloneCards = unknownCards;
		}

		int card = -1;
		int maxCnt = -1;

		// Take a card and count the number of cards the partner might have that
		// beat the card.
		for (Suite suite : suites) {

			boolean fehlfarbePartner = NullHelper.fehlfarbePartner(posPartner, suite, possiblePartnerCards, data);
			boolean fehlfarbeAlone = NullHelper.fehlfarbeAlone(suite, posAlone, possibleAloneCards, data);
			// Take a card of the same suite as my partner and let him beat that
			// card as we're not fehlfarbe
			if (fehlfarbePartner && !fehlfarbeAlone) {

				// Get a card of this suite
				int ourCard = -1;
				// ourCards is ascending, so this is our lowest card of the suite.
				for (int ocard : ourCards) {
					Suite os = CardUtil.cardSuite(ocard);
					if (os == suite) {
						ourCard = ocard;
						break;
					}
				}

				// Consider the number of cards the Alone might have maybe that
				// beat our card
				int unknowCard = -1;
				int unknownCnt = 0;
				for (int ucard : possibleAloneCards) {
					Suite us = CardUtil.cardSuite(ucard);
					if (us == suite) {
						if (unknowCard < 0) {
							unknowCard = ucard;
						}
						unknownCnt++;
					}
				}

				// unknowCard only tells whether the Alone may hold the suite at all; a suite he
				// can't hold is skipped.
				if (ourCard < 0 || unknowCard < 0) {
					continue;
				}

				if (unknownCnt > maxCnt || card < 0) {
					maxCnt = unknownCnt;
					card = ourCard;
				}
			}
		}

		return card;
	}

	/**
	 * Like allowFriendThrow, but only leads where the Alone's lowest possible card of the suite
	 * beats ours.
	 */
	protected int attackOneCard(DeckProperties data) {
		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhPartner = 3 - vmhAlone - data.vmh();
		boolean ouvert = data.isOuvert;
		int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		List<Integer> unknownCards = new LinkedList<>(data.unknownCards());
		List<Integer> ourCards = new LinkedList<>(data.ourCards());
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);

		Collections.sort(ourCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknwonOuvertCards, DeckProperties.ascendingNullComparator);
		Collections.sort(aloneCards, DeckProperties.ascendingNullComparator);

		List<Integer> possiblePartnerCards;
		if (ouvert) {
			possiblePartnerCards = unknwonOuvertCards;
		} else {
			possiblePartnerCards = unknownCards;
		}
		List<Integer> possibleAloneCards;
		if (ouvert) {
			possibleAloneCards = aloneCards;
		} else {
			possibleAloneCards = unknownCards;
		}

		int card = -1;
		int maxCnt = -1;

		// Take a card and count the number of cards the partner might have that
		// beat the card.
		for (Suite suite : suites) {

			boolean fehlfarbePartner = NullHelper.fehlfarbePartner(posPartner, suite, possiblePartnerCards, data);
			boolean fehlfarbeAlone = NullHelper.fehlfarbeAlone(suite, posAlone, possibleAloneCards, data);
			// Take a card of the same suite as my partner and let him beat that
			// card as we're not fehlfarbe
			if (fehlfarbePartner && !fehlfarbeAlone) {

				// Get a card of this suite
				int ourCard = -1;
				for (int ocard : ourCards) {
					Suite os = CardUtil.cardSuite(ocard);
					if (os == suite) {
						ourCard = ocard;
						break;
					}
				}

				// Consider the number of cards the Alone might have maybe that
				// beat our card
				int unknowCard = -1;
				int unknwownAloneCnt = 0;
				for (int ucard : possibleAloneCards) {
					Suite us = CardUtil.cardSuite(ucard);
					if (us == suite) {
						if (unknowCard < 0) {
							unknowCard = ucard;
						}
						unknwownAloneCnt++;
					}
				}

				if (ourCard < 0 || unknowCard < 0) {
					continue;
				}

				// possibleAloneCards is ascending, so unknowCard is the Alone's lowest possible
				// card of the suite. If it beats ours, every possible Alone card of the suite is
				// above our lead.
				if (!CardUtil.beatsFirstCard(ourCard, unknowCard, Suite.Null)) {
					continue;
				}

				if (unknwownAloneCnt > maxCnt || card < 0) {
					maxCnt = unknwownAloneCnt;
					card = ourCard;
				}
			}
		}

		return card;
	}

	/**
	 * Like attackOneCard, but drops suites at random and skips only those flagged for the Alone,
	 * whatever the partner holds.
	 */
	protected int attackTrial(DeckProperties data) {
		Random rnd = Rnd.instance().rnd();
		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhPartner = 3 - vmhAlone - data.vmh();
		boolean ouvert = data.isOuvert;
		int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		List<Integer> unknownCards = new LinkedList<>(data.unknownCards());
		List<Integer> ourCards = new LinkedList<>(data.ourCards());
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);

		Collections.sort(ourCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknwonOuvertCards, DeckProperties.ascendingNullComparator);
		Collections.sort(aloneCards, DeckProperties.ascendingNullComparator);

		List<Integer> possiblePartnerCards;
		if (ouvert) {
			possiblePartnerCards = unknwonOuvertCards;
		} else {
			possiblePartnerCards = unknownCards;
		}
		List<Integer> possibleAloneCards;
		if (ouvert) {
			possibleAloneCards = aloneCards;
		} else {
			possibleAloneCards = unknownCards;
		}

		int card = -1;
		int maxCnt = -1;

		// Take a card and count the number of cards the partner might have that
		// beat the card.
		for (Suite suite : suites) {

			// Drawn before any check, so every suite uses up one random number even when it is
			// skipped.
			int r = rnd.nextInt(100);
			boolean fehlfarbePartner = NullHelper.fehlfarbePartner(posPartner, suite, possiblePartnerCards, data);
			boolean fehlfarbeAlone = NullHelper.fehlfarbeAlone(suite, posAlone, possibleAloneCards, data);
			boolean abwerfenPartner = data.history.hasAbgeworfen(posPartner, suite);

			// Play trial in 85% of the cases,
			// in 50% of the missing trials only if partner threw it away
			if (fehlfarbeAlone) {
				continue;
			}
			// r in 0..14 always skips (15%). r in 15..49 skips unless the partner has discarded
			// the suite. So a suite is tried 85% of the time after a partner discard, otherwise
			// 50%.
			if (r < 15) {
				continue;
			}
			if (!abwerfenPartner && r < 50) {
				continue;
			}

			// Get a card of this suite
			int ourCard = -1;
			for (int ocard : ourCards) {
				Suite os = CardUtil.cardSuite(ocard);
				if (os == suite) {
					ourCard = ocard;
					break;
				}
			}

			// Consider the number of cards the Alone might have maybe that
			// beat our card
			int unknowCard = -1;
			int unknownCnt = 0;
			for (int ucard : possibleAloneCards) {
				Suite us = CardUtil.cardSuite(ucard);
				if (us == suite) {
					if (unknowCard < 0) {
						unknowCard = ucard;
					}
					unknownCnt++;
				}
			}

			if (ourCard < 0 || unknowCard < 0) {
				continue;
			}

			if (!CardUtil.beatsFirstCard(ourCard, unknowCard, Suite.Null)) {
				continue;
			}

			if (unknownCnt > maxCnt || card < 0) {
				maxCnt = unknownCnt;
				card = ourCard;
			}
		}

		return card;
	}

	/**
	 * Only for ouvert games, where the Alone's cards are known. Scores each pair of our card and a
	 * higher Alone card of the same suite.
	 */
	protected int attackOuevert(DeckProperties data) {
		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhPartner = 3 - vmhAlone - data.vmh();
		boolean ouvert = data.isOuvert;
		// In a closed game the Alone's hand is unknown, so this strategy never applies.
		if (!ouvert) {
			return -1;
		}
		int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		List<Integer> ourCards = new LinkedList<>(data.ourCards());
		List<Integer> ourCardsReverse = new LinkedList<>(data.ourCards());
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);

		Collections.sort(ourCards, DeckProperties.ascendingNullComparator);
		Collections.sort(ourCardsReverse, DeckProperties.descendingNullComparator);
		Collections.sort(unknwonOuvertCards, DeckProperties.ascendingNullComparator);
		Collections.sort(aloneCards, DeckProperties.ascendingNullComparator);

		List<Integer> possiblePartnerCards = unknwonOuvertCards;

		int bestCard = -1;
		int bestScore = -1;

		// Take my ouvert card and:
		// - with a fehlfarbe partner count all cards of the same color plus the
		// card itself
		// - without a fehlfarbe partner count all unknown cards of that color
		// that can be beat by this card
		// use the card that effects the most unknown cards of an oponent (best
		// to play counter game with partner)
		for (int ocard : ourCardsReverse) {

			// Take my card and find the corresponding cards in the Alone's
			// hand.
			Suite suite = CardUtil.cardSuite(ocard);
			boolean fehlfarbePartner = NullHelper.fehlfarbePartner(posPartner, suite, possiblePartnerCards, data);
			boolean fehlfarbeAlone = NullHelper.fehlfarbeAlone(suite, posAlone, aloneCards, data);
			// sofern wir nicht fehlfarbig sind
			if (fehlfarbeAlone) {
				continue;
			}
			for (int pcard : aloneCards) {
				Suite us = CardUtil.cardSuite(pcard);
				if (suite != us) {
					continue;
				}

				// Let the Alone beat this card (if possible)
				if (!CardUtil.beatsFirstCard(ocard, pcard, Suite.Null)) {
					// aloneCards is ascending, so the loop stops at the first Alone card below
					// ours. Pairs are scored only when the Alone's lowest card of the suite is
					// above ours.
					break;
				}

				// How many of my partner's cards can beat the Alone's card (if any)
				int pcnt = 0;
				// When the partner is flagged, pcnt is the size of the whole partner list, not
				// filtered by suite. Otherwise it counts partner cards of the suite that the
				// Alone's card stays above.
				if (fehlfarbePartner) {
					// only count partner's card (in addition to ouvert card)
					pcnt = possiblePartnerCards.size();
				} else {
					for (int ucard : possiblePartnerCards) {
						Suite ps = CardUtil.cardSuite(ucard);
						if (suite == ps) {
							if (!CardUtil.beatsFirstCard(pcard, ucard, Suite.Null)) {
								pcnt++;
							}
						}
					}
				}

				if (pcnt <= 0) {
					continue;
				}

				// maybe this is a better card (already want to use smaller cards
				// first, if counter)
				int score = pcnt;
				// Only a strictly higher score replaces the best. ourCardsReverse is descending,
				// so ties keep the higher of our cards.
				if (bestCard < 0 || score > bestScore) {
					bestCard = ocard;
					bestScore = score;
				}
			}
		}

		return bestCard;
	}

	/**
	 * Leads into a suite where simulate finds that the Alone must go above us. fuzzy also accepts
	 * a partner who may hold a few cards of the suite; otherwise the partner must be flagged.
	 */
	protected int attackSequence(DeckProperties data, boolean fuzzy) {
		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhPartner = 3 - vmhAlone - data.vmh();
		boolean ouvert = data.isOuvert;
		int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		List<Integer> unknownCards = new LinkedList<>(data.unknownCards());
		List<Integer> ourCards = new LinkedList<>(data.ourCards());
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);

		Collections.sort(ourCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknwonOuvertCards, DeckProperties.ascendingNullComparator);
		Collections.sort(aloneCards, DeckProperties.ascendingNullComparator);

		List<Integer> possiblePartnerCards;
		if (ouvert) {
			possiblePartnerCards = unknwonOuvertCards;
		} else {
			possiblePartnerCards = unknownCards;
		}
		List<Integer> possibleAloneCards;
		if (ouvert) {
			possibleAloneCards = aloneCards;
		} else {
			possibleAloneCards = unknownCards;
		}

		int card = -1;
		int maxCnt = -1;

		// Take a card and count the number of cards the partner might have that
		// beat the card.
		for (Suite suite : suites) {

			boolean fehlfarbePartner = NullHelper.fehlfarbePartner(posPartner, suite, possiblePartnerCards, data);
			boolean fehlfarbeAlone = NullHelper.fehlfarbeAlone(suite, posAlone, possibleAloneCards, data);
			// Check if we have a possible sequence of the same suite (where the
			// biggest could beat
			// partner's card but leaves something for us)
			if (fehlfarbeAlone) {
				continue;
			}

			// Count the number of cards our partner might have
			int partnerCnt = 0;
			for (int pcard : possiblePartnerCards) {
				Suite us = CardUtil.cardSuite(pcard);
				if (us == suite) {
					partnerCnt++;
				}
			}

			// if fuzzy search, skip this suite in case our partner may have
			// more than two cards (unless partner can beat our biggest anyway)
			if (fuzzy) {
				// Fuzzy limit: a suite is dropped when the partner may hold 3 or more of its
				// cards, or 1 or more when ouvert.
				int maxPartnerCnt = 3;
				if (ouvert) {
					maxPartnerCnt = 1;
				}
				if (!fehlfarbePartner && partnerCnt >= maxPartnerCnt) {
					continue;
				}
			} else {
				if (!fehlfarbePartner) {
					continue;
				}
			}

			// ok, find a valid start card by simulation
			int beatcard = simulate(suite, ourCards, possibleAloneCards);

			// simulate returns -1 when either side runs out of the suite before the Alone is
			// forced above us.
			if (beatcard < 0) {
				continue;
			}

			// Count the number of cards the Alone might have
			int unknownCnt = 0;
			// This count is at least 1 here, since simulate needed an Alone card of the suite.
			for (int ucard : possibleAloneCards) {
				Suite us = CardUtil.cardSuite(ucard);
				if (us == suite) {
					unknownCnt++;
				}
			}

			// play that card that promises the most cards
			if (unknownCnt > maxCnt) {
				maxCnt = unknownCnt;
				card = beatcard;
			}
		}

		return card;
	}

	/**
	 * Pairs our cards of the suite with possible Alone cards of the suite, k-th with k-th, both
	 * lists ascending. Returns our lowest card of the suite once some pair has the Alone card
	 * above ours, else -1. Example: ours Eight, Jack; Alone Seven, Queen: the Seven stays under
	 * the Eight, the Queen beats the Jack, so the Eight is returned.
	 */
	protected int simulate(Suite suite, List<Integer> ourCards, List<Integer> unknownCards) {
		int ourIdx = 0;
		int unknownIdx = 0;
		int card = -1;

		while (true) {
			// Take the best of our cards of that suite
			int ourCard = -1;
			int i = 0;
			// ourIdx and unknownIdx only move forward, so each round uses the next card on each
			// side and the loop ends.
			for (i = ourIdx; i < ourCards.size() && ourCard < 0; i++) {
				int ocard = ourCards.get(i);
				Suite os = CardUtil.cardSuite(ocard);
				if (os == suite) {
					if (card < 0) {
						card = ocard;
					}
					ourCard = ocard;
					ourIdx = i + 1;
				}
			}

			// get the worst card of the unknown cards
			int unknowCard = -1;
			for (i = unknownIdx; i < unknownCards.size() && unknowCard < 0; i++) {
				int ucard = unknownCards.get(i);
				Suite us = CardUtil.cardSuite(ucard);
				if (us == suite) {
					unknowCard = ucard;
					unknownIdx = i + 1;
				}
			}

			if (ourCard < 0 || unknowCard < 0) {
				return -1;
			}

			// Check if we could take this card, if so, simulation is ok
			if (CardUtil.beatsFirstCard(ourCard, unknowCard, Suite.Null)) {
				break;
			}
		}

		return card;
	}

	/**
	 * Lists here are sorted descending. Leads our highest card of a suite the partner has
	 * discarded and the Alone hasn't, when no possible partner card of it beats ours.
	 */
	protected int allowFriendReduceColor(DeckProperties data) {
		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhPartner = 3 - vmhAlone - data.vmh();
		boolean ouvert = data.isOuvert;
		int posPartner = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhPartner);
		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		List<Integer> unknownCards = new LinkedList<>(data.unknownCards());
		List<Integer> ourCards = new LinkedList<>(data.ourCards());
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);

		// Descending order makes the first card of a suite the highest: our highest card, and the
		// partner's highest possible card as unknowCard.
		Collections.sort(ourCards, DeckProperties.descendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.descendingNullComparator);
		Collections.sort(unknwonOuvertCards, DeckProperties.descendingNullComparator);
		Collections.sort(aloneCards, DeckProperties.descendingNullComparator);

		List<Integer> possiblePartnerCards;
		if (ouvert) {
			possiblePartnerCards = unknwonOuvertCards;
		} else {
			possiblePartnerCards = unknownCards;
		}
		List<Integer> possibleAloneCards;
		if (ouvert) {
			possibleAloneCards = aloneCards;
		} else {
			possibleAloneCards = unknownCards;
		}

		int card = -1;
		int maxCnt = -1;

		// Take a card and count the number of cards the partner might have that
		// beat the card.
		for (Suite suite : suites) {

			boolean fehlfarbePartner = NullHelper.fehlfarbePartner(posPartner, suite, possiblePartnerCards, data);
			boolean fehlfarbeAlone = NullHelper.fehlfarbeAlone(suite, posAlone, possibleAloneCards, data);
			// Take a card of the same suite as my partner to reduce the color
			// of partner as we're not fehlfarbe
			if (fehlfarbePartner || fehlfarbeAlone) {
				continue;
			}

			// A suite qualifies only when the partner has discarded it and the Alone has not.
			boolean abwerfenPartner = data.history.hasAbgeworfen(posPartner, suite);
			boolean abwerfenAlone = data.history.hasAbgeworfen(posAlone, suite);
			// only if partner, but not alone threw it away
			if (!abwerfenPartner || abwerfenAlone) {
				continue;
			}

			// Get a card of this suite
			int ourCard = -1;
			for (int ocard : ourCards) {
				Suite os = CardUtil.cardSuite(ocard);
				if (os == suite) {
					ourCard = ocard;
					break;
				}
			}

			// Consider the number of cards you and others might have
			int unknowCard = -1;
			int unknownACnt = 0;
			int unknownPCnt = 0;
			for (int ucard : possibleAloneCards) {
				Suite us = CardUtil.cardSuite(ucard);
				if (us == suite) {
					unknownACnt++;
				}
			}
			for (int ucard : possiblePartnerCards) {
				Suite us = CardUtil.cardSuite(ucard);
				if (us == suite) {
					if (unknowCard < 0) {
						unknowCard = ucard;
					}
					unknownPCnt++;
				}
			}

			if (ourCard < 0 || unknowCard < 0) {
				continue;
			}

			// The Alone must possibly hold the suite, or leading it gains nothing against him.
			if (unknownACnt <= 0) {
				continue;
			}

			// unknowCard is the partner's highest possible card of the suite. If even it doesn't
			// beat ours, no possible partner card does.
			if (CardUtil.beatsFirstCard(ourCard, unknowCard, Suite.Null)) {
				continue;
			}

			if (unknownACnt > maxCnt || card < 0) {
				maxCnt = unknownACnt;
				card = ourCard;
			}
		}

		return card;
	}
}
