/*
 * Returns 1 when fehlfarbeOther, called with false as its last argument, is true for the suit that
 * suiteOfLength picks for farbe, and 0 otherwise. When trump is neither Grand nor Ramsch, the
 * MITTLERE_FARBE_2 class gives 0 before any suit is looked up.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class OneDoesNotHaveSuite extends SensorBase {
	private FarbLaenge farbe;
	private boolean considerAllCards;

	public OneDoesNotHaveSuite(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0;
		Suite trump = data.trump();
		if (trump != Suite.Grand && trump != Suite.Ramsch && farbe == FarbLaenge.MITTLERE_FARBE_2) {
			return result;
		}
		Suite suite = data.suiteOfLength(farbe, considerAllCards);
		List<Integer> unknownCards = data.unknownCards();

		// This is the same helper IHaveProblematicHighCard calls with true. Here it uses false,
		// and a true answer fires the sensor instead of suppressing it.
		boolean fehlO = fehlfarbeOther(data.history.playerPos, suite, unknownCards, data, false);
		if (fehlO) {
			result = 1f;
		}
		return result;
	}

	@Override
	public String name() {
		return super.name() + "[" + this.farbe + "]";
	}
}
