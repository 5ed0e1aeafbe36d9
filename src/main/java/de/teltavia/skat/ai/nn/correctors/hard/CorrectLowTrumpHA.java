package de.teltavia.skat.ai.nn.correctors.hard;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.CorrectorType;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Random;

/**
 * Correct no low trump throw, since we have a guy matching trump
 * or a jack.
 */
public class CorrectLowTrumpHA extends CorrectorBase {
	public CorrectLowTrumpHA() {
	}
	/**
	 * Applies to the declarer with vmh 2 when V led a plain non-Jack card and M played trump or a
	 * Jack. It penalizes our trumps and Jacks that do not beat M, but only if a plain card below
	 * Ten is available to discard instead.
	 */
	@Override
	public void correct(String id,double computes[],CorrectorData data,Random rnd) {
		DeckProperties dp = data.dp;
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int vmh_of_AlleinSpieler = dp.data.vmh_of_AlleinSpieler;
		if (vmh == 2 && alone) {
			// ok
		} else {
			return;
		}
		Suite trump = dp.data.trump;
		Suite suiteOfTable = dp.suiteOfTable();
		Suite sv = CardUtil.cardSuite(data.tableV);
		CardType tv = CardUtil.cardType(data.tableV);
		Suite sm = CardUtil.cardSuite(data.tableM);
		CardType tm = CardUtil.cardType(data.tableM);
		// if V has a likewise and M a trump or better, then it is likely we cannot win...
		if (sv == trump || tv == CardType.Jack) return; // V led trump or a Jack
		if (sm != trump && tm != CardType.Jack) return; // M played no trump
		// Any acted card that is not trump, Jack, Ace or Ten counts as a discard option, for
		// example a plain King.
		boolean hasPossibleAbwerf = false;
		for (int i = 0; i < computes.length; i++) {
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			Suite sp = CardUtil.cardSuite(tmpCard);
			CardType cp = CardUtil.cardType(tmpCard);
			if (sp == trump || cp == CardType.Jack) continue;
			if (cp == CardType.Ace || cp == CardType.Ten) continue;
			hasPossibleAbwerf = true;
		} // loop computes
		// Without such a discard, every choice costs points or trump, so the scores stay
		// untouched.
		if (!hasPossibleAbwerf) return;
		for (int i = 0; i < computes.length; i++) {
			int tmpCard = data.actedCards[i];
			if (tmpCard < 0)
				continue;
			if (!data.fullPossible[tmpCard])
				continue;
			Suite s = CardUtil.cardSuite(tmpCard);
			CardType ct = CardUtil.cardType(tmpCard);
			if (s != trump && ct != CardType.Jack) continue; // only trump and Jacks are checked here
			// The check compares against tableM only, since once V led plain and M trumped, M
			// holds the card to beat.
			boolean beat = CardUtil.beatsFirstCard(data.tableM,tmpCard, trump);
			if (beat) {
			} else
			{
				 // a trump that does not beat M is wasted
				computes[i] = invalidate(computes[i],CorrectorType.MEDIUM);
			}
		} // loop computes
	} // correct

} // Corrector
