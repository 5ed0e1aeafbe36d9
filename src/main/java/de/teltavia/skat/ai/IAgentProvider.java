/*
 * Maps deck properties to the agent that should play them.
 */
package de.teltavia.skat.ai;

import de.teltavia.skat.basics.game.DeckProperties;

public interface IAgentProvider {
	public AgentBase getAgent(DeckProperties dp);
}
