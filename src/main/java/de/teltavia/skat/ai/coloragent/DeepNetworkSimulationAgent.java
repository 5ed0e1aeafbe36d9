/*
 * Proposes and plays cards from a single deep network that gives one output value per NN card
 * index. Both entry points build the same input vector, card inputs followed by deep sensor
 * inputs. Each output index is wrapped as a StrategyDirectCard, the corrector list for the seat
 * and role adjusts the values, and the outputs are walked in sorted order, filtered by
 * data.fullPossible. chooseInterestingMoves uses the double network to fill a candidate list. move
 * uses the integer network and, depending on useCorrector, either samples a card by signal or
 * takes the best playable one.
 */
package de.teltavia.skat.ai.coloragent;

import de.teltavia.common.util.StringUtil;
import de.teltavia.common.util.SystemUtil;
import de.teltavia.nn.SBDoubleNetwork;
import de.teltavia.nn.SBIntNetwork;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.AgentBase;
import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.mcts_new.IMCTSInterestingMove;
import de.teltavia.skat.ai.nn.DeepNNInputGenerator;
import de.teltavia.skat.ai.nn.SignalSort;
import de.teltavia.skat.ai.nn.correctors.CorrectorFactory;
import de.teltavia.skat.ai.nn.sensor.DeepSensorFactory;
import de.teltavia.skat.ai.nn.strategy.generic.StrategyDirectCard;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.NNFactory;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * MCTS agent driven by a deep network.
 */
public class DeepNetworkSimulationAgent extends AgentBase implements IMCTSInterestingMove {

    /**
     * Corrector lists per seat (0 to 2) and role, built once in the constructor and looked up
     * through correctors().
     */
    private List<CorrectorBase> correctorOpp0 = null;
    private List<CorrectorBase> correctorOpp1 = null;
    private List<CorrectorBase> correctorOpp2 = null;
    private List<CorrectorBase> correctorAlone0 = null;
    private List<CorrectorBase> correctorAlone1 = null;
    private List<CorrectorBase> correctorAlone2 = null;
    /**
     * Set at construction. It switches move() between weighted random sampling on corrected
     * signals and a plain best-playable pick on raw outputs.
     */
    private boolean useCorrector = false;

    /**
     * Counts the sorts done by the last move() call in the sampling branch. move() resets it to 0
     * on every call, it stays 0 in the other branch, and it is -1 before any move.
     */
    public int sortCnt = -1;

    public DeepNetworkSimulationAgent(Monitor monitor, String owner, boolean useCorrector) {
        this.owner = owner;
        this.useCorrector = useCorrector;

        correctorOpp0 = CorrectorFactory.create(0, false, false);
        correctorOpp1 = CorrectorFactory.create(1, false, false);
        correctorOpp2 = CorrectorFactory.create(2, false, false);
        correctorAlone0 = CorrectorFactory.create(0, true, false);
        correctorAlone1 = CorrectorFactory.create(1, true, false);
        correctorAlone2 = CorrectorFactory.create(2, true, false);
    }

    /**
     * Returns the cached list for seat vmh 0, 1 or 2 and the given role, and null for any other
     * vmh. Both callers iterate the result directly, so vmh must be in that range.
     */
    public List<CorrectorBase> correctors(int vmh, boolean isAlone) {
        if (isAlone) {
            if (vmh == 0) {
                return correctorAlone0;
            }
            if (vmh == 1) {
                return correctorAlone1;
            }
            if (vmh == 2) {
                return correctorAlone2;
            }
        } else {
            if (vmh == 0) {
                return correctorOpp0;
            }
            if (vmh == 1) {
                return correctorOpp1;
            }
            if (vmh == 2) {
                return correctorOpp2;
            }
        }
        return null;
    }

    @Override
    public String name() {
        return "NewMCTSAgent";
    }

