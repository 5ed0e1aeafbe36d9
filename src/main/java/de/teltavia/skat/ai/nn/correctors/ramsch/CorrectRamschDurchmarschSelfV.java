/*
 * In a Ramsch game where we lead in forehand and neither other player has won a trick, this
 * corrector tests whether our hand could win every remaining trick and, if so, raises the score of
 * leading our strongest card. It reads from the history which suits each opponent is void in,
 * removes the suits both are void in from the unknown cards, then plays our cards strongest first
 * against the opponents' best reply. Everything it works on is copied into local lists, and only
 * the entries of computes that match the chosen card are changed in place.
 */
package de.teltavia.skat.ai.nn.correctors.ramsch;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.AscendingDurchmarschComparatorOpp;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.DescendingDurchmarschComparatorOpp;
import de.teltavia.skat.basics.game.DescendingDurchmarschComparatorV;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class CorrectRamschDurchmarschSelfV extends CorrectorBase {

	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
		DeckProperties dp = data.dp;
		final int vmh = dp.data.vmh;
		final boolean isAlleinSpieler = dp.data.isAlleinSpieler;
		final Suite trump = dp.data.trump;

		if (!(vmh == 0 && trump == Suite.Ramsch)) {
			return;
		}

		final List<Integer> ourCards = new LinkedList<Integer>(data.ourCards);
		final List<Integer> unknownCards = new LinkedList<Integer>(data.unknownCards);
		final List<Integer> unknownCardsWithFehl = new LinkedList<Integer>(data.unknownCards);

		//--------------------------------------------------
		// 1st pre-condition: the other two players have not won a trick yet
		//--------------------------------------------------
		final int posUs = dp.history.playerPos;
		// pos1 and pos2 are the two seat indices other than ours, so posUs 1 gives 0 and 2.
		int pos1 = -1, pos2 = -1;
		if (posUs == 0) { pos1 = 1; pos2 = 2; }
		if (posUs == 1) { pos1 = 0; pos2 = 2; }
		if (posUs == 2) { pos1 = 0; pos2 = 1; }
		final int tricks1 = dp.data.tricksWon[pos1];
		final int tricks2 = dp.data.tricksWon[pos2];
		if (tricks1 + tricks2 > 0) {
			return;
		}

		//--------------------------------------------------
		// 2nd preparation: suits each opponent is known to be void in; index 4 stands for the jacks.
		//--------------------------------------------------
		boolean[] fehl1 = new boolean[5];
		boolean[] fehl2 = new boolean[5];

		fehl1[Suite.Club.value()] = fehlfarbe1(dp, vmh, Suite.Club);
		fehl1[Suite.Spade.value()] = fehlfarbe1(dp, vmh, Suite.Spade);
		fehl1[Suite.Heart.value()] = fehlfarbe1(dp, vmh, Suite.Heart);
		fehl1[Suite.Diamond.value()] = fehlfarbe1(dp, vmh, Suite.Diamond);
		fehl1[4] = fehlfarbe1(dp, vmh, Suite.Ramsch);

		fehl2[Suite.Club.value()] = fehlfarbe2(dp, vmh, Suite.Club);
		fehl2[Suite.Spade.value()] = fehlfarbe2(dp, vmh, Suite.Spade);
		fehl2[Suite.Heart.value()] = fehlfarbe2(dp, vmh, Suite.Heart);
		fehl2[Suite.Diamond.value()] = fehlfarbe2(dp, vmh, Suite.Diamond);
		fehl2[4] = fehlfarbe2(dp, vmh, Suite.Ramsch);

		//--------------------------------------------------
		// 3rd preparation: now we incorporate that we think both have Fehl for sure
		//--------------------------------------------------
		boolean[] fehlB = new boolean[5];
		int cntFehl = 0;
		// A suit is dropped only when both opponents are void in it: if only fehl1 marks clubs,
		// clubs stay in the pool.
		for (int i = 0; i < fehlB.length; i++) {
			fehlB[i] = fehl1[i] && fehl2[i];
			if (fehlB[i]) {
				cntFehl++;
			}
		}

		if (fehlB[Suite.Club.value()]) {
			// Only non-jack cards of the suit are removed; jacks are removed only through index 4.
			removeSuite(unknownCardsWithFehl, Suite.Club);
		}
		if (fehlB[Suite.Spade.value()]) {
			removeSuite(unknownCardsWithFehl, Suite.Spade);
		}
		if (fehlB[Suite.Heart.value()]) {
			removeSuite(unknownCardsWithFehl, Suite.Heart);
		}
		if (fehlB[Suite.Diamond.value()]) {
			removeSuite(unknownCardsWithFehl, Suite.Diamond);
		}
		if (fehlB[4]) {
			removeJack(unknownCardsWithFehl);
		}

		//--------------------------------------------------
		// play our cards from the strongest down and check whether the opponents can beat any of them.
		//--------------------------------------------------
		DescendingDurchmarschComparatorV dvCmp = new DescendingDurchmarschComparatorV();

		List<Integer> ourCardsSorted = new LinkedList<>(ourCards);
		Collections.sort(ourCardsSorted, dvCmp);

		List<Integer> unknownCardsSortedAscending = new LinkedList<>(unknownCardsWithFehl);
		List<Integer> unknownCardsSortedDescending = new LinkedList<>(unknownCardsWithFehl);

		// The card to favour is fixed before the loop, because the loop removes cards from the
		// front of ourCardsSorted.
		final int playCard = ourCardsSorted.get(0);

		while (ourCardsSorted.size() > 0) {
			int card = ourCardsSorted.get(0);
			DescendingDurchmarschComparatorOpp descDurchmarschCmp = new DescendingDurchmarschComparatorOpp(card);
			Collections.sort(unknownCardsSortedDescending, descDurchmarschCmp);
			int ocard = unknownCardsSortedDescending.get(0);
			// The opponents' strongest answer to this card is judged with Grand as trump; if it
			// beats our card, the loop stops and the hand counts as not unbeatable.
			if (CardUtil.beatsFirstCard(card, ocard, Suite.Grand)) {
				break;
			}
			ourCardsSorted.remove(0);
			// The weakest reply under the ascending comparator is the card the opponents give up
			// on this trick.
			AscendingDurchmarschComparatorOpp ascDurchmarschCmp = new AscendingDurchmarschComparatorOpp(card);
			Collections.sort(unknownCardsSortedAscending, ascDurchmarschCmp);
			int remCard = unknownCardsSortedAscending.get(0);
			// It leaves the pool only if it follows our card, a jack on a jack or the same suit
			// otherwise; any other reply stays available for later tricks.
			if (CardUtil.cardType(card) == CardType.Jack && CardUtil.cardType(remCard) == CardType.Jack) {
				unknownCardsSortedAscending.remove(0);
				unknownCardsSortedDescending.remove(new Integer(remCard));
			} else if (CardUtil.cardType(card) != CardType.Jack && CardUtil.cardType(remCard) != CardType.Jack && CardUtil.cardSuite(card) == CardUtil.cardSuite(remCard)) {
				unknownCardsSortedAscending.remove(0);
				unknownCardsSortedDescending.remove(new Integer(remCard));
			}
		}

		// Success means the loop removed every one of our cards without a break.
		boolean success = (ourCardsSorted.size() == 0);

		if (success) {
			// none of our cards can be beaten: favour leading the strongest one.
			for (int i = 0; i < computes.length; i++) {
				final int tmpCard = data.actedCards[i];
				if (tmpCard >= 0 && tmpCard == playCard) {
					// Every action slot that holds the chosen card is raised through rangeAdd;
					// slots with a negative card or another card are left as they are.
					computes[i] = rangeAdd(computes[i], 3.0, 1.0);
				}
			}
		}
	}

	private void removeSuite(List<Integer> cards, Suite suite) {
		// The iterator's own remove is used so that the list can shrink while it is being walked.
		Iterator<Integer> iter = cards.iterator();
		while (iter.hasNext()) {
			int card = iter.next();
			if (CardUtil.cardSuite(card) == suite) {
				if (CardUtil.cardType(card) != CardType.Jack) {
					iter.remove();
				}
			}
		}
	}

	private void removeJack(List<Integer> cards) {
		Iterator<Integer> iter = cards.iterator();
		while (iter.hasNext()) {
			int card = iter.next();
			if (CardUtil.cardType(card) == CardType.Jack) {
				iter.remove();
			}
		}
	}

	/**
	 * Our vmh is turned into the index the history arrays use, then the player one seat after us
	 * is asked: 0 asks 1, 1 asks 2, 2 asks 0. Any other index returns false.
	 */
	private boolean fehlfarbe1(DeckProperties dp, int vmh, Suite color) {
		boolean fehlfarbe1 = false;
		int vmhIdx = vmh;
		// When the history arrays are not in vmh order, the index is first shifted to the player
		// index.
		if (!dp.history.arraysAreVMH) {
			vmhIdx = PlayerUtil.shiftVmh2Player(dp.history.playerPos, dp.vmh(), vmhIdx);
		}
		if (vmhIdx == 0) {
			fehlfarbe1 |= dp.history.hasFehlfarbe(1, color);
		} else if (vmhIdx == 1) {
			fehlfarbe1 |= dp.history.hasFehlfarbe(2, color);
		} else if (vmhIdx == 2) {
			fehlfarbe1 |= dp.history.hasFehlfarbe(0, color);
		}
		return fehlfarbe1;
	}

	/**
	 * Same mapping as fehlfarbe1, but the player two seats after us is asked: 0 asks 2, 1 asks 0,
	 * 2 asks 1.
	 */
	private boolean fehlfarbe2(DeckProperties dp, int vmh, Suite color) {
		boolean fehlfarbe2 = false;
		int vmhIdx = vmh;
		if (!dp.history.arraysAreVMH) {
			vmhIdx = PlayerUtil.shiftVmh2Player(dp.history.playerPos, dp.vmh(), vmhIdx);
		}
		if (vmhIdx == 0) {
			fehlfarbe2 |= dp.history.hasFehlfarbe(2, color);
		} else if (vmhIdx == 1) {
			fehlfarbe2 |= dp.history.hasFehlfarbe(0, color);
		} else if (vmhIdx == 2) {
			fehlfarbe2 |= dp.history.hasFehlfarbe(1, color);
		}
		return fehlfarbe2;
	}
}
