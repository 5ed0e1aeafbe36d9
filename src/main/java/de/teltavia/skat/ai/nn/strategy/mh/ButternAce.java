/*
 * Picks and rates an Ace to play when vmh() is nonzero, the player is not isAlleinSpieler() and
 * mustFollowSuite reports no duty to follow. act returns the Ace of the suit with the fewest held
 * non-Jack cards, or -1. providesCard returns 1.0 for any Ace that passes the same gates and 0.0
 * otherwise. No state is kept between calls.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.ArrayList;
import java.util.List;

public class ButternAce extends StrategyBase {

	public ButternAce() {
	}

	@Override
	public int act(DeckProperties data) {
		if (data.vmh() == 0)
			return -1;
		
		if (data.isAlleinSpieler())
			return -1;

		Suite trump = data.trump();
		List<Integer> ourCards = data.ourCards();

		Suite suiteOfTable = data.suiteOfTable();

		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable, data.trump());
		if (bedienen) return -1;

		// Stops when vmh_of_AlleinSpieler() is 0 and beatsFirstCard says card 1 does not beat card
		// 0, or when it is 1 and card 1 does; other values pass.
		if (data.vmh() == 2) {
			boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());

			if ((data.vmh_of_AlleinSpieler()==0) && (!beat_1_beats_0)) {
				return -1;
			}
			if ((data.vmh_of_AlleinSpieler()==1) && (beat_1_beats_0)) {
				return -1;
			}
		}
		
		
		// Counts held non-Jack cards per suit by value(); Jacks are left out of every suit's
		// count.
		int sCnt[] = new int[4];
		List<Suite> hasAce = new ArrayList<Suite>();

		for (int card : ourCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			
			if (ct!=CardType.Jack) {
				sCnt[s.value()]++;
				
				if (ct==CardType.Ace) {
					hasAce.add(s);
				}
			}
		}
		
		if (hasAce.size()==0)
			return -1;
		
		// No trump check applies here, so a trump Ace competes like any other. Example: Aces in
		// suits holding 2 and 4 non-Jack cards give the Ace of the 2-card suit; a tie keeps the
		// earlier suit in ourCards order.
		int best = 100;
		int card = -1;
		for (Suite s : hasAce) {
			 if (sCnt[s.value()]<best) {
				 best = sCnt[s.value()];
				 card = CardUtil.cardIndex(s, CardType.Ace);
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
		
		// Without a table suit, no card is scored, and mustFollowSuite is not consulted.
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
		
		// Any Ace that passes the gates scores 1.0, trump or not, whatever its suit length.
		if (ct==CardType.Ace)
			return 1.0f;
		
		return 0.f;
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