    @Override
    public void chooseInterestingMoves(DeckProperties dp, Random rnd, int[] selectedCards, double[] signals) {
        Arrays.fill(selectedCards, -1);
        Arrays.fill(signals, 0.0);

        int vmh = dp.vmh();
        boolean alone = dp.isAlleinSpieler();
        // The network is chosen by our seat, the alone player's seat, our role and trump.
        SBDoubleNetwork net = NNFactory.it().getSBDoubleNetwork(dp.vmh(), dp.vmh_of_AlleinSpieler(), dp.isAlleinSpieler(), dp.trump());
        List<SensorBase> sensorsDeepSmall = DeepSensorFactory.deepSensors(vmh, alone, false);
        GameToNNConverter converterDeepSmall = new GameToNNConverter(sensorsDeepSmall.size(), 0, false);
        double[] inputsDeepSmall = converterDeepSmall.toInputS(sensorsDeepSmall, dp);

        // Card inputs come first and sensor inputs after; move() builds the same vector.
        double[] inputsCards = DeepNNInputGenerator.getCardInputs(dp);
        double[] inputs = SystemUtil.concatenate(inputsCards, inputsDeepSmall);
        double[] outputs = new double[net.getOutputCount()];

        List<CorrectorBase> correctors = correctors(dp.vmh(), dp.isAlleinSpieler());

        net.compute(inputs, outputs);
        int[] ucs = CardUtil.possibleCardValues(dp.ourCards(), dp.suiteOfTable(), dp.trump());
        if (Config.DEBUG_SHOW_NN_MOVES) {
            System.out.println("DEEAGEBNT POSSIBLE " + CardUtil.cardListToString(ucs) + " OUTPUITS " + outputs.length);
        }

        // There is one StrategyDirectCard per output index, so CorrectorData and the correctors
        // treat strategy i as the card at NN index i.
        List<StrategyBase> strategies = new LinkedList<>();
        for (int i = 0; i < outputs.length; i++) {
            final int card = dp.cardFromNNCardIndex(i);
            StrategyDirectCard sdc = new StrategyDirectCard(card);
            strategies.add(sdc);
        }

        //hide prints
        WorldTransient.printDebug = false;
        double[] computesCorrected = Arrays.copyOf(outputs, outputs.length);
        CorrectorData data = new CorrectorData(dp, strategies);
        for (CorrectorBase corrector : correctors) {
            corrector.correct(owner() + ":" + name(), computesCorrected, data, rnd);
        }
        WorldTransient.printDebug = false;

        double[] computesCorrectedNo = Arrays.copyOf(computesCorrected, computesCorrected.length);

        int selectCnt = 0;
        int tryCnt = 0;
        double maxSignal = -100;
        int minussig = 0;
        // Walks the output indices from the highest corrected signal down, one per pass.
        // Unplayable cards are skipped, and once an accepted signal is non-negative, later
        // negative ones are only counted in minussig. Example: playable signals 0.8, 0.3 and -0.2
        // select the first two and count the third. With -0.1 and -0.4, both are selected because
        // maxSignal stays negative.
        for (int i = 0; i < computesCorrected.length; i++) {
            final SignalSort so = new SignalSort(computesCorrected);
            so.sort();
            int omax0 = so.indices()[0];

            int ocard0 = dp.cardFromNNCardIndex(omax0);
            if (!data.fullPossible[ocard0]) {
                // not playable, skip
            } else if (maxSignal >= 0 && so.data()[0] < 0) {
                minussig++;

            } else {
                selectedCards[selectCnt] = ocard0;
                signals[selectCnt] = so.data()[0];
                if (so.data()[0] > maxSignal) {
                    maxSignal = so.data()[0];
                }
                selectCnt += 1;

                // Stops once every caller slot is filled. Otherwise the loop ends after one pass
                // per output, leaving the remaining slots at -1 and 0.0.
                if (selectCnt >= selectedCards.length) {
                    break;
                }
            }

            // Retiring the index to -100 lets the next sort move on, including after a skipped
            // card.
            computesCorrected[omax0] = -100.0;

            tryCnt += 1;
        }
        if (Config.DEBUG_SHOW_NN_MOVES) {
            System.out.println("Selected cards (#=" + selectCnt + ") = " + CardUtil.cardListToString(selectedCards) + " signals " + StringUtil.join(signals, 2) + " minus " + minussig + " tries " + tryCnt);
        }
    }

