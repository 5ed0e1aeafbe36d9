/*
 * Grades how close our trump count is to a target fixed at construction, using a trapezoid centred
 * on that target with half-width 1.25 in Grand and 2 in other games.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class AmountOfTrumpWithMe extends SensorBase {
	/**
	 * Target trump count, also appended to name() so instances with different targets report
	 * distinct names.
	 */
	int amount;

	public AmountOfTrumpWithMe(int amount) {
		this.amount = amount;
	}

	public float fire(DeckProperties data) {
		Suite gameSuite = data.trump();
		int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
		float f;
		if (gameSuite == Suite.Grand)
			f = FuzzyUtil.trapez(ourTrumps, amount - 1.25f, amount, amount, amount + 1.25f);
		else
			f = FuzzyUtil.trapez(ourTrumps, amount - 2f, amount, amount, amount + 2f);
		return f;
	}

	public String name() {
		return super.name() + " #=" + amount;
	}
}
