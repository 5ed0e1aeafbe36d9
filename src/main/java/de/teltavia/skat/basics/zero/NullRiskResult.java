/*
 * Holds the per-suite counts that NullUtil.howManyCardsAreEndangeredinNull fills in for a Null
 * game risk check, and toString joins the suite and every count into one debug line.
 */
package de.teltavia.skat.basics.zero;

import de.teltavia.skat.basics.cards.Suite;

public class NullRiskResult {
	public int cardSize = 0;
	public int safeCards= 0;
	public int unsafeCards= 0;
	public int ourSuiteCnt= 0;
	public int oppSuiteCnt= 0;
	public int amountSaved= 0;
	public Suite suite;
	
	public NullRiskResult(Suite suite) {
		this.suite = suite;
	}

	public String toString() {
		return suite 
				+ ": cards=" + cardSize
				+ " safe=" + safeCards
				+ " unsafe=" + unsafeCards
				+ " oursuite=" + ourSuiteCnt
				+ " oppSuite=" + oppSuiteCnt
				+ " #saved=" + amountSaved;
	}
}
