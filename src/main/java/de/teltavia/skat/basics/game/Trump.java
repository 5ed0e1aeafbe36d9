/*
 * Collects the choices made while bidding as public fields: trump suite, hand, ouvert, announced
 * Schneider or Schwarz, and the bid value. Two methods render them as text.
 */
package de.teltavia.skat.basics.game;

import de.teltavia.skat.basics.cards.Suite;

/**
 * Hilfsklasse um alle Daten, die während des Reizens gesammelt werden
 * aufzunehmen und zurückzugeben.
 */
public class Trump {

	public Suite suite = null;
	public boolean isHand = false;
	public boolean isOuvert = false;
	public boolean announceSchneider = false;
	public boolean announceSchwarz = false;
	public int gameRWValue = 0;
	
	@Deprecated
	public boolean badRW;

	public Trump() {
	}

	/**
	 * This starts from the no-argument defaults, so every flag is false and gameRWValue is 0.
	 */
	public Trump(Suite suite) {
		this();
		this.suite = suite;
	}

	/**
	 * Booleans print as T or F, so a hand game with a value of 18 contains ";H:T;" and ";TV:18".
	 */
	public String gameToString() {
		StringBuilder b = new StringBuilder();
		b.append("[S:");
		b.append(suite);
		b.append(";");
		b.append(("H:" + (isHand ? "T" : "F")));
		b.append(";");
		b.append(("O:" + (isOuvert ? "T" : "F")));
		b.append(";");
		b.append(("A90:" + (announceSchneider ? "T" : "F")));
		b.append(";");
		b.append(("A120:" + (announceSchwarz ? "T" : "F")));
		b.append(";");
		b.append(("TV:" + gameRWValue));
		b.append("])");
		return b.toString();
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + ":: suite=" + suite + " RWvalue="
				+ gameRWValue + " hand=" + isHand + " ouvert=" + isOuvert
				+ " announce=" + announceSchneider + "/" + announceSchwarz;
	}

}
