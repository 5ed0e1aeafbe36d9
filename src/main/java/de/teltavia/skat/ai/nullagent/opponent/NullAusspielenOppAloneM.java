/*
 * Picks the lead card for a null-game opponent who opens the trick while the alone player sits
 * directly after him. act returns -1 unless we lead (vmh 0), are not the alone player, and the
 * alone player is at vmh 1. Otherwise it tries inherited helpers in a fixed order and takes the
 * first one that returns a card index of zero or more. Each hit is printed with a short tag naming
 * the stage that chose it.
 */
package de.teltavia.skat.ai.nullagent.opponent;

import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

public class NullAusspielenOppAloneM extends NullAusspielenOppBase {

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

	@Override
	public int act(DeckProperties data) {
		int card = -1;
		if (data.vmh() != 0) {return card;}
		if (data.isAlleinSpieler()) return card;

		if (data.vmh() != 0) {return card;}
		if (data.isAlleinSpieler()) return card;
		int vmhAlone = data.vmh_of_AlleinSpieler();
		// Only the case where the alone player is at vmh 1 is handled; when he is at vmh 2 this
		// strategy gives no card.
		if (vmhAlone != 1) return card;

		// Each later stage runs only while card is still negative, so the order of the stages
		// below sets their priority.
		card = attackOneCard(data);
		if (card >=0) {
			System.out.println("NULLx "+this.getClass().getSimpleName()+" a: "+(card)+" "+CardUtil.cardToString(card));
		}
		
		// attackSequence is tried with false here, and with true only after attackTrial has also
		// failed.
		if (card < 0) { card = attackSequence(data, false);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" b: "+(card)+" "+CardUtil.cardToString(card));
			}
		}
		
		if (card < 0) { card = attackOuevert(data);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" bb: "+(card)+" "+CardUtil.cardToString(card));
			}
		}
		
		if (card < 0) { card = allowFriendThrow(data);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" c: "+(card)+" "+CardUtil.cardToString(card));
			}
		}

		if (card < 0) { card = allowFriendReduceColor(data);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" d: "+(card)+" "+CardUtil.cardToString(card));
			}
		}
		
		if (card < 0) { card = attackTrial(data);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" e: "+(card)+" "+CardUtil.cardToString(card));
			}
		}
		
		if (card < 0) { card = attackSequence(data, true);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" x: "+(card)+" "+CardUtil.cardToString(card));
			}
		}

		// The random fallbacks try medium, low and high with true, then repeat that order with
		// false, so the true pass is always preferred.
		if (card < 0) { card = randomCard(data, mediumSequence, "medium", true);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" fm: "+(card)+" "+CardUtil.cardToString(card));
			}
		}

		if (card < 0) { card = randomCard(data, lowSequence, "low", true);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" fl: "+(card)+" "+CardUtil.cardToString(card));
			}
		}

		if (card < 0) { card = randomCard(data, highSequence, "high", true);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" fh: "+(card)+" "+CardUtil.cardToString(card));
			}
		}
		
		if (card < 0) { card = randomCard(data, mediumSequence, "medium", false);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" fm: "+(card)+" "+CardUtil.cardToString(card));
			}
		}

		if (card < 0) { card = randomCard(data, lowSequence, "low", false);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" fl: "+(card)+" "+CardUtil.cardToString(card));
			}
		}

		if (card < 0) { card = randomCard(data, highSequence, "high", false);
			if (card >=0) {
				System.out.println("NULLx "+this.getClass().getSimpleName()+" fh: "+(card)+" "+CardUtil.cardToString(card));
			}
		}
		
		// This stays -1 when every stage fails, which tells the caller that this strategy has no
		// move.
		return card;
	}

}
