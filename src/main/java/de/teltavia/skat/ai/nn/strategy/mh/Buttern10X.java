/*
 * Picks and rates a Ten to play when vmh() is nonzero, the player is not isAlleinSpieler() and
 * mustFollowSuite reports no duty to follow the table suit. act returns the card index of one held
 * Ten, or -1 when none qualifies. providesCard runs the same gates on a given card and answers 1.0
 * or 0.0. Neither method keeps state between calls; each reads only the DeckProperties passed in.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.ArrayList;
import java.util.List;

public class Buttern10X extends StrategyBase {

	public Buttern10X() {
	}

	@Override
	public int act(DeckProperties data) {
		if (data.vmh() == 0)
			return -1;
		
		if (data.isAlleinSpieler())
			return -1;

		Suite trump = data.trump();
		List<Integer> ourCards = data.ourCards();

		Suite suiteOfTable =data.suiteOfTable();

		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable, data.trump());
		if (bedienen) return -1;

		
		// With two table cards, this goes on only if beatsFirstCard says card 1 beats card 0 while
		// vmh_of_AlleinSpieler() is 0, or says it does not while that value is 1; any other value
		// passes.
		if (data.vmh() == 2) {
			boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());

			if ((data.vmh_of_AlleinSpieler()==0) && (!beat_1_beats_0)) {
				return -1;
			}
			if ((data.vmh_of_AlleinSpieler()==1) && (beat_1_beats_0)) {
				return -1;
			}
		}
		
		
		// sCnt counts held non-Jack cards per suit, indexed by value(), so value() must lie in
		// 0..3 for those suits. trumpCnt totals the Jacks plus the non-Jack cards of the trump
		// suit.
		int sCnt[] = new int[4];
		List<Suite> hasTens = new ArrayList<Suite>();
		int trumpCnt = 0;

		for (int card : ourCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			
			if (ct!=CardType.Jack) {
				if (s==trump)
					trumpCnt++;
				
				sCnt[s.value()]++;
				
				if (ct==CardType.Ten) {
					hasTens.add(s);
				}
			} else {
				trumpCnt++;
			}
		}
		
		if (hasTens.size()==0)
			return -1;
		
		// best starts above any count, so the first eligible Ten is taken, and the strict
		// less-than keeps the earlier suit on a tie. Example: Tens in a three-card suit and a
		// one-card suit give the one-card suit's Ten. A trump Ten is skipped once trumpCnt reaches
		// 3, so if that is the only Ten, card stays -1.
		int best = 100;
		int card = -1;
		for (Suite s : hasTens) {
			if ((s==trump) && (trumpCnt>=3)) {
				continue;
			}
			 if (sCnt[s.value()]<best) {
				 best = sCnt[s.value()];
				 card = CardUtil.cardIndex(s, CardType.Ten);
			 }
		}
		
		return card;
	}

	@Override
	public float providesCard(DeckProperties data, int card) {
		if (data.vmh() == 0)
			return 0.f;

		
		if (data.isAlleinSpieler())
			return 0.f;
		
		Suite suiteOfTable =data.suiteOfTable();
		Suite trump = data.trump();
		
		// Without a table suit, no card is scored.
		if (suiteOfTable == null) {
			return 0.f;
		}
		
		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);

		List<Integer> ourCards = data.ourCards();
		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable, data.trump());
		if (bedienen) return 0.f;
		
		
		if (data.vmh() == 2) {
			boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());

			if ((data.vmh_of_AlleinSpieler()==0) && (!beat_1_beats_0)) {
				return 0.f;
			}
			if ((data.vmh_of_AlleinSpieler()==1) && (beat_1_beats_0)) {
				return 0.f;
			}
		}		
		
		// Counts Jacks and trump-suit cards, which gives the same total as trumpCnt in act, so a
		// trump Ten is refused here at three or more trumps as well.
		int trumpcnt = 0;
		for (int c : ourCards) {
			Suite os = CardUtil.cardSuite(c);
			CardType oct = CardUtil.cardType(c);

			if ((oct==CardType.Jack) || (os == trump)) {
				trumpcnt++;
			}
		}
		
		if ((ct==CardType.Ten) && (s==trump) && (trumpcnt>=3))
			return 0.f;
		
		// Any other Ten that passes the gates scores 1.0; its suit length plays no part.
		if (ct!=CardType.Ten)
			return 0.f;
		
		return 1.0f;
	}

	@Override
	public float probabiltyToWinTrick(DeckProperties data) {
		return 0;
	}
	
	@Override
	public String name() {
		return super.name();
	}


}
