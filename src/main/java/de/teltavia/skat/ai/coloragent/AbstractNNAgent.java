/*
 * Chooses a Skat card by running the game state through neural networks and correcting their
 * outputs. Each seat position (vmh 0 to 2) has its own strategy, sensor and corrector lists, split
 * by declarer or opponent. move() picks the matching set and hands it to computeNNMove, which
 * evaluates the modus network and network variant 0, runs the correctors over both outputs, maps
 * each to a card, and may switch to the variant-0 card depending on modus2. computNNSignals uses
 * the same inputs but returns per-card signals from two networks instead of one card. The lists
 * start null, so a subclass has to fill them before either path runs.
 */
package de.teltavia.skat.ai.coloragent;

import de.teltavia.common.util.Rnd;
import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.AgentBase;
import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.base.StrategySensorProvider;
import de.teltavia.skat.ai.nn.NNDebugger;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;
import de.teltavia.skat.nn.DoubleNetwork;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.NNFactory;
import de.teltavia.skat.nn.ValueSignal;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public abstract class AbstractNNAgent extends AgentBase implements StrategySensorProvider {

	/**
	 * Length of statistic, which computeNNMove allocates lazily on its first network evaluation.
	 */
	protected static final int STATISTIC_SIZE = 32;

	/**
	 * Network variant passed to NNFactory.networkDBL for the primary network in computeNNMove.
	 */
	protected int modus=0;
	/**
	 * In computeNNMove only bit 0 is read: when set, a strong variant-0 signal may override a weak
	 * primary choice.
	 */
	protected int modus2=0;
	protected int[] statistic = null;

	/**
	 * This class only returns these through the getStatistic methods and zeroes them in
	 * clearStatistic.
	 */
	protected double lastSignalStrength=0;
	protected double lastSignalSum=0;
	protected int lastTries=0;

	protected Monitor monitor=null;
	protected NNDebugger debugger = null;


	/**
	 * Output i of a network belongs to strategies.get(i), so each list's order must match the
	 * outputs of the networks for its seat and role.
	 */
	protected List<StrategyBase> strategyAlone0 = null;
	protected List<StrategyBase> strategyAlone1 = null;
	protected List<StrategyBase> strategyAlone2 = null;

	protected List<StrategyBase> strategyOpp0 = null;
	protected List<StrategyBase> strategyOpp1 = null;
	protected List<StrategyBase> strategyOpp2 = null;

	/**
	 * Sensors plus twice the strategy count give the network input width used by
	 * GameToNNConverter.
	 */
	protected List<SensorBase> sensorsAlone0 = null;
	protected List<SensorBase> sensorsAlone1 = null;
	protected List<SensorBase> sensorsAlone2 = null;

	protected List<SensorBase> sensorsOpp0 = null;
	protected List<SensorBase> sensorsOpp1 = null;
	protected List<SensorBase> sensorsOpp2 = null;


	protected List<CorrectorBase> correctorAlone0=null;
	protected List<CorrectorBase> correctorAlone1=null;
	protected List<CorrectorBase> correctorAlone2=null;

	protected List<CorrectorBase> correctorOpp0=null;
	protected List<CorrectorBase> correctorOpp1=null;
	protected List<CorrectorBase> correctorOpp2=null;


	public AbstractNNAgent(Monitor monitor,String owner) {
		this.monitor=monitor;
		this.owner=owner;
	}

	/**
	 * Returns null for any vmh outside 0 to 2; strategy and sensor below follow the same rule.
	 */
	@Override
	public List<CorrectorBase> correctors(int vmh,boolean isAlone)
	{
		if (isAlone)
		{
			if (vmh==0) return correctorAlone0;
			if (vmh==1) return correctorAlone1;
			if (vmh==2) return correctorAlone2;
		}
		else
		{
			if (vmh==0) return correctorOpp0;
			if (vmh==1) return correctorOpp1;
			if (vmh==2) return correctorOpp2;

		}
		return null;
	}
	@Override
	public List<StrategyBase> strategy(int vmh,boolean isAlone)
	{
		if (isAlone)
		{
			if (vmh==0) return strategyAlone0;
			if (vmh==1) return strategyAlone1;
			if (vmh==2) return strategyAlone2;
		}
		else
		{
			if (vmh==0) return strategyOpp0;
			if (vmh==1) return strategyOpp1;
			if (vmh==2) return strategyOpp2;

		}
		return null;
	}

	@Override
	public List<SensorBase> sensor(int vmh,boolean isAlone)
	{
		if (isAlone)
		{
			if (vmh==0) return sensorsAlone0;
			if (vmh==1) return sensorsAlone1;
			if (vmh==2) return sensorsAlone2;
		}
		else
		{
			if (vmh==0) return sensorsOpp0;
			if (vmh==1) return sensorsOpp1;
			if (vmh==2) return sensorsOpp2;

		}
		return null;
	}

	public void setModus(int m)
	{
		modus=m;
	}

	public void setModus2(int m)
	{
		modus2=m;
	}

	public int getStatisticTries() { return lastTries; }
	public void setDebugger(NNDebugger d) { debugger = d; }
	public double getStatisticSignalStrength() { return lastSignalStrength; }
	public double getStatisticSignalSum() { return lastSignalSum; }
	/**
	 * Resets the counters and zeroes statistic in place, keeping the same array if it has been
	 * allocated.
	 */
	public void clearStatistic()
	{
		lastSignalStrength=0;
		lastSignalSum=0;
		lastTries=0;
		if (statistic!=null)
			Arrays.fill(statistic, 0);
	}
	public int[] statistic() { return statistic; }


	@Override
	public abstract String name();

	@Override
	public int move(DeckProperties dp, Random localRnd)
	{
		// Start time for the dt value in the second monitor line, which covers the whole network
		// evaluation.
		long ta=System.currentTimeMillis();

		int vmh=dp.data.vmh;
		boolean alone=dp.data.isAlleinSpieler;

		if (monitor!=null)
			monitor.print(MonitorId.AI_NN,this.name()+" for alone="+alone+" vmH="+vmh);

		List<StrategyBase> strategies=strategy(vmh,alone);
		List<SensorBase> sensors=sensor(vmh,alone);
		List<CorrectorBase> correctors=correctors(vmh,alone);

		// The result can be negative when neither network yields a card; move returns it
		// unchanged.
		int compCard=computeNNMove(dp,strategies,sensors,correctors);

		long tb=System.currentTimeMillis();
		if (monitor!=null)
			monitor.print(MonitorId.AI_NN,this.name()+" NNA3 AI NN COL wants to play card "+CardUtil.name(compCard)+" dt="+(tb-ta));

		int bestCard=compCard;
		return bestCard;
	}

	/**
	 * same as computeNNMove,
	 * but return an array in the length of our cards
	 * with their corresponding signals of both networks
	 */
	public ValueSignal[] computNNSignals(DeckProperties dp,int modus,int modus2)
	{
		// Correctors draw from the shared Rnd instance here, not from a caller-supplied Random.
		Random rnd= Rnd.instance().rnd();

		int vmh=dp.data.vmh;
		boolean alone=dp.data.isAlleinSpieler;

		List<StrategyBase> strategies=strategy(vmh,alone);
		List<SensorBase> sensors=sensor(vmh,alone);
		List<CorrectorBase> correctors=correctors(vmh,alone);


		Suite trump=dp.trump();
		Suite suiteOfTable=dp.suiteOfTable();

		// Input size is sensors plus two per strategy, and output size is one per strategy; for
		// example 10 sensors and 20 strategies give 50 inputs and 20 outputs.
		GameToNNConverter converter=new GameToNNConverter(sensors.size()+strategies.size()*2,strategies.size(),false);

		List<Integer> cardUs=dp.ourCards();
		int[] cards= CardUtil.listToArray(cardUs);
		// possibleMoves[i] belongs to cards[i], since both come from the same ourCards list.
		boolean[] possibleMoves=  CardUtil.possibleCards(cardUs,suiteOfTable,trump);


		double[] inputs=converter.toInputS(sensors, strategies, dp);

		if(Config.DEBUG_SHOW_NN_MOVES)
			System.out.println("E1001: possible "+CardUtil.cardListToString(cardUs)+" possible "+ StringUtil.join(possibleMoves));

		// Uses the modus parameter, not the field, so callers can compare variants without
		// changing agent state.
		DoubleNetwork dblNetwork=NNFactory.it().networkDBL(trump,vmh,alone,modus);
		double[] computes=new double[dblNetwork.getOutputCount()];
		dblNetwork.compute(inputs, computes);
		// Corrects a copy so the raw computes stay available for the debug output.
		double[] computesCorrected=Arrays.copyOf(computes,computes.length);

		// One CorrectorData serves both correction passes.
		CorrectorData data = new CorrectorData(dp,strategies);
		for (CorrectorBase corrector:correctors)
		{
			corrector.correct(owner()+":"+name(),computesCorrected,data,rnd);

		}

		double[] computesCorrected2=null;

		// A negative modus2 skips the second network, and every signal2 keeps its ValueSignal
		// default.
		if (modus2>=0)
		{
			DoubleNetwork dblNetwork2=NNFactory.it().networkDBL(trump,vmh,alone,modus2);
			double[] computes2=new double[dblNetwork2.getOutputCount()];
			dblNetwork2.compute(inputs, computes2);
			computesCorrected2=Arrays.copyOf(computes2,computes2.length);

			for (CorrectorBase corrector:correctors)
			{
				corrector.correct(owner()+":"+name(),computesCorrected2,data,rnd);
			}

		}



		// Cards no strategy proposes keep the ValueSignal default signals.
		ValueSignal[] result=new ValueSignal[cards.length];
		for (int i=0;i<cards.length;i++)
			result[i]=new ValueSignal(cards[i],possibleMoves[i]);

		if (Config.DEBUG_SHOW_NN_MOVES)
			System.out.println("E1002: computeNNMove modus "+modus+" & "+modus2);
		// Runs once per network output, so the strategy list must have at least that many entries.
		for (int i=0;i<computesCorrected.length;i++)
		{
			// each card keeps the strongest signal of all strategies proposing it
			StrategyBase sb=strategies.get(i);
			int c1=sb.act(dp);
			if (c1>=0)
			{
				for (int j=0;j<result.length;j++)
				{
					if (result[j].card==c1)
					{
						// A card proposed by several strategies keeps its largest signal; if
						// strategies 3 and 7 both propose it with 0.4 and 0.7, it ends at 0.7.
						result[j].signal=Math.max(computesCorrected[i],result[j].signal);
						if (computesCorrected2!=null)
						{
							result[j].signal2=Math.max(computesCorrected2[i],result[j].signal2);

						}
					}

				}
				if (Config.DEBUG_SHOW_NN_MOVES)
					System.out.println("E1002 "+i+":"+CardUtil.cardName(c1)+
						" zoott "+computes[i]+
						" zooztC "+computesCorrected[i]+
						" xskc "+(computesCorrected2!=null?String.valueOf(computesCorrected2[i]):"-")+
						" "+sb.name());
			}


		}
		// After sorting, index 0 holds the card with the strongest primary signal.
		Arrays.sort(result, ValueSignal.descendingSignalComparator);

		if (Config.DEBUG_SHOW_NN_MOVES)
		{
			System.out.println("E1006: valuesignals");
			for (int j=0;j<result.length;j++)
				System.out.println("  VALUIE "+result[j]);

		}

		return result;

	}


	protected int computeNNMove(DeckProperties dp,List<StrategyBase> strategies,List<SensorBase> sensors,List<CorrectorBase> correctors)
	{
		Random rnd= Rnd.instance().rnd();

		int vmh=dp.data.vmh;
		boolean alone=dp.data.isAlleinSpieler;

		Suite trump=dp.trump();
		Suite suiteOfTable=dp.suiteOfTable();

		DoubleNetwork dblNetwork=NNFactory.it().networkDBL(trump,vmh,alone,modus);
		// Variant 0 is evaluated on every move as the alternative that modus2 may prefer.
		DoubleNetwork dblNetworkX=NNFactory.it().networkDBL(trump,vmh,alone,0);

		GameToNNConverter converter=new GameToNNConverter(sensors.size()+strategies.size()*2,strategies.size(),false);

		List<Integer> cardUs=dp.ourCards();
		int[] cards= CardUtil.listToArray(cardUs);


		double[] inputs=converter.toInputS(sensors, strategies, dp);
		int compCard;
		// With exactly one card left and dp.moves() equal to 9, that card is returned without
		// evaluating either network.
		if (cards.length==1 && dp.moves()==9)
		{
			compCard=cards[0];
		}
		else
		{
			double[] computes=new double[dblNetwork.getOutputCount()];
			dblNetwork.compute(inputs, computes);

			double[] computesX=new double[dblNetworkX.getOutputCount()];
			dblNetworkX.compute(inputs, computesX);

			// Correctors change only these copies, so the raw computes can be mapped again below
			// to see whether correction changed the card.
			double[] computesCorrected=Arrays.copyOf(computes,computes.length);
			double[] computesCorrectedX=Arrays.copyOf(computesX,computesX.length);

			if (statistic==null)
				statistic=new int[STATISTIC_SIZE];


			if (debugger!=null)
				debugger.computesPre = Arrays.copyOf(computes, computes.length);

			// Records the card each strategy proposes, indexed like computes.
			if (debugger!=null)
			{
				debugger.strategyCards=new int[computes.length];
				for (int i=0;i<computes.length;i++)
				{
					StrategyBase sb=strategies.get(i);
					debugger.strategyCards[i]=sb.act(dp);
				}
			}


			if (monitor!=null)
				monitor.print(MonitorId.AI_NN,"NNA1 suiteOfTable "+suiteOfTable+" trump "+trump+" vmh="+vmh+" alone "+alone);

			if (Config.DEBUG_SHOW_NN_MOVES)
				System.out.println("E10012: signals "+StringUtil.join(computes,2));

			CorrectorData data = new CorrectorData(dp,strategies);

			// Flags from CorrectorData, indexed by card value, that signalToMove uses to rule out
			// cards.
			boolean[] fullPossible=data.fullPossible;

			for (CorrectorBase corrector:correctors)
			{
				corrector.correct(owner()+":"+name(),computesCorrected,data,rnd);
				if (Config.DEBUG_SHOW_NN_MOVES)
					System.out.println("E10013: corrector "+corrector.name()+"=>"+StringUtil.join(computesCorrected,2));

			}
			for (CorrectorBase corrector:correctors)
			{
				corrector.correct(owner()+":"+name(),computesCorrectedX,data,rnd);
				if (Config.DEBUG_SHOW_NN_MOVES)
					System.out.println("E10013: correctorX "+corrector.name()+"=>"+StringUtil.join(computesCorrectedX,2));

			}

			if (debugger!=null)
				debugger.computesPost = Arrays.copyOf(computesCorrected, computesCorrected.length);


			// Element 0 is the chosen card, which may be negative. Element 1 is the index of the
			// output that fired, used below to read its corrected signal.
			int[] smr = converter.signalToMove(fullPossible,computesCorrected,dp,strategies,sensors);
			int[] smrX = converter.signalToMove(fullPossible,computesCorrectedX,dp,strategies,sensors);

			int compFire=smr[1];
			int compCardX = smrX[0];
			int compFireX=smrX[1];


			compCard = smr[0];

			if (Config.DEBUG_SHOW_NN_MOVES)
			{
				System.out.println("ASFDASD "+modus+" "+CardUtil.cardToString(compCard)+" "+CardUtil.cardToString(compCardX)+" ");
				if (compCard>=0) System.out.println("AS PÖOSS "+fullPossible[compCard]);
				if (compCardX>=0) System.out.println("AS PÖOSSX "+fullPossible[compCardX]);
			}

			// count how often the correctors changed the chosen card
			if (WorldTransient.correctorStat!=null)
			{

				// Maps the uncorrected signals again. A change counts in slot vmh for the declarer
				// or vmh+3 for an opponent, so an opponent in seat 2 uses slot 5; no change counts
				// in slot 6.
				int tst_compCard=converter.signalToMove(fullPossible,computes,dp,strategies,sensors)[0];

				if (compCard!=tst_compCard)
				{
					int idx=vmh; if (!alone) idx+=3;
					WorldTransient.correctorStat[idx]++;
				}
				else
				{
					WorldTransient.correctorStat[6]++;
				}
			}


			// If the primary network gives no card, the variant-0 card is used. If only variant 0
			// gives none, the primary card stays. Only when both give different cards can the
			// thresholds below switch.
			if (compCard<0 && compCardX>=0) { compCard=compCardX;

			} else

				if (compCardX<0 && compCard>=0)
				{

				} else

			if (compCard>=0 && compCardX>=0 && compCard!=compCardX)
			{
				// Example: variant 0 at 0.85 and primary at 0.40. As an opponent the second test
				// switches, because 0.85 > 0.82 and 0.40 < 0.5. As declarer nothing switches,
				// because 0.40 is not below 0.38 and 0.85 is not above 0.87.
				if ((modus2 & 1)!=0)
				{

					if (computesCorrectedX[compFireX]>0.81 &&
					computesCorrected[compFire]<0.38)
					{
						compCard=compCardX;

					}

					if (computesCorrectedX[compFireX]>0.82 &&
					computesCorrected[compFire]<0.5 && !alone)
					{
						compCard=compCardX;

					}

					if (computesCorrectedX[compFireX]>0.87 &&
							computesCorrected[compFire]<0.45)
					{
						compCard=compCardX;

					}

				}
			}



			if (Config.DEBUG_SHOW_NN_MOVES)
			{
				System.out.println("E1001: computeNNMove");


			for (int i=0;i<computes.length;i++)
			{
				StrategyBase sb=strategies.get(i);
				int c1=sb.act(dp);
				if (c1>=0)
					System.out.println(i+":"+CardUtil.cardName(c1)+
						" c="+computes[i]+
						" c_cor="+computesCorrected[i]+
						" "+sb.name()+"  X:"+computesX[i]+"->"+computesCorrectedX[i]) ;


			}

				System.out.println("Move will be "+CardUtil.cardName(compCard));
			}
			return compCard;

		}
		// Reached only in the single-card case above.
		return compCard;
	}








}
