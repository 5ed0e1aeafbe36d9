/*
 * Takes the suit that suiteOfLength picks for the configured FarbLaenge and counts our cards in
 * it, with every jack moved into the game suite. The count is then graded against breakpoints 2.75
 * and 4.5.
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

public class ColorLong extends SensorBase {
	private FarbLaenge farbe;
	/**
	 * Passed through to suiteOfLength unchanged; it stays false unless the two-argument
	 * constructor sets it.
	 */
	private boolean considerAllCards = false;

	public ColorLong(FarbLaenge farbe) {
		this.farbe = farbe;
	}

	public ColorLong(FarbLaenge farbe, boolean considerAllCards) {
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
			// A jack counts under the game suite, not its printed suit: with Hearts as game suite,
			// the Jack of Spades adds to Hearts, never to Spades.
			if (ct == CardType.Jack) {
				s = gameSuite;
			}
			if (s == color)
				cnt++;
		}
		float f = FuzzyUtil.interpolateLow0(cnt, 2.75f, 4.5f);
		return f;
	}

	public String name() {
		return super.name() + " [" + farbe + "]";
	}
}
