/*
 * Groups the neural-network bidding agents and ranks their results. The constructor registers a
 * hand and a non-hand grand agent, a hand and a non-hand agent for each of the four suits, and
 * four null agents covering every hand and ouvert combination. The four heuristics weight a
 * result's value against its score differently for good, low, bad and emergency cases.
 */
package de.teltavia.skat.ai.reizen.NNRZ;

import de.teltavia.skat.ai.reizen.ReizHandlerBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Suite;

public class ReizHandlerNNRZ extends ReizHandlerBase {

	public ReizHandlerNNRZ(String owner, boolean isRisky) {
		super(owner, isRisky);
		agents.add(new ReizGrandNNRZ(isRisky, true));
		agents.add(new ReizGrandNNRZ(isRisky, false));
		
		agents.add(new ReizColorNNRZ(Suite.Club, isRisky, true));
		agents.add(new ReizColorNNRZ(Suite.Club, isRisky, false));

		agents.add(new ReizColorNNRZ(Suite.Spade, isRisky, true));
		agents.add(new ReizColorNNRZ(Suite.Spade, isRisky, false));

		agents.add(new ReizColorNNRZ(Suite.Heart, isRisky, true));
		agents.add(new ReizColorNNRZ(Suite.Heart, isRisky, false));

		agents.add(new ReizColorNNRZ(Suite.Diamond, isRisky, true));
		agents.add(new ReizColorNNRZ(Suite.Diamond, isRisky, false));

		// The null agents are all created with dropTwo false.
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
		return 2;
	}
	
	@Override
	public int goodHeuristic(ReizResult r) {
		// For example, resultValue 48 with score 800 gives 5600. A null result gets -100000, which
		// places it below ordinary results.
		return (r==null) ? -100000 : r.resultValue * 100 + r.score *1;
	}

	@Override
	public int lowHeuristic(ReizResult r) {
		return (r==null) ? -100000 : r.resultValue * 10 + r.score *1;
	}

	@Override
	public int badHeuristic(ReizResult r) {		
		// Bad results are ranked by score alone.
		return (r==null) ? -100000 : r.resultValue * 0 + r.score *1;
	}	
	
	@Override
	public int emergencyHeuristic(ReizResult r) {		
		// The negated value makes cheaper bids rank higher in an emergency, so resultValue 18 with
		// score 200 gives 20, while 48 with the same score gives -280.
		return (r==null) ? -100000 : -r.resultValue * 10 + r.score;
	}

}
