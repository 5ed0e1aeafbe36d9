/*
 * Maps our length in the long suit through FuzzyUtil.interpolateLow0 with bounds 3 and 6. It
 * returns 0 instead when reizen is off and the all-cards length of that suit is 7.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.game.DeckProperties;

public class LangeFarbeIstLang extends SensorBase {

	private boolean reizen;

	public LangeFarbeIstLang(boolean reizen) {
		this.reizen = reizen;
	}

	@Override
	public float fire(DeckProperties data) {
		data.trump();
		int lenUs = data.suiteLength(FarbLaenge.LANGE_FARBE, false);
		int lenAll = data.suiteLength(FarbLaenge.LANGE_FARBE, true);
		// inGame is 7 minus the all-cards length. With reizen set it is forced to 7, so the zero
		// check below can never fire in that mode.
		int inGame = 7 - lenAll;
		if (reizen) {
			inGame = 7;
		}
		if (inGame == 0) {
			return 0;
		}
		float result = FuzzyUtil.interpolateLow0(lenUs, 3f, 6f);
		return result;
	}
}
