/*
 * Chooses and rates a card of the suit that suiteOfLength picks for the configured FarbLaenge,
 * when the player is not isAlleinSpieler() and need not follow suit. type sets the mode: TYPE_AS
 * considers only Aces and TYPE_NORMAL only non-Aces. act returns the held card with the highest
 * getCardValue. providesCard scores a card 1.0 in Ace mode and otherwise by its place in a fixed
 * ranking of held types. The constructor settings never change after construction.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class ButternWeg extends StrategyBase {
	/**
	 * Values for type; with any other value, act applies neither Ace filter, so Aces and other
	 * cards compete together.
	 */
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_AS = 1;
	
	/**
	 * Ranking that providesCard uses outside Ace mode, highest first; the Ace is not in it.
	 */
	private static final CardType[] priorites = new CardType[] {
			CardType.Ten, CardType.King, CardType.Queen, CardType.Nine, CardType.Eight, CardType.Seven
			};
	private FarbLaenge farbe = null;
	private boolean considerAllCards;
	private int type = 0;
	
	public ButternWeg(FarbLaenge farbe, boolean considerAllCards, int type) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
		this.type = type;
	}

	@Override
	public int act(DeckProperties data) {
		if (data.vmh() == 0)
			return -1;
		
		if (data.isAlleinSpieler())
			return -1;

		Suite trump = data.trump();
		// Unless trump is Grand or Ramsch, the MITTLERE_FARBE_2 setting yields no card.
		if ((trump!=Suite.Grand) && (trump!=Suite.Ramsch) && (farbe==FarbLaenge.MITTLERE_FARBE_2))
			return -1;
		
		List<Integer> ourCards = data.ourCards();

		Suite suiteOfTable = data.suiteOfTable();

		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable, data.trump());
		if (bedienen) return -1;
		
		Suite strategicSuite = data.suiteOfLength(farbe, considerAllCards);
		
		// best starts at 1, so only a card whose getCardValue exceeds 1 can be picked. Ties keep
		// the earlier card, and -1 is returned when no card qualifies.
		int best = 1;
		int card = -1;
		
		/* Pick the highest-valued allowed card of the strategic suite */
		for (int c : ourCards) {
			CardType ct = CardUtil.cardType(c);
			Suite s = CardUtil.cardSuite(c);
			
			if (s!=strategicSuite) continue;
			if (ct==CardType.Jack) continue;
			
			if ((type==TYPE_AS) && (ct!=CardType.Ace)) continue;
			if ((type==TYPE_NORMAL) && (ct==CardType.Ace)) continue;
			
			int v = CardUtil.getCardValue(ct);

			if (v>best) {
				best = v;
				card = c;
			}
		}
		
		return card;
	}

	@Override
	public float probabiltyToWinTrick(DeckProperties data) {
		return 0;
	}

	@Override
	public float providesCard(DeckProperties data, int card) {
		if (data.vmh() == 0)
			return 0.f;

		
		if (data.isAlleinSpieler())
			return 0.f;
		
		Suite strategicSuite = data.suiteOfLength(farbe, considerAllCards);
		Suite ts =data.suiteOfTable();
		Suite trump = data.trump();
		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);
		
		if (ts == null) {
			return 0.f;
		}
		
		if (ct==CardType.Jack) return 0.f;
		
		if (s!=strategicSuite) return 0.f;
		
		// These filters run before mustFollowSuite, so a card of the wrong kind is refused without
		// looking at the hand.
		if ((type==TYPE_AS) && (ct!=CardType.Ace)) return 0.f;
		if ((type==TYPE_NORMAL) && (ct==CardType.Ace)) return 0.f;
		
		List<Integer> ourCards = data.ourCards();

		boolean bedienen = CardUtil.mustFollowSuite(ourCards, ts, data.trump());
		if (bedienen) return 0.f;
		
		boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());
		boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0), card, data.trump());
		boolean beat1 = CardUtil.beatsFirstCard(data.cardOnTable(1), card, data.trump());
		
		// With two table cards, stops when vmh_of_AlleinSpieler() is 0 and card 1 does not beat
		// card 0, or when it is 1 and card 1 does.
		if ((data.vmh() == 2) && (data.vmh_of_AlleinSpieler()==0) && (!beat_1_beats_0)) return 0.f;
		if ((data.vmh() == 2) && (data.vmh_of_AlleinSpieler()==1) && (beat_1_beats_0)) return 0.f;
		
		if (type == TYPE_AS) {
			return 1.0f;
		}

		// Walks the ranking: each type not held in the card's suit costs a factor of 0.9, and the
		// first held type decides. The card scores prio only if it is of that type, otherwise 0.
		// Example: with no Ten held and a King held, the King scores 0.9 and the Queen 0.
		float prio = 1.0f;
		/* Check against priolist */
		for (CardType pct : priorites) {
			boolean have = false;
			
			for (int c : ourCards) {
				CardType ctc = CardUtil.cardType(c);
				Suite sc = CardUtil.cardSuite(c);
				
				if (ctc==CardType.Jack) continue;
				
				if ((sc==s) && (ctc==pct)) {
					have = true;
					break;
				}
			}
			
			if (!have) {
				prio = prio * 0.9f;
				continue;
			}
			
			if (pct==ct) {
				/* Got him */
				return prio;
			}
			
			/* A higher-priority card of this suite is held */
			return 0.f;
		}
		
		// Reached when no ranked type is held in the card's suit.
		return 0.f;
	}
	
	@Override
	public String name() {
		// Appends farbe so that instances with different lengths have different names.
		return super.name() + "["+farbe+"]";
	}
}
