package de.teltavia.skat.ai.mcts_new;

import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.utils.TimeUtils;

import de.teltavia.skat.AISettings;
import de.teltavia.skat.ai.IAgentProvider;
import de.teltavia.skat.ai.mcts.ThreadPoolFactory;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Future;

/**
 * Monte-Carlo play-outs of a few candidate cards on the same random deals, finished by the
 * provider's agents. One task on the play pool, as the networks of NNFactory are not thread-safe.
 */
public class MCTSSimulation
{
	private Future<?> future = null;
	/** One result per valid candidate, in the caller's order; filled while the future runs. */
	private SimResult[] results = null;

	/** Cancels a running simulation and drops all results. */
	public void clearMCTSMove()
	{
		if (future != null)
			future.cancel(true);
		future = null;
		results = null;
	}

	/**
	 * Starts the simulation of the valid candidate cards and returns at once. It ends by itself after
	 * maxTime ms from this call (negative: no limit), after shuffles deals or when cleared. With fewer
	 * than two valid cards the result is ready at once and holds the valid card, or -1.
	 */
	public void startMultiCardSimulation(DeckProperties dp, int[] cards, final int shuffles, final long maxTime,
			final IAgentProvider provider, Random rnd)
	{
		clearMCTSMove();
		final long startTime = TimeUtils.millis();
		// dp wraps the live game history, so the copy has to be made on this thread.
		final DeckProperties base = dp.copy(false);
		int[] possible = CardUtil.possibleCardValues(base.ourCards(), base.suiteOfTable(), base.trump());
		List<Integer> valid = new ArrayList<>();
		for (int i = 0; cards != null && i < cards.length; i++)
			if (contains(possible, cards[i]) && !valid.contains(cards[i]))
				valid.add(cards[i]);
		if (valid.isEmpty())
			valid.add(-1);
		final SimResult[] stats = new SimResult[valid.size()];
		for (int i = 0; i < stats.length; i++)
			stats[i] = new SimResult(valid.get(i));
		results = stats;
		if (stats.length < 2)
			return;
		final Random workerRnd = new RandomXS128(rnd.nextLong());
		future = ThreadPoolFactory.it().playExecutor().submit(new Runnable() {
			@Override
			public void run()
			{
				simulate(base, stats, shuffles, startTime, maxTime, provider, workerRnd);
			}
		});
	}

	/**
	 * Null while the simulation runs; then one result per valid candidate in the caller's order (at
	 * least one element).
	 */
	public SimResult[] getResultFromMultiCardSimulation()
	{
		if (future != null && !future.isDone())
			return null;
		return results != null ? results : new SimResult[] { new SimResult(-1) };
	}

	/**
	 * Picks between the first two results through NNDecision: noNN decides on the simulation alone,
	 * otherwise signals holds the network signals of the two cards. With one result or too few games
	 * the first card is kept. Returns a card, or -1 if there is none.
	 */
	public static int evaluteSimResults(DeckProperties dp, SimResult[] results, Random rnd, double[] signals,
			boolean noNN)
	{
		if (results == null || results.length == 0)
			return -1;
		SimResult first = results[0], second = results.length > 1 ? results[1] : null;
		if (second == null || first.gameCnt < AISettings.MCTS_SHUFFLES_MIN_FOR_VALID
				|| second.gameCnt < AISettings.MCTS_SHUFFLES_MIN_FOR_VALID)
			return first.card;
		boolean alone = dp.isAlleinSpieler();
		NNDecision.RESULT r;
		if (noNN)
			r = NNDecision.calculateRESULT_NONN(first.avg - second.avg, first.std, second.std,
					first.median - second.median, first.kd, second.kd, alone);
		else
			r = NNDecision.calculateNNMCTSResult(first.kd, second.kd, first.avg, second.avg, first.median,
					second.median, signals[0], signals[1], alone);
		return r == NNDecision.RESULT.SECOND ? second.card : first.card;
	}

	private static boolean contains(int[] cards, int card)
	{
		for (int c : cards)
			if (c == card && card >= 0)
				return true;
		return false;
	}

	/**
	 * Runs on the pool: every deal is played once per candidate, until time, count or interrupt.
	 * Synchronised, so a cancelled run never overlaps a new one on the shared networks.
	 */
	private static synchronized void simulate(DeckProperties base, SimResult[] stats, int shuffles, long startTime,
			long maxTime, IAgentProvider provider, Random rnd)
	{
		try
		{
			for (int i = 0; i < shuffles && !Thread.currentThread().isInterrupted()
					&& (maxTime < 0 || TimeUtils.timeSinceMillis(startTime) < maxTime); i++)
			{
				DeckProperties deal = base.copy(false);
				MCTSHelper.randomizeDeck(deal, rnd);
				// randomizeDeck changes the card status only, so the cached lists are rebuilt.
				deal.debugInit(false);
				for (SimResult stat : stats)
					stat.add(playout(deal.move(stat.card, false), provider, rnd));
			}
		}
		catch (RuntimeException e)
		{
			System.err.println("MCTS simulation error " + e);
			e.printStackTrace();
		}
		finally
		{
			for (SimResult stat : stats)
				stat.finish();
		}
	}

	/** Plays the game to its end and returns the points of the alone player. */
	private static int playout(DeckProperties dp, IAgentProvider provider, Random rnd)
	{
		// isFinished() cannot be used: skat cards keep their status, so it never turns true.
		for (int n = 0; n < 30 && !dp.ourCards().isEmpty(); n++)
		{
			int card = provider.getAgent(dp).move(dp, rnd);
			if (!contains(CardUtil.possibleCardValues(dp.ourCards(), dp.suiteOfTable(), dp.trump()), card))
				card = dp.randomPossibleCard(rnd);
			if (card < 0)
				break;
			dp = dp.move(card, false);
		}
		return dp.data.alonePoints;
	}
}
