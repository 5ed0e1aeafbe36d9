/*
 * Fills the inherited strategy, sensor and corrector lists for each seat index 0 to 2 and each
 * role (alone player or opponent). chooseInterestingMoves then picks the lists for the current
 * deck state and feeds one shared input vector to two double networks. It corrects both output
 * arrays and interleaves their top-ranked strategies into a list of candidate cards with signals.
 * The caller owns selectedCards and signals, and the length of selectedCards sets how many
 * candidates are wanted.
 */
package de.teltavia.skat.ai.coloragent;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.mcts_new.IMCTSInterestingMove;
import de.teltavia.skat.ai.nn.SignalSort;
import de.teltavia.skat.ai.nn.correctors.CorrectorFactory;
import de.teltavia.skat.ai.nn.sensor.SensorFactory;
import de.teltavia.skat.ai.nn.strategy.StrategyFactory;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.nn.DoubleNetwork;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.NNFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The MCTS colour agent
 */
public class ColorAgent extends AbstractNNAgent implements IMCTSInterestingMove {
  
  /**
   * Each list is built once per agent and reused by every later call. The first factory argument
   * is the seat (vmh) and the second picks alone player versus opponent, the same pair that
   * strategy(), sensor() and correctors() are called with below.
   */
  public ColorAgent(Monitor monitor, String owner) {
    super(monitor, owner);
    
    strategyAlone0 = StrategyFactory.create(0, true, false, false);
    strategyAlone1 = StrategyFactory.create(1, true, false, false);
    strategyAlone2 = StrategyFactory.create(2, true, false, false);
    strategyOpp0 = StrategyFactory.create(0, false, false, false);
    strategyOpp1 = StrategyFactory.create(1, false, false, false);
    strategyOpp2 = StrategyFactory.create(2, false, false, false);

    sensorsAlone0 = SensorFactory.create(0, true, false);
    sensorsAlone1 = SensorFactory.create(1, true, false);
    sensorsAlone2 = SensorFactory.create(2, true, false);
    sensorsOpp0 = SensorFactory.create(0, false, false);
    sensorsOpp1 = SensorFactory.create(1, false, false);
    sensorsOpp2 = SensorFactory.create(2, false, false);

    correctorAlone0 = CorrectorFactory.create(0, true, false);
    correctorAlone1 = CorrectorFactory.create(1, true, false);
    correctorAlone2 = CorrectorFactory.create(2, true, false);
    correctorOpp0 = CorrectorFactory.create(0, false, false);
    correctorOpp1 = CorrectorFactory.create(1, false, false);
    correctorOpp2 = CorrectorFactory.create(2, false, false);
  }
  
  @Override
  public String name() {
    return "ColorAgent";
  }
  
  @Override
  public void chooseInterestingMoves(DeckProperties dp, Random rnd, int[] selectedCards, double[] signals) {
    int vmh = dp.vmh();
    boolean alone = dp.isAlleinSpieler();
    Suite trump = dp.trump();
    
    // Both networks are for the same trump, seat and role and differ only in the last factory
    // argument (1 versus 0). They read the same inputs, and each of their output indices is later
    // used as an index into strategies.
    DoubleNetwork dblNetwork = NNFactory.it().networkDBL(trump, vmh, alone, 1);
    DoubleNetwork dblNetworkX = NNFactory.it().networkDBL(trump, vmh, alone, 0);

    List<StrategyBase> strategies = strategy(vmh, alone);
    List<SensorBase> sensors = sensor(vmh, alone);
    List<CorrectorBase> correctors = correctors(vmh, alone);

    // The input width is the sensor count plus twice the strategy count; the strategy count is
    // also passed on its own as the second argument.
    GameToNNConverter converter = new GameToNNConverter(sensors.size()+strategies.size()*2, strategies.size(), false);
    double[] inputs = converter.toInputS(sensors, strategies, dp);

    double[] outputs = new double[dblNetwork.getOutputCount()];
    double[] outputsX = new double[dblNetworkX.getOutputCount()];
    
    dblNetwork.compute(inputs, outputs);
    dblNetworkX.compute(inputs, outputsX);

    //hide prints
    WorldTransient.printDebug=false;
    // Correctors work on copies, so the raw outputs stay untouched. Each corrector is run on both
    // copies in turn, with the same CorrectorData and random source.
    double[] computesCorrected = Arrays.copyOf(outputs, outputs.length);
    double[] computesCorrectedX = Arrays.copyOf(outputsX, outputsX.length);
    
    CorrectorData data = new CorrectorData(dp, strategies);
    for(CorrectorBase corrector : correctors) {
      corrector.correct(owner()+":"+name(), computesCorrected, data, rnd);
      corrector.correct(owner()+":"+name(), computesCorrectedX, data, rnd);
    }
    WorldTransient.printDebug=false;
    
    // alreadyPickedCard is indexed by card value 0 to 31 and stops the two networks from proposing
    // the same card twice. Only selectedCards is reset to -1; signals is written only for the
    // slots that get filled.
    boolean[] alreadyPickedCard = new boolean[32];
    Arrays.fill(selectedCards, -1);
    int selectCnt=0;
    int tryCnt=0;
    boolean useFirstNN = true;
    boolean didFirst=false;
    boolean didSecond=false;
    // The networks alternate each pass, starting with the first. Example with three slots: A
    // (first network), A again (X network, rejected as already picked), B (first), C (X) fill the
    // list after four passes. The bound is the combined output count, because each pass retires
    // one index.
    for(int i=0; i<computesCorrected.length+computesCorrectedX.length; i++) {
      
      final SignalSort so;
      if(useFirstNN) {
        so = new SignalSort(computesCorrected);
      } else {
        so = new SignalSort(computesCorrectedX);
      }
      
      so.sort();
       int omax0 = so.indices()[0];
      // A negative index from the sort ends the search.
      if(omax0<0) break;
      // The strategy turns its output index into a concrete card. The card is accepted only if it
      // is non-negative, fully possible in this position and not yet picked.
      int ocard0 = strategies.get(omax0).act(dp);
      if(ocard0 >= 0 && data.fullPossible[ocard0] && !alreadyPickedCard[ocard0]) {
        selectedCards[selectCnt] = ocard0;
        signals[selectCnt] = so.data()[0];
        selectCnt+=1;
        alreadyPickedCard[ocard0] = true;
      }
      // Setting the used index to -100 lowers it in the order, so the next sort of this array
      // moves on to another index whether or not its card was accepted.
      if(useFirstNN) {
        computesCorrected[omax0] = -100.0;
        didFirst = true;
      } else {
        computesCorrectedX[omax0] = -100.0;
        didSecond = true;
      }
      // The network that filled the last slot is flagged before the loop ends.
      if(selectCnt>=selectedCards.length) break;
      
      tryCnt+=1;
      if(useFirstNN) useFirstNN=false;
      else useFirstNN=true;
    }
    
    // Post-processing runs only when both networks were consulted at least once. Example: signals
    // [0.7, 0.9, 0.5] become [0.7, 0.86, 0.5] after the cap, then [0.7, 0.7, 0.5], because max is
    // never updated and every later entry is limited by signals[0].
    if(signals.length>=2 && didFirst && didSecond) {
        // cap at 0.86 and at the first signal
        for(int i=0; i<signals.length; i++) signals[i] = Math.min(0.86, signals[i]);
        double max = signals[0];
        for(int i=1; i<signals.length; i++) {
          if(signals[i] > max) {
            // reduce values
            signals[i] = max;
          }
        }
     }

  }

}
