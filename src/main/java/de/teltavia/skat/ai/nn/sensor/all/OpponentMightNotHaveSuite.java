/*
 * Scores how likely an opponent is short in the suit chosen by farbe. It counts non-jack cards of
 * that suit in the cardsOfTypes result and in our hand, subtracts the sum from 7, and maps the
 * remainder to a score. MITTLERE_FARBE_2 gives 0 unless trump is Grand.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class OpponentMightNotHaveSuite extends SensorBase {
	private FarbLaenge farbe;
	private boolean considerAllCards;

	public OpponentMightNotHaveSuite(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		Suite trump = data.trump();
		if (trump == Suite.Grand) {

		} else {
			if (farbe == FarbLaenge.MITTLERE_FARBE_2) {
				return 0;
			}
		}

		Suite suite = data.suiteOfLength(farbe, considerAllCards);
		List<Integer> playedCards = null;
		if (data.isAlleinSpieler()) {
			// The AlleinSpieler adds type 4 to the cardsOfTypes query; defenders pass only 5, 7
			// and 6.
			playedCards = data.cardsOfTypes(5, 7, 6, 4);
		} else {
			playedCards = data.cardsOfTypes(5, 7, 6);
		}
		int played = 0;
		for (Integer card : playedCards) {
			Suite cardSuite = CardUtil.cardSuite(card);
			CardType cardType = CardUtil.cardType(card);
			// Jacks are skipped, so only the seven non-jack cards of the suit enter the count that
			// is subtracted from 7.
			if (cardType != CardType.Jack && suite == cardSuite) {
				played++;
			}
		}

		List<Integer> ourCards = data.ourCards();
		int have = 0;
		for (Integer card : ourCards) {
			Suite cardSuite = CardUtil.cardSuite(card);
			CardType cardType = CardUtil.cardType(card);
			if (cardType != CardType.Jack && suite == cardSuite) {
				have++;
			}
		}
		int known = played + have;
		// For example, 3 played and 2 held leave opponent at 2, which gives 0.9 for the
		// AlleinSpieler and 0.75 for a defender. A remainder of 4 or more, or 3 for a defender,
		// gives 0. A negative remainder satisfies <= 1 for the AlleinSpieler but matches no
		// defender case.
		int opponent = 7 - known;
		if (data.isAlleinSpieler()) {
			if (opponent <= 1) {
				return 1f;
			}
			if (opponent == 2) {
				return 0.9f;
			}
			if (opponent == 3) {
				return 0.5f;
			}
		} else {
			if (opponent == 0) {
				return 1f;
			}
			if (opponent == 1) {
				return 0.85f;
			}
			if (opponent == 2) {
				return 0.75f;
			}
		}

		return 0f;
	}

	@Override
	public String name() {
		return super.name() + "[" + this.farbe + "]";
	}
}
