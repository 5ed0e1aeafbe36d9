/*
 * Holds a fixed-size ranked score table as parallel per-row arrays plus game, version, type and
 * upload counters. Local results enter through addLocalScore as new-local rows, toHttpString turns
 * those rows into SHA-1-signed form parameters, and fromText reads a server reply into a fresh
 * table. size() is the shared array length, or 0 while any array is null, and most loops are
 * bounded by it.
 */
package de.teltavia.common.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.SerializationException;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.util.Signature;
import de.teltavia.common.util.StringUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class HighScore {
    /**
     * Per-row status codes: addLocalScore writes STATUS_NEW_LOCAL, clear resets to
     * STATUS_NOT_VERIFIED, only new-local rows are uploaded, and name() picks the shown name from
     * the status.
     */
    public static final int STATUS_NOT_VERIFIED = 0;
    public static final int STATUS_VERIFIED = 1;
    public static final int STATUS_NEW_LOCAL = 2;
    public static final int STATUS_INTERNET_US = 3;

    /**
     * Parallel arrays indexed by rank that must share one length; addLocalScore inserts so a table
     * already in descending score order stays that way.
     */
    private String[] names;
    private int[] scores;
    private int[] status;
    /**
     * Epoch milliseconds, set in addLocalScore and sent as d_ on upload.
     */
    private long[] date;
    private int[] levels;

    // number of game played with this remote highscore and the gold spend
    private int gameCnt;
    private int gold;
    /**
     * Filled only by deserialization or copy and reset by clear; HttpScore accepts a reply only
     * when this starts with "OK:".
     */
    private String message = null;
    private int game = -1;
    private String version = null;
    private int highscoreType = -1;

    /**
     * Leaves every array null, so size() is 0 until fields are set; Json.fromJson in fromText
     * creates instances through it.
     */
    public HighScore() {
    }

    public HighScore(final int game, final String version, final int sz, final int type) {
        this();
        names = new String[sz];
        scores = new int[sz];
        status = new int[sz];
        date = new long[sz];
        levels = new int[sz];
        this.game = game;
        this.version = version;
        highscoreType = type;
    }

    /**
     * Feeds names, scores, status, levels, game, version and type into Signature in that order;
     * dates, message, gameCnt and gold do not affect the result.
     */
    public String signature() {
        final Signature sig = new Signature();
        sig.update(names);
        sig.update(scores);
        sig.update(status);
        sig.update(levels);
        sig.update(game);
        sig.update(version);
        sig.update(highscoreType);
        return sig.asString();
    }

    public void setVersion(final String v) {
        version = v;
    }

    public String version() {
        return version;
    }

    public int type() {
        return highscoreType;
    }

    /**
     * Two null versions match, one null and one set do not, otherwise the strings must be equal.
     */
    public boolean versionMatch(final HighScore o) {
        boolean match = false;
        if (o.version == null && version == null) {
            match = true;
        } else if (o.version != null && version != null) {
            match = version.equals(o.version);
        }
        return match;
    }

    /**
     * Compares only size, game and each row's name (null-aware), score, status and level; dates,
     * version, type, message and counters are ignored.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean eq = false;
        if (obj != null && obj instanceof HighScore) {
            final HighScore hs = (HighScore) obj;
            if (size() == hs.size() && game == hs.game) {
                eq = true;
                stop: for (int i = 0; i < size(); i++) {
                    if (names[i] == null && hs.names[i] != null) {
                        eq = false;
                        break stop;
                    }
                    if (names[i] != null && hs.names[i] == null) {
                        eq = false;
                        break stop;
                    }
                    if (names[i] != null && hs.names[i] != null) {
                        if (!names[i].equals(hs.names[i])) {
                            eq = false;
                            break stop;
                        }
                    }
                    if (scores[i] != hs.scores[i]) {
                        eq = false;
                        break stop;
                    }
                    if (status[i] != hs.status[i]) {
                        eq = false;
                        break stop;
                    }
                    if (levels[i] != hs.levels[i]) {
                        eq = false;
                        break stop;
                    }
                }

            }
        }
        return eq;
    }

    /**
     * Copies every row plus message, gameCnt and gold into a table of the same game, version, size
     * and type; a table with any null array has size 0 and yields no rows.
     */
    public HighScore copy() {
        final HighScore score = new HighScore(game(), version(), size(), type());
        for (int i = 0; i < size(); i++) {
            if (names != null) {
                score.names[i] = names[i];
            }
            if (scores != null) {
                score.scores[i] = scores[i];
            }
            if (status != null) {
                score.status[i] = status[i];
            }
            if (date != null) {
                score.date[i] = date[i];
            }
            if (levels != null) {
                score.levels[i] = levels[i];
            }
        }
        score.message = message;
        score.gameCnt = gameCnt;
        score.gold = gold;
        return score;
    }

    /**
     * Keeps rows below the new size and pads with empty rows; e.g. size 5 resized to 3 keeps ranks
     * 0 to 2, while 3 resized to 5 adds empty ranks 3 and 4.
     */
    public void resize(final int sz) {
        if (sz != size()) {
            final String[] names = new String[sz];
            final int[] scores = new int[sz];
            final int[] status = new int[sz];
            final long[] date = new long[sz];
            final int[] level = new int[sz];
            for (int i = 0; i < sz; i++) {
                if (i < size()) {
                    names[i] = this.names[i];
                    scores[i] = this.scores[i];
                    status[i] = this.status[i];
                    date[i] = this.date[i];
                    level[i] = levels[i];
                }
            }
            this.names = names;
            this.scores = scores;
            this.status = status;
            this.date = date;
            levels = level;
        }
    }

    public void print() {
        System.out.println(type() + ": Score valid=" + message + " game " + game + " size " + size() + " v " + version);
        for (int i = 0; i < size(); i++) {
            if (names != null && scores != null && date != null) {
                System.out.println("Scoreline " + i + ": " + names[i] + " => " + scores[i] + " : " + status[i] + " : " + date[i] + " (" + levels[i] + ")");
            } else {
                System.out.println("Scoreline " + i + ": " + names + " => " + scores + " : " + status + " : " + date + " " + levels);
            }
        }

    }

    public String message() {
        return message;
    }

    public int game() {
        return game;
    }

    /**
     * Stores an empty string for null so the parameter map never holds null values.
     */
    private void put(final Map<String, String> map, final String key, final String s) {
        if (s == null) {
            map.put(key, "");
        } else {
            map.put(key, s);
        }
    }

    /**
     * Builds the upload body and a SHA-1 over the same values in a fixed order, with the secret
     * hashed last but never sent; returns null if SHA-1 is unavailable.
     */
    public String toHttpString(final String secret, final String uuid) {
        String s;
        try {
            final Map<String, String> parameters = new HashMap<>();

            final MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            crypt.reset();
            put(parameters, "uuid", uuid);
            crypt.update(uuid.getBytes());
            put(parameters, "v", version);
            crypt.update(version.getBytes());
            final String gIdx = String.valueOf(game);
            put(parameters, "game", gIdx);
            crypt.update(gIdx.getBytes());

            s = String.valueOf(gameCnt);
            put(parameters, "cnt", s);
            crypt.update(s.getBytes());

            s = String.valueOf(gold);
            put(parameters, "gd", s);
            crypt.update(s.getBytes());

            String sc, d, l;
            // cnt renumbers uploaded rows from 0: if only rows 1 and 4 are new-local they are sent
            // as n_0..l_0 and n_1..l_1, with size 2.
            int cnt = 0;
            for (int i = 0; i < size(); i++) {
                if (status[i] == STATUS_NEW_LOCAL) {
                    sc = String.valueOf(scores[i]);
                    d = String.valueOf(date[i]);
                    l = String.valueOf(levels[i]);
                    put(parameters, "n_" + cnt, names[i]);
                    put(parameters, "s_" + cnt, sc);
                    put(parameters, "d_" + cnt, d);
                    put(parameters, "l_" + cnt, l);
                    crypt.update(names[i].getBytes());
                    crypt.update(sc.getBytes());
                    crypt.update(d.getBytes());
                    crypt.update(l.getBytes());
                    cnt++;
                }
            }
            s = String.valueOf(cnt);
            put(parameters, "size", s);
            crypt.update(s.getBytes());
            // The secret only enters the digest; the hash parameter is its hex form, and
            // HttpParametersUtils form-encodes the whole map.
            crypt.update(secret.getBytes());

            final String sha1 = StringUtil.bytesToHex(crypt.digest());
            put(parameters, "hash", sha1);
            s = HttpParametersUtils.convertHttpParameters(parameters);
        } catch (final NoSuchAlgorithmException e) {
            e.printStackTrace();
            s = null;
        }

        return s;
    }

    /**
     * Returns null, after logging the raw data, when Json cannot parse it; a parsed table gets
     * type 3, the STATUS_INTERNET_US value.
     */
    public static HighScore fromText(final String data) {
        final Json json = new Json();
        HighScore score;
        try {
            score = json.fromJson(HighScore.class, data);
            score.highscoreType = STATUS_INTERNET_US;
        } catch (final SerializationException e) {
            Gdx.app.log(CommonConfig.instance().TAG(), "SerializationException with data '" + data + "' e=" + e);
            score = null;
        }

        return score;
    }

    public String toText() {
        final Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        final String text = json.prettyPrint(this);
        return text;
    }

    public int status(final int idx) {
        return status[idx];
    }

    public int level(final int idx) {
        return levels[idx];
    }

    /**
     * Display name for a row: "....." for an empty name, "N/A" for an unknown status, a generated
     * label for not-verified rows, and the stored name otherwise.
     */
    public String name(final int idx) {
        String s;
        if (names[idx] == null) {
            s = ".....";
        } else if (status[idx] == STATUS_NEW_LOCAL) {
            s = names[idx];
        } else if (status[idx] == STATUS_NOT_VERIFIED) {
            // Ten leading spaces make the string passed to StringUtil.right at least ten
            // characters long, even for a date of 0.
            String d = "          " + String.valueOf(date[idx]);
            s = "User_" + StringUtil.right(d, 6);
        } else if (status[idx] == STATUS_VERIFIED) {
            s = names[idx];
        } else if (status[idx] == STATUS_INTERNET_US) {
            s = names[idx];
        } else {
            s = "N/A";
        }
        return s;
    }

    public int score(final int idx) {
        return scores[idx];
    }

    /**
     * True when sc strictly beats at least one row; in a descending table that means beating the
     * last row, and a tie does not qualify.
     */
    public boolean isScore(final int sc) {
        boolean success = false;
        for (int i = 0; i < scores.length; i++) {
            if (sc > scores[i]) {
                success = true;
                break;
            }
        }
        return success;
    }

    /**
     * Stores gameCnt and gold even when the score misses the table; returns whether it was
     * inserted.
     */
    public boolean addLocalScore(final String name, final int sc, final int lvl, final int gameCnt, final int gold) {
        this.gameCnt = gameCnt;
        this.gold = gold;
        boolean success = false;
        for (int i = 0; i < scores.length; i++) {
            // The first row with a lower score is the insert point, so a tie lands below the
            // existing equal score.
            if (sc > scores[i]) {
                success = true;
                if (i < scores.length - 1) {
                    // Shifts rows from i down by one and drops the last; e.g. scores 500,300,100
                    // with 350 become 500,300,300, then 500,350,300 after the writes below.
                    System.arraycopy(names, i, names, i + 1, names.length - 1 - i);
                    System.arraycopy(scores, i, scores, i + 1, scores.length - 1 - i);
                    System.arraycopy(status, i, status, i + 1, status.length - 1 - i);
                    System.arraycopy(date, i, date, i + 1, date.length - 1 - i);
                    System.arraycopy(levels, i, levels, i + 1, levels.length - 1 - i);
                }
                scores[i] = sc;
                names[i] = name;
                levels[i] = lvl;
                status[i] = STATUS_NEW_LOCAL;
                date[i] = System.currentTimeMillis();
                break;
            }
        }
        return success;
    }

    /**
     * Empties every row and the message but keeps size, game, version, type, gameCnt and gold; a
     * size-0 table is left untouched.
     */
    public void clear() {
        if (size() >= 1) {
            message = null;
            for (int i = 0; i < size(); i++) {
                names[i] = null;
                scores[i] = 0;
                status[i] = STATUS_NOT_VERIFIED;
                date[i] = 0L;
                levels[i] = 0;
            }
        }
    }

    public int size() {
        int sz;
        if (names != null && scores != null && status != null && date != null && levels != null) {
            sz = names.length;
        } else {
            sz = 0;
        }
        return sz;
    }
}
