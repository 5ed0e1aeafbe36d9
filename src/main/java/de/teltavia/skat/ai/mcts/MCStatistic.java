/*
 * Accumulates Monte Carlo results for one card: win and loss counts, point sums and squared sums,
 * amount totals with extremes, and two strength values. Statistics from separate runs are merged
 * with add or sumUp, which add counters, keep the minimum and maximum of the extremes, and keep
 * the larger strength. Averages, win ratio and standard deviation are computed on demand from the
 * won plus loss sample count and return 0 when there are no samples.
 */
package de.teltavia.skat.ai.mcts;

import java.util.Locale;

/** Store sum of values for single card. (Wins, loss, cards played, ...) */
public class MCStatistic {
	int card = -1;
	/**
	 * Start values sit outside the normal range, so the first merged real value replaces them
	 * through Math.min or Math.max.
	 */
	int minPts = 1000, maxPts=-1000;
	int minAmount=9999999, amount = 0, amountCnt = 0, maxAmount = -9999999;
	double strength, strengthAux;
	/**
	 * pts sums the points and pts2 sums their squares; stddev needs both.
	 */
	double pts, pts2;
	int won, loss;
	int highWin, highLoss;

	/** internal constructor */
	private MCStatistic()	{		}

	/** constructor with card */
	public MCStatistic(int card)		{
		this();
		this.card = card;
	}

	/** Copy constructor */
	public MCStatistic(MCStatistic o)		{
		this();
		this.card = o.card;
		this.strength = o.strength;
		this.strengthAux = o.strengthAux;
	}

	public int card() {	return card;	}

	/** Sum up data from another stat to this. */
	public void sumUp(MCStatistic o)		{
		add(o, true);
	}

	/** Add data from another stat to this. */
	public void add(MCStatistic o)		{
		add(o,false);
	}

	/** sumup is currently not evaluated; both variants merge the same way. */
	private void add(MCStatistic o,boolean sumup) {
		// A card of -1 means unset and adopts the other card; a mismatch only prints a warning,
		// and the data is still merged.
		if(this.card < 0)
			this.card = o.card;
		else if(this.card != o.card)
			System.err.println("Warning adding statistic with different cards " + this.card +" vs " + o.card);
		this.won += o.won;
		this.loss += o.loss;
		this.highWin += o.highWin;
		this.highLoss += o.highLoss;
		this.pts += o.pts;
		this.pts2 += o.pts2;
		this.minPts = Math.min(this.minPts, o.minPts);
		this.minAmount = Math.min(this.minAmount, o.minAmount);
		this.maxPts = Math.max(this.maxPts, o.maxPts);
		this.maxAmount = Math.max(this.maxAmount, o.maxAmount);
		this.amount += o.amount;
		this.amountCnt += o.amountCnt;
		// Strengths are not summed; the larger value wins.
		this.strength = Math.max(strength, o.strength);
		this.strengthAux = Math.max(strengthAux, o.strengthAux);
	}

	public int minAmount() { return minAmount;	}
	public int maxAmount() {return maxAmount;}
	public double avgAmount() {
		// amountCnt counts amount samples separately from won plus loss.
		return amountCnt == 0 ? 0 : (((double) amount) / (double)amountCnt);
	}
	public int amount() {return amount;	}
	
	public int sum() { return won + loss;	}
	public double avgPts() {
		final int sum = won + loss;
		return sum == 0 ? 0 : pts / sum;
	}
	public double avgHighWin() {
		final int sum = won + loss;
		return sum == 0 ? 0 : (double) highWin / sum;
	}
	public double avgHighLoss() {
		final int sum = won + loss;
		return sum == 0 ? 0 : (double) highLoss / sum;
	}

	public double stddev()		{
		double ret = 0;
	      int sum = this.won + this.loss;
	      // Sample variance is (pts2 - pts²/n)/(n-1); for points 2 and 4, pts=6, pts2=20, n=2,
	      // which gives (20-18)/1=2 and a result of about 1.414.
	      if( sum > 1)  		{
	        double t1 = pts2;
	        double t2 = (pts*pts/sum );

	        double s = (t1 - t2) / (sum - 1);
	        // Clamps a zero or negative variance from rounding to 0 before the square root.
	        ret = s <= 0 ? 0 : Math.sqrt(s);
	      }
		return ret;
	}

	public double kd() {
		int sum = won+loss;
		return sum <= 0 ? 0 : (double) won / (double) (sum);
	}

	@Override
	public String toString() {
		return String.format(Locale.US,
				"wl= %d / %d (%.3f) highs= %d / %d pts= %.1f +/- %.1f   (sig= %.3f / %.3f)   mcts= %d [P%d]",
				won, loss, kd(), highWin, highLoss, avgPts(), stddev(), strength, strengthAux, amount(), amountCnt);
	}
}
