package de.teltavia.skat.ai.mcts_new;

/**
 * Statistics of the play-outs of one candidate card, seen from the alone player: kd is the share
 * of games he wins (more than 60 points), avg, median and std describe his final points (0..120).
 * They are valid once the simulation is finished.
 */
public class SimResult
{
	public int card;
	public int gameCnt = 0;
	public double kd, avg, median, std;

	/** Number of play-outs per final point count of the alone player. */
	private final int[] ptsCnt = new int[121];

	public SimResult(int card)
	{
		this.card = card;
	}

	/** Records one finished play-out. */
	void add(int alonePoints)
	{
		ptsCnt[Math.max(0, Math.min(120, alonePoints))]++;
		gameCnt++;
	}

	/** Turns the counts into kd, avg, median and std (sample deviation, as MCStatistic). */
	void finish()
	{
		int won = 0, seen = 0, low = -1, high = -1;
		double pts = 0, pts2 = 0;
		for (int p = 0; p < ptsCnt.length; p++)
		{
			if (p > 60)
				won += ptsCnt[p];
			pts += (double) p * ptsCnt[p];
			pts2 += (double) p * p * ptsCnt[p];
			seen += ptsCnt[p];
			// The median is the mean of the two middle values, which coincide for an odd count.
			if (low < 0 && seen > (gameCnt - 1) / 2)
				low = p;
			if (high < 0 && seen > gameCnt / 2)
				high = p;
		}
		if (gameCnt <= 0)
			return;
		kd = (double) won / gameCnt;
		avg = pts / gameCnt;
		double s = gameCnt > 1 ? (pts2 - pts * pts / gameCnt) / (gameCnt - 1) : 0;
		std = s <= 0 ? 0 : Math.sqrt(s);
		median = (low + high) / 2.0;
	}
}
