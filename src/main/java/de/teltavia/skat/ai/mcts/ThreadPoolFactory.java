/*
 * Holds one lazily created fixed-size thread pool for play search, together with a running tally
 * of simulation counts. it() returns the shared instance, and playExecutor builds the pool on
 * first request. playReset stops the pool and clears the field, so the next request builds a new
 * one. logAmount feeds the counters that isSlow and getAvgAmount read.
 */
package de.teltavia.skat.ai.mcts;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import de.teltavia.skat.AISettings;

/**
 * Lazy Singleton for Threadpool factory.
 */
public class ThreadPoolFactory
{
	private static ThreadPoolFactory us = null;
	private ExecutorService playExecutor = null;
	private int runs=0;
	private int onemove=0;
	private int amount=0;


	private ThreadPoolFactory()
	{
		super();
	}

	/**
	 * Returns null before the pool is created.
	 */
	public ThreadPoolExecutor playPool() { return (ThreadPoolExecutor) playExecutor; }

	/** Should we skip expensive calculations because system too slow */
	public boolean isSlow() {
		boolean isSlow = false;
		// Needs at least 5 logged runs; for example runs=5 and amount=400 give 40000/5=8000, which
		// is compared with AISettings.MCTS_IS_SLOW.
		if (runs >= 5) {
			long scaledAmount = amount * 100L;
			if ((scaledAmount / runs) <  AISettings.MCTS_IS_SLOW)
				isSlow = true;
		}
		return isSlow;
	}

	public static ThreadPoolFactory it()
	{
		if (us == null) {
			us = new ThreadPoolFactory();
		}
		return us;
	}

	public void logAmount(int simCnt) {
		// A count of zero, or one with magnitude 999998 or more, goes to onemove instead of the
		// average.
		if (simCnt > -999998 && simCnt < 999998 && simCnt != 0) {
			runs++;
			amount += simCnt;
		}  else
			onemove++;
	}

	public String amountString() {
		return String.format(Locale.US,"runs=%d; ones=%d; avg=%.2f", runs, onemove, getAvgAmount());
	}

	public double getAvgAmount() { return runs < 1  ? 0 :  (double) amount / (double) runs; }

	public boolean isReady() {
		return (playExecutor != null);
	}

	public int playCount() { return playExecutor== null ? 0 : ((ThreadPoolExecutor) playExecutor).getActiveCount(); }

	public static int amountThreads() {
		// Clamps the processor count to between 2 and 16: one core gives 2, and 32 cores give 16.
		return Math.max(Math.min(Runtime.getRuntime().availableProcessors(),16), 2);
	}
	
	public ExecutorService playExecutor()
	{
		if (playExecutor == null)
		{
			int threads = amountThreads();
			playExecutor = Executors.newFixedThreadPool(threads);
		}

		return playExecutor;
	}

	public void playReset()
	{
		if (playExecutor != null) {
			// shutdownNow tries to stop running tasks and drops queued ones.
			playExecutor.shutdownNow();
			playExecutor = null;
		}
	}
}
