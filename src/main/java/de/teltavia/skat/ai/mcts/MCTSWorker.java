/*
 * Runs one card's Monte Carlo tree search as a Callable on an executor. start stores the
 * parameters, creates a fresh statistic when none is given, and then submits the worker. call
 * reads those fields and delegates to the parent's multiMCTree to fill the statistic. Reusing a
 * worker through start overwrites the parameters of any run that is still pending.
 */
package de.teltavia.skat.ai.mcts;

import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** Multithreading for MCTS Algorithm. Here the threads for every single card. */

public class MCTSWorker implements Callable<MCStatistic> {
	/** The statitics to be filled. */
	private MCStatistic stat;

	/** parent */
	private MCTS parent;

	private boolean ready = false;

	private DeckProperties dp;
	private int amount;
	private int  modus;
	private boolean lengthFromAllCards;
	private int okCard;
	private int okCardAmount;
	private long starttime, maxExecutiontime;
	private Random rnd;

	public MCTSWorker(MCTS parent, Random rnd) {
		this.parent = parent;
		this.rnd = rnd;
	}

	public Future<MCStatistic> start(ExecutorService executor, MCStatistic statistic, int okCard, int okCardAmount,
			DeckProperties dp2, int amount, boolean lengthFromAllCards, int modus, long starttime, long maxExecutiontime) {
		if (statistic == null)
			stat = new MCStatistic(okCard);
		else
			stat = statistic;

		this.okCard = okCard;
		this.okCardAmount = okCardAmount;
		this.dp = dp2;
		this.amount = amount;
		this.lengthFromAllCards = lengthFromAllCards;
		this.modus = modus;
		// ready is reset before submission, so isReady reports only the run just started.
		ready = false;
		this.starttime = starttime;
		this.maxExecutiontime = maxExecutiontime;
		final Future<MCStatistic> future = executor.submit(this);
		return future;
	}

	public boolean isReady() { return ready; }

	@Override
	public MCStatistic call() {
		// With okCardAmount at 1 or less, no search runs: the statistic only receives the card,
		// its counts stay unchanged, and ready remains false.
		if (this.okCardAmount > 1) {
			parent.multiMCTree(okCard, dp, stat, amount,
					lengthFromAllCards, modus, starttime,maxExecutiontime,this.rnd);
			ready = true;
		}
		else	{
			stat.card = okCard;
		}
		return stat;
	}
}
