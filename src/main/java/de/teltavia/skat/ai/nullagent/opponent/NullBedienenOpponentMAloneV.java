package de.teltavia.skat.ai.nullagent.opponent;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Table-1 : VMH = 1
 * That means that you are the MIDDLE player in this trick
 */
public class NullBedienenOpponentMAloneV extends StrategyBase {

	/**
	 * highSequence sets the order in which high cards are tried, starting with Ten, Jack and Nine.
	 */
	protected static CardType lowSequence[] = {CardType.Ace, CardType.King, CardType.Queen, 
		CardType.Jack, CardType.Ten, CardType.Nine, CardType.Eight, CardType.Seven};
	protected static CardType highSequence[] = {CardType.Ten, CardType.Jack, 
		CardType.Nine, CardType.Queen, CardType.King, CardType.Ace, CardType.Eight, CardType.Seven};
	/**
	 * If our highest low card is one of these types, a random draw may switch to a high card.
	 */
	protected static CardType mixedSequence[] = {
		CardType.Nine, CardType.Eight, CardType.Seven};
	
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
	 * This only acts in the middle seat (vmh 1) as a defender, and only when the alone player led
	 * the trick. Otherwise it returns -1.
	 */
	@Override
	public int act(DeckProperties data) {
		int card = -1;
		if (data.vmh() != 1) { return card; }

		if (data.isAlleinSpieler()) { return card;	}

		Suite suiteOfTable = data.suiteOfTable();
		if (suiteOfTable == null) {	return card; }

		int vmhAlone = data.vmh_of_AlleinSpieler();
		int vmhOwn = 3 - vmhAlone - data.vmh();

		/**
		 * Only handled when the alone player led the trick
		 */
		if (vmhAlone == 0) {
			// get cards
			List<Integer> lowCards = new LinkedList<Integer>();
			List<Integer> highCards = new LinkedList<Integer>();
			List<Integer> ourCards = new LinkedList<Integer>(data.ourCards());
			// With the cards in descending order, lowCards.get(0) is the highest card that stays
			// below the led card.
			Collections.sort(ourCards, DeckProperties.descendingNullComparator);
			card:
			for (int card1 : ourCards) {
				Suite s = CardUtil.cardSuite(card1);
				if (s != suiteOfTable) {
					continue card;
				}
				boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0), card1, data.trump());		
				if (beat0) {
					highCards.add(card1);
					continue card;
				}
				lowCards.add(card1);
			} 

			/**
			 * If our highest low card is a Nine, Eight or Seven,
			 * prefer a high card in about two of three cases
			 */
			Random rnd = Rnd.instance().rnd();
			boolean toLow = false;
			if (lowCards.size() > 0) {
				int highestLowcard = lowCards.get(0);
				// r is drawn from 0 to 99. For r below 33 (33 of 100 values) the low card is
				// played. Otherwise the high card is played, about 67%.
				int r = rnd.nextInt(100);
				for (CardType pct: mixedSequence) {
					CardType ct = CardUtil.cardType(highestLowcard);
					if (pct == ct) {
						toLow = true;
						if (r<33) {
							toLow = false;
						}
					}
				}
			} else {
				// Without a low card, toLow is set so that the high branch is taken.
				toLow = true;
			}

			if (lowCards.size() == 0 && highCards.size() == 0) {
				// no card of the suite on the table
				return card;
			}
			// If the highest low card is not a Nine, Eight or Seven, toLow stays false and the low
			// card is played.
			if (lowCards.size() == 0 || (toLow && highCards.size() > 0 )) {
				/**
				 * Choose a high card in the order of highSequence
				 */
				for (CardType pct: highSequence) {
					for (int card1: highCards) {
						CardType ct = CardUtil.cardType(card1);
						if (pct == ct) {
							return card1;
						}
					}
				}
				return card;
			} else {
				/**
				 * Choose the highest of the lowCards
				 */
				card = lowCards.get(0);
				return card;
			}
		}
		return card;
	}

}
