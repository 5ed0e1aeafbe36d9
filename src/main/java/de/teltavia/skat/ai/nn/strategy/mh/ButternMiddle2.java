/*
 * Picks and rates a King or Queen from the suit that suiteOfLength chooses for the configured
 * FarbLaenge. The card is offered only when the player need not follow suit and the card does not
 * beat the table card chosen by the beat tests. act returns the first King candidate, else the
 * first Queen, else -1. providesCard scores a card lower for each higher-ranked card of its suit
 * that is held. Both methods use the two constructor settings, which never change after
 * construction.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class ButternMiddle2 extends StrategyBase {
	/**
	 * Search order of the card types; a type's position also sets how much its score decays in
	 * providesCard.
	 */
	private static final CardType[] priorites = new CardType[] {
			CardType.King, CardType.Queen
			};
	private FarbLaenge farbe = null;
	private boolean considerAllCards;
	
	public ButternMiddle2(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public int act(DeckProperties data) {
		if (data.vmh() == 0)
			return -1;
		
		Suite trump = data.trump();
		// Unless trump is Grand or Ramsch, the MITTLERE_FARBE_2 setting makes act return -1.
		if ((trump!=Suite.Grand) && (trump!=Suite.Ramsch) && (farbe==FarbLaenge.MITTLERE_FARBE_2))
			return -1;
		
		Suite strategicSuite = data.suiteOfLength(farbe, considerAllCards);
		List<Integer> ourCards = data.ourCards();

		Suite suiteOfTable = data.suiteOfTable();

		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable, data.trump());
		if (bedienen) return -1;
		
		// Computed even when vmh() is 1, but it is read only in the vmh() == 2 tests below.
		boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());
		
		List<Integer> possibleCards = new LinkedList<Integer>();
		
		/* Generate all candidates */
		for (int card : ourCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			
			if (s!=strategicSuite) continue;
			if (ct==CardType.Jack) continue;
			
			boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0), card, data.trump());
			boolean beat1 = CardUtil.beatsFirstCard(data.cardOnTable(1), card, data.trump());
			
			// With one table card, the candidate must not beat it. With two, it must not beat card
			// 1 if card 1 beats card 0; otherwise it must not beat card 0.
			if ((data.vmh() == 1) && (beat0)) continue;
			if ((data.vmh() == 2) && (beat_1_beats_0) && (beat1)) continue;
			if ((data.vmh() == 2) && (!beat_1_beats_0) && (beat0)) continue;			
			

			/* Check against priolist */
			for (CardType pct : priorites) {
				if (pct==ct) possibleCards.add(card);
			}
		}
		
		/* Order by priorities */
		for (CardType pct : priorites) {
			for (int card : possibleCards) {
				CardType ct = CardUtil.cardType(card);
				Suite s = CardUtil.cardSuite(card);
				
				if (pct==ct)
					return card;
			}
		}
		
		return -1;
	}

	@Override
	public float probabiltyToWinTrick(DeckProperties data) {
		return 0;
	}

	@Override
	public float providesCard(DeckProperties data, int card) {
		if (data.vmh() == 0)
			return 0.f;
		
		Suite strategicSuite = data.suiteOfLength(farbe, considerAllCards);
		Suite ts =data.suiteOfTable();
		Suite trump = data.trump();
		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);
		
		// A card is scored only when a table suit exists, no follow duty holds, and it is a
		// non-Jack card of the strategic suit that passes the same beat tests as act.
		if (ts == null) {
			return 0.f;
		}
		
		List<Integer> ourCards = data.ourCards();
		boolean bedienen = CardUtil.mustFollowSuite(ourCards, ts, data.trump());
		if (bedienen) return 0.f;		
		
		if (ct==CardType.Jack) return 0.f;
		
		if (s!=strategicSuite) return 0.f;
		
		boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());
		
		boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0), card, data.trump());
		boolean beat1 = CardUtil.beatsFirstCard(data.cardOnTable(1), card, data.trump());
		
		if ((data.vmh() == 1) && (beat0)) return 0.f;
		if ((data.vmh() == 2) && (beat_1_beats_0) && (beat1)) return 0.f;
		if ((data.vmh() == 2) && (!beat_1_beats_0) && (beat0)) return 0.f;
		

		// prio shrinks by 0.9 for each held card of the suit whose type comes before the given
		// card's type, and again after each priority type. Example: a held Queen whose King is
		// also held goes 0.9, then 0.81, and returns 0.81. Without the King it returns 0.9. A held
		// King returns 1.0.
		float prio = 1.0f;
		/* Check against priolist */
		for (CardType pct : priorites) {
			for (int c : ourCards) {
				CardType ctc = CardUtil.cardType(c);
				Suite sc = CardUtil.cardSuite(c);
				
				if (ctc==CardType.Jack) continue;
				
				if ((sc==s) && (ctc==pct)) {
					if (pct==ct) {
						/* Got him */
						return prio;
					}
					
					/* Lower prio */
					prio = prio * 0.9f;
				}
			}
			
			prio = prio * 0.9f;
		}
		
		
		// Reached when the card is not held or is neither a King nor a Queen.
		return 0.f;
	}
	
	@Override
	public String name() {
		// Appends farbe so that instances with different lengths have different names.
		return super.name() + "["+farbe+"]";
	}
}
