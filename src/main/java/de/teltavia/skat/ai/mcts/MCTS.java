/*
 * Chooses a card to play by Monte Carlo simulation. For each candidate card, games are finished
 * from random deals of the unknown cards and the outcomes are scored. mcMoveParallel removes cards
 * that the correctors reject. mcMoveParallelForCardSelection ranks the rest by network strength
 * and starts MCTSWorker tasks on a shared executor. mctsMoveResult merges the finished results and
 * picks the card, so start and collect must come in that order, and clearMCTSMove cancels a
 * pending search. Inside each simulated game, heavyMCMoveViaNN plays every move by ranking
 * strategy signals and sampling from rank tables that are built into static fields.
 */
package de.teltavia.skat.ai.mcts;

import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.TimeUtils;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.AISettings;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.base.StrategySensorProvider;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.IntNetwork;
import de.teltavia.skat.nn.NNFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class MCTS {
    private static final boolean DEBUG_U1 = false;
    private static final boolean DO_MIX = true, DO_RND_PROBS = true;
	/**
	 * Ten weights per table, indexed by a move's rank in the network's ordering (0 = strongest
	 * legal signal); buildProb turns each table into cumulative rows. The tables with suffix 1
	 * serve the solo player (alone true) and those with suffix 0 the others. The p_miss values
	 * give the chance that chooseSignal picks a rank uniformly instead.
	 */
	static double[] p_base_v1 = {0.541,0.185,0.082,0.041,0.018,0.008,0.003,0.001,0.000,0.004}; 
	static double[][] prob_v1 = null;	
	static double p_miss_v1 = 0.12;
	static double[] p_base_m1 = { 0.806,0.095,0.029,0.011,0.024,0.008,0.005,0.001,0.000,0.000}; 
	static double[][] prob_m1 = null;
	static double p_miss_m1 = 0.05;
	static double[] p_base_h1 = { 0.828,0.072,0.027,0.009,0.025,0.006,0.004,0.001,0.000,0.000}; 
	static double[][] prob_h1 = null;
	static double p_miss_h1 = 0.05;
	static double[] p_base_v0 = {0.488,0.200,0.087,0.044,0.020,0.009,0.004,0.002,0.001,0.000}; 
	static double[][] prob_v0 = null;	
	static double p_miss_v0 = 0.12;
	static double[] p_base_m0 = { 0.747,0.104,0.031,0.029,0.017,0.009,0.006,0.004,0.002,0.001}; 
	static double[][] prob_m0 = null;
	static double p_miss_m0 = 0.05;
	static double[] p_base_h0 = { 0.814,0.078,0.024,0.016,0.009,0.004,0.002,0.001,0.001,0.000}; 
	static double[][] prob_h0 = null;
	static double p_miss_h0 = 0.05;

	/**
	 * Set by the provider constructor once the shared tables are built, so later instances reuse
	 * them; the no-argument constructor rebuilds the tables regardless and does not set it.
	 */
	static boolean probDone = false;
	
	/**
	 * Builds the shared rank tables but leaves provider null, and the network and corrector
	 * methods dereference provider.
	 */
	public MCTS() {
		prob_v1 = buildProb(p_base_v1);
		prob_m1 = buildProb(p_base_m1);
		prob_h1 = buildProb(p_base_h1);
		prob_v0 = buildProb(p_base_v0);
		prob_m0 = buildProb(p_base_m0);
		prob_h0 = buildProb(p_base_h0);
	}

	/**
	 * Stores the provider whose strategy, sensor and corrector lists drive the network methods,
	 * and builds the shared rank tables unless probDone is already set.
	 */
	public MCTS(StrategySensorProvider provider) {
	    this.provider = provider;
        if (!probDone) {
            prob_v1 = buildProb(p_base_v1);
            prob_m1 = buildProb(p_base_m1);
            prob_h1 = buildProb(p_base_h1);
            prob_v0 = buildProb(p_base_v0);
            prob_m0 = buildProb(p_base_m0);
            prob_h0 = buildProb(p_base_h0);
            probDone = true;
        }
    }

	/**
	 * When true, mcMoveParallelForCardSelection waits for its tasks and returns the chosen move;
	 * when false it returns null and the caller must poll mctsMoveResult.
	 */
	private boolean directMode = false;
	private boolean isAlonePlayer = false;
	/**
	 * hashCode and isAlonePlayer are only read and written through their accessors; the
	 * isAlonePlayer parameters of the scoring methods are separate values.
	 */
	private int hashCode = 0;
	public int getStoredHashCode() {
		return hashCode;
	}
	public void setStoredHashCode(int hc) {
		this.hashCode = hc;
	}
	
	public boolean getStoredAlonePlayer() {
		return isAlonePlayer;
	}
	public void setStoredAlonePlayer(boolean b) {
		this.isAlonePlayer = b;
	}
	
	public void setDirectMode(boolean b) {
		directMode = b;
	}

	/**
	 * Inverse-CDF lookup that returns the first column whose cumulative value reaches rnd, so row
	 * [0.670, 0.899, 1.0] with rnd 0.7 gives 1. The last column is returned if rounding leaves the
	 * final sum just below rnd, and an out-of-range row yields 0.
	 */
	private int findProbIndex(double[][] prob,int idx,double rnd) {
		if (idx < prob.length) {
			for (int i=0;i<prob[idx].length;i++) {
				if (rnd <= prob[idx][i]) {
					return i;
				}
			}
			return prob[idx].length-1;
		} 
		return 0;
	}
	
	/**
	 * Row i covers only the first size-i weights, renormalised to sum to 1 and accumulated, so row
	 * i is the distribution over the top size-i ranks. For p_base_v1 the row of length 3 is 0.541,
	 * 0.185, 0.082 divided by 0.808, giving 0.670, 0.899, 1.0; the last row holds the single value
	 * 1.0.
	 */
	private double[][] buildProb(double[] base) {
		final int size = base.length;
		double[][] prob = new double[size][];
		for (int i=0;i<base.length;i++) {
			prob[i] = new double[size-i];
			double sum = 0;
			for (int j=0;j<prob[i].length;j++) {
				double a = base[j];
				sum += a;
			}
			double prev = 0 ;
			for (int j=0;j<prob[i].length;j++) {
				prob[i][j] = base[j]/sum+prev;
				prev = prob[i][j];	
			}
		}
		return prob;
	}
		
		/**
		 * Selects the rank table for vmh 0, 1 or 2, split by solo or not; any other vmh falls back
		 * to prob_v1.
		 */
		private double[][] getProb(int vmh,boolean alone) {
			
			if (alone) {
				if (vmh==0) {
					return prob_v1;
				} else if (vmh==1) {
					return prob_m1;
				} else if (vmh==2) {
					return prob_h1;
				}
			} else {
				if (vmh==0) {
					return prob_v0;
				} else if (vmh==1) {
					return prob_m0;
				} else if (vmh==2) {
					return prob_h0;
				}				
			}
			return prob_v1;
			
		}	

	/**
	 * Same selection as getProb for the uniform-pick probability; any other vmh falls back to
	 * p_miss_v1.
	 */
	private double getExplorProb(int vmh,boolean alone) {
		if (alone) {
			if (vmh==0) {
				return p_miss_v1;
			} else if (vmh==1) {
				return p_miss_m1;
			} else if (vmh==2) {
				return p_miss_h1;
			}						
		} else {
			if (vmh==0) {
				return p_miss_v0;
			} else if (vmh==1) {
				return p_miss_m0;
			} else if (vmh==2) {
				return p_miss_h0;
			}									
		}
		return p_miss_v1;
	}		
	
	/**
	 * Runs up to amount simulations of playing tryCard and returns how many ran. Each run copies
	 * dp, mixes the unknown cards with rnd, applies tryCard, and finishes the game in oneMCTree,
	 * which adds to stat. A negative maxtime means no time limit. Otherwise the loop stops after
	 * the current run once time is up, and it also stops on thread interruption. Every exit adds
	 * the run count to stat's min, max, total and count fields, so a call that starts too late
	 * still records 0 runs.
	 */
	public int multiMCTree(int tryCard,DeckProperties dp,MCStatistic stat,int amount,boolean lengthFromAllCards,int modus,long startTime,long maxtime,Random rnd) {
		int cnt = 0;

		long elapsedTime = TimeUtils.timeSinceMillis(startTime);
		boolean irq = Thread.currentThread().isInterrupted();
		
		if ((maxtime < 0 || elapsedTime <= maxtime) && !irq) {
			for (int i=0;i<amount;i++) {
				DeckProperties currentDP = dp.copy(lengthFromAllCards);
				
				// Mixing happens once per run on a fresh copy, so each run starts from its own
				// deal while dp itself stays untouched.
				currentDP.mixUnknownCards(dp.data.isHand, lengthFromAllCards,rnd);
				
				currentDP = currentDP.move(tryCard, lengthFromAllCards);
				
				oneMCTree(currentDP.copy(lengthFromAllCards), stat, modus, lengthFromAllCards, tryCard,i, amount, rnd);
				cnt++;

				elapsedTime = TimeUtils.timeSinceMillis(startTime);
				irq = Thread.currentThread().isInterrupted();
				// Time and interrupt are checked only after a run, so one whole run is the
				// smallest unit of work; an interrupt, such as cancel(true) on the running task,
				// ends the loop here.
				if (maxtime >= 0 && elapsedTime > maxtime || irq) {
					stat.maxAmount = Math.max(stat.maxAmount, cnt);
					stat.minAmount = Math.min(stat.minAmount, cnt);
					stat.amount+=cnt;
					stat.amountCnt++;
					return cnt;
				}
			}
			stat.maxAmount = Math.max(stat.maxAmount, cnt);
			stat.minAmount = Math.min(stat.minAmount, cnt);
			stat.amount+=cnt;
			stat.amountCnt++;
		} else {
			stat.maxAmount = Math.max(stat.maxAmount, cnt);
			stat.minAmount = Math.min(stat.minAmount, cnt);
			stat.amount+=cnt;
			stat.amountCnt++;
		}		
		return cnt;
	}		
	
	/**
	 * Plays the game to its end from dp in at most 30 moves, stopping early once no card is
	 * possible. It then records the solo player's points. Above 60 counts as won, 90 or more also
	 * counts as highWin, and 30 or less counts as highLoss. The points also go into the sum,
	 * square sum, max and min.
	 */
	private void oneMCTree(DeckProperties dp,MCStatistic stat,int modus,boolean lengthFromAllCards,int moveTry,int runNo,int runMax,Random rnd) {
		int cnt=0;
		int errCnt = 0;
		while (cnt<30) {
			int mcCard = heavyMCMoveViaNN(dp,modus,rnd);
			// A -1 from the network path means the picked entry held no legal card, so a random
			// legal card is played instead; -1 from that ends the move loop.
			if (mcCard < 0) {
				mcCard = dp.randomPossibleCard(rnd);
				if (mcCard < 0) 
					break;
				errCnt++;
			} 
			dp = dp.move(mcCard, lengthFromAllCards);
			cnt++;
		}
		// Skat's 32 cards carry 120 points in all; a different sum is printed with the position,
		// but the run still counts in the statistics.
		int pts = dp.data.alonePoints+dp.data.otherPoints;
		if (pts != 120) { 
			System.out.println("EERROR IN PTS "+pts);
			dp.print("ERROR ");
		}
		if (dp.data.alonePoints >= 90) {
			stat.highWin++;
		} 
		if (dp.data.alonePoints <= 30) {
			stat.highLoss++;
		}					
		if (dp.data.alonePoints > 60) {
			stat.won++;
		} else {
			stat.loss++;
		}
		stat.pts+=dp.data.alonePoints;
		// The sum and square sum allow a mean and variance to be derived without keeping each
		// result.
		stat.pts2+=dp.data.alonePoints*dp.data.alonePoints;
		stat.maxPts = Math.max(stat.maxPts, dp.data.alonePoints);
		stat.minPts = Math.min(stat.minPts, dp.data.alonePoints);
	}
	
    private StrategySensorProvider provider;
    /**
     * Evaluates the network selected by trump, seat, solo flag and modus on dp. Each output goes
     * to the statistic whose card that output's strategy proposes: into strength, or into
     * strengthAux when useAux is set. Outputs are integers scaled by 16384, so 16384 becomes 1.0
     * and 8192 becomes 0.5. Every corrector may adjust them before matching. A statistic whose
     * card no strategy proposes keeps its earlier value, and when two strategies propose one card
     * the later signal overwrites.
     */
    private void allNNSignals(DeckProperties dp,int modus,MCStatistic [] statistic,boolean useAux) {
        Random rnd = Rnd.instance().rnd();
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
        List<StrategyBase> strategies = provider.strategy(vmh, alone);
        List<SensorBase> sensors = provider.sensor(vmh, alone);
        List<CorrectorBase> correctors = provider.correctors(vmh, alone);
		Suite trump = dp.trump();
        IntNetwork nn = new IntNetwork(NNFactory.it().intNetwork(trump, vmh, alone, modus));
        // Inputs take one value per sensor plus two per strategy, and output k is read as
        // strategies.get(k), so the provider lists and the network outputs must line up.
        GameToNNConverter converter = new GameToNNConverter(sensors.size() + strategies.size() * 2, strategies.size(), false);
        double[] inputs = converter.toInputS(sensors, strategies, dp);
		int [] computes = new int [nn.getOutputCount()];
        nn.compute(inputs, computes);
		double [] computesCorrected= new double [computes.length];
        int i;
        for (i = 0; i < computes.length; i++) {
            computesCorrected[i] = computes[i]/16384.0;
        }
        CorrectorData data = new CorrectorData(dp, strategies);
        for(CorrectorBase corrector : correctors) {
            corrector.correct("MCTS", computesCorrected, data, rnd);
        }
        for(int signal = 0; signal < computesCorrected.length; signal++) {
            StrategyBase sb = strategies.get(signal);
            int compCard = sb.act(dp);
            double fire = computesCorrected[signal];
            for(i = 0; i < statistic.length; i++) {
                if(statistic[i].card == compCard) {
                    if (useAux) {
                        statistic[i].strengthAux = fire;
                    } else {
                        statistic[i].strength = fire;
                    }
                    break;
                }
            }
        }
	}
		
	/**
	 * Picks one move for the player to act in dp. Each output signal stands for the card its
	 * strategy proposes, and illegal proposals become -1. When two signals name the same card,
	 * only the first keeps it, with the larger of the two strengths. Entries are sorted
	 * legal-first by descending strength, legal counts that prefix, and chooseSignal samples a
	 * rank within it. Returns the chosen card, or -1 when the picked entry has none.
	 */
	private int heavyMCMoveViaNN(DeckProperties dp,int modus,Random rnd) {
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
        List<StrategyBase> strategies = provider.strategy(vmh, alone);
        List<SensorBase> sensors = provider.sensor(vmh, alone);
		Suite trump = dp.trump();
		int [] okCards = CardUtil.possibleCardValues(dp.ourCards(), dp.suiteOfTable(), dp.trump());
		
        IntNetwork nn = new IntNetwork(NNFactory.it().intNetwork(trump, vmh, alone, modus));
        GameToNNConverter converter = new GameToNNConverter(sensors.size() + strategies.size() * 2, strategies.size(), false);
        double[] inputs = converter.toInputS(sensors, strategies, dp);
		int [] computes = new int [nn.getOutputCount()];
        nn.compute(inputs, computes);
		// One flag per card value of the 32-card deck; negative entries in okCards are skipped.
		boolean [] ok = new boolean[32];
        int i;
        for (i = 0; i < okCards.length; i++) {
            if (okCards[i] >= 0) {
                ok[okCards[i]] = true;
            }
        }
		// Maps a card value to the first signal that proposed it, or -1.
		int [] foundCard = new int[32];
		Arrays.fill(foundCard, -1);
		NNData [] sortData = new NNData[computes.length];
        for (i = 0; i < sortData.length; i++) {
            sortData[i] = new NNData();
        }
        for(int signal = 0; signal < computes.length; signal++) {
            StrategyBase sb = strategies.get(signal);
            int compCard = sb.act(dp);
            if (compCard >= 0) {
                if (!ok[compCard]) {
                    compCard = -1;
                }
            }
            if (compCard >= 0 && foundCard[compCard] >= 0) {
                // the card is already proposed by another signal: keep the stronger signal there
                int otherSignal = foundCard[compCard];
                sortData[signal].card = -1;
                sortData[signal].signal = signal;
                // With card -1 this entry sorts after every legal entry, so chooseSignal does not
                // reach it while any legal entry exists.
                sortData[signal].strength =  -10;
                sortData[otherSignal].strength = Math.max(sortData[otherSignal].strength, computes[signal]);
            } else {
                sortData[signal].card = compCard;
                sortData[signal].signal = signal;
                sortData[signal].strength =  computes[signal];
                if (compCard >= 0) {
                    foundCard[compCard] = signal;
                }
            }
        }
		// Orders entries with a card before those without, each group by descending strength, with
		// null last. Example: (card 5, 900), (card -1, 2000), (card 7, 1200) become card 7, card
		// 5, card -1.
		Arrays.sort(sortData,new Comparator<NNData>() {

            @Override
            public int compare(NNData o1,NNData o2) {
                int i=1;
                if (o1==null) {
                    i=1;
                } else if (o2==null) {
                    i=-1;
                } else if (o1.card<0 && o2.card < 0) {
                    if (o1.strength < o2.strength) { 
                        i=1;
                    } else if (o1.strength > o2.strength) {
                        i=-1;
                    } else {
                        i=0;
                    } 
                } else if (o1.card>=0) {
                    if (o2.card<0) {
                        i=-1;
                    } else if (o1.strength < o2.strength) { 
                        i=1;
                    } else if (o1.strength > o2.strength) {
                        i=-1;
                    } else {
                        i=0;
                    }  
                }

                return i;
            }
		});
		// legal is the length of the sorted prefix that holds real cards.
		int legal = 0;
        for (i = 0; i < sortData.length; i++) {
            if (!(sortData[i].card>=0)) {
                break;
            }
            legal++;
        }
		NNData result = chooseSignal(sortData,legal,vmh,alone,rnd);
		if (result==null)
			return -1;
		return result.card;
	}
    /**
     * One network output: the signal index, its raw strength and the card it proposes, or -1 if
     * none.
     */
    private class NNData {
        public int card;
        public int signal;
        public double strength;
        public String toString() {
            return String.format(Locale.US, " sig=%d str=%.4f => %d  (%s)",signal,strength,card,CardUtil.cardName(card));
        }
    }    
	
	/**
	 * With probability getExplorProb it picks a rank uniformly among the legal entries. Otherwise
	 * it caps legal at the table width of 10 and reads the row of that length (row 10-legal),
	 * which renormalises the weights over the top legal ranks. Example: legal 3 for a solo player
	 * with vmh 0 uses row 7, cumulative 0.670, 0.899, 1.0, and mcLimit 0.75 gives index 1, the
	 * second-strongest card. With no legal entry, index 0 is returned and its card is -1.
	 */
	private NNData chooseSignal(NNData [] sortData,int legal,int vmh,boolean alone,Random rnd) {
        double mcLimit = rnd.nextDouble();
		double mcExlore = rnd.nextDouble();
		
		double probExplore = getExplorProb(vmh,alone);
		final double [][] probabilities = getProb(vmh, alone);
		
		int idx = 0;
		
		if (mcExlore < probExplore) {
			if (legal>=1) {
				idx = rnd.nextInt(legal);
			}
		} else {
			if (legal>probabilities[0].length) 
				legal = probabilities[0].length;
			// i1 keeps the row index in range when legal is 0 by using the one-entry last row.
			int i1 = legal < 1 ? 1 : legal;
            idx = findProbIndex(probabilities, probabilities[0].length-i1,mcLimit);
		}
		return sortData[idx];	
	}

    /**
     * Returns a fixed text form of a score formula; heuristic does not read it.
     */
    public static String heuristicString() {
        String s = "score = (5 * pts + 10 * kd + 3 * high - 0 * low) / 18.0;";
        return s;
    }
	/**
	 * Scores a card's simulations on one scale. Average solo points are divided by 1.2, so 120
	 * maps to 100; kd() and avgHighWin() become percentages; avgHighLoss has weight 0; and xskat
	 * times 100 is halved. Defenders negate the game terms but keep the xskat term. Example:
	 * avgPts 72, kd 0.7, avgHighWin 0.2 and xskat 0.5 give (300 + 700 + 60 + 25) / 18.5 = 58.65
	 * for the solo player and (-300 - 700 - 60 + 25) / 18.5 = -55.95 for a defender.
	 */
	private double heuristic(MCStatistic stat,boolean isAlonePlayer,double xskat) {
		double pfac = 1.2;
		double pts = stat.avgPts()/pfac;
		double kd = stat.kd()*100;
		double high = stat.avgHighWin()*100;
		double low = stat.avgHighLoss()*100;
		double xsk = 100.0*(xskat);
		double xfac = 2;
		
		double score;
        if (isAlonePlayer) {
            score = (5 * pts + 10 * kd + 3 * high - 0 * low + xsk / xfac) / 18.5;
		} else {
            score = (-5 * pts - 10 * kd - 3 * high + 0 * low + xsk / xfac) / 18.5;
		}
		return score;
	} 
	
    /**
     * Tasks of the last search; mctsMoveResult waits until all are done, merges them and clears
     * the list, while clearMCTSMove cancels them.
     */
    private ArrayList<Future<MCStatistic>> futures = new ArrayList<Future<MCStatistic>>();
	/**
	 * One entry per candidate card of the current move search, in network-strength order;
	 * mctsMoveResult adds worker results into it by card.
	 */
	private MCStatistic[] statistics = null;
	/**
	 * The eight per-worker statistics of the last startSimulations call, summed by getSimulations.
	 */
	private MCStatistic[] simulationStatistics = null;
    /**
     * Cancels each pending task with interruption and empties the list, so mctsMoveResult no
     * longer finds a running task.
     */
    public void clearMCTSMove() {
        for(Future<MCStatistic> f : futures) {
			f.cancel(true);
		}
		futures.clear();
    }
    
	/**
	 * Runs okCard over eight workers with amount/8 runs each, an integer division, so amount 100
	 * gives 12 per worker and at most 96 in all. It blocks, polling every 100 ms, until
	 * mctsMoveResult reports every task finished, and returns the eight statistics summed. An
	 * interrupt during the sleep is caught and polling goes on.
	 */
	public MCStatistic mcDebugGame(DeckProperties dp,int okCard,int amount,boolean lengthFromAllCards,int modus,long maxExecutionTime) {
		boolean alone = dp.isAlleinSpieler();
		
		long starttime = System.currentTimeMillis();
		MCStatistic[] statistics = new MCStatistic[8];
		for(int i = 0; i < statistics.length; i++) {
			statistics[i] = new MCStatistic(okCard);
		}
		futures.clear();
		
        Random masterRnd = Rnd.instance().rnd();

        for(int i = 0; i < statistics.length; i++) {
			// Each worker gets its own RandomXS128, seeded with the next long of the shared
			// generator and advanced 50 steps, so no generator object is shared between threads.
			Random rnd = new RandomXS128();
			rnd.setSeed(masterRnd.nextLong());
			for(int j = 0; j < 50; j++) {
				rnd.nextInt();
			}
			MCTSWorker w = new MCTSWorker(this, rnd);
			ExecutorService executor = ThreadPoolFactory.it().playExecutor();
			@SuppressWarnings({ "rawtypes", "unchecked" })			
			Future<MCStatistic> future = w.start(
					executor,
					statistics[i], 
					okCard,
					10,
					dp, 
					amount/8, 
					lengthFromAllCards, 
					modus, 
					starttime, 
					maxExecutionTime);
			futures.add(future);
		}

		int [] result = null;
		while(result == null) {
			result = mctsMoveResult(dp.isAlleinSpieler(), -1);
			if(result == null) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}
		}
		
		MCStatistic statistic = new MCStatistic(okCard);
		for(int i = 0; i < statistics.length; i++) {
			statistic.add(statistics[i]);
		}
		return statistic;
	}
	
	/**
	 * Starts the same eight-worker simulation as mcDebugGame but returns at once; the statistics
	 * go into simulationStatistics and the tasks into the shared futures list, and getSimulations
	 * collects the result later.
	 */
	public void startSimulations(DeckProperties dp,int okCard,int amount,boolean lengthFromAllCards,int modus,long maxExecutionTime) {
		boolean alone = dp.isAlleinSpieler();
		
		long starttime = System.currentTimeMillis();
		simulationStatistics = new MCStatistic[8];
		for(int i = 0; i < simulationStatistics.length; i++) {
			simulationStatistics[i] = new MCStatistic(okCard);
		}
		futures.clear();
		
        Random masterRnd = Rnd.instance().rnd();

        for(int i = 0; i < simulationStatistics.length; i++) {
			Random rnd = new RandomXS128();
			rnd.setSeed(masterRnd.nextLong());
			for(int j = 0; j < 50; j++) {
				rnd.nextInt();
			}
			MCTSWorker w = new MCTSWorker(this, rnd);
			ExecutorService executor = ThreadPoolFactory.it().playExecutor();
			@SuppressWarnings({ "rawtypes", "unchecked" })			
			Future<MCStatistic> future = w.start(
					executor,
					simulationStatistics[i], 
					okCard,
					10,
					dp, 
					amount/8, 
					lengthFromAllCards, 
					modus, 
					starttime, 
					maxExecutionTime);
			futures.add(future);
		}

	}

	/**
	 * Returns null while a task is still running or when no simulation was started. Otherwise it
	 * returns the sum of the eight statistics handed to the workers, labelled with the first one's
	 * card. The done check goes through mctsMoveResult, which also clears the futures list.
	 */
	public MCStatistic getSimulations(boolean isAlonePlayer) {
		int [] result = mctsMoveResult(isAlonePlayer, -1);
		
		final MCStatistic statistic;
		if(result != null && simulationStatistics != null) {
			statistic = new MCStatistic(simulationStatistics[0].card());
			for(int i = 0; i < simulationStatistics.length; i++) {
				statistic.add(simulationStatistics[i]);
			}
		} else {
			statistic = null;
		}
		return statistic;
	}
	
    /**
     * Entry point for a parallel move search. It runs every corrector on an array that starts at
     * zero, and drops any card proposed by a strategy whose value comes out negative. If at least
     * one card remains, the reduced list is searched; otherwise the full legal list is, so
     * correctors can narrow the choice but never empty it. Example: legal A, B, C, with B proposed
     * by a strategy corrected to -1, searches A and C.
     */
    public int [] mcMoveParallel(DeckProperties dp,int amount,boolean lengthFromAllCards,int modus,long starttime,long maxExecutionTime) {
        Random rnd = Rnd.instance().rnd();
		int vmh = dp.data.vmh;
		boolean alone = dp.data.isAlleinSpieler;
		int [] cards = CardUtil.listToArray(dp.ourCards());
        int [] okCards = CardUtil.possibleCardValues(cards, dp.suiteOfTable(), dp.trump());
        List<StrategyBase> strategies = provider.strategy(vmh, alone);
        List<CorrectorBase> correctors = provider.correctors(vmh, alone);
        // No network runs here; only values the correctors push below zero take effect.
        double [] computesCorrected= new double [strategies.size()];
        CorrectorData data = new CorrectorData(dp, strategies);
        for(CorrectorBase corrector : correctors) {
            corrector.correct("MCTS", computesCorrected, data, rnd);
        }
        boolean corrected = false;
        int[] okCardsCorrected = Arrays.copyOf(okCards, okCards.length);
        int i, j, cnt;
        // drop cards whose strategy got a negative correction
        for(i = 0; i < computesCorrected.length; i++) {
            int c1;
            StrategyBase sb = strategies.get(i);
            c1 = sb.act(dp);
            if (c1 >= 0) {
                if (computesCorrected[i] < 0) {
                    corrected = true;
                    for(j = 0; j < okCardsCorrected.length;j++) {
                        if (c1 == okCardsCorrected[j]) {
                            okCardsCorrected[j] = -1;
                        }
                    }
                }
            }
        }
        if (corrected) {
            cnt = 0;
            for (i = 0; i < okCardsCorrected.length; i++) {
                if (okCardsCorrected[i]>=0) {
                    cnt++;
                }
            }
            if (cnt>0) {
                int okCardsFinal [] = new int [cnt];
                cnt=0;
                for (i = 0; i < okCardsCorrected.length; i++) {
                    if (okCardsCorrected[i]>=0) {
                        okCardsFinal[cnt]=okCardsCorrected[i];
                        cnt++;
                    }
                }
                if (okCardsFinal != null) {
                    return mcMoveParallelForCardSelection(dp, okCardsFinal, amount, lengthFromAllCards, modus, starttime, maxExecutionTime);
                }
                
            }
        }
        return mcMoveParallelForCardSelection(dp, okCards, amount, lengthFromAllCards, modus, starttime, maxExecutionTime);
    }

    /**
     * Ranks the candidate cards by network strength and schedules simulation tasks so the
     * best-ranked candidates get extra batches. Bit 0 of modus picks which network (1 or 0) fills
     * strength, used for ranking and in mctsMoveResult's choice, and which fills strengthAux, used
     * by the heuristic. amount only has to be positive, since the run counts come from AISettings.
     * In non-direct mode it returns null; in direct mode it blocks for mctsMoveResult's outcome.
     */
    public int[] mcMoveParallelForCardSelection(DeckProperties dp,int okCards[],int amount,boolean lengthFromAllCards,int modus,long starttime,long maxExecutionTime) {
		if (amount > 0) {
			
	        statistics = new MCStatistic[okCards.length];
			for (int i=0;i<statistics.length;i++) {
				statistics[i] = new MCStatistic(okCards[i]);
			}
            if ((modus & 1) == 1) {
                allNNSignals(dp, 1, statistics, false);
                allNNSignals(dp, 0, statistics, true);
            } else {
                allNNSignals(dp, 0, statistics, false);
                allNNSignals(dp, 1, statistics, true);
            }
			// Same ordering as in heavyMCMoveViaNN, so statistics[0] is the network's favourite;
			// the rank-based batches below and the baseline in mctsMoveResult rely on this order.
			Arrays.sort(statistics, new Comparator<MCStatistic>() {
	
				@Override
				public int compare(MCStatistic o1, MCStatistic o2) {
					int i=1;
					if (o1==null) {
						i=1;
					} else if (o2==null) {
						i=-1;
					} else if (o1.card<0 && o2.card < 0) {
						if (o1.strength < o2.strength) { 
							i=1;
						} else if (o1.strength > o2.strength) {
							i=-1;
						} else {
							i=0;
						} 
					} else if (o1.card>=0) {
						if (o2.card<0) {
							i=-1;
						} else if (o1.strength < o2.strength) { 
							i=1;
						} else if (o1.strength > o2.strength) {
							i=-1;
						} else {
							i=0;
						}  
					}
	
					return i;
				}
			});
			
			futures.clear();
			ExecutorService executor = ThreadPoolFactory.it().playExecutor();
			
            Random masterRnd = Rnd.instance().rnd();

            // With one candidate, a single one-run task is started, and direct mode returns that
            // card at once with only outcome[0] set.
            if (okCards.length<=1) {
                Random rnd = new RandomXS128();
                rnd.setSeed(masterRnd.nextLong());
                for(int j = 0; j < 50; j++) {
                    rnd.nextInt();
                }
    
                MCStatistic statistic = new MCStatistic(statistics[0]);
                MCTSWorker w = new MCTSWorker(this, rnd);
    			@SuppressWarnings({ "rawtypes", "unchecked" })
                Future<MCStatistic> future = w.start(executor,statistic,statistics[0].card,okCards.length,dp,1,lengthFromAllCards,modus,starttime,maxExecutionTime);
                futures.add(future);
     
                if (!directMode) {
                    return null;
                } else {
                    int outcome [] = new int[4];
                    outcome[0] = statistics[0].card;
                    return outcome;
                }
            }

            int currentAmount;
			
			// Batches by rank: ranks 0 and 1 get a STEP1 and a STEP2 task, rank 2 a STEP3 task,
			// and ranks 3 and up a STEP4 task each, then every card gets a STEP5 and a STEP6 task.
			// With four candidates that is 2+2+1+1+4+4 = 14 tasks, each filling its own
			// MCStatistic built from the ranked one.
			for (int i=0;i<2;i++) {
				if (i<statistics.length) {
                    Random rnd = new RandomXS128();
                    rnd.setSeed(masterRnd.nextLong());
                    for(int j = 0; j < 50; j++) {
                        rnd.nextInt();
                    }
		
					MCStatistic statistic = new MCStatistic(statistics[i]);
					MCTSWorker w = new MCTSWorker(this, rnd);
					currentAmount = AISettings.MC_AMOUNT_STEP1;
	    			@SuppressWarnings({ "rawtypes", "unchecked" })
					Future<MCStatistic> future = w.start(executor,statistic,statistics[i].card,okCards.length,dp,currentAmount,lengthFromAllCards,modus,starttime,maxExecutionTime);
					futures.add(future);
				}
			}			
			for (int i=0;i<2;i++) {
				if (i<statistics.length) {
                    Random rnd = new RandomXS128();
                    rnd.setSeed(masterRnd.nextLong());
                    for(int j = 0; j < 50; j++) {
                        rnd.nextInt();
                    }

					MCStatistic statistic = new MCStatistic(statistics[i]);
					MCTSWorker w = new MCTSWorker(this, rnd);
					currentAmount = AISettings.MC_AMOUNT_STEP2;
	    			@SuppressWarnings({ "rawtypes", "unchecked" })
					Future<MCStatistic> future = w.start(executor,statistic,statistics[i].card,okCards.length,dp,currentAmount,lengthFromAllCards,modus,starttime,maxExecutionTime);
					futures.add(future);
				}
			}			
			for (int i=2;i<3;i++) {
				if (i<statistics.length) {
                    Random rnd = new RandomXS128();
                    rnd.setSeed(masterRnd.nextLong());
                    for(int j = 0; j < 50; j++) {
                        rnd.nextInt();
                    }
					MCStatistic statistic = new MCStatistic(statistics[i]);
					MCTSWorker w = new MCTSWorker(this, rnd);
					currentAmount = AISettings.MC_AMOUNT_STEP3;
	    			@SuppressWarnings({ "rawtypes", "unchecked" })
					Future<MCStatistic> future = w.start(executor,statistic,statistics[i].card,okCards.length,dp,currentAmount,lengthFromAllCards,modus,starttime,maxExecutionTime);
					futures.add(future);
				}
			}			
			for (int i=3;i<statistics.length;i++) {
				if (i<statistics.length) {
                    Random rnd = new RandomXS128();
                    rnd.setSeed(masterRnd.nextLong());
                    for(int j = 0; j < 50; j++) {
                        rnd.nextInt();
                    }
					MCStatistic statistic = new MCStatistic(statistics[i]);
					MCTSWorker w = new MCTSWorker(this, rnd);
					currentAmount = AISettings.MC_AMOUNT_STEP4;
	    			@SuppressWarnings({ "rawtypes", "unchecked" })
					Future<MCStatistic> future = w.start(executor,statistic,statistics[i].card,okCards.length,dp,currentAmount,lengthFromAllCards,modus,starttime,maxExecutionTime);
					futures.add(future);
				}
			}			
			
			for (int i=0;i<statistics.length;i++) {
				if (i<statistics.length) {					
                    Random rnd = new RandomXS128();
                    rnd.setSeed(masterRnd.nextLong());
                    for(int j = 0; j < 50; j++) {
                        rnd.nextInt();
                    }
					MCStatistic statistic = new MCStatistic(statistics[i]);
					MCTSWorker w = new MCTSWorker(this, rnd);
					currentAmount = AISettings.MC_AMOUNT_STEP5;
	    			@SuppressWarnings({ "rawtypes", "unchecked" })
					Future<MCStatistic> future = w.start(executor,statistic,statistics[i].card,okCards.length,dp,currentAmount,lengthFromAllCards,modus,starttime,maxExecutionTime);
					futures.add(future);
				}
			}
			for (int i=0;i<statistics.length;i++) {
				if (i<statistics.length) {					
                    Random rnd = new RandomXS128();
                    rnd.setSeed(masterRnd.nextLong());
                    for(int j = 0; j < 50; j++) {
                        rnd.nextInt();
                    }
					MCStatistic statistic = new MCStatistic(statistics[i]);
					MCTSWorker w = new MCTSWorker(this, rnd);
					currentAmount = AISettings.MC_AMOUNT_STEP6;
	    			@SuppressWarnings({ "rawtypes", "unchecked" })
					Future<MCStatistic> future = w.start(executor,statistic,statistics[i].card,okCards.length,dp,currentAmount,lengthFromAllCards,modus,starttime,maxExecutionTime);
					futures.add(future);
				}
			}
			// The caller then polls mctsMoveResult until it returns non-null.
			if(!directMode) {
				return null;
			}
			int [] result = null;
			while(result == null) {
				result = mctsMoveResult(dp.isAlleinSpieler(), -1);
				if(result == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// The interrupt flag is set again for callers, the pending tasks are
						// cancelled, and card -1 is returned.
						Thread.currentThread().interrupt();
						clearMCTSMove();
						int outcome[] = new int[4];
						outcome[0] = -1;
						return outcome;
				}
				}
			}
			return result;
		} else {
			int outcome[] = new int[4];
			outcome[0] = -1;
			return outcome;
		}
	}
	
	/**
	 * Returns null while any task is still running. Once all are done, it adds each task's
	 * statistic into the entry with the same card; a task that failed or timed out is printed and
	 * skipped. It then walks the entries in ranked order. The first entry becomes the choice, and
	 * a later entry with an equal or higher heuristic replaces it only if the rules below accept
	 * it. The outcome holds the card, 100 times the chosen heuristic, and the smallest non-zero
	 * and the largest run counts; with no statistics it holds card -1 only.
	 */
	public int[] mctsMoveResult(boolean isAlonePlayer,double forceDiffH) {
		for(Future<MCStatistic> f : futures) {
			if(!f.isDone()) {
				return null;
			}
		}
		if (statistics!=null) {
			for(Future<MCStatistic> f : futures) {
				MCStatistic stat;
				try {
					// Every future is done at this point, so get does not wait for the timeout.
					stat = f.get(500, TimeUnit.MILLISECONDS);
					if(stat == null) {
						continue;
					}
					// Results are matched by card, so all tasks for one card add into the same
					// entry.
					for (int i=0;i<statistics.length;i++) {
						if (statistics[i].card==stat.card) {
							statistics[i].add(stat);
							break;
						}
					}
				} catch (TimeoutException e) {
					System.out.println("TIMEOUT "+e);
				} catch (ExecutionException e) {
					System.out.println("MCTS interruoptxed "+e);
				} catch (InterruptedException e) {
					System.out.println("MCTS interruoptyed "+e);
				}
			}					
			// minAmount stays 999999 if no card got a run.
			int maxAmount = -999999;
			int minAmount = 999999;
			int move = -1;
			double besth = 0.0f;
			double bestNN = 0.0f;
			for (int i=0;i<statistics.length;i++) {
				MCStatistic stat = statistics[i];
				maxAmount = Math.max(stat.amount(),maxAmount);
				if (stat.amount()>0) {
					minAmount = Math.min(stat.amount(),minAmount);
				}
				// Negative auxiliary strengths are clamped to 0 before they enter the heuristic.
				double skNN = Math.max(0,stat.strengthAux);
				double h = heuristic(stat,isAlonePlayer,skNN);
				if (Config.DEBUG_SHOW_NN_MOVES) {
					System.out.println("mctsMoveResult colleted z1 "+i+"["+CardUtil.cardName(stat.card())+"] = "+stat.toString()+" h="+h+" sk "+skNN);
				}
				// The first entry is the baseline, and entries scoring below besth are passed
				// over.
				if (move < 0) {
					move = i;
					besth = h;
					int amount = stat.amount;
					bestNN = stat.strength;
				} else if (h<besth) {
				} else {
					double nn = stat.strength;
					double nndiff = Math.abs(bestNN-nn);
					double diffh = h - besth;
					boolean takeCurrent = false; 
					boolean bothNNbad = false;
					
					if (bestNN < 0 && nn < 0) {
						bothNNbad = true;
					}
					
					// with few simulations the heuristic gain must outweigh the network's preference
					if (stat.amount()<250 && !(forceDiffH>=0 && diffh >= forceDiffH)) {
						// Bands by run count, where fewer runs need more heuristic gain diffh
						// before nn and nndiff are weighed. Under 50 runs no band applies and the
						// entry is not taken. Example with 180 runs: diffh 3.0, nn 0.6 and bestNN
						// 0.97 fall in the 2.5 band, and nndiff 0.37 < 0.5 takes it. A forceDiffH
						// of 0 or more lets a gain of at least that much skip the bands.
						if (stat.amount()>=150) {
							if (bothNNbad) {
								takeCurrent = true;
							} else if (diffh >= 4.0 && nn>0) {
								takeCurrent = true;	
							} else if (diffh >= 2.5 && nn>0) {
								if (nndiff < 0.5) {
									takeCurrent = true;
								}
								if (bestNN < 0.95) {
									takeCurrent = true;
								}
							} else if (diffh >= 1.5 && nn>0) {
								if (nndiff < 0.35) {
									takeCurrent = true;
								}
								if (bestNN < 0.85) {
									takeCurrent = true;
								}
							} else if (nn>0) {
								takeCurrent = true;
							}
						} else if (stat.amount()>=100) {
							if (bothNNbad) {
								takeCurrent = true;
							} else if (diffh > 6.0 && nn>0) {
								takeCurrent = true;	
							} else if (diffh >= 4.5 && nn>0) {
								if (nndiff < 0.4) {
									takeCurrent = true;
								}
								if (bestNN < 0.9) {
									takeCurrent = true;
								}
							} else if (diffh >= 2.5 && nn>0) {
								if (nndiff < 0.35) {
									takeCurrent = true;
								}
								if (bestNN < 0.85) {
									takeCurrent = true;
								}
							} else if (diffh >= 1.5 && nn>0) {
								if (nndiff < 0.2) {
									takeCurrent = true;
								}
								if (bestNN < 0.7) {
									takeCurrent = true;
								}
							} else if (nn>0) {
								if (nndiff < 0.1) {
									takeCurrent = true;
								}
								if (bestNN < 0.65) {
									takeCurrent = true;
								}
							}
						} else if (stat.amount()>=50) {
							if (bothNNbad) {
								takeCurrent = true;
							} else if (diffh >= 10.0 && nn>0) {
								if (nndiff < 0.3) {
									takeCurrent = true;
								}
								if (bestNN < 0.85) {
									takeCurrent = true;
								}
							} else if (diffh >= 5.0 && nn>0) {
								if (nndiff < 0.2) {
									takeCurrent = true;
								}
								if (bestNN < 0.7) {
									takeCurrent = true;
								}
							} else if (diffh >= 2.5 && nn>0) {
								if (nndiff < 0.1) {
									takeCurrent = true;
								}
								if (bestNN < 0.5) {
									takeCurrent = true;
								}
							} else if (nn>0) {
								if (nndiff < 0.05) {
									takeCurrent = true;
								}
								if (bestNN < 0.35) {
									takeCurrent = true;
								}
							}				
						}
					} else {
						// With 250 runs or more, or a forced gain, an entry with an equal or
						// higher heuristic is taken when its network value is positive or when
						// both network values are negative.
						if (bothNNbad) {
							takeCurrent = true;
						}
						if (nn>0) {
							takeCurrent = true;	
						}
					}
					if (takeCurrent) {
						move = i;
						besth = h;
						int amount2 = stat.amount;
					} 
				} 
			}
			int compCard = -1;
			if (move>=0) {
				compCard = statistics[move].card;
			}
			
			futures.clear();
			int outcome[] = new int[4];
			outcome[0] = compCard;
			// The heuristic is returned in hundredths as an int, so 12.5 becomes 1250 and any
			// smaller fraction is cut off.
			outcome[1] = (int)(100*besth);
			outcome[2] = minAmount;
			outcome[3] = maxAmount;
			return outcome;
		} else {
			int outcome[] = new int[4];
			outcome[0] = -1;
			return outcome;
		}					
		
	}	

	
	/**
	 * Single-threaded search that runs multiMCTree for each legal card with the given generator
	 * and keeps the card with the highest heuristic; because of >=, a later card wins ties. The
	 * outcome has the same layout as mctsMoveResult's, with min and max taken from each card's
	 * recorded run counts. amount 0 or less gives card -1.
	 */
	public int [] mcMove(DeckProperties dp,int amount,boolean lengthFromAllCards,int modus,long starttime,long maxExecutionTime,Random rnd) {
		if (amount>0) {
			int [] cards = CardUtil.listToArray(dp.ourCards());
			int [] okCards = CardUtil.possibleCardValues(cards, dp.suiteOfTable(), dp.trump());
			MCStatistic stat;
			int move = -1;
			double besth = -999999.0f;
			int maxAmount = -999999;
			int minAmount = 999999;
			for (int okIdx=0;okIdx<okCards.length;okIdx++) {
				int okCard = okCards[okIdx];
				stat = new MCStatistic(okCard);
				multiMCTree(okCard, dp, stat,amount,lengthFromAllCards,modus,starttime,maxExecutionTime,rnd);
				if (stat != null) {
					maxAmount = Math.max(stat.maxAmount,maxAmount);
					minAmount = Math.min(stat.minAmount,minAmount);
					double skNN = stat.strengthAux;
					double h = heuristic(stat,dp.isAlleinSpieler(),skNN);
					if ( h >= besth) {
						move = okCard;
						besth = h;
					}
				}
			}			
			
			int outcome[] = { move,(int)(100.0*besth),minAmount,maxAmount};
			return outcome;
		} else {
			int outcome[] = new int[4];
			outcome[0] = -1;
			return outcome;
		}					
	}
	
}
