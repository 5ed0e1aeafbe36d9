package de.teltavia.skat.ai.nullagent.opponent;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Table-1 : VMH = 2
 * That means that you are the LAST player in this trick
 */
public class NullBedienenOpponentH extends StrategyBase {

	@Override
	public float probabiltyToWinTrick(DeckProperties data) {
		return 1.0f;
	}

	@Override
	public float providesCard(DeckProperties data, int card) {
		return 0.0f;
	}

	@Override
	public String name() {
		return super.name();
	}

	/**
	 * This only acts when we play last (vmh 2) as a defender and a suit was led. Since we are not
	 * alone, the alone player sits at 0 or 1. It returns -1 when we hold no card of the led suit.
	 */
	@Override
	public int act(DeckProperties data) {
		int card = -1;
		if (data.vmh() != 2) {
			return card;
		}
		if (data.isAlleinSpieler()) {
			return card;
		}

		Suite suiteOfTable = data.suiteOfTable();
		if (suiteOfTable == null) {
			return card;
		}
		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhOwn = 3 - vmhAlone - data.vmh();
		// get cards

		List<Integer> winCards = new LinkedList<Integer>();
		List<Integer> middleCards = new LinkedList<Integer>();
		List<Integer> badCards = new LinkedList<Integer>();
		// Sorting a copy leaves data.ourCards() in its original order.
		List<Integer> ourCards = new LinkedList<Integer>(data.ourCards());
		/**
		 * Sort from highest null to lowest null
		 */
		Collections.sort(ourCards, DeckProperties.descendingNullComparator);

		card:
		for (int card1 : ourCards) {
			Suite s = CardUtil.cardSuite(card1);
			if (s != suiteOfTable) {
				continue card;
			}
			boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0), card1, data.trump());
			boolean beat1 = CardUtil.beatsFirstCard(data.cardOnTable(1), card1, data.trump());
			
			// This does not depend on card1, so it gives the same result for every card in the
			// loop.
			boolean beat_1_beats_0 = CardUtil.beatsFirstCard(data.cardOnTable(0), data.cardOnTable(1), data.trump());
			// alone led and neither the second card nor ours beats it: alone keeps the trick
			if (vmhAlone==0 && ! beat_1_beats_0 && !beat0) {
				winCards.add(card1);
				continue card;
			}
			// alone played second and beat the first card, ours stays below: alone keeps the trick
			if (vmhAlone==1 && beat_1_beats_0 && !beat1) {
				winCards.add(card1);
				continue card;
			}
			// alone led and ours beats both cards on the table
			if (vmhAlone==0 && beat0 && beat1) {
				middleCards.add(card1);
				continue card;
			}
			// alone led and ours beats neither card on the table
			if (vmhAlone==0 && !beat0 && !beat1) {
				middleCards.add(card1);
				continue card;
			}
			
			/*
			 * Any other card of the suite
			 */
			badCards.add(card1);
		} 

		// A card counts as a win when the alone player keeps the trick. Win cards come first, then
		// middle, then bad. Each list keeps the descending order, so get(0) is the highest card of
		// the best non-empty group.
		card = winCards.size() > 0 ? winCards.get(0) : (middleCards.size() > 0 ? middleCards.get(0) : (badCards.size() > 0 ? badCards.get(0) : -1));
		return card;
	}

}
