/*
 * Base for the skat-choosing agents: calculate returns the two chosen cards, and correctSequence
 * puts a two-entry result into ascending order.
 */
package de.teltavia.skat.ai.druecken;

import de.teltavia.skat.basics.game.DeckProperties;

public abstract class DrueckAgent {
    protected void correctSequence(int[] skat) {
    	if(skat != null) {
    		if(skat.length == 2) {
    			if(skat[1] < skat[0]) {
    				int swp = skat[0];
    				skat[0] = skat[1];
    				skat[1] = swp;
    			}
    		}
    	}
    }

    public abstract int[] calculate(
    		DeckProperties p);
}
