package de.teltavia.skat.ai.base;

import java.util.List;

/** Provides the strategies correctors and sensors. */
public interface StrategySensorProvider {
	/** All do-moves */
	List<StrategyBase> strategy(int id,boolean debug);
	/** Chooses between strategies - sensors sole purpose is to support filtering of correctors*/
	List<SensorBase> sensor(int id,boolean debug);
	/** Filters strategies - correctors have a sole purpose to support processing of strategies */
	List<CorrectorBase> correctors(int id,boolean debug);
}