    @Override
    public int move(DeckProperties dp, Random localRnd) {
        // Inputs are built the same way as in chooseInterestingMoves, but the integer network is
        // used and its outputs are converted to doubles before correction.
        SBIntNetwork inet = NNFactory.it().getSBIntNetwork(dp.vmh(), dp.vmh_of_AlleinSpieler(), dp.isAlleinSpieler(), dp.trump());
        int vmh = dp.vmh();
        boolean alone = dp.isAlleinSpieler();

        List<SensorBase> sensorsDeepSmall = DeepSensorFactory.deepSensors(vmh, alone, false);
        GameToNNConverter converterDeepSmall = new GameToNNConverter(sensorsDeepSmall.size(), 0, false);
        double[] inputsDeepSmall = converterDeepSmall.toInputS(sensorsDeepSmall, dp);

        double[] inputsCards = DeepNNInputGenerator.getCardInputs(dp);
        double[] inputs = SystemUtil.concatenate(inputsCards, inputsDeepSmall);

        int[] ioutputs = new int[inet.getOutputCount()];
        inet.compute(inputs, ioutputs);
        double[] outputs = SBIntNetwork.toDouble(ioutputs);

        List<StrategyBase> strategies = new LinkedList<>();
        for (int i = 0; i < outputs.length; i++) {
            final int card = dp.cardFromNNCardIndex(i);
            strategies.add(new StrategyDirectCard(card));
        }

        List<CorrectorBase> correctors = correctors(vmh, alone);

        double[] computesCorrected = Arrays.copyOf(outputs, outputs.length);
        CorrectorData data = new CorrectorData(dp, strategies);
        for (CorrectorBase corrector : correctors) {
            corrector.correct(owner() + ":" + name(), computesCorrected, data, localRnd);
        }

        sortCnt = 0;
        int cardCorrected = -1;
        if (useCorrector) {
            // pick a playable card at random, weighted by its positive signal
            double sum = 0;
            // The first pass clamps signals to at most 1 and sums the positive signals of playable
            // cards. It also sets unplayable entries to -1000 so they are ranked last.
            for (int i = 0; i < computesCorrected.length; i++) {
                int ocard0 = dp.cardFromNNCardIndex(i);
                double signal = computesCorrected[i];
                if (signal > 1) {
                    signal = 1;
                    computesCorrected[i] = 1;
                }
                if (data.fullPossible[ocard0] && signal > 0) {
                    sum += signal;
                }
                if (!data.fullPossible[ocard0]) {
                    computesCorrected[i] = -1000;
                }
            }
            // rSignal is uniform in [0, sum). Cards are then visited from the highest signal down,
            // subtracting each one until a signal reaches the remainder. Example: playable signals
            // 0.6, 0.3 and 0.1 with rSignal 0.75: 0.6 < 0.75 leaves 0.15, then 0.3 >= 0.15 picks
            // the second card. When sum is 0, rSignal is 0 and the first playable card is taken.
            double rSignal = localRnd.nextDouble() * sum;
            for (int i = 0; i < computesCorrected.length; i++) {
                final SignalSort so = new SignalSort(computesCorrected);
                so.sort();
                sortCnt += 1;
                int omax0 = so.indices()[0];
                int ocard0 = dp.cardFromNNCardIndex(omax0);
                if (data.fullPossible[ocard0]) {
                    cardCorrected = ocard0;
                    double soSignal = so.data()[0];
                    // signalCorrected only gates the subtraction, so signals below 0.01, negatives
                    // included, leave rSignal unchanged.
                    int signalCorrected = (int) (100 * soSignal);
                    if (soSignal > 1) {
                        soSignal = 1;
                    }
                    // A remainder below 0.01 takes the current card at once.
                    if (soSignal >= rSignal || rSignal < 0.01) {
                        break;
                    }
                    if (signalCorrected > 0) {
                        rSignal -= soSignal;
                    }
                }

                computesCorrected[omax0] = -100.0;
            }

            // If no break happened, cardCorrected holds the last playable card visited. It stays
            // -1 only when no visited card was playable.
            if (cardCorrected < 0) {
                System.err.println("DEEP FIND ERROR !!!");
            }
            return cardCorrected;
        } else {
            // Without correction, the best-ranked playable card on the raw network outputs is
            // returned. Of the corrector results, only data.fullPossible is consulted.
            cardCorrected = -1;
            for (int i = 0; i < outputs.length; i++) {
                final SignalSort so = new SignalSort(outputs);
                so.sort();
                int omax0 = so.indices()[0];
                int ocard0 = dp.cardFromNNCardIndex(omax0);
                if (data.fullPossible[ocard0]) {
                    cardCorrected = ocard0;
                    int i1 = (int) (100 * so.data()[0]);
                    break;
                }
                // Unplayable entries are lowered to -1 so the next sort moves on.
                outputs[omax0] = -1;
            }
            return cardCorrected;
        }
    }


}
