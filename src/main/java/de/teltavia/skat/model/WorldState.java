/*
 * Holds the whole persistent state of the Skat app (current game, game book, statistics, counters
 * and settings) and moves it to and from local JSON files under save/. The static load methods
 * read a file or string with libGDX Json, first unwrapping the one-line debug form that toJSON
 * produces. save writes the main file and, once enough time has passed, a rotating backup copy.
 * isGameOngoing and dealer read the nested gameState and gameBook, which the constructor creates.
 */
package de.teltavia.skat.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter.OutputType;

import de.teltavia.common.model.BaseWorldState;
import de.teltavia.skat.Config;
import de.teltavia.skat.statistic.GameStatistic;
import de.teltavia.skat.statistic.ReizStatistic;

import java.io.File;
import java.io.FilenameFilter;

public class WorldState extends BaseWorldState {

	public static final int HELP_STATE_CONTINUE = 0;
	public static final int HELP_STATE_TRASH = 1;
	

	@Deprecated
	public int helpContinueCnt;

	public static final int MAX_HELP_CNT = 100;
	public static final int HELP_STATE_FACES = 2;
	public static final int HELP_STATE_GETALL = 3;
	public static final int HELP_STATE_HELPMENU = 4;
	public static final int HELP_STATE_STATISTIC = 5;
	public static final int HELP_STATE_PLAY = 6;

	public String uuid;

	public int gameCounter = 0;
	/**
	 * Bit set indexed by card number 0..59; fuse(int) tests bit n, so card 5 is the bit with value
	 * 32.
	 */
	public long fuse = 0L;
	public long flags = 0L;
	public static final int FLAG_FEEDBACK = 1;

	public int hiddenScroll = 0;


	public long replaySeed = 0L;
	public int replayGame = 0;
	public int replayDealer = 0;

	/**
	 * Millisecond timestamp of the last backup and the slot number for the next one; save compares
	 * and advances both.
	 */
	public long backupTime = 0;
	public int backupNumber = 0;

	public boolean playerPhoto = false;

	// disclaimer

	public boolean disclaimerApproved = false;

	public boolean queryDone = false;
	public ReizStatistic reizStatistic;
	public int disclaimerCnt = 0;

	public int logCnt = 0;

	public int playCnt = 0;

	public String logVersion = "";

	public SkatGameState gameState;

	public GameBook gameBook;

	public int nextScreen = -1;
	public int disclaimerShownCnt = 0;

	public boolean menuShown = false;

	public int gameMode = GAME_MODE_POINTS;
	public int gameModeRunning = -1;

	public static final int GAME_MODE_POINTS = 0;
	public static final int GAME_MODE_24 = 1;
	public static final int GAME_MODE_X = 2;
	public static final int GAME_MODE_NONE = -1;
	public String locale;

	public GameStatistic statistic;

	/**
	 * Starts null here, but the constructor allocates 20 counters; a loaded save may replace it
	 * with its stored array.
	 */
	public int[] helpCnts = null;

	public int[] mctsStatistic = null;

	/**
	 * libGDX Json calls this no-arg constructor when loading, so fields missing from an older save
	 * keep these defaults, including fresh gameState, gameBook and statistic objects.
	 */
	public WorldState() {
		super();
		this.flags = 0L;
		this.backupNumber = 0;
		this.backupTime = 0;
		this.playerPhoto = false;
		this.disclaimerApproved = false;
		this.queryDone = false;
		this.disclaimerCnt = 0;
		this.logCnt = 0;
		this.playCnt = 0;
		this.logVersion = "";
		this.gameState = new SkatGameState();
		this.gameBook = new GameBook();

		this.nextScreen = -1;
		this.disclaimerShownCnt = 0;
		this.menuShown = false;
		this.gameMode = GAME_MODE_POINTS;
		this.gameModeRunning = GAME_MODE_NONE;
		this.locale = null;
		this.statistic = new GameStatistic();
		this.helpCnts = new int[20];
		this.mctsStatistic = null;
	}

	public boolean isGameFinished() {
		return (gameState.currentGamePhase == SkatGameState.SkatGamePhases.Finished);
	}

	/**
	 * Returns true whenever gameIsDone is set, whatever the phase; otherwise a game counts as
	 * running when its phase is set and is neither Idle nor Finished, so a null phase reads as not
	 * running.
	 */
	public boolean isGameOngoing() {
		if (gameState.gameIsDone)
			return true;
		boolean test = ((gameState.currentGamePhase != null)
				&& (gameState.currentGamePhase != SkatGameState.SkatGamePhases.Idle)
				&& !(gameState.currentGamePhase == SkatGameState.SkatGamePhases.Finished));
		return test;
	}

	public static void debugDelete() {
		FileHandle fh = Gdx.files.local("save/skat.save");
		fh.exists();
	}

	/**
	 * Returns null both when the file is missing and when its content can't be parsed, so callers
	 * must handle null; load(String) instead falls back to a new state.
	 */
	public static WorldState load(FileHandle fh) {

		WorldState t;
		if (!fh.exists()) {
			return(null);
		} else {
			String s = fh.readString();
			Gdx.app.debug(Config.instance().TAG(), "Loaded file " + fh.name());
			// Debug dumps carry extra text around the payload: everything up to the first JSON:
			// marker and from :JSON onwards is cut, and #NL# markers become newlines again,
			// undoing toJSON's encoding.
			if (s.startsWith("2018")) {
				Gdx.app.debug(Config.instance().TAG(), "Loaded DEBUG file " + fh.name());
				s = s.replaceAll("^.*?JSON:", "");
				s = s.replaceAll(":JSON.*", "");
				s = s.replaceAll("#NL#", "\n");
			}
			Json json = new Json();
				try {
					t = json.fromJson(WorldState.class, s);
				} catch (Exception ex) {
					Gdx.app.error(Config.instance().TAG(), "Incompatible save state. do not load load()." + ex.toString());
					t=null;
				}
		}
		return (t);
	}


