/*
 * Builds a bidding handler around fourteen agents: grand and each of the four color suits, once
 * with and once without hand announcement, plus four ReizNullOldRZ agents covering the
 * combinations of their first two flags. Before bidding, startPrepareReizen asks each agent
 * without hand announcement for a quick estimate and starts its preparation only for promising
 * hands. The four heuristics turn an agent's result into a ranking number by weighting resultValue
 * against score.
 */
package de.teltavia.skat.ai.reizen.MCTSRZ;

import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizHandlerBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class ReizHandlerMCTSRZ extends ReizHandlerBase {

    public ReizHandlerMCTSRZ(String owner, boolean isRisky) {
        super(owner, isRisky);

        agents.add(new ReizGrandMCTSRZ(isRisky, true));
        agents.add(new ReizGrandMCTSRZ(isRisky, false));

        agents.add(new ReizColorMCTSRZ(Suite.Club, isRisky, true));
        agents.add(new ReizColorMCTSRZ(Suite.Club, isRisky, false));

        agents.add(new ReizColorMCTSRZ(Suite.Spade, isRisky, true));
        agents.add(new ReizColorMCTSRZ(Suite.Spade, isRisky, false));

        agents.add(new ReizColorMCTSRZ(Suite.Heart, isRisky, true));
        agents.add(new ReizColorMCTSRZ(Suite.Heart, isRisky, false));

        agents.add(new ReizColorMCTSRZ(Suite.Diamond, isRisky, true));
        agents.add(new ReizColorMCTSRZ(Suite.Diamond, isRisky, false));

        agents.add(new ReizNullOldRZ(true, true, isRisky, false));
        agents.add(new ReizNullOldRZ(true, false, isRisky, false));

        agents.add(new ReizNullOldRZ(false, true, isRisky, false));
        agents.add(new ReizNullOldRZ(false, false, isRisky, false));
    }

    @Override public String name() {
        return getClass().getSimpleName() + " r=" + isRisky;
    }

    @Override public String toString() { return name(); }

    @Override public int levelID() { return 3; }

    @Override public void startPrepareReizen(DeckProperties dp, int level) {
        if (ReizHandlerMCTSRZ.this.agents == null)
            return;

        // agents without hand announcement
        for (ReizAgentBase agent : ReizHandlerMCTSRZ.this.agents) {
            // Agents that announce hand are skipped, so their preparation is never started here.
            if (!(agent.announceHand)) {
                // if we don't know a probably winning hand -> don't start MCTS
                ReizResult r = agent.compute(dp, false, level);
                // Only an estimate from 43 to 77 points goes on, so 42 or 78 skips the agent.
                if (r == null || r.pointsEstimated < 43 || r.pointsEstimated > 77)
                    continue;

                agent.startPrepareReizen(dp, level);
            }
        }
    }

    // select the agent with best heuristic
    @Override public int goodHeuristic(ReizResult r) {
        // A null result gets -100000. Otherwise resultValue dominates: 24 with score 750 gives
        // 3150.
        return ( (r == null) ? -100000 : r.resultValue*100 + r.score*1 );
    }

    @Override public int lowHeuristic(ReizResult r) {
        return ( (r == null) ? -100000 : r.resultValue*10 + r.score*1 );
    }

    @Override public int badHeuristic(ReizResult r) {
        // resultValue counts zero here, so only score decides.
        return ( (r == null) ? -100000 : r.resultValue*0 + r.score*1 );
    }

    @Override public int emergencyHeuristic(ReizResult r) {
        // resultValue is subtracted, so with equal score the lower bid ranks higher: 18 with score
        // 300 gives 120, while 36 gives -60.
        return ( (r == null) ? -100000 : -r.resultValue*10 + r.score );
    }

}
