package de.teltavia.skat.ai.nn.correctors.ramsch;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.CorrectorType;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.PlayerUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Ramsch corrector for the player in forehand (vmh 0).
 */
public class CorrectRamschV extends CorrectorBase {

	/**
	 * Adjusts forehand lead scores in Ramsch from our hand, the unknown cards and the voids seen
	 * for both opponents. Only slots with a non-negative actedCards entry are touched.
	 */
	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
		DeckProperties dp = data.dp;
		final int vmh = dp.data.vmh;
		final boolean isAlleinSpieler = dp.data.isAlleinSpieler;
		final Suite trump = dp.data.trump;

		if (!(vmh == 0 && trump == Suite.Ramsch)) {
			return;
		}

		List<Integer> ourCards = new LinkedList<Integer>(data.ourCards);
		List<Integer> unknownCards = new LinkedList<Integer>(data.unknownCards);
		List<Integer> playedCards = new LinkedList<Integer>(data.playedCards);
		List<Integer> playedCards2 = new LinkedList<Integer>(dp.knownCards());

		//--------------------------------------------------
		// 1st preparation: number of fehlfarben known
		//--------------------------------------------------
		boolean[] fehl1 = new boolean[5];
		boolean[] fehl2 = new boolean[5];

		fehl1[Suite.Club.value()] = fehlfarbe1(dp, vmh, Suite.Club);
		fehl1[Suite.Spade.value()] = fehlfarbe1(dp, vmh, Suite.Spade);
		fehl1[Suite.Heart.value()] = fehlfarbe1(dp, vmh, Suite.Heart);
		fehl1[Suite.Diamond.value()] = fehlfarbe1(dp, vmh, Suite.Diamond);

		fehl2[Suite.Club.value()] = fehlfarbe2(dp, vmh, Suite.Club);
		fehl2[Suite.Spade.value()] = fehlfarbe2(dp, vmh, Suite.Spade);
		fehl2[Suite.Heart.value()] = fehlfarbe2(dp, vmh, Suite.Heart);
		fehl2[Suite.Diamond.value()] = fehlfarbe2(dp, vmh, Suite.Diamond);

		//--------------------------------------------------
		// 2nd preparation: distribution of ours and not ours
		//--------------------------------------------------
		int[] suite = new int[5];
		int[] high = new int[5];
		int[] low = new int[5];
		int jacks = 0;
		int highs = 0;
		int lows = 0;

		// high counts aces and tens per suit, and low counts every other non-jack card.
		for (int card : ourCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			if (ct == CardType.Jack) {
				s = Suite.Grand;
				jacks++;
			} else if (ct == CardType.Ace || ct == CardType.Ten) {
				high[s.value()]++;
				highs++;
			} else {
				low[s.value()]++;
				lows++;
			}
			suite[s.value()]++;
		}

		int ojacks = 0;
		int ohighs = 0;
		int olows = 0;
		int[] ohigh = new int[5];
		int[] olow = new int[5];

		for (int card : unknownCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			if (ct == CardType.Jack) {
				s = Suite.Grand;
				ojacks++;
			} else if (ct == CardType.Ace || ct == CardType.Ten) {
				ohigh[s.value()]++;
				ohighs++;
			} else {
				olow[s.value()]++;
				olows++;
			}
			suite[s.value()]++;
		}

		//--------------------------------------------------
		// main section
		//--------------------------------------------------
		for (int i = 0; i < computes.length; i++) {
			final int tmpCard = data.actedCards[i];
			if (tmpCard >= 0) {
				CardType ct = CardUtil.cardType(tmpCard);
				Suite s = CardUtil.cardSuite(tmpCard);
				if (ct == CardType.Jack) {
					s = Suite.Grand;
				}

				// Regel 1: penalise a suit both opponents are known to be void in.
				if (fehl1[s.value()] && fehl2[s.value()] && ct != CardType.Jack) {
					computes[i] = rangeSubtract(computes[i], -1.0);
				}

				// Regel 2: no jack if no jack is unknown, nor the club jack when we hold three and only one is unknown.
				if (ct == CardType.Jack) {
					// With no unknown jack, our jack cannot be beaten and would take the trick.
					// The club jack is the highest, so with three of ours and one unknown it would
					// win as well.
					if (ojacks == 0) {
						computes[i] = invalidate(computes[i], CorrectorType.STRONG);
					} else if (ojacks == 1 && jacks == 3 && CardUtil.cardSuite(tmpCard) == Suite.Club) {
						computes[i] = invalidate(computes[i], CorrectorType.STRONG);
					}
				}

				// Regel 3: no Ace while holding more than one low card of its suit.
				if (ct == CardType.Ace) {
					// Only our low cards of the ace's suit count, and a single low card does not
					// trigger this.
					if (low[s.value()] > 1) {
						computes[i] = invalidate(computes[i], CorrectorType.STRONG);
					}
				}

				// Regel 4: penalise a Ten with low cards of its suit, unless ace or ten are still out and no low card is unknown.
				if (ct == CardType.Ten && !(ohigh[s.value()] > 0 && olow[s.value()] == 0)) {
					// Weights scale with our low cards in the suit: -0.5 for two or more, -0.15
					// for one, none for zero. The rule is skipped when the unknown cards of this
					// suit are aces and tens only, with at least one of them.
					if (low[s.value()] > 1) {
						computes[i] = rangeSubtract(computes[i], -0.5);
					} else if (low[s.value()] > 0) {
						computes[i] = rangeSubtract(computes[i], -0.15);
					}
				}
			}
		}
	}

	/**
	 * Returns whether the seat following ours is void in color: vmhIdx 0, 1, 2 asks index 1, 2, 0.
	 */
	private boolean fehlfarbe1(DeckProperties dp, int vmh, Suite color) {
		boolean fehlfarbe1 = false;
		// if the history arrays are not in vmh order, convert to the player index.
		int vmhIdx = vmh;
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
	 * Same for the seat preceding ours: vmhIdx 0, 1, 2 asks index 2, 0, 1.
	 */
	private boolean fehlfarbe2(DeckProperties dp, int vmh, Suite color) {
		boolean fehlfarbe2 = false;
		// if the history arrays are not in vmh order, convert to the player index.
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
