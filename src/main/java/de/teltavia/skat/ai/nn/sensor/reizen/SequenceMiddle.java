/*
 * Counts the run down from the Ace in the suit chosen by farbe exactly as SequenceLong does, then
 * rates the run length against a middle band.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

/**
 *  Suche mittlere Reihe ab dem Ass
 */

public class SequenceMiddle extends SensorBase {
	private FarbLaenge farbe;
	/**
	 * Only changes which suit suiteOfLength returns; the counting loop reads our cards whatever
	 * its value.
	 */
	private boolean considerAllCards = false;
	
	public SequenceMiddle(FarbLaenge farbe) {
		this.farbe = farbe; 
	}
	public SequenceMiddle(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe; 
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		Suite color = data.suiteOfLength(farbe, considerAllCards);
		List<Integer> ourCards = data.ourCards();
		
		int sequence = 0;
		// Cards of other suits are skipped. A rank listed before the one it follows does not
		// extend the run. Example: Ten, Ace, King ends at 1, because the Ten came before the Ace
		// and the King then needs a run of 2.
		for (int card: ourCards) {
			Suite s = CardUtil.cardSuite(card);
			if (s == color) {
				CardType ct = CardUtil.cardType(card);
				if (ct == CardType.Ace) sequence = 1;
				else if ((ct == CardType.Ten) && (sequence == 1)) sequence = 2;
				else if ((ct == CardType.King) && (sequence == 2)) sequence = 3;
				else if ((ct == CardType.Queen) && (sequence == 3)) sequence = 4;
				else if ((ct == CardType.Nine) && (sequence == 4)) sequence = 5;
				else if ((ct == CardType.Eight) && (sequence == 5)) sequence = 6;
				else if ((ct == CardType.Seven) && (sequence == 6)) sequence = 7;
			}
		}
		// The corners 0.85, 2.0, 3.0, 4.15 lie between the 0.75 to 1.5 thresholds of SequenceShort
		// and the 3.85 to 5 thresholds of SequenceLong.
		float f = FuzzyUtil.trapez(sequence, 0.85f, 2.0f, 3.0f, 4.15f);
		return f;
	}
	
	@Override
	public String name() {
		return super.name() + " [" + farbe + "]";
	}
}
