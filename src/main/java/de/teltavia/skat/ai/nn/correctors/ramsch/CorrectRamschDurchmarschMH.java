package de.teltavia.skat.ai.nn.correctors.ramsch;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.DescendingDurchmarschComparatorV;
import de.teltavia.skat.model.WorldTransient;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Ramsch corrector for middle and rear hand. It acts when forehand holds more than 60 points,
 * neither we nor the other non-leading player has a trick, and more than five moves are done. It
 * then raises the score of one card that beats the table, to break the leader's Durchmarsch.
 */
public class CorrectRamschDurchmarschMH extends CorrectorBase {

	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean isAlleinSpieler = dp.data.isAlleinSpieler;
		Suite trump = dp.data.trump;

		if (!(vmh != 0 && trump == Suite.Ramsch)) {
			return;
		}

		List<Integer> ourCards = new LinkedList<Integer>(data.ourCards);
		List<Integer> unknownCards = new LinkedList<Integer>(data.unknownCards);

		// 1st pre-condition: we have 2 or more possible moves.
		Suite suiteOfTable = dp.suiteOfTable();
		final int amountPossibleMoves = CardUtil.countPossible(CardUtil.possibleCards(ourCards, suiteOfTable, trump));
		if (amountPossibleMoves < 2) {
			return;
		}

		final int posUs = dp.history.playerPos;
		int posAlone, posFriend;
		// Seats wrap modulo 3, so posAlone is always the trick leader. For example, posUs 0 in
		// middle hand gives posAlone 2 and posFriend 1, and in rear hand it gives posAlone 1 and
		// posFriend 2.
		if (vmh == 1) {
			posAlone = posUs-1;
			posFriend = posUs+1;
			if (posAlone < 0) {
				posAlone += 3;
			}
			if (posFriend >= 3) {
				posFriend -= 3;
			}
		} else {
			posAlone = posUs-2;
			posFriend = posUs-1;
			if (posAlone < 0) {
				posAlone += 3;
			}
			if (posFriend < 0) {
				posFriend += 3;
			}
		}

		final int moves = dp.moves();
		final int tricks1 = dp.data.tricksWon[posUs];
		final int tricks2 = dp.data.tricksWon[posFriend];
		final int tricksUs = tricks1 + tricks2;

		// 2nd pre-condition: no tricks previously won
		if (tricksUs > 0) {
			return;
		}

		// 3rd pre-condition: in rear hand, skip if the second table card already beats the first one.
		final int tableV = dp.data.table[0];
		final int tableM = dp.data.table[1];
		// The && short-circuits, so table[1] only matters in rear hand, where the middle-hand card
		// already lies.
		if (vmh == 2 && CardUtil.beatsFirstCard(tableV, tableM, trump)) {
			return;
		}

		// 4th pre-condition: points of the Alone player more than 60
		final int ptsAlone = dp.data.points[posAlone];
		if (ptsAlone <= 60) {
			return;
		}

		// 5th precondition: more than 5 moves done
		if (moves <= 5) {
			return;
		}

		// 6th preparation: sort our and the unknown cards by strength
		DescendingDurchmarschComparatorV descendingComparatorV = new DescendingDurchmarschComparatorV();
		List<Integer> ourCardsSorted = new LinkedList<>(ourCards);
		Collections.sort(ourCardsSorted, descendingComparatorV);
		List<Integer> unknownCardsSortedDescending = new LinkedList<>(unknownCards);
		Collections.sort(unknownCardsSortedDescending, descendingComparatorV);

		// Both lists are sorted descending, so index 0 is the strongest card on each side.
		final int ourCard0 = ourCardsSorted.get(0);
		final int unknownCard = unknownCardsSortedDescending.get(0);
		// skip if the strongest unknown card is a higher jack than our strongest one
		if (CardUtil.cardType(ourCard0) == CardType.Jack &&
			CardUtil.cardType(unknownCard) == CardType.Jack &&
			CardUtil.cardSuite(ourCard0).value() < CardUtil.cardSuite(unknownCard).value())
		{
			return;
		}

		// 7th preparation: count the jacks on both sides.
		int jackCntUnknown = 0;
		for (final int card : unknownCardsSortedDescending) {
			if (CardUtil.cardType(card) == CardType.Jack) {
				jackCntUnknown++;
			}
		}
		int followCnt = 0;
		int jackCntUs = 0;
		//--------------------------------------------------
		// calculate follows table cards and not follows but beats table cards.
		//--------------------------------------------------
		List<Integer> followBeats = new LinkedList<>();
		List<Integer> nonFollowBeats = new LinkedList<>();
		for (int card : ourCardsSorted) {
			boolean follow = CardUtil.cardFollowsTable(suiteOfTable, card, trump);
			// Beating is judged against the led card tableV only.
			boolean beat = CardUtil.beatsFirstCard(tableV, card, trump);
			if (CardUtil.cardType(card) == CardType.Jack) {
				jackCntUs++;
			}
			if (follow && beat) {
				followBeats.add(card);
			}
			// This list is used only when followCnt is 0, that is, when we hold no card of the led
			// suit.
			if (!follow && beat) {
				nonFollowBeats.add(card);
			}
			if (follow) {
				followCnt++;
			}
		}

		//--------------------------------------------------
		// we hold no more jacks than unknown and have a card that beats the table.
		//--------------------------------------------------
		if (jackCntUs <= jackCntUnknown &&
			(!(followCnt > 0) || followBeats.size() != 0) &&
			(!(followCnt == 0) || nonFollowBeats.size() != 0)) {
			// The condition above guarantees this list is non-empty: beating cards that follow
			// when we can follow, otherwise beating cards of another suit.
			List<Integer> possibleCards2 = (followCnt > 0 ? followBeats : nonFollowBeats);
			if (amountPossibleMoves == possibleCards2.size()) {
				//--------------------------------------------------
				// every possible move beats the table: nothing to choose.
				//--------------------------------------------------
				return;
			}

			//--------------------------------------------------
			// take the first beating card that is neither ten nor ace, else the last one.
			//--------------------------------------------------
			int playCard = -1;
			// The list keeps its descending order, so if every candidate is a ten or ace, the
			// weakest of them is taken; playCard never stays -1.
			for (final int card : possibleCards2) {
				playCard = card;
				if (CardUtil.cardType(card) != CardType.Ten && CardUtil.cardType(card) != CardType.Ace) {
					break;
				}
			}

			//--------------------------------------------------
			// favour that card to stop the Alone player's Durchmarsch:
			//--------------------------------------------------
			WorldTransient.durchmarschKill++;
			// Only slots whose acted card equals playCard are raised; negative entries in
			// actedCards mark slots without a card.
			for (int i = 0; i < computes.length; i++) {
				final int tmpCard = data.actedCards[i];
				if (tmpCard >= 0 && tmpCard == playCard) {
					computes[i] = rangeAdd(computes[i], 3.0, 1.0);
				}
			}
			return;
		}
	}
}
