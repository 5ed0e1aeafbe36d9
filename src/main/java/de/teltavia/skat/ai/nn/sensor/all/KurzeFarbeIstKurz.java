/*
 * Maps our card count in the short suit through FuzzyUtil.interpolateHigh0 with bounds 1 and 2.5,
 * and returns the result unchanged.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.game.DeckProperties;

public class KurzeFarbeIstKurz extends SensorBase {

	public KurzeFarbeIstKurz() {
	}

	@Override
	public float fire(DeckProperties data) {
		float result = 0;
		data.trump();

		// The false flag asks suiteLength for our own count rather than the all-cards count.
		int ourCnt = data.suiteLength(FarbLaenge.KURZE_FARBE, false);
		result = FuzzyUtil.interpolateHigh0(ourCnt, 1, 2.5f);
		return result;
	}
}
