/*
 * Gathers per-key counts of bidding outcomes, where a key is an id and a level joined as
 * "id:level". Per key, it keeps played and passive entries, aborted entries, and four six-slot
 * arrays indexed by trump.value() for won and lost games, with and without hand. The add methods
 * record single events, add merges another instance, and the percent methods and kdCol turn the
 * counts into truncated percentages. toString writes a bracketed text form that fromString reads
 * back, and print writes a more detailed report.
 */
package de.teltavia.skat.statistic;

import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.model.WorldTransient;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReizStatistic
{

    /**
     * Counts every addGame and addPassiv call per key.
     */
    public Map<String, Integer> games;
    /**
     * Counts addAborted calls per key and is kept apart from games.
     */
    public Map<String, Integer> aborted;

    /**
     * Arrays of length 6 indexed by trump.value(); index 4 is the slot that grandPercent and kdCol
     * treat separately from indices 0 to 3.
     */
    public Map<String, int[]> wonHand;
    public Map<String, int[]> won;
    public Map<String, int[]> lossHand;
    public Map<String, int[]> loss;

    public ReizStatistic()
    {
        games = new HashMap<String, Integer>();
        aborted = new HashMap<String, Integer>();
        wonHand = new HashMap<String, int[]>();
        won = new HashMap<String, int[]>();
        lossHand = new HashMap<String, int[]>();
        loss = new HashMap<String, int[]>();
    }
    
    public void clear()
    {
        games.clear();
        aborted.clear();
        wonHand.clear();
        won.clear();
        lossHand.clear();
        loss.clear();
    }

    /**
     * Merges o into this instance key by key; counts are added and arrays are summed element by
     * element.
     */
    public void add(ReizStatistic o)
    {
        if (o == null)
        {
            return;
        }
        if (o.allKeys() == null)
        {
            return;
        }
        for (String key : o.allKeys())
        {
            if (games.containsKey(key) == false && o.games.containsKey(key))
            {
                games.put(key, o.games.get(key));
            }
            else if (o.games.containsKey(key))
            {
                games.put(key, games.get(key) + o.games.get(key));
            }
            if (aborted.containsKey(key) == false && o.aborted.containsKey(key))
            {
                aborted.put(key, o.aborted.get(key));
            }
            else if (o.aborted.containsKey(key))
            {
                aborted.put(key, aborted.get(key) + o.aborted.get(key));
            }
            if (wonHand.containsKey(key) == false && o.wonHand.containsKey(key))
            {
                // Copies the array rather than storing o's array, so later in-place sums here
                // cannot change o.
                wonHand.put(key, Arrays.copyOf(o.wonHand.get(key), o.wonHand.get(key).length));
            }
            else
            {
                if (o.wonHand.containsKey(key))
                {
                    int[] other = o.wonHand.get(key);
                    int[] me = wonHand.get(key);
                    // The sum runs over this array's length, so o's array must be at least as
                    // long.
                    for (int i = 0; i < me.length; i++)
                    {
                        me[i] += other[i];
                    }
                    wonHand.put(key, me);
                }
            }
            if (won.containsKey(key) == false && o.won.containsKey(key))
            {
                won.put(key, Arrays.copyOf(o.won.get(key), o.won.get(key).length));
            }
            else
            {
                if (o.won.containsKey(key))
                {
                    int[] other = o.won.get(key);
                    int[] me = won.get(key);
                    for (int i = 0; i < me.length; i++)
                    {
                        me[i] += other[i];
                    }
                    won.put(key, me);
                }
            }
            if (lossHand.containsKey(key) == false && o.lossHand.containsKey(key))
            {
                lossHand.put(key, Arrays.copyOf(o.lossHand.get(key), o.lossHand.get(key).length));
            }
            else
            {
                if (o.lossHand.containsKey(key))
                {
                    int[] other = o.lossHand.get(key);
                    int[] me = lossHand.get(key);
                    for (int i = 0; i < me.length; i++)
                    {
                        me[i] += other[i];
                    }
                    lossHand.put(key, me);
                }
            }
            if (loss.containsKey(key) == false && o.loss.containsKey(key))
            {
                loss.put(key, Arrays.copyOf(o.loss.get(key), o.loss.get(key).length));
            }
            else
            {
                if (o.loss.containsKey(key))
                {
                    int[] other = o.loss.get(key);
                    int[] me = loss.get(key);
                    for (int i = 0; i < me.length; i++)
                    {
                        me[i] += other[i];
                    }
                    loss.put(key, me);
                }
            }
        }
    }

    /**
     * A null array counts as 0.
     */
    private int sum(int[] x)
    {
        int sum = 0;
        if (x != null)
        {
            for (int vala : x)
            {
                sum += vala;
            }
        }
        return sum;
    }

    private int allGames(int id, int level)
    {
        String key = key(id, level);
        return allGames(key);
    }

    /**
     * Adds aborted entries to the games count, e.g. 5 games and 2 aborted give 7.
     */
    public int allGames(String key)
    {
        int suma = 0;
        suma += abortedGames(key);
        if (games.containsKey(key) == false || games.get(key) == 0)
        {

        }
        else
        {
            suma += games.get(key);
        }
        return suma;
    }

    public int aloneGames(int id, int level)
    {
        String key = key(id, level);
        return aloneGames(key);
    }

    public int abortedGames(String key)
    {
        int suma = 0;
        if (aborted.containsKey(key) == false)
        {
            suma += 0;
        }
        else
        {
            suma += aborted.get(key);
        }
        return suma;
    }

    public int abortedGames(int id, int level)
    {
        String key = key(id, level);
        return abortedGames(key);
    }

    /**
     * Each addGame call adds one to exactly one slot of these four arrays, so for data recorded
     * through addGame this equals the number of those calls.
     */
    public int aloneGames(String key)
    {
        int suma = 0;
        if (wonHand.containsKey(key) == false)
        {
            suma += 0;
        }
        else
        {
            suma += sum(wonHand.get(key));
        }
        if (won.containsKey(key) == false)
        {
            suma += 0;
        }
        else
        {
            suma += sum(won.get(key));
        }
        if (lossHand.containsKey(key) == false)
        {
            suma += 0;
        }
        else
        {
            suma += sum(lossHand.get(key));
        }
        if (loss.containsKey(key) == false)
        {
            suma += 0;
        }
        else
        {
            suma += sum(loss.get(key));
        }
        return suma;
    }

    /**
     * Sorts the union of keys from all six maps as strings, so "10:1" comes before "2:1".
     */
    private List<String> allKeys()
    {
        Set<String> keys = new HashSet<String>();
        keys.addAll(games.keySet());
        keys.addAll(aborted.keySet());
        keys.addAll(wonHand.keySet());
        keys.addAll(won.keySet());
        keys.addAll(lossHand.keySet());
        keys.addAll(loss.keySet());

        List<String> list = new LinkedList<String>(keys);
        Collections.sort(list);
        return list;
    }

    /**
     * Truncates to a whole percent, e.g. 3 alone out of 10 gives 30.
     */
    public int alonePercent(String key)
    {
        double all = allGames(key);
        if (all < 0)
        {
            return 0;
        }
        double ver = aloneGames(key) / all;
        return (int) (ver * 100.0);
    }

    public int abortPercent(String key)
    {
        double all = allGames(key);
        if (all < 0)
        {
            return 0;
        }
        if (aborted.containsKey(key) == false) return 0;
        double ver = aborted.get(key);
        ver = ver / all;
        return (int) (ver * 100.0);
    }

    /**
     * Share of index 4 among indices 0 to 4 across all four arrays, with index 5 ignored and
     * missing arrays read as zeros, e.g. 6 entries at indices 0 to 3 and 2 at index 4 give 25.
     */
    public int grandPercent(String key)
    {
        int[] w = won.get(key);
        int[] l = loss.get(key);
        int[] wh = wonHand.get(key);
        int[] lh = lossHand.get(key);
        if (w == null) w = new int[6];
        if (l == null) l = new int[6];
        if (wh == null) wh = new int[6];
        if (lh == null) lh = new int[6];

        int sg = w[4] + l[4] + wh[4] + lh[4];
        int sc = 0;
        for (int i = 0; i < 4; i++)
        {
            sc += w[i] + l[i] + wh[i] + lh[i];
        }
        if (sc + sg <= 0) return 0;
        return (int) (100.0 * sg / (sc + sg));
    }

    /**
     * Returns four win percentages: without hand over indices 0 to 3, without hand at index 4,
     * with hand over indices 0 to 3, and with hand at index 4. A 0/0 ratio is NaN, which the int
     * cast turns into 0. Keys missing from won give four zeros.
     */
    public int[] kdCol(String key)
    {
        if (won.containsKey(key))
        {
            int[] w = won.get(key);
            int[] l = loss.get(key);
            int[] wh = wonHand.get(key);
            int[] lh = lossHand.get(key);
            if (w == null) w = new int[6];
            if (l == null) l = new int[6];
            if (wh == null) wh = new int[6];
            if (lh == null) lh = new int[6];

            int ws = 0, ls = 0, whs = 0, lhs = 0;
            for (int i = 0; i < 4; i++)
            {
                ws += w[i];
                ls += l[i];
                whs += wh[i];
                lhs += lh[i];
            }
            // For example, 3 wins and 1 loss give 0.75, reported as 75.
            double kdc = (double) ws / (ws + ls);
            double kdg = (double) w[4] / (w[4] + l[4]);
            double kdch = (double) whs / (whs + lhs);
            double kdgh = (double) wh[4] / (wh[4] + lh[4]);
            return new int[]
            {
                (int) (kdc * 100.0),
                (int) (kdg * 100.0),
                (int) (kdch * 100.0),
                (int) (kdgh * 100.0)
            };
        }
        else
        {
            return new int[4];
        }
    }


    /**
     * With a buffer, it writes one semicolon-separated line per key, each starting with the
     * WorldTransient values. Without one, it prints every key to standard output.
     */
    public void print(StringBuffer buffer)
    {
        List<String> list = allKeys();
        for (String key : list)
        {
            Integer a = aborted.get(key);
            if (a == null) a = 0;
            Integer g = games.get(key);
            if (g == null) g = 0;
            int[] wh = wonHand.get(key);
            if (wh == null) wh = new int[6];
            int[] w = won.get(key);
            if (w == null) w = new int[6];
            int[] lh = lossHand.get(key);
            if (lh == null) lh = new int[6];
            int[] l = loss.get(key);
            if (l == null) l = new int[6];

            int suma = aloneGames(key);
            if (buffer != null)
            {
                // Any key containing "-1" is left out of the buffer report, such as one built from
                // id -1.
                if (key.contains("-1"))
                {
                    // Cut invalids
                }
                else
                {
                    buffer.append("INKDCOL-INPTSCOL;" + WorldTransient.rzKDCol + ";" + WorldTransient.rzPtsCol + "; ");
                    buffer.append("INGCOL-INGPTS;" + WorldTransient.rzKDG + ";" + WorldTransient.rzPtsG + "; ");
                    buffer.append("RZKey; " + key + "; all;" + allGames(key) + "; gam;" + g + "; aborted;" + a + "; alone; " + suma + "; wh;" + StringUtil.join(wh) + "; w; " + StringUtil.join(w) + "; lh;" + StringUtil.join(lh) + "; l;" + StringUtil.join(l) + "; => ;");
                    buffer.append(" a%; " + alonePercent(key) + "; abort%; " + abortPercent(key) + "; g%;" + grandPercent(key) + "; kd(c,g,ch,gh);" + StringUtil.join(kdCol(key), "; ") + "\n");
                }
            }
            else
            {
                System.out.print("RZKey: " + key + " all=" + allGames(key) + " gam=" + g + " aborted=" + a + " alone=" + suma + " wh=" + StringUtil.join(wh) + " w=" + StringUtil.join(w) + " lh=" + StringUtil.join(lh) + " l=" + StringUtil.join(l) + " => ");
                System.out.println(" a%=" + alonePercent(key) + " abort%=" + abortPercent(key) + " g%=" + grandPercent(key) + " kd(c,g,ch,gh)=" + StringUtil.join(kdCol(key), " "));
            }
        }
    }


    @Override
    public String toString()
    {
        // Writes entries like "[RZK_1:3; g; 4; a; 1; alone; 4; wh; 0:0:0:0:1:0; w; ...; lh; ...;
        // l; ...]" inside braces, with arrays joined by colons; fromString depends on this layout.
        String r = "{";
        List<String> list = allKeys();
        for (String key : list)
        {
            Integer a = aborted.get(key);
            if (a == null) a = 0;
            Integer g = games.get(key);
            if (g == null) g = 0;
            int[] wh = wonHand.get(key);
            if (wh == null) wh = new int[6];
            int[] w = won.get(key);
            if (w == null) w = new int[6];
            int[] lh = lossHand.get(key);
            if (lh == null) lh = new int[6];
            int[] l = loss.get(key);
            if (l == null) l = new int[6];

            int suma = aloneGames(key);
            r += "[RZK_" + key + "; g; " + g + "; a; " + a + "; alone; " + suma + "; wh; " + StringUtil.join(wh, ":") + "; w; " + StringUtil.join(w, ":") + "; lh; " + StringUtil.join(lh, ":") + "; l; " + StringUtil.join(l, ":") + "]";
        }
        r += "}";
        return r;
    }

    /**
     * Each pass reads the first bracketed entry in what remains of s1 and then drops the text up
     * to its closing bracket; the loop ends when no "[" or "]" is left.
     */
    public static ReizStatistic fromString(String s)
    {
        ReizStatistic r = new ReizStatistic();
        String s1 = s.replace("{", "").replace("}", "");

        while (true)
        {
            int pos1 = 0, pos2 = 0;
            pos1 = s1.indexOf("[", pos1);
            pos2 = s1.indexOf("]", pos2);
            String rs = null;
            if (pos1 >= 0 && pos2 >= 0)
            {
                rs = s1.substring(pos1 + 1, pos2).trim();
                // Entries without the RZK_ prefix are logged and skipped.
                if (rs.startsWith("RZK_") == false)
                {
                    System.err.println("ReizStatx1 error " + rs);
                    s1 = s1.substring(pos2 + 1);
                    continue;
                }
                rs = rs.substring(4);
            }
            else
            {
                break;
            }
            // Transpose kompliziert: Wir suchen nach RZK_...; lh; 24:23; l; x
            int p1 = rs.indexOf("lh;");
            int p2 = rs.indexOf("l;");
            // Turns semicolons inside the lh value into colons, so that value stays one field
            // after the split; p2 - 2 expects "; " right before "l;".
            if (p1 >= 0 && p2 > 0)
            {
                String tmp = rs.substring(p1 + 3, p2 - 2);
                tmp = tmp.replace(";", ":");
                rs = rs.substring(0, p1 + 3) + tmp + rs.substring(p2 - 2);
            }

            // Splitting on semicolons with surrounding whitespace must give exactly 15 fields: the
            // key, then four named counts and arrays as label/value pairs. Any other count is
            // logged and the entry skipped.
            String[] gs = rs.split("\\s*;\\s*");
            if (gs.length != 15)
            {
                System.err.println("ReizStatx2 error " + rs + " " + gs.length);
                s1 = s1.substring(pos2 + 1);
                continue;
            }
            String key = gs[0];
            String g = gs[2];
            String a = gs[4];
            String s2 = gs[6];
            String wh = gs[8];
            String w = gs[10];
            String lh = gs[12];
            String l = gs[14];

            // A value that is not a number throws NumberFormatException here, and it is not caught
            // in this method.
            r.games.put(key, new Integer(g));
            r.aborted.put(key, new Integer(a));
            int[] whi = StringUtil.splitInt(wh, ":");
            r.wonHand.put(key, whi);
            int[] wi = StringUtil.splitInt(w, ":");
            r.won.put(key, wi);
            int[] lhi = StringUtil.splitInt(lh, ":");
            r.lossHand.put(key, lhi);
            int[] li = StringUtil.splitInt(l, ":");
            r.loss.put(key, li);

            s1 = s1.substring(pos2 + 1);
        }

        return r;
    }

    public void addAborted(int id, int level)
    {
        String key = key(id, level);
        if (aborted.containsKey(key) == false)
        {
            aborted.put(key, 0);
        }
        aborted.put(key, aborted.get(key) + 1);
    }

    public void addPassiv(int id, int level)
    {
        String key = key(id, level);
        if (games.containsKey(key) == false)
        {
            games.put(key, 0);
        }
        games.put(key, games.get(key) + 1);
    }

    /**
     * Increments games, then picks one of the four arrays from isHand and isWon and adds one at
     * trump.value(). For example, a won hand game with trump value 4 raises games and wonHand[4].
     * New arrays have length 6, so trump.value() must be from 0 to 5.
     */
    public void addGame(int id, int level, Suite trump, boolean isHand, boolean isWon)
    {
        String key = key(id, level);
        if (games.containsKey(key) == false)
        {
            games.put(key, 0);
        }
        games.put(key, games.get(key) + 1);
        if (isHand)
        {
            if (isWon)
            {
                if (wonHand.containsKey(key) == false)
                {
                    wonHand.put(key, new int[6]);
                }
                wonHand.get(key)[trump.value()]++;
            }
            else
            {
                if (lossHand.containsKey(key) == false)
                {
                    lossHand.put(key, new int[6]);
                }
                lossHand.get(key)[trump.value()]++;
            }
        }
        else
        {
            if (isWon)
            {
                if (won.containsKey(key) == false)
                {
                    won.put(key, new int[6]);
                }
                won.get(key)[trump.value()]++;
            }
            else
            {
                if (loss.containsKey(key) == false)
                {
                    loss.put(key, new int[6]);
                }
                loss.get(key)[trump.value()]++;
            }
        }
    }

    /**
     * For example, id 1 and level 3 give "1:3".
     */
    private String key(int id, int level)
    {
        return id + ":" + level;
    }

}
