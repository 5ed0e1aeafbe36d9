/*
 * Skat play strategy for suit games: when a non-trump suit is led and the hand cannot follow it,
 * it plays a non-Jack card that beats the card now winning the trick, preferring the ranks of the
 * group set by type. act filters the hand and then walks a rank order that priorities builds from
 * type and vmh(). providesCard scores a single trump card against that same order.
 * probabiltyToWinTrick and name report fixed values through the StrategyBase overrides.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class EinstechenMitTrumpf extends StrategyBase {

	public static final int TYPE_LUSCHE = 0;
	public static final int TYPE_MITTE = 1;
	public static final int TYPE_HOCH = 2;

	/**
	 * Rank group to prefer, one of the three TYPE_ constants. The constructor sets it once, and
	 * priorities and name read it.
	 */
	private int type;

	public EinstechenMitTrumpf(int type) {
		this.type = type;
	}

	private static final CardType[] prioritesLuscheM = { CardType.Nine,
			CardType.Eight, CardType.Seven };
	private static final CardType[] prioritesLuscheMCompat = { CardType.Seven,
			CardType.Eight, CardType.Nine };
	private static final CardType[] prioritesLuscheH = { CardType.Seven,
			CardType.Eight, CardType.Nine };

	private static final CardType[] prioritesMitteM = { CardType.Queen,
			CardType.King };
	private static final CardType[] prioritesMitteMCompat = {
			CardType.King, CardType.Queen };
	private static final CardType[] prioritesMitteH = { CardType.Queen,
			CardType.King, };
	private static final CardType[] prioritesMitteHCompat = { CardType.King,
			CardType.Queen, };

	private static final CardType[] prioritesHochM = { CardType.Ace,
			CardType.Ten };
	private static final CardType[] prioritesHochH = { CardType.Ten,
			CardType.Ace };
	private static final CardType[] prioritesHochHCompat = { CardType.Ace,
			CardType.Ten };

	/**
	 * Whether vmh() is 1 or 2, the order comes out as Ace then Ten for TYPE_HOCH, King then Queen
	 * for TYPE_MITTE, and Seven, Eight, Nine for TYPE_LUSCHE. Any other vmh() or type leaves null.
	 */
	private CardType[] priorities(DeckProperties data) {
		CardType[] priorities = null;
		if (data.vmh() == 1) {
			if( type == TYPE_HOCH)
				priorities = prioritesHochM;
			else if( type == TYPE_MITTE)
				priorities = prioritesMitteMCompat;
			else if( type == TYPE_MITTE)
				priorities = prioritesMitteM;
			else if( type == TYPE_LUSCHE)
				priorities = prioritesLuscheMCompat;
			else if( type == TYPE_LUSCHE)
				priorities = prioritesLuscheM;
				
		} else if (data.vmh() == 2) {
			if( type == TYPE_HOCH)
				priorities = prioritesHochHCompat;
			else if( type == TYPE_HOCH)
				priorities = prioritesHochH;
			else if( type == TYPE_MITTE)
				priorities = prioritesMitteHCompat;
			else if( type == TYPE_MITTE)
				priorities = prioritesMitteH;
			else if( type == TYPE_LUSCHE)
				priorities = prioritesLuscheH;
		}
		return priorities;
	}

	@Override
	public int act(DeckProperties data) {

		// The winner test below compares against cardOnTable(0), so vmh() 0 returns -1, the value
		// this strategy uses for "no card".
		if (data.vmh() == 0)
			return -1;

		Suite trump = data.trump();

		// Grand and Ramsch return -1, so only games whose trump() is a suit go on.
		if (trump == Suite.Grand || trump == Suite.Ramsch)
			return -1;

		List<Integer> ourCards = data.ourCards();

		Suite suiteOfTable = data.suiteOfTable();

		if (suiteOfTable == data.trump())
			return -1;

		// If CardUtil.mustFollowSuite says the hand still has to follow the led suit, this
		// strategy declines.
		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable,
				data.trump());

		if (bedienen)
			return -1;

		List<Integer> possibleCards = new LinkedList<Integer>();
		for (int ourCard : ourCards) {
			CardType ct = CardUtil.cardType(ourCard);
			Suite s = CardUtil.cardSuite(ourCard);

			// keine Buben bringen...
			if (ct == CardType.Jack)
				continue;

			// A card qualifies if it beats the card now winning the trick. At vmh() 1 that is
			// cardOnTable(0). At vmh() 2 it is cardOnTable(1) when that card already beat
			// cardOnTable(0), and cardOnTable(0) otherwise.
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

		// Ranks are tried in priority order, and the first candidate of the first rank present is
		// returned. For example, TYPE_LUSCHE with a trump Nine and a trump Seven as candidates
		// returns the Seven. A candidate whose rank is not in the list is never returned.
		CardType[] priorities = priorities(data);

		for (CardType ct : priorities) {

			for (int card : possibleCards) {
				CardType pct = CardUtil.cardType(card);
				if (pct == ct)
					return card;
			}
		}
		return -1;

	}

	@Override
	public float providesCard(DeckProperties data, int card) {

		if (data.vmh() == 0)
			return 0.0f;

		Suite suiteOfTable = data.suiteOfTable();
		Suite trump = data.trump();

		if (trump == Suite.Grand)
			return 0.0f;

		if (suiteOfTable == null)
			return 0.0f;

		if (suiteOfTable == trump)
			return 0.0f;

		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);

		// keine Buben bringen...
		if (ct == CardType.Jack)
			return 0.0f;

		if (s != trump)
			return 0.0f;

		CardType[] priorities = priorities(data);

		// Example for TYPE_LUSCHE: Seven scores 1.0, Eight 0.9 and Nine 0.81.
		float prio = 1.0f;
		for (CardType pct : priorities) {
			if (ct == pct) {
				return prio;
			}
			prio *= 0.9f;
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
		if( type == TYPE_HOCH)
			return super.name() + "[type=TYPE_HOCH]";
		if( type == TYPE_MITTE)
			return super.name() + "[type=TYPE_MITTE]";
		else if( type == TYPE_LUSCHE)
			return super.name() + "[type=TYPE_LUSCHE]";
		else 
			return null;
	}
}
