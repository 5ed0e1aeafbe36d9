/*
 * Returns 1 when the table suite equals the suite chosen by the configured FarbLaenge: the trump
 * suite for TRUMPF, otherwise the suite that suiteOfLength returns for that length and the
 * allCards flag. name() appends both settings, so differently configured instances can be told
 * apart.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class TableIsWhichFarbe extends SensorBase {

	private FarbLaenge farbe;
	private boolean allCards;
	
	public TableIsWhichFarbe(FarbLaenge farbe, boolean allCards) {
		this.farbe = farbe;
		this.allCards = allCards;
	}
	
	public float fire(DeckProperties data) {
		float f = 0.0f;
		Suite table = data.suiteOfTable();
		Suite trump = data.trump();
		// MITTLERE_FARBE_2 yields 0 unless trump is Grand or Ramsch.
		if ((trump != Suite.Grand) && (trump != Suite.Ramsch) && farbe == FarbLaenge.MITTLERE_FARBE_2) return f;
		if (farbe == FarbLaenge.TRUMPF) {
			if (table == trump) f = 1.0f;
		} else {
			// This local farbe shadows the field and holds a Suite; this.farbe is the configured
			// FarbLaenge.
			Suite farbe = data.suiteOfLength(this.farbe, allCards);
			if (table == farbe) f = 1.0f;
		}
		return f;
	}
	
	public String name() {
		return super.name()+"[" + farbe + ", "+allCards+"]";
	}
}
