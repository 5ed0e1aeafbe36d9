package de.teltavia.skat.ai.reizen.MCTSRZ;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.mcts.MCStatistic;
import de.teltavia.skat.ai.mcts.MCTS;
import de.teltavia.skat.ai.nn.sensor.SensorFactory;
import de.teltavia.skat.ai.reizen.MCTSReizSupport;
import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.nn.DoubleNetwork;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.NNFactory;

import java.util.List;

/**
 * Grand bidding agent, either announced hand or not. It shares the flow of the suit agent but uses
 * level-dependent thresholds and returns a score of 0 on high loss.
 */
public class ReizGrandMCTSRZ extends ReizAgentBase {

    // game simulation
    private MCTS mcts = null;
    /**
     * Stays null until isReady gets a result. After that isReady stops polling and analyse uses
     * this result instead of the network values.
     */
    private MCStatistic mctsResult = null;

    public ReizGrandMCTSRZ(boolean isRisky, boolean announceHand) {
        this.announceHand = announceHand;
        this.isRisky = isRisky;
        this.trump = Suite.Grand;
    }

    @Override
    public ReizResult compute(DeckProperties dp, boolean seeSkat, int level) {
        ReizResult r = new ReizResult(trump);
        r.announceHand = announceHand;

        // calculate the modifier of the current hand
        calcModifier(dp, seeSkat, isRisky, 3, r);

        int[] computeI = computeNN(dp, seeSkat, announceHand);
        r.winEstimated = computeI[0];
        r.lossEstimated = computeI[1];
        r.kdEstimated = computeI[2];
        r.pointsEstimated = computeI[4];
        return r;
    }

    @Override public boolean isMCTS() { return true; }

    /**
     * Reports ready when no simulation was started or its result is already cached. Otherwise it
     * polls once and caches any non-null result.
     */
    @Override public boolean isReady() {
        if (mcts == null || mctsResult != null)
            return true;

        mctsResult = getMCTSResult();

        return mctsResult != null;
    }

    /**
     * Drops both the simulation and its result, so the next deal cannot read a stale MCTS.
     */
    @Override public void init() {
        mcts = null;
        mctsResult = null;
    }

    /**
     * The old result is cleared first so isReady polls the new simulation instead of returning the
     * previous one.
     */
    @Override public void startPrepareReizen(DeckProperties dp, int level) {
        mctsResult = null;
        startMCTS(dp, announceHand);
    }

    @Override public ReizResult bid(DeckProperties dp, boolean seeSkat, int currentRW, boolean emergency, int level) {
        ReizResult r = new ReizResult(Suite.Grand);
        r.announceHand = announceHand;

        // calculate the modifier of the current hand
        calcModifier(dp, seeSkat, isRisky, 3, r);

        analyse(dp, seeSkat, r, emergency, level);

        // reduce result to currentRW
        return checkRW(currentRW, r);
    }

    public MCStatistic getMCTSResult() {
        // It is null when no simulation exists; isReady also treats a null here as not ready yet.
        return mcts == null ? null : mcts.getSimulations(mcts.getStoredAlonePlayer());
    }

    private void startMCTS(DeckProperties dp, boolean isHand) {
        // Works on a copy, so the caller's deck keeps its own hand flag and trump.
        DeckProperties dpCopy = dp.copy(false);

        // calculate the score in expected value
        dpCopy.data.isHand = isHand;
        dpCopy.setIsAloneAndTrump(trump, false);
        MCTSReizSupport support = new MCTSReizSupport();
        mcts = support.mctsReizen(dpCopy);
        mcts.setStoredAlonePlayer(dpCopy.isAlleinSpieler());
    }

