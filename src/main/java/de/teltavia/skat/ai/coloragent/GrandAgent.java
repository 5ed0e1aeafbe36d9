/*
 * Configures a neural-network agent with the same setup as ColorAgent, differing only in the third
 * StrategyFactory argument, which is true here. Sensors and correctors are built with the same
 * arguments as there.
 */
package de.teltavia.skat.ai.coloragent;

import de.teltavia.skat.ai.nn.correctors.CorrectorFactory;
import de.teltavia.skat.ai.nn.sensor.SensorFactory;
import de.teltavia.skat.ai.nn.strategy.StrategyFactory;
import de.teltavia.skat.monitor.Monitor;

/**
 * The grand agent
 */
public class GrandAgent extends AbstractNNAgent {
  
  
  /**
   * The first factory argument is the seat index 0 to 2 and the second the alone-player flag, the
   * same pattern ColorAgent's constructor uses for its inherited fields.
   */
  public GrandAgent(Monitor monitor, String owner) {
    super(monitor, owner);
    
    strategyAlone0 = StrategyFactory.create(0, true, true, false);
    strategyAlone1 = StrategyFactory.create(1, true, true, false);
    strategyAlone2 = StrategyFactory.create(2, true, true, false);
    strategyOpp0 = StrategyFactory.create(0, false, true, false);
    strategyOpp1 = StrategyFactory.create(1, false, true, false);
    strategyOpp2 = StrategyFactory.create(2, false, true, false);
    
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
    return "GrandAgent";
  }
  
}
