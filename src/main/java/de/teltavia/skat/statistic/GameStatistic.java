/*
 * Aggregates skat game results per input device type, kept separately for the seat that plays
 * alone and for the two opponent seats. addGame and addAborted take one finished game state at a
 * time. They move the counters games, aborted and notcounted, and when a result exists they pass
 * the trump, points and schneider flag to a StatisticEntry chosen by each seat's device name in
 * stAlone, stOpponent1 or stOpponent2. The query methods read these maps back: points, kd and the
 * ratios come from stAlone, while gamesPlayed sums all three. toCSV, toCSVExtra and toString
 * render the same state, and sub subtracts another statistic key by key.
 */
package de.teltavia.skat.statistic;

import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.input.InputDeviceFactory;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GameStatistic {

    /**
     * games counts every counted game, aborted ones included, and aborted counts only those.
     * notcounted counts games whose reizModification is not 2; such games enter neither of the
     * other counters.
     */
    public int aborted = 0;
    public int games = 0;
    public int notcounted = 0;

    @Deprecated
    private Map<String, StatisticEntry> dataAlone = null;
    @Deprecated
    private Map<String, StatisticEntry> dataOpponentHuman = null;

    /**
     * Keyed by the name InputDeviceFactory gives a seat's input device type, so all games of one
     * device type in one role add up in a single entry. stOpponent1 gets the lower-numbered
     * remaining seat and stOpponent2 the higher one.
     */
    public Map<String, StatisticEntry> stAlone         = new HashMap<String, StatisticEntry>();
    public Map<String, StatisticEntry> stOpponent1     = new HashMap<String, StatisticEntry>();
    public Map<String, StatisticEntry> stOpponent2     = new HashMap<String, StatisticEntry>();

    public int games() { return games; }

    /**
     * Returns a fresh list, so clear can remove entries while walking it; only keys of stAlone are
     * listed.
     */
    public List<String> keys() { return stAlone != null ? new LinkedList<>(stAlone.keySet()) : new LinkedList<>(); }

    /**
     * Keys that appear only in stOpponent1 or stOpponent2 are not reached by this loop, so both
     * opponent maps are emptied afterwards.
     */
    public void clear() {
        List<String> keys = keys();
        for (String key : keys) { clear(key); }
        if (stOpponent1 != null) { stOpponent1.clear(); }
        if (stOpponent2 != null) { stOpponent2.clear(); }
        games = 0;
        aborted = 0;
        notcounted = 0;
    }

    public void clear(String key) {
        if (stAlone != null) { stAlone.remove(key); }
        if (stOpponent1 != null) { stOpponent1.remove(key); }
        if (stOpponent2 != null) { stOpponent2.remove(key); }
    }

    /**
     * Points and kd come from the alone role only; a device that never played alone gives 0.
     */
    public int points(String pl) {
        StatisticEntry e1 = stAlone.get(pl);
        return (e1 == null) ? 0 : e1.points();
    }

    public double kd(String pl) {
        StatisticEntry e1 = stAlone.get(pl);
        return (e1 == null) ? 0.0 : e1.kd();
    }

    /**
     * Sums games over every role: a device seen 4 times alone and 6 times as either opponent
     * returns 10.
     */
    public int gamesPlayed(String pl) {
        int games = 0;
        StatisticEntry e1 = stAlone.get(pl);
        if (e1 != null) { games += e1.games(); }
        StatisticEntry e2 = stOpponent1.get(pl);
        if (e2 != null) { games += e2.games(); }
        StatisticEntry e3 = stOpponent2.get(pl);
        if (e3 != null) { games += e3.games(); }
        return games;
    }

    public int gamesAlone(String pl) {
        int games = 0;
        StatisticEntry e1 = stAlone.get(pl);
        if (e1 != null) { games += e1.games(); }
        return games;
    }

    /**
     * Sums the alone entry's points array and divides by the games played alone. Points totalling
     * 120 over 4 alone games give 30.0, and no alone games give 0.0.
     */
    public double ratioPtsRel(String pl) {
        int games = gamesAlone(pl);
        if (games > 0) {
            StatisticEntry entry;
            if (stAlone.containsKey(pl)) { entry = stAlone.get(pl); } else { entry = new StatisticEntry(); }
            float pts = 0;
            for (int i = 0 ; i < entry.points.length ; i++) { pts += entry.points[i]; }
            return ((double) pts)/games;
        }
        return 0.0;
    }

    /**
     * Uses the same alone points as ratioPtsRel but divides by gamesPlayed. With 120 points, 4
     * alone games and 6 opponent games the result is 12.0 instead of 30.0.
     */
    public double ratioPts(String pl) {
        int games = gamesPlayed(pl);
        if (games > 0) {
            StatisticEntry entry;
            if (stAlone.containsKey(pl)) { entry = stAlone.get(pl); } else { entry = new StatisticEntry(); }
            float pts = 0;
            for (int i = 0 ; i < entry.points.length ; i++) { pts += entry.points[i]; }
            return ((double) pts)/games;
        }
        return 0.0;
    }

    /**
     * Subtracts the counters and, for each key present in both statistics, the entry. Keys found
     * only in o are ignored, and entries found only here keep their values.
     */
    public void sub(GameStatistic o) {
        aborted -= o.aborted;
        games -= o.games;
        notcounted -= o.notcounted;

        for (String key : stAlone.keySet()) {
            if (o.stAlone.containsKey(key)) {
                stAlone.get(key).sub(o.stAlone.get(key));
            }
        }
        for (String key : stOpponent1.keySet()) {
            if (o.stOpponent1.containsKey(key)) {
                stOpponent1.get(key).sub(o.stOpponent1.get(key));
            }
        }
        for (String key : stOpponent2.keySet()) {
            if (o.stOpponent2.containsKey(key)) {
                stOpponent2.get(key).sub(o.stOpponent2.get(key));
            }
        }
    }

    /**
     * Emits one block per alone-role device, sorted by name and joined without separators. The
     * global notcounted value is repeated in every block, and StringUtil.locale sets the decimal
     * separator.
     */
    public String toCSVExtra() {
        List<String> keys = new LinkedList<>(stAlone.keySet());
        Collections.sort(keys);
        String result = "";
        for (String pl : keys) {
            double r = ratioPts(pl);
            double r2 = ratioPtsRel(pl);
            StatisticEntry e = stAlone.get(pl);
            double kd = e.kd();
            int games = e.games();
            int gamesPlayed = gamesPlayed(pl);
            int gamesAlone = gamesAlone(pl);

            result += String.format(StringUtil.locale, "%s; r; %.2f; %.2f; kd; %.2f; g_all; %d; gp_a; %d; %d; %d; ",
                    pl, r, r2, kd, games, gamesPlayed, gamesAlone, notcounted);
        }
        return result;
    }

    /**
     * Writes the roles in fixed order (alone, opp1, opp2), each sorted by device name. Every entry
     * is handed gamesPlayed over all roles, not just its own, and the three counters close the
     * line.
     */
    public String toCSV() {
        String s = "";

        List<String> keys = new LinkedList<>(stAlone.keySet());
        Collections.sort(keys);
        s += "alone; ";
        for (String name : keys) { s += name + "; " + stAlone.get(name).toCSV(gamesPlayed(name)); }

        List<String> keys1 = new LinkedList<>(stOpponent1.keySet());
        Collections.sort(keys1);
        s += "opp1; ";
        for (String name : keys1) { s += name + "; " + stOpponent1.get(name).toCSV(gamesPlayed(name)); }

        List<String> keys2 = new LinkedList<>(stOpponent2.keySet());
        Collections.sort(keys2);
        s += "opp2; ";
        for (String name : keys2) { s += name + "; " + stOpponent2.get(name).toCSV(gamesPlayed(name)); }

        s += "games; " + games + "; aborted; " + aborted + "; " + notcounted + " ;";
        return s;
    }

    @Override
    public String toString() {
        String s = "STAT#";
        s += "{alone: " + StringUtil.join(stAlone, ", ", true) + "}; ";
        s += "{opp1: " + StringUtil.join(stOpponent1, ", ", true) + "}; ";
        s += "{opp2: " + StringUtil.join(stOpponent2, ", ", true) + "}; ";
        s += "{games: " + games + ";" + aborted + ";" + notcounted + "}; ";
        return s;
    }


    /**
     * Besides aborted, each aborted game also raises games, so games minus aborted equals the
     * games counted through addGame.
     */
    public void addAborted(SkatGameState state) {
        if (state.reizModification != 2) {
            notcounted ++;
        } else {
            aborted ++;
            games ++;
        }
    }

    /**
     * The game is counted before its result is examined, so a game without a result still raises
     * games but adds no entry.
     */
    public void addGame(Monitor monitor, SkatGameState state) {
        if (state.reizModification != 2) {
            notcounted ++;
        } else {
            games ++;
            if (state != null && state.result != null) {
                dataAlone = null; // clear
                dataOpponentHuman = null; // clear
                try {
                    // A negative alonePlayer is read as seat 0 when looking up the alone seat's
                    // device.
                    int alone = state.alonePlayer; if (alone < 0) { alone = 0; }
                    int opp1, opp2;
                    // The opponents are the two other seats in ascending order: alonePlayer 1
                    // gives opp1 0 and opp2 2.
                    if (state.alonePlayer == 0) {
                        opp1 = 1;
                        opp2 = 2;
                    } else  if (state.alonePlayer == 1) {
                        opp1 = 0;
                        opp2 = 2;
                    } else  {
                        opp1 = 0;
                        opp2 = 1;
                    }
                    // inputDeviceType is indexed by seat. Two seats with the same device type
                    // share one name, but they land in different role maps.
                    int inpAlone = state.inputDeviceType[alone];
                    int inpOpp1 = state.inputDeviceType[opp1];
                    int inpOpp2 = state.inputDeviceType[opp2];
                    String sAlone = InputDeviceFactory.inputDeviceName(inpAlone);
                    String sOpp1 = InputDeviceFactory.inputDeviceName(inpOpp1);
                    String sOpp2 = InputDeviceFactory.inputDeviceName(inpOpp2);
                    Suite trump = state.trump.suite;

                    // An entry is created the first time a device appears in a role. All three
                    // seats record the same trump, points and opponent schneider flag; the map
                    // tells which side each played.
                    if (!stAlone.containsKey(sAlone)) { stAlone.put(sAlone, new StatisticEntry(sAlone)); }
                    StatisticEntry e = stAlone.get(sAlone);
                    e.addGame(trump, state.result.points, state.result.isOpponentSchneider);

                    if (!stOpponent1.containsKey(sOpp1)) { stOpponent1.put(sOpp1, new StatisticEntry(sOpp1)); }
                    StatisticEntry e1 = stOpponent1.get(sOpp1);
                    e1.addGame(trump, state.result.points, state.result.isOpponentSchneider);

                    if (!stOpponent2.containsKey(sOpp2)) { stOpponent2.put(sOpp2, new StatisticEntry(sOpp2)); }
                    StatisticEntry e2 = stOpponent2.get(sOpp2);
                    e2.addGame(trump, state.result.points, state.result.isOpponentSchneider);

                    if (monitor != null) {
                        monitor.print(MonitorId.STATISTIC, "Added statistic game S2: " + toString());
                    }

                } catch (Throwable e) {
                    // Any failure, such as a seat index beyond inputDeviceType, is printed and
                    // swallowed. games was already incremented, and entries updated before the
                    // failure keep their changes.
                    System.err.println("Staistic Error: " + e);
                    e.printStackTrace();
                }
            }
        }
    }

}
