/*
 * Counts our cards in the suit that suiteOfLength picks for the configured FarbLaenge, treating
 * each jack as the game suite. FuzzyUtil.interpolateHigh0 then grades a short holding against
 * breakpoints 1.0 and 2.25.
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

public class ColorLow extends SensorBase {
	private FarbLaenge farbe;
	/**
	 * Forwarded to suiteOfLength; it keeps its false default when the one-argument constructor is
	 * used.
	 */
	private boolean considerAllCards = false;

	public ColorLow(FarbLaenge farbe) {
		this.farbe = farbe;
	}

	public ColorLow(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	public float fire(DeckProperties data) {
		Suite gameSuite = data.trump();
		Suite color = data.suiteOfLength(farbe, considerAllCards);
		List<Integer> hand = data.ourCards();
		int cnt = 0;
		for (int card : hand) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			// Jacks are reassigned to the game suite first, so under Grand they match only if
			// suiteOfLength itself returned Grand.
			if (ct == CardType.Jack) {
				s = gameSuite;
			}
			if (s == color)
				cnt++;
		}
		float f = FuzzyUtil.interpolateHigh0(cnt, 1.0f, 2.25f);
		return f;
	}

	public String name() {
		return super.name() + " [" + farbe + "]";
	}
}
