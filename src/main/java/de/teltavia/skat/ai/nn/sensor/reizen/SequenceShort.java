/*
 * Counts the run down from the Ace in the suit chosen by farbe as SequenceLong does, then rates a
 * short run via FuzzyUtil.interpolateHigh0.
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
 *  Suche kurze Reihe ab dem Ass
 */

public class SequenceShort extends SensorBase {
	private FarbLaenge farbe;
	/**
	 * Forwarded to suiteOfLength; false unless the two-argument constructor sets it.
	 */
	private boolean considerAllCards = false;
	
	public SequenceShort(FarbLaenge farbe) {
		this.farbe = farbe; 
	}
	public SequenceShort(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe; 
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		Suite color = data.suiteOfLength(farbe, considerAllCards);
		List<Integer> ourCards = data.ourCards();
		
		int sequence = 0;
		for (int card: ourCards) {
			Suite s = CardUtil.cardSuite(card);
			if (s == color) {
				CardType ct = CardUtil.cardType(card);
				// With Ace then Ten in list order the run is 2. If there is no Ace of this suit,
				// it stays 0.
				if (ct == CardType.Ace) sequence = 1;
				else if ((ct == CardType.Ten) && (sequence == 1)) sequence = 2;
				else if ((ct == CardType.King) && (sequence == 2)) sequence = 3;
				else if ((ct == CardType.Queen) && (sequence == 3)) sequence = 4;
				else if ((ct == CardType.Nine) && (sequence == 4)) sequence = 5;
				else if ((ct == CardType.Eight) && (sequence == 5)) sequence = 6;
				else if ((ct == CardType.Seven) && (sequence == 6)) sequence = 7;
			}
		}
		float f = FuzzyUtil.interpolateHigh0(sequence, 0.75f, 1.5f);
		// A zero run rates 0 whatever interpolateHigh0 returned, so a hand without the Ace of this
		// suit never counts as a short sequence.
		if (sequence == 0) f = 0f;
		return f;
	}
	
	@Override
	public String name() {
		return super.name() + " [" + farbe + "]";
	}
}
