/*
 * Holds the outcome of a finished game as public fields filled in elsewhere, and renders them as
 * text in two forms: a compact bracketed key list and a longer readable line.
 */
package de.teltavia.skat.basics.game;

import de.teltavia.skat.basics.cards.Suite;

/**
 * Ergebnis eines Spiels nach dem Ausspielen aller zehn Stiche.
 */
public class GameResult {
		public Suite trump;
		public boolean aloneWon;
		public boolean isUeberreizt;
		public int gameValue;
		public int reizValue;
		public int points;
		public boolean isAloneSchneider;
		public boolean isAloneSchwarz;
		public boolean isOpponentSchneider ;
		public boolean isOpponentSchwarz;
		public int sumAlone;
		public int sumOpponent;

		
		/**
		 * Booleans print as T or F, so sumAlone 61, aloneWon true and sumOpponent 59 start as
		 * "[SA:61;AW:T;SO:59;". Trump and the Schneider/Schwarz flags are left out.
		 */
		public String gameToString() {
			StringBuilder b = new StringBuilder();
			b.append("[SA:" + sumAlone + ";");
			b.append(("AW:" + (aloneWon ? "T" : "F")) + ";");
			b.append(("SO:" + sumOpponent) + ";");
			b.append(("PTS:" + points) + ";");
			b.append(("GV:" + gameValue) + ";");
			b.append(("RZ:" + reizValue) + ";");
			b.append(("RZERR:" + (isUeberreizt ? "T" : "F")) + "]");
			return b.toString();
		}
		
		/**
		 * Unlike gameToString, this includes trump and all four Schneider/Schwarz flags, and ends
		 * with the two point sums in brackets.
		 */
		@Override public String toString() {
			StringBuilder b = new StringBuilder();
			b.append(trump + ": ");
			b.append("aWon=" + aloneWon + " ");
			b.append("isUber=" + isUeberreizt + " ");

			b.append("gv=" + gameValue + " rw=" + reizValue + " pts=" + points);
			b.append(" SS:a=" + isAloneSchneider + "+" + isAloneSchwarz + "/o=" + isOpponentSchneider + "+" + isOpponentSchwarz);
			b.append(" [" + sumAlone + ":" + sumOpponent + "]");


			return b.toString();
		}
}