	/**
	 * Reads save/skat.save, or save/skat.save_<appendix> when an appendix is given (appendix "3"
	 * reads save/skat.save_3). It never returns null, since a missing or unparseable file yields a
	 * fresh WorldState.
	 */
	public static WorldState load(String appendix) {

		WorldState t;
		FileHandle fh;
		if (appendix == null) {
			fh = Gdx.files.local("save/skat.save");
		} else {
			fh = Gdx.files.local("save/skat.save_" + appendix);
		}
		if (!fh.exists()) {
			Gdx.app.debug(Config.instance().TAG(), "Creating new game in load().");
			t = new WorldState();
		} else {
			String s = fh.readString();
			Gdx.app.debug(Config.instance().TAG(), "Loaded file " + fh.name());

			if (s.startsWith("201")) {
				Gdx.app.debug(Config.instance().TAG(), "Loaded DEBUG file " + fh.name());
				s = s.replaceAll("^.*?JSON:", "");
				s = s.replaceAll(":JSON.*", "");
				s = s.replaceAll("#NL#", "\n");
			}
			Json json = new Json();
			try {
				t = json.fromJson(WorldState.class, s);
			} catch (Exception ex) {
				Gdx.app.error(Config.instance().TAG(), "Incompatible save state! Creating new game in load()." + ex.toString());
				t = new WorldState();
			}

		}
		return (t);
	}

	/**
	 * Parses raw JSON without the debug unwrapping done by load, returning null on any parse
	 * failure.
	 */
	public static WorldState loadFromJSON(String s) {
			WorldState t;
			Json json = new Json();
			try {
				t = json.fromJson(WorldState.class, s);
			} catch (Exception ex) {
				Gdx.app.error(Config.instance().TAG(), "Incompatible save state. JSON not loaded." + ex.toString());
				t=null;
			}
		return (t);
	}


	public String toSimpleJSON() {
		Json json = new Json(OutputType.json);
		return json.toJson(this);
	}

	/**
	 * Pretty-prints with the default Json output type and replaces every newline with #NL#, so the
	 * state fits on one line; the load methods turn #NL# back into newlines.
	 */
	public String toJSON() {
		Json json = new Json();
		String s = json.prettyPrint(this).replaceAll("\n", "#NL#");
		return(s);
	}

    /**
     * String.matches must match the whole name, so only names such as skat.save_0 through
     * skat.save_9 are returned; backups written with an appendix (skat.save_<appendix>_<n>) and
     * the main file are not.
     */
    public FileHandle[] backups() {
		FileHandle fh = Gdx.files.local("save/");
        FileHandle[] backups = fh.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return (name.matches("skat.save_[0-9]"));
            }
        });
        return (backups);
    }

    public void save(String appendix) {
        boolean doBackup = false;
        // Captures the slot before it is advanced: with backupNumber 3 and enough elapsed time,
        // this save writes backup slot 3 and stores 4 for the next one, and slot 9 wraps to 0.
        int backupNo = backupNumber;
        long time = System.currentTimeMillis();
        // Back up at most every two days. Slots rotate 0..9.
        if ((time - backupTime) > Config.BACKUP_DELTA_TIME) {
            doBackup = true;
            backupNumber = (backupNumber+1)%10;
            backupTime = time;
        }

        // Serialised after the backup bookkeeping, so both files record the new backupTime and
        // backupNumber, and the next save skips the backup until the interval passes again.
        Json json = new Json(OutputType.json);
        String s = json.prettyPrint(this);
        FileHandle fh;
		FileHandle fhb = null;
        if (appendix==null) {
            fh = Gdx.files.local("save/skat.save");
        } else {
            fh = Gdx.files.local("save/skat.save_"+appendix);
        }
        if (doBackup) {
			if (appendix==null) {
				fhb = Gdx.files.local("save/skat.save_" + backupNo);
			} else {
				fhb = Gdx.files.local("save/skat.save_"+appendix+"_"+backupNo);
			}
        }
        // The main file is written first, and both writes overwrite any existing file; fhb is
        // non-null here only because doBackup set it above.
        fh.writeString(s, false);
        Gdx.app.debug(Config.instance().TAG(), "Wrote file " + fh.name() + " sucess=" + fh.exists());
        if (doBackup) {
            fhb.writeString(s, false);
            Gdx.app.debug(Config.instance().TAG(), "Wrote file " + fhb.name() + " sucess=" + fhb.exists());
        }
    }

    public void clearScore() {
    }

	public boolean fuse(int card) {
		boolean ret = false;
		// Cards outside 0..59 report false instead of being shifted against the 64-bit long.
		if ((card >= 0) && (card < 60)) {
			long bit = 1L << card;
			ret = ((fuse & bit)!=0);
		}
		return(ret);
	}

	public static void debug() {
		FileHandle fh = Gdx.files.local("save/skat.save");
		fh.exists();
	}

	/**
	 * Derives the dealer seat 0..2 from the number of games recorded for the current mode, so 7
	 * games in points mode gives seat 1. Any other mode value leaves the count at 0 and gives seat
	 * 0.
	 */
	public int dealer() {

		int count = 0;
		if (gameMode == GAME_MODE_POINTS) {
			count = gameBook.games;
		}
		if (gameMode == GAME_MODE_X) {
			count = gameBook.gamesX;
		}
		if (gameMode == GAME_MODE_24) {
			count = gameBook.games24;
		}

        return count % 3;
    }

}
