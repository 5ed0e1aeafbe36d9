/*
 * Keeps per-trump-suit tallies of won games, lost games, schneider wins and points for one name,
 * with each array indexed by Suite.value(). addGame records a single game, add and sub combine
 * whole entries suit by suit, and won, lost, points and games sum across suits. toString writes a
 * bracketed form that fromString reads back, while toCSV writes the same four rows as labelled
 * columns, optionally divided.
 */
package de.teltavia.skat.statistic;

import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.basics.cards.Suite;

public class StatisticEntry {
	/**
	 * Scratch buffer shared by all instances, refilled by toCSV before each of its four rows.
	 */
	private static float[] tmpf = new float[Suite.size()];
	public int[] won = new int[Suite.size()];
	public int[] lost = new int[Suite.size()];
	public int[] schneider = new int[Suite.size()];
	public int[] points = new int[Suite.size()];
	public String name;

	public StatisticEntry() {
		name = "";
	}

	public StatisticEntry(String name) {
		this.name = name;
	}

	public double kd() {
		int sum = won() + lost();
		// For example, 3 won and 1 lost gives 0.75; with no games it returns 0 instead of dividing
		// by zero.
		return sum == 0 ? 0 : (double) won() / sum;
	}

	public void addGame(Suite trump, int points, boolean isOpponentSchneider) {
		this.points[trump.value()] += points;

		// Only positive points count as a win; zero or negative points count as a loss, and
		// schneider is counted only for wins.
		if (points > 0) {
			won[trump.value()]++;

			if (isOpponentSchneider)
				this.schneider[trump.value()]++;
		} else {
			lost[trump.value()]++;
		}
	}

	/**
	 * Suit-by-suit subtraction, the inverse of add; counts may go negative.
	 */
	public void sub(StatisticEntry o) {
		int i;
		for (i = 0; i < won.length; i++)
			won[i] -= o.won[i];

		for (i = 0; i < lost.length; i++)
			lost[i] -= o.lost[i];

		for (i = 0; i < schneider.length; i++)
			schneider[i] -= o.schneider[i];

		for (i = 0; i < points.length; i++)
			points[i] -= o.points[i];
	}

	public int won() {
		int sum = 0;
		for (int i = 0; i < Suite.size(); i++)
			sum += won[i];
		return sum;
	}

	public int lost() {
		int sum = 0;
		for (int i = 0; i < Suite.size(); i++)
			sum += lost[i];
		return sum;
	}

	public int points() {
		int sum = 0;
		for (int i = 0; i < Suite.size(); i++)
			sum += points[i];
		return sum;
	}

	public int games() {
		int sum = 0;
		for (int i = 0; i < Suite.size(); i++)
			sum += won[i] + lost[i];
		return sum;
	}

	public void add(StatisticEntry e) {
		if (e == null)
			return;

		for (int i = 0; i < Suite.size(); i++) {
			won[i] += e.won[i];
			lost[i] += e.lost[i];
			schneider[i] += e.schneider[i];
			points[i] += e.points[i];
		}
	}

	public static StatisticEntry fromString(String line) {
		String name = "";

		int pos1 = line.indexOf(":");
		int pos2 = line.indexOf("[");

		// A name is split off only when the first colon comes before the first bracket, so colons
		// inside the value lists are not taken for it.
		if (pos1 < pos2) {
			name = line.substring(0, pos1).trim();
			line = line.substring(pos1 + 1).trim();
		}

		StatisticEntry e = new StatisticEntry(name);

		String array[] = line.split(";\\s*");
		for (String element : array) {

			// Splitting "[won=1:2]" on brackets, '=' and ':' gives "", "won", "1", "2", so the key
			// sits at index 1 and suit values start at index 2.
			String[] array2 = element.split("[=:\\]\\[]");

			// Skips empty pieces, such as the one after the final "; ".
			if (element.length() == 0 || array2.length <= 1)
				continue;

			if (array2[1].equals("won")) {
				for (int i = 0; i < Suite.size(); i++)
					e.won[i] = new Integer(array2[i + 2]);
			}

			if (array2[1].equals("lost")) {
				for (int i = 0; i < Suite.size(); i++)
					e.lost[i] = new Integer(array2[i + 2]);
			}

			if (array2[1].equals("schneider")) {
				for (int i = 0; i < Suite.size(); i++)
					e.schneider[i] = new Integer(array2[i + 2]);
			}

			if (array2[1].equals("points")) {
				for (int i = 0; i < Suite.size(); i++)
					e.points[i] = new Integer(array2[i + 2]);
			}

		}

		return e;
	}

	public String toCSV(float divisor) {
		String s = "";
		int i;

		for (i = 0; i < tmpf.length; i++)
			tmpf[i] = (divisor <= 0 ? won[i] : ((float) won[i]) / divisor);
		s += "won;" + StringUtil.join(tmpf, 4, ";") + "; ";

		for (i = 0; i < tmpf.length; i++)
			tmpf[i] = (divisor <= 0 ? lost[i] : ((float) lost[i]) / divisor);
		s += "lost;" + StringUtil.join(tmpf, 4, ";") + "; ";

		for (i = 0; i < tmpf.length; i++)
			tmpf[i] = (divisor <= 0 ? schneider[i] : ((float) schneider[i]) / divisor);
		s += "schneider;" + StringUtil.join(tmpf, 4, ";") + "; ";

		for (i = 0; i < tmpf.length; i++)
			tmpf[i] = (divisor <= 0 ? points[i] : ((float) points[i]) / divisor);
		s += "points;" + StringUtil.join(tmpf, 4, ";") + "; ";

		return s;
	}

	public String name() {
		return name;
	}

	@Override
	public String toString() {
		String s = "";
		// This layout is the one fromString parses.
		s += "[won=" + StringUtil.join(won, ":") + "]; ";
		s += "[lost=" + StringUtil.join(lost, ":") + "]; ";
		s += "[schneider=" + StringUtil.join(schneider, ":") + "]; ";
		s += "[points=" + StringUtil.join(points, ":") + "]; ";
		return s;
	}
}
