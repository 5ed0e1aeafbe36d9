/*
 * Skat strategy that takes over a trick in the led suit. act keeps the cards of the led suit
 * (Jacks count as trump) that beat the trick's current winner, then picks one by a rank order, or,
 * for TYPE_BUBE, a Jack by suit order. priorities and prioritiesSuite derive those orders from
 * type and vmh(). providesCard scores a single card against the same orders, and
 * probabiltyToWinTrick and name report fixed values.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class FarbeUebernehmen extends StrategyBase {

	public static final int TYPE_NIEDRIG = 0;
	public static final int TYPE_TEN = 1;
	public static final int TYPE_ACE = 2;
	public static final int TYPE_BUBE = 3;
	public static final int TYPE_LUSCHE = 4;

	/**
	 * One of the five TYPE_ constants, fixed at construction. It selects the rank list and decides
	 * whether the Jack path in act and providesCard is taken.
	 */
	private int type;

	public FarbeUebernehmen(int type) {
		this.type = type;
	}

	private static final CardType[] prioritesNiedrigH = { CardType.Queen,
			CardType.King };
	private static final CardType[] prioritesNiedrigM = { CardType.King,
			CardType.Queen };
	private static final CardType[] prioritesNiedrigMCompat = {
			CardType.Queen, CardType.King };

	private static final CardType[] prioritesLuscheH = { CardType.Seven,
			CardType.Eight, CardType.Nine, };
	private static final CardType[] prioritesLuscheM = { CardType.Nine,
			CardType.Eight, CardType.Seven, };

	private static final CardType[] prioritesTen = { CardType.Ten };
	private static final CardType[] prioritesAce = { CardType.Ace };

	private static final Suite[] prioritesBubeH = { Suite.Diamond,
			Suite.Heart, Suite.Spade, Suite.Club };
	private static final Suite[] prioritesBubeM = { Suite.Club, Suite.Spade,
			Suite.Heart, Suite.Diamond };
	private static final Suite[] prioritesBubeMX = { Suite.Diamond,
			Suite.Heart, Suite.Spade, Suite.Club };

	/**
	 * Rank order by type: TYPE_ACE and TYPE_TEN each use a single rank. TYPE_NIEDRIG gives Queen
	 * then King at vmh() 1 or 2. TYPE_LUSCHE gives Nine, Eight, Seven at vmh() 1 and Seven, Eight,
	 * Nine at vmh() 2. TYPE_BUBE and any other value give null.
	 */
	private CardType[] priorities(DeckProperties data) {
		CardType[] priorities = null;
		if (type == TYPE_ACE) {
			priorities = prioritesAce;
		} else if (type == TYPE_TEN) {
			priorities = prioritesTen;
		} else if (type == TYPE_NIEDRIG) {

			if (data.vmh() == 1) {
				priorities = prioritesNiedrigMCompat;
			} else if (data.vmh() == 1) {
				priorities = prioritesNiedrigM;
			} else if (data.vmh() == 2) {
				priorities = prioritesNiedrigH;
			}
		} else if (type == TYPE_LUSCHE) {
			if (data.vmh() == 1) {
				priorities = prioritesLuscheM;
			} else if (data.vmh() == 2) {
				priorities = prioritesLuscheH;
			}
		}

		return priorities;

	}

	/**
	 * Jack suit order used by TYPE_BUBE: Diamond, Heart, Spade, Club at vmh() 1 or 2, and null for
	 * any other vmh().
	 */
	private Suite[] prioritiesSuite(DeckProperties data) {
		Suite[] prioritesSuite = null;
		if (data.vmh() == 1) {
			prioritesSuite = prioritesBubeMX;
		} else if (data.vmh() == 1) {
			prioritesSuite = prioritesBubeM;

		} else if (data.vmh() == 2) {
			prioritesSuite = prioritesBubeH;

		}
		return prioritesSuite;
	}

	@Override
	public int act(DeckProperties data) {

		if (data.vmh() == 0)
			return -1;

		Suite suite = data.suiteOfTable();
		Suite trump = data.trump();

		if (suite == null)
			return -1;

		List<Integer> possibleCards = new LinkedList<Integer>();
		List<Integer> ourCards = data.ourCards();
		for (int ourCard : ourCards) {
			CardType ct = CardUtil.cardType(ourCard);
			Suite s = CardUtil.cardSuite(ourCard);

			// Jacks are counted as trump here, so they only become candidates when the led suit is
			// trump.
			if (ct == CardType.Jack)
				s = trump;

			if (s != suite)
				continue;

			// Same winner test as trumping in: at vmh() 1 the card must beat cardOnTable(0). At
			// vmh() 2 it must beat cardOnTable(1) if that card took the lead from cardOnTable(0),
			// and cardOnTable(0) otherwise.
			boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0),
					ourCard, data.trump());
			boolean beat1 = CardUtil.beatsFirstCard(data.cardOnTable(1),
					ourCard, data.trump());
			boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data
					.cardOnTable(0), data.cardOnTable(1), data.trump());
			if (data.vmh() == 1 && beat0) {

				possibleCards.add(ourCard);
			} else if (data.vmh() == 2 && beat_1_beats_0 && beat1) {

				possibleCards.add(ourCard);

			} else if (data.vmh() == 2 && !beat_1_beats_0 && beat0) {

				possibleCards.add(ourCard);

			}
		}

		if (possibleCards.size() == 0)
			return -1;

		CardType[] priorities = priorities(data);
		Suite[] prioritesSuite = prioritiesSuite(data);

		int found = -1;
		// Jack path: returns the first candidate Jack in suit order and ignores the rank list. If
		// no candidate Jack is found, it returns -1.
		if (type == TYPE_BUBE) {

			if( prioritesSuite == null)
				return -1;
			
			
			for (Suite st : prioritesSuite) {

				for (int card : possibleCards) {
					CardType pct = CardUtil.cardType(card);
					Suite pst = CardUtil.cardSuite(card);

					if (pct != CardType.Jack)
						continue;

					if (pst == st)
						return card;
				}
			}
			return -1;
		}

		if( priorities == null)
			return -1;
		
		
		// At vmh() 1, the first candidate of the first listed rank is returned. At other vmh()
		// values, the search moves up the list while consecutive ranks are present and returns the
		// last one before a gap. Example at vmh() 2 with TYPE_LUSCHE (Seven, Eight, Nine) and
		// candidates Seven and Eight: Seven sets found, Eight replaces it, Nine is missing, so the
		// Eight is returned. With only a Nine, the loop passes the empty ranks and ends by
		// returning the Nine.
		for (CardType ct : priorities) {
			int search = -1;
			for (int card : possibleCards) {
				CardType pct = CardUtil.cardType(card);
				if (pct == ct) {

					if (data.vmh() != 1)
						found = search = card;
					else
						return card;
				}

			}
			if (search == -1 && found >= 0)
				return found;
		}
		return found;

	}

	@Override
	public float providesCard(DeckProperties data, int card) {

		if (data.vmh() == 0)
			return 0.0f;

		Suite suiteOfTable = data.suiteOfTable();
		Suite trump = data.trump();

		if (suiteOfTable == null)
			return 0.0f;

		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);

		CardType[] priorities = priorities(data);
		Suite[] prioritesSuite = prioritiesSuite(data);

		// keine schlechte Karten bringen...
		boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0), card, data
				.trump());
		boolean beat1 = CardUtil.beatsFirstCard(data.cardOnTable(1), card, data
				.trump());
		boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0),
				data.cardOnTable(1), data.trump());
		if (data.vmh() == 1 && !beat0) {

			return 0.0f;
		} else if (data.vmh() == 2 && beat_1_beats_0 && !beat1) {

			return 0.0f;

		} else if (data.vmh() == 2 && !beat_1_beats_0 && !beat0) {

			return 0.0f;

		}

		float prio = 1.0f;

		// TYPE_BUBE scores only Jacks, and only when the led suit is trump. The Diamond Jack gets
		// 1.0 and each later suit 0.9 times the one before, so the Club Jack gets 0.729.
		if (type == TYPE_BUBE) {
			if (ct != CardType.Jack)
				return 0.0f;

			if (suiteOfTable != trump)
				return 0.0f;

			for (Suite ps : prioritesSuite) {

				if (s == ps)
					return prio;
				prio *= 0.90f;
			}
			return 0.0f;
		}

		// Here the card's printed suit is compared, and Jacks are not mapped to trump; a Jack
		// still scores 0 because no rank list contains Jack. Ranks score 1.0, 0.75 and 0.5625 by
		// list position, so with TYPE_LUSCHE at vmh() 1 the Seven scores 0.5625.
		if (s != suiteOfTable)
			return 0.0f;

		for (CardType pct : priorities) {
			if (ct == pct) {
				return prio;
			}
			prio *= 0.75f;
		}
		return 0.0f;
	}

	@Override
	public float probabiltyToWinTrick(DeckProperties data) {
		if( data.vmh() == 2)
			return 1.0f;
		return 0.5f;
	}

	@Override
	public String name() {
		if( type == TYPE_NIEDRIG)
			return super.name() + "[type=TYPE_NIEDRIG]";
		if( type == TYPE_BUBE)
			return super.name() + "[type=TYPE_BUBE]";
		if( type == TYPE_ACE)
			return super.name() + "[type=TYPE_ACE]";
		if( type == TYPE_TEN)
			return super.name() + "[type=TYPE_TEN]";
		if( type == TYPE_LUSCHE)
			return super.name() + "[type=TYPE_LUSCHE]";
		else 
			return null;
	}
	
}