    /**
     * Same layout as the suit agent: [0] win, [1] loss, [2] kd, [4] points. The true argument
     * selects the Grand network.
     */
    private int[] computeNN(DeckProperties dp, boolean seeSkat, boolean isHand) {
        DeckProperties dpCopy = dp.copy(false);

        // calculate the score in expected value
        dpCopy.data.isHand = isHand;
        dpCopy.setIsAloneAndTrump(Suite.Grand, false);

        // optimal Reizen means that Skat kommt ins Rückhand anyway; so combine hand now with skat
        if (seeSkat && !isHand)
            dpCopy.changeSKAT2Us(false);

        // what version of the network do we want to use
        int vmh = dpCopy.vmh();

        // create the sensors to feed the NN
        final List<SensorBase> sensors = SensorFactory.createReizen(vmh, false);

        // converter between the game and the network
        GameToNNConverter converter = new GameToNNConverter(sensors.size(), 5, false);

        // transform the game into nn inputs
        double[] inputs = converter.toInputS(sensors, dpCopy);

        // create network with updated weights
        DoubleNetwork network = NNFactory.it().networkRZ(vmh, true, isHand);

        double[] output = new double[ network.getOutputCount() ];
        network.compute(inputs, output);

        // calc the output in human understandable version (Map to statistic)
        int[] computeI = converter.fromOutputRz(output);
        return computeI;
    }

    /**
     * Level 0 is strictest and level 2 most lenient. Any other level leaves hNormal at 0, so v is
     * 0 in both hand modes.
     */
    private double heuristic(int[] computesNormal, int[] computesHand, boolean announceHand, int level) {
        int winProbN = computesNormal[0];
        int lossProbN = computesNormal[1];
        int kdN = computesNormal[2];
        int fourthN = computesNormal[3];
        int ptsN = computesNormal[4];
        int winProbH = computesHand[0];
        int secondH = computesHand[1];
        int kdH = computesHand[2];
        int fourthH = computesHand[3];
        int ptsH = computesHand[4];

        double hNormal = 0;
        double hHand = 0;
        double v;

        // High loss always scores 0, which is below every bid threshold.
        if (lossProbN > 80)
            v = 0;
        else {
            // Example at level 0: kdN 92 gives 1000; kdN 72 with ptsN 95 gives 900; kdN 72 with
            // ptsN 85 gives 0.
            if (level == 0) {
                // if not too much loss, we need good winning probability and kd
                if ((winProbN > 80 || kdN > 90) && kdN > 75)
                    hNormal = 1000;
                else if (kdN > 70 && ptsN > 90)
                    hNormal = 900;
                else if (((winProbN > 75) || (kdN > 87)) && kdN > 75)
                    hNormal = 750;
                else hNormal = 0.0;
            } else if (level == 1) {
                // if not too much loss, we need good winning probability and kd
                if ((winProbN > 80 || kdN > 84) && kdN > 72)
                    hNormal = 1000;
                else if (kdN > 72 && ptsN > 80)
                    hNormal = 900;
                else if (((winProbN > 75) || (kdN > 79)) && kdN > 72)
                    hNormal = 750;
                else hNormal = 0.0;
            } else if (level == 2) {
                // if not too much loss, we need good winning probability and kd
                if ((winProbN > 75 || kdN > 79) && kdN > 70)
                    hNormal = 1000;
                else if (kdN > 70 && ptsN > 70)
                    hNormal = 900;
                else if (((winProbN > 70) || (kdN > 74)) && kdN > 70)
                    hNormal = 750;
                else hNormal = 0.0;
            }
            // if the hand game is enough win and or kd probability
            // -> we can reduce score, because hand game is called
            if ((winProbH > 80 || kdH > 90) && kdH > 80)
                hHand = 1000;
            else if (kdH > 80 && ptsH > 92)
                hHand = 900;
            else if (((winProbH > 75) || (kdH > 87)) && kdH > 80)
                hHand = 750;
            else hHand = 0.0;

            // announceHand -> can only play hand game
            v = announceHand ? Math.min(hNormal, hHand) : hNormal;
        }
        return v;
    }

