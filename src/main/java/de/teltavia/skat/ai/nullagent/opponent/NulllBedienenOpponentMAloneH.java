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
 * Table-1 : VMH = 1
 * That means that you are the MIDDLE player in this trick
 */
public class NulllBedienenOpponentMAloneH extends StrategyBase {

	/**
	 * A lowest high card of one of these types is played without the random draw.
	 */
	protected static CardType goodSequence[] = {CardType.Jack, CardType.Ten, CardType.Nine};
	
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
	 * This only acts in the middle seat as a defender when the alone player plays last. It returns
	 * -1 when the alone player led.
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

		// In ouvert, the alone player's cards come from NullHelper. Otherwise every unknown card
		// counts as a card the alone player may hold.
		boolean ouvert = data.isOuvert;

		if (vmhAlone == 0) { return card; }

		int posAlone = PlayerUtil.shiftVmh2Player(data.history.playerPos, data.vmh(), vmhAlone);
		boolean fehlfarbeAlone = data.history.hasFehlfarbe(posAlone, suiteOfTable);
		/**
		 * Split our cards of the suite into those below and above the first card
		 */
		List<Integer> lowCards = new LinkedList<Integer>();
		List<Integer> highCards = new LinkedList<Integer>();
		List<Integer> unknownCards = new LinkedList<Integer>(data.unknownCards());
		List<Integer> ourCards = new LinkedList<Integer>(data.ourCards());
		List<Integer> aloneCards = NullHelper.cardsAloneOuvert(data);
		List<Integer> unknwonOuvertCards = NullHelper.cardsUnknownOuvert(data);
		// The cards are in ascending order, so index 0 is the lowest and the last index the
		// highest card of each list.
		Collections.sort(ourCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknownCards, DeckProperties.ascendingNullComparator);
		Collections.sort(unknwonOuvertCards, DeckProperties.ascendingNullComparator);
		Collections.sort(aloneCards, DeckProperties.ascendingNullComparator);
 		List<Integer> possibleAloneCards = ouvert ? aloneCards : unknownCards;

		Random rnd = Rnd.instance().rnd();
		Suite s;
		for (int card1: ourCards) {
			s = CardUtil.cardSuite(card1);
			if (s == suiteOfTable) {
				boolean beat0 = CardUtil.beatsFirstCard(data.cardOnTable(0), card1, data.trump());
				if (beat0) {
					highCards.add(card1);
					continue;
				}
				lowCards.add(card1);
			}
		}

		int highestLow = -1;
		int lowestHigh = -1;
		int highestHigh = -1;
		if (lowCards.size() > 0) {
			highestLow = lowCards.get(lowCards.size()-1);
		}
		if (highCards.size() > 0) {
			lowestHigh = highCards.get(0);
			highestHigh = highCards.get(highCards.size()-1);
		}

		// No card beats the led card, so we play the highest low card. The result is -1 when we
		// hold none of the suit.
		if (lowestHigh < 0) {
			return highestLow;
		}

		/**
		 * The alone player cannot follow suit: play our highest high card
		 */
		if (fehlfarbeAlone) {
			return highestHigh;
		}

		/**
		 * Check whether the alone player may hold a card of the suite
		 * below our lowest high card
		 */
		boolean canUnderbid = false;
		// canUnderbid is true if any possible card of the alone player in the suite stays below
		// lowestHigh.
		for (int uc: possibleAloneCards) {
			s = CardUtil.cardSuite(uc);
			if (s == suiteOfTable) {
				if (! CardUtil.beatsFirstCard(lowestHigh, uc, data.trump())) {
					canUnderbid = true;
				}
			}
		}
		if (canUnderbid == false) {
			// lowestHigh is non-negative here. Every possible card of the suite the alone player
			// may hold beats it.
			return lowestHigh < 0 ? highestLow : lowestHigh;
		}

		/**
		 * Check whether the alone player may hold a card of the suite
		 * below the first card on the table
		 */
		boolean canUnderbidFirst = false;
		for (int uc: possibleAloneCards) {
			s = CardUtil.cardSuite(uc);
			if (s == suiteOfTable) {
				if (! CardUtil.beatsFirstCard(data.cardOnTable(0), uc, data.trump())) {
					canUnderbidFirst = true;
				}
			}
		}

		/**
		 * The alone player cannot stay below the first card:
		 * play the highest low card if there is one
		 */
		if (canUnderbidFirst == false) {
			return highestLow < 0 ? lowestHigh : highestLow;
		}

		/**
		 * No low card: play the lowest high card
		 */
		if (highestLow < 0) {
			return lowestHigh;
		}

		/**
		 * Both a low and a high card are possible
		 */
		if (lowestHigh >= 0) {
			/**
			 * Play the lowest high card if it is a Jack, Ten or Nine
			 */
			CardType ct = CardUtil.cardType(lowestHigh);
			for (CardType pct : goodSequence) {
				if (ct == pct) {
					return lowestHigh;
				}
			}
			/**
			 * Otherwise choose by chance
			 */
			int r = rnd.nextInt(100);
			// 50 of the 100 values pick the lowest high card, so both choices are equally likely.
			if (r < 50) {
				return lowestHigh;
			}
			return highestLow;
		}

		return highestLow;
	}

}
