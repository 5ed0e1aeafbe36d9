/*
 * Counts how far our cards of the suit chosen by farbe run down from the Ace, then rates that
 * length as long via FuzzyUtil.interpolateLow0. SequenceMiddle and SequenceShort use the same
 * counting loop and differ only in the final rating.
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
 *  Suche lange Reihe ab dem Ass
 */

public class SequenceLong extends SensorBase {
	private FarbLaenge farbe;
	/**
	 * Forwarded to suiteOfLength; it stays false unless the two-argument constructor sets it.
	 */
	private boolean considerAllCards = false;
	
	public SequenceLong(FarbLaenge farbe) {
		this.farbe = farbe; 
	}
	public SequenceLong(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe; 
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		Suite color = data.suiteOfLength(farbe, considerAllCards);
		List<Integer> ourCards = data.ourCards();
		
		int sequence = 0;
		// The run grows only when each next rank comes after the previous one in list order, and
		// an Ace anywhere resets it to 1. Example: Ace, Ten, King, Nine gives 3, because the
		// missing Queen stops the Nine from counting.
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
		float f = FuzzyUtil.interpolateLow0(sequence, 3.85f, 5f);
		return f;
	}
	
	@Override
	public String name() {
		return super.name() + " [" + farbe + "]";
	}
}