    private void analyse(DeckProperties dp, boolean seeSkat, ReizResult r, boolean emergency, int level) {
        int[] computeIHand = computeNN(dp, seeSkat, true);
        int[] computeINormal = computeNN(dp, seeSkat, false);
        r.winEstimated = announceHand ? computeIHand[0] : computeINormal[0];
        r.lossEstimated = announceHand ? computeIHand[1] : computeINormal[1];
        r.kdEstimated = announceHand ? computeIHand[2] : computeINormal[2];
        r.pointsEstimated = announceHand ? computeIHand[4] : computeINormal[4];


        // compute MCTS only if neural network intute us to reizening ..
        if (mctsResult != null) {
            // give the MCTS agent full control
            if( announceHand ) {
                // Points above 67 become win 100 and below 56 become loss 100; in between both are
                // 0. Index 3 keeps the network value.
                computeINormal[0] = mctsResult.avgPts() > 67.0 ? 100 : 0;
                computeINormal[1] = mctsResult.avgPts() < 56.0 ? 100 : 0;
                computeINormal[2] = (int)(mctsResult.kd() * 100);
                computeINormal[4] = (int)mctsResult.avgPts();

                computeIHand[0] = mctsResult.avgPts() > 67.0 ? 100 : 0;
                computeIHand[1] = mctsResult.avgPts() < 56.0 ? 100 : 0;
                computeIHand[2] = (int)(mctsResult.kd() * 100);
                computeIHand[4] = (int)mctsResult.avgPts();
            }
            // with skat -> need more info for Bayes
            else {
                // count winning statistic
                int x1 = Math.min(100, (int)(mctsResult.kd() * 100));
                int y1 = Math.min(100, computeINormal[2]);
                if (WorldTransient.rzMCTSKdGrand != null)
                    ++WorldTransient.rzMCTSKdGrand[x1][y1];

                int x2 = Math.min(120, (int)mctsResult.avgPts());
                int y2 = Math.min(120, computeINormal[4]);
                if (WorldTransient.rzMCTSPtsGrand != null)
                    ++WorldTransient.rzMCTSPtsGrand[x2][y2];

                computeINormal[0] = mctsResult.avgPts() > 67.0 ? 100 : 0;
                computeINormal[1] = mctsResult.avgPts() < 56.0 ? 100 : 0;
                computeINormal[2] = (int)(mctsResult.kd() * 100);
                computeINormal[4] = (int)mctsResult.avgPts();

            }
        }
        // calculate the overall score in double value
        double v = heuristic(computeINormal, computeIHand, announceHand, level);
        // The "2" fields hold the values after the MCTS override; the first set stays the pure
        // network values.
        r.winEstimated2 = announceHand ? computeIHand[0] : computeINormal[0];
        r.lossEstimated2 = announceHand ? computeIHand[1] : computeINormal[1];
        r.kdEstimated2 = announceHand ? computeIHand[2] : computeINormal[2];
        r.pointsEstimated2 = announceHand ? computeIHand[4] : computeINormal[4];

        // Only the stored score is capped; the bid thresholds below use the uncapped v.
        r.score = (int)Math.min(1000.0, v);

        // now check which reizen do we want to call based on the expected value
        if (emergency) // can use too small reasoning only is driven by KD
            r.resultValue = announceHand ? r.bidHand : r.bidNormal;
        else if (announceHand) {
            // A hand game is all or nothing: it bids the hand value from 500 on, otherwise 0.
            if (v >= 500)
                r.resultValue = r.bidHand;
            else
                r.resultValue = 0;
        } else if (v >= 450)
            r.resultValue = r.bidNormal;
        else if (v >= 350) {
            // Example: bidNormal 48 gives 24, bidNormal 24 gives 18. Below 250, resultValue is
            // left as it was.
            r.resultValue = Math.max(18, r.bidNormal / 2);
            r.isLow = true;
        } else if (v >= 250) {
            r.resultValue = 18;
            r.isBad = true;
        }
    }

    @Override public String name() {
        return getClass().getSimpleName() + " [hand=" + announceHand + ", risky=" + isRisky + "]";
    }
}
