/*
 * Builds the rule-based bidding handler and registers 14 agents: two grand agents (hand and
 * non-hand), a hand and a non-hand suit agent for each of the four suits, and four null agents
 * covering both values of their first two flags. The suit and null agents receive the handler's
 * risk setting. The heuristics rank each agent's ReizResult, and a missing result scores -100000.
 */
package de.teltavia.skat.ai.reizen.oldRZ;

import de.teltavia.skat.ai.reizen.ReizHandlerBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Suite;

public class ReizHandlerOldRZ extends ReizHandlerBase {

	public ReizHandlerOldRZ(String owner, boolean isRisky) {
		super(owner, isRisky);
		
		agents.add(new ReizGrandOldRZ(true));
		agents.add(new ReizGrandOldRZ(false));
		
		agents.add(new ReizColorOldRZ(Suite.Club, isRisky, true));
		agents.add(new ReizColorOldRZ(Suite.Club, isRisky, false));
		agents.add(new ReizColorOldRZ(Suite.Spade, isRisky, true));
		agents.add(new ReizColorOldRZ(Suite.Spade, isRisky, false));
		agents.add(new ReizColorOldRZ(Suite.Heart, isRisky, true));
		agents.add(new ReizColorOldRZ(Suite.Heart, isRisky, false));
		agents.add(new ReizColorOldRZ(Suite.Diamond, isRisky, true));
		agents.add(new ReizColorOldRZ(Suite.Diamond, isRisky, false));
		
		agents.add(new ReizNullOldRZ(true, true, isRisky, false));
		agents.add(new ReizNullOldRZ(true, false, isRisky, false));
		agents.add(new ReizNullOldRZ(false, true, isRisky, false));
		agents.add(new ReizNullOldRZ(false, false, isRisky, false));
	}

	@Override
	public String name() {
		return this.getClass().getSimpleName() + " r=" + isRisky;
	}

	@Override
	public String toString() {
		return name();
	}

	@Override
	public int levelID() {
		return 1;
	}

	@Override 
	public int goodHeuristic(ReizResult r) {
		// The bid value dominates here: resultValue 18 with score 375 gives 2175, against 555 from
		// lowHeuristic and 375 from badHeuristic.
		return r == null ? -100000 : (r.resultValue + 0) * 100 + r.score*1 + 0;
	}

	@Override 
	public int lowHeuristic(ReizResult r) {
		return r == null ? -100000 : (r.resultValue + 0) * 10 + r.score*1 + 0;
	}

	@Override 
	public int badHeuristic(ReizResult r) {
		return r == null ? -100000 : (r.resultValue + 0) * 0  + r.score*1 + 0;
	}

	@Override 
	public int emergencyHeuristic(ReizResult r) {  return r == null ? -100000 : (-r.resultValue) * 10  + r.score;   }
}
