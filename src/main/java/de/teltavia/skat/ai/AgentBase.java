/*
 * Abstract base for agents: subclasses choose an int move from deck properties and a supplied
 * random source.
 */
package de.teltavia.skat.ai;

import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Random;

public abstract class AgentBase {
	
	protected String owner;
	
	public String owner() {
		return owner;
	}
	
	public String name() {
		return "NA";
	}
	
	public abstract int move(DeckProperties dp,Random rand);
}
