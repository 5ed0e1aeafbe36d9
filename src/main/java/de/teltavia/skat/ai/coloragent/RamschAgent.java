/*
 * Picks the card to play in a Ramsch game by scoring candidate strategies with a neural network
 * and then adjusting those scores with correctors. The constructor builds one strategy list, one
 * sensor list and one corrector list for each seat value 0, 1 and 2. move reads the seat from the
 * deck properties, fetches the matching lists through the provider methods and hands them to
 * computeNNMove. That method encodes sensors and strategies into network inputs and runs the
 * network chosen for trump, seat and soloist flag. Each corrector then rewrites a copy of the
 * outputs in list order, and the corrected signals are turned into a card. A hand holding a single
 * card skips the network entirely.
 */
package de.teltavia.skat.ai.coloragent;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.AgentBase;
import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.base.StrategySensorProvider;
import de.teltavia.skat.ai.nn.correctors.CorrectorFactory;
import de.teltavia.skat.ai.nn.sensor.SensorFactory;
import de.teltavia.skat.ai.nn.strategy.StrategyFactory;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;
import de.teltavia.skat.nn.DoubleNetworkSB;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.NNFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class RamschAgent extends AgentBase implements StrategySensorProvider {

  /**
   * Lists with the same seat digit belong together; the debug loop in computeNNMove reads strategy
   * i next to network output i.
   */
  protected List<StrategyBase>  strategy0      = null;
  protected List<StrategyBase>  strategy1      = null;
  protected List<StrategyBase>  strategy2      = null;

  protected List<SensorBase>  sensors0      = null;
  protected List<SensorBase>  sensors1      = null;
  protected List<SensorBase>  sensors2      = null;

  protected List<CorrectorBase> corrector0     = null;
  protected List<CorrectorBase> corrector1     = null;
  protected List<CorrectorBase> corrector2     = null;

  protected Monitor                             monitor                      = null;

  /**
   * Each factory call takes the seat value first; all three lists for a seat are built with the
   * flag false.
   */
  public RamschAgent( Monitor _monitor, String _owner) {
    owner = _owner;
    monitor = _monitor;

    strategy0  = StrategyFactory.createRamsch(0);
    strategy1  = StrategyFactory.createRamsch(1);
    strategy2  = StrategyFactory.createRamsch(2);

    sensors0      = SensorFactory.createRamsch(0, false);
    sensors1      = SensorFactory.createRamsch(1, false);
    sensors2      = SensorFactory.createRamsch(2, false);

    corrector0   = CorrectorFactory.createRamsch(0,false);
    corrector1   = CorrectorFactory.createRamsch(1,false);
    corrector2   = CorrectorFactory.createRamsch(2,false);
   }

  @Override
  public String name() {
    return "RamschAgent";
  }

  @Override
  public List<CorrectorBase> correctors(int _vmh, boolean _isAlone) {
    // The soloist flag is ignored here, so Ramsch lists depend only on the seat; a seat value
    // other than 0, 1 or 2 yields null.
    return _vmh==0 ? corrector0 : _vmh==1 ? corrector1 : 
      _vmh==2 ? corrector2 : null;
  }

  @Override
  public List<StrategyBase> strategy(int _vmh, boolean _isAlone) {
    return _vmh==0 ? strategy0 : _vmh==1 ? strategy1 : 
      _vmh==2 ? strategy2 : null;
  }
  
  @Override
  public List<SensorBase> sensor(int _vmh, boolean _isAlone) {
    return _vmh==0 ? sensors0 : _vmh==1 ? sensors1 : 
      _vmh==2 ? sensors2 : null;
  }
  
  @Override
  public int move(DeckProperties _dp, Random _localRnd) {
    // The start time is taken only to report the elapsed milliseconds in the monitor line after
    // the card is chosen.
    long startMillis = System.currentTimeMillis();
    int vmh = _dp.data.vmh;
    boolean isAlone = _dp.data.isAlleinSpieler;
    if (monitor != null)
      monitor.print(MonitorId.AI_NN, name() + " for alone=" + isAlone + " vmH=" + vmh);

    List<StrategyBase> strategy = this.strategy(vmh, isAlone);
    List<SensorBase> sensors = this.sensor(vmh, isAlone);
    List<CorrectorBase> corrector = this.correctors(vmh, isAlone);
    
    // The strategy, sensor and corrector lists must all come from the same seat, because the
    // converter and the correctors line them up by position.
    int compCard = computeNNMove(_dp, strategy, sensors, corrector);
    long endMillis = System.currentTimeMillis();
    if (monitor != null)
      monitor.print(MonitorId.AI_NN, name() + " NNA3 AI NN COL wants to play card "
        + CardUtil.name(compCard) + " dt=" + (endMillis - startMillis));

    return compCard;
  }

  protected int computeNNMove(DeckProperties _dp, List<StrategyBase> _strategy,
    List<SensorBase> _sensors, List<CorrectorBase> _corrector) {
    // Correctors draw from the shared Rnd instance rather than from the Random handed to move.
    Random rnd = Rnd.instance().rnd();

    int vmh = _dp.data.vmh;
    boolean isAlone = _dp.data.isAlleinSpieler;

    Suite trump = _dp.trump();
    Suite suiteOfTable = _dp.suiteOfTable();

    // The network is keyed by trump, seat and soloist flag, whereas the strategy and sensor lists
    // are keyed by seat alone.
    DoubleNetworkSB dblNetwork = NNFactory.it().networkDBLSB(trump, vmh, isAlone);

    // The input width is one slot per sensor plus one per strategy, and the second argument is the
    // strategy count.
    GameToNNConverter converter = new GameToNNConverter(_sensors.size() + _strategy.size(),
    	_strategy.size(), false);

    List<Integer> cardUs = _dp.ourCards();
    int[] cards = CardUtil.listToArray(cardUs);
    double[] inputs = converter.toRamschInput(_sensors, _strategy, _dp);

    int compCard = 0;
    
    // A single card is forced, so neither the network nor the correctors run, and nothing is
    // printed for that move.
    if (cards.length == 1)
    {
      compCard = cards[0];
    } else
    {
      double[] computes = new double[dblNetwork.getOutputCount()];
      dblNetwork.compute(inputs, computes);

      // The raw outputs are kept unchanged so the debug print can show each signal before (c) and
      // after (c_cor) correction.
      double[] computesCorrected = Arrays.copyOf(computes, computes.length);
      if (monitor != null)
        monitor.print(MonitorId.AI_NN, "NNA1 suiteOfTable " + suiteOfTable
          + " trump " + trump + " vmh=" + vmh + " alone " + isAlone);

      CorrectorData data = new CorrectorData(_dp, _strategy);
      // The correctors run in list order, and each one sees the edits made by the ones before it
      // in computesCorrected.
      for (CorrectorBase corrector : _corrector)
      {
        corrector.correct(this.owner() + ":" + this.name(), computesCorrected, data, rnd);
      }

      // The result holds the chosen card at index 0 and the move index at index 1;
      // data.fullPossible supplies the per-card playability flags gathered by CorrectorData.
      int[] smr = converter.signalToMove(data.fullPossible, computesCorrected, _dp, _strategy, _sensors);
      compCard = smr[0];
      int moveIndex = smr[1];
      
      // The loop runs over the network output count and fetches the strategy at the same index, so
      // it needs at least as many strategies as outputs; strategies whose act returns a negative
      // value are not printed.
      if (Config.DEBUG_SHOW_NN_MOVES_RAMSCH)
      {
        System.out.println("E1426: computeNNMove RAMSCH "+vmh+" "+CardUtil.cardName(compCard));
        if (compCard == CardUtil.cardIndex(Suite.Diamond, CardType.Ace) && vmh==0)
          _dp.print("E1006: computeNNMove");
        
        for (int computeIndex=0;computeIndex < computes.length; computeIndex++)
        {
          StrategyBase strategy = _strategy.get(computeIndex);
          int actCard = strategy.act(_dp);
          if (actCard >= 0)
            System.out.println(computeIndex+":"+CardUtil.cardName(actCard)+" c="+computes[computeIndex]
             +" c_cor="+computesCorrected[computeIndex]+" "+strategy.name());
        }
      }
    }
    return compCard;
  }
}
