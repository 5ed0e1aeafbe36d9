/*
 * Proposes up to _selectedCards.length distinct candidate cards for a search in grand and suit
 * games, using NNFactory network variant 1 and the matching agent's lists. Sensors and strategies
 * become the network input, the correctors adjust a copy of the outputs, and a loop picks signals
 * from highest to lowest. Each picked signal is mapped to its strategy's card, which is kept if
 * playable and not already chosen. Null and Ramsch games fall through with every slot at -1 and
 * 0.0.
 */
package de.teltavia.skat.ai.coloragent;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.mcts_new.IMCTSInterestingMove;
import de.teltavia.skat.ai.nn.SignalSort;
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

public class ZootInterestingMoves implements IMCTSInterestingMove {

  private ColorAgent colorAgent;
  private GrandAgent grandAgent;

  public String id() {
    return "ZootInterestingMoves";
  }

  public ZootInterestingMoves(Monitor _monitor, String _owner) {
	  colorAgent = new ColorAgent(_monitor, _owner);
	  grandAgent = new GrandAgent(_monitor, _owner);
	}

  @Override
  public void chooseInterestingMoves(DeckProperties _dp, Random _rnd, int[] _selectedCards, double[] _signals) {
  	
  	int vmh = _dp.vmh();
  	boolean alone = _dp.isAlleinSpieler();
  	Suite trump = _dp.trump();
  	// These defaults remain in slots that no card fills.
  	Arrays.fill(_selectedCards, -1);
  	Arrays.fill(_signals, 0.0d);

  	AbstractNNAgent agent = null;
  	if (trump.isGrand()) {
  		agent = grandAgent;
  	}
  	if (trump.isColor()) {
  		agent = colorAgent;
  	}

  	/* Das Vorgehen bei Null- und Ramsch-Spielen ist verschieden */
  	if (agent != null) {
  		
    	// The variant argument 1 is the only difference from the XSkat move source.
    	DoubleNetwork dblNetwork = NNFactory.it().networkDBL(trump, vmh, alone, 1);
    	
  		/**
  		 * build all strategies and then compute strategy signals and use the correctors
  		 */
  		List<StrategyBase> strategies = agent.strategy(vmh, alone);
  		List<SensorBase> sensors = agent.sensor(vmh, alone);
  		List<CorrectorBase> correctors = agent.correctors(vmh, alone);
  		// The input width is sensors plus twice the strategy count, and the strategy count is
  		// passed as the second argument.
  		GameToNNConverter converter = new GameToNNConverter(sensors.size() + strategies.size() * 2, 
  			strategies.size(), false);
      double[] inputs = converter.toInputS(sensors, strategies, _dp);

  		double[] outputs = new double[dblNetwork.getOutputCount()];
  		dblNetwork.compute(inputs, outputs);

  		WorldTransient.printDebug = false;

  		double[] computesCorrected = Arrays.copyOf(outputs, outputs.length);
  		CorrectorData data = new CorrectorData(_dp, strategies);
  		for (CorrectorBase corrector : correctors) {
  			// The corrector id passed here is this class's id instead of an agent name.
  			corrector.correct(this.id(), computesCorrected, data, _rnd);
  		}
  		WorldTransient.printDebug = false;

  		/*
  		 * Es wird abgefangen, wenn ein null-Move vorgeschlagen wird.
  		 */
  		boolean[] alreadyPickedCard = new boolean[32];
  		int selectCnt = 0;
  		// The loop makes at most one pass per signal; after a strategy is examined, its signal is
  		// set to -100 so the next sort surfaces a different index.
  		for (int i=0; i < computesCorrected.length; i++) {
  			SignalSort so = new SignalSort(computesCorrected);
  			// Sorting builds a new SignalSort from the current signals, so earlier -100 overwrites
  			// are taken into account.
  			so.sort();
  			int maxIndex = so.indices()[0];
  			if (maxIndex >= 0) {
  				int maxCard = strategies.get(maxIndex).act(_dp);
  				if (maxCard >= 0) {
  					// Several strategies may yield the same card, and alreadyPickedCard keeps only
  					// the first one, which has the higher signal.
  					if (data.fullPossible[maxCard] && !alreadyPickedCard[maxCard]) {
  						_selectedCards[selectCnt] = maxCard;
  						// The recorded signal is the corrected top value, not the raw network
  						// output.
  						_signals[selectCnt] = so.data()[0];
  						selectCnt++;
  						alreadyPickedCard[maxCard] = true;
  						if (selectCnt >= _selectedCards.length) {
  							break;
  						}
  					}
  				}
  				computesCorrected[maxIndex] = -100.0d;
  			}
  		}
  	}
  }
}
