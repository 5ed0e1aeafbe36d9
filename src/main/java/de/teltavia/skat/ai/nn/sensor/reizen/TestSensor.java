/*
 * Prints our cards, the known cards, the suits and lengths for LANGE_FARBE, MITTLERE_FARBE_1,
 * MITTLERE_FARBE_2 and KURZE_FARBE, the TRUMPF length, and the suit for this sensor's farbe to
 * standard output. It then always returns 0.0.
 */
package de.teltavia.skat.ai.nn.sensor.reizen;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

/**
 * Gibt Karten und Farblängen zur Diagnose aus, liefert immer 0
 */

public class TestSensor extends SensorBase {
	private FarbLaenge farbe;
	private boolean considerAllCards;

	/**
	 * Both arguments are required here and are used only by the final suiteOfLength lookup.
	 */
	public TestSensor(FarbLaenge farbe, boolean considerAllCards) {
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}
	@Override
	public float fire(DeckProperties data) {
		data.trump();
		
		List<Integer> ourCards = data.ourCards();
		List<Integer> knownCards = data.knownCards();
		
		System.out.println("  Our Cards:" + CardUtil.cardListToString(ourCards));
		System.out.println("  Known    :" + CardUtil.cardListToString(knownCards));
		
		// The four suit lookups and the trump count always pass false, whatever considerAllCards
		// holds, so the printed length line is the same for every instance.
		Suite l1 = data.suiteOfLength(FarbLaenge.LANGE_FARBE, false);
		int cnt1 = data.suiteLength(FarbLaenge.LANGE_FARBE, false);
		
		Suite l2 = data.suiteOfLength(FarbLaenge.MITTLERE_FARBE_1, false);
		int cnt2 = data.suiteLength(FarbLaenge.MITTLERE_FARBE_1, false);

		Suite l3 = data.suiteOfLength(FarbLaenge.MITTLERE_FARBE_2, false);
		int cnt3 = data.suiteLength(FarbLaenge.MITTLERE_FARBE_2, false);
		
		Suite l4 = data.suiteOfLength(FarbLaenge.KURZE_FARBE, false);
		int cnt4 = data.suiteLength(FarbLaenge.KURZE_FARBE, false);
		
		int cntT = data.suiteLength(FarbLaenge.TRUMPF, false);

		System.out.println("  Colors length " + l1+" ("+cnt1+") -> " + l2+" ("+cnt2+") -> " + l3+" ("+cnt3+") -> " + l4+" ("+cnt4+") J="+cntT);
		
		Suite farbeSuite = data.suiteOfLength(farbe, considerAllCards);
		
		System.out.println("  Our color " + farbeSuite);
		
		return 0.0f;
	}

	@Override
	public String name() {
		// There is no space before the bracket here, unlike the names of the Sequence sensors.
		return super.name() + "[" + farbe + "]";
	}
}
