/*
 * Grades a high trump count from suiteLength(TRUMPF, false), with breakpoints chosen by game type:
 * 2.75 and 3.25 in Grand, 5.5 and 7 otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class AmountOfTrumpWithMeHigh extends SensorBase {
	public float fire(DeckProperties data) {
		Suite gameSuite = data.trump();
		int ourTrumps = data.suiteLength(FarbLaenge.TRUMPF, false);
		float f;
		// Four trumps lie above both Grand breakpoints but below both breakpoints for other games.
		if (gameSuite == Suite.Grand)
			f = FuzzyUtil.interpolateLow0(ourTrumps, 2.75f, 3.25f);
		else
			f = FuzzyUtil.interpolateLow0(ourTrumps, 5.5f, 7);
		return f;
	}

	public String name() {
		return super.name();
	}
}
