/*
 * Collects application settings as static fields of a CommonConfig subclass: screen IDs and their
 * list, debug switches, animation and help timings, file names and service addresses. The
 * overrides supply CommonConfig's hooks with fixed values. Two static helpers turn version strings
 * into floats for comparison. Fields that are not final, such as several DEBUG_ and AI_ flags and
 * the replay seeds, can be changed while the app runs.
 */
package de.teltavia.skat;

import de.teltavia.common.CommonConfig;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.screen.ScreenOrientation;

public class Config extends CommonConfig {

    /**
     * Lists 14 screen IDs, and every ID from 1 to 15 appears except ID_SCREEN_ADVERT;
     * ID_SCREEN_EXTRA is left out too. The ID fields are declared further down, which Java allows
     * because they are referenced through the class name.
     */
    public static final int screenList[]      = {Config.ID_SCREEN_WELCOME,  Config.ID_SCREEN_DISCLAIMER,  Config.ID_SCREEN_MENU, Config.ID_SCREEN_GAME, Config.ID_SCREEN_SCORE,  Config.ID_SCREEN_HELP,
                                               Config.ID_SCREEN_STATISTIC, Config.ID_SCREEN_STATISTIC2, Config.ID_SCREEN_HELP2, Config.ID_SCREEN_HELP3, Config.ID_SCREEN_CONFIG, Config.ID_SCREEN_FEEDBACK,
                                               Config.ID_SCREEN_SCORE2, Config.ID_SCREEN_BACKUP };

    public static final boolean IS_GOOGLE             = true;

    /** Orientierung des Bildschirmes. Entweder PORTRAIT (hochkant) oder LANDSCAPE (quer) */
    public static final ScreenOrientation ORIENTATION = ScreenOrientation.PORTRAIT;

    public static final boolean NO_ADVERTS            = true;

    public static final boolean DOWNLOAD_CONTENTS_ON_START = true;

    public static final int DEBUG_START_SCREEN = -1;    // -1 -> aus

    public static final boolean DEBUG_FORCE_WELCOME_2_GAME = false;
    public static final boolean DEBUG_FAST_WELCOME         = false;
    public static final boolean DEBUG_FREEZE_WELCOME       = false;
    public static final boolean DEBUG_BETA_DISCLAIMER      = false;
    public static final boolean DEBUG_BETA_QUIZ            = false;
    public static final boolean DEBUG_ALWAYS_ADVERTS       = false;
    public static final boolean DEBUG_NO_ADVERTS           = false;
    public static final boolean DEBUG_AUTO_DISCLAIMER      = false;
    public static final boolean DEBUG_RESET_DISCLAIMER     = false;
    public static final boolean DEBUG_ENABLE_RAMSCH        = true;
    public static final boolean DEBUG_OVERRIDE_OUVERT      = false;
    public static final boolean DEBUG_NO_SAVE_STATE        = false;
    public static final boolean DEBUG_NO_LOAD_STATE        = false;
    public static final String  DEBUG_LOAD_GAME            = null;
    public static final int     DEBUG_FORCE_UNDO           = -1;     // -1 -> aus
    public static final String  DEBUG_FORCE_LOCALE         = null;   // null -> inaktiv
    public static final boolean DEBUG_GAME_SHOW_OPEN_CARDS = false;
    public static final boolean DEBUG_SHOW_BUG             = false;
    public static final boolean DEBUG_BETA_RESULT          = true;
    public static final boolean DEBUG_FORCE_INPUT_DEVICE   = false;
    public static final boolean DEBUG_EXIT_INSTEAD_PAUSE   = false;
    public static final boolean DEBUG_LOG_WORLD            = false;
    public static final boolean DEBUG_SHOW_COMMENTS        = false;

    public static final float   WELCOME_DELAY_RESTART      = 5000;

    public static final boolean DEBUG_OVERRIDE_NULL        = false;

    /**
     * Not final and null by default, so any reader sees null unless code assigns an array at
     * runtime.
     */
    public static int[] DEBUG_OVERRIDE_REIZEN              = null;
    public static final Suite   DEBUG_OVERRIDE_TRUMP       = null;

    /**
     * These flags are not final and can be switched at runtime.
     */
    public static boolean DEBUG_PREVENT_HAND         = false;
    public static boolean DEBUG_GAME_AI_AUTOPLAY     = false;
    public static boolean DEBUG_GAME_AI_SHORTCUT_AUTO = false;
    public static boolean AI_FAST_PLAY               = false;
    public static boolean DEBUG_FAST_PLAY            = false;
    public static boolean DEBUG_QUIET_MODE           = false;

    public static final boolean DEBUG_OVERRIDE_HAND        = false;

    // KI
    public static final boolean DEBUG_AI_PLAY_RANDOM = false;
    public static boolean DEBUG_AI_USE_FRED = false;
    public static boolean DEBUG_SLOW_RANDOM = true;
    public static boolean DEBUG_SHOW_NN_DECISION = false;
    public static boolean DEBUG_SHOW_NN_MOVES = false;
    public static boolean DEBUG_SHOW_NN_MOVES_RAMSCH = false;
    public static boolean DEBUG_NO_NN_RANDOM = false;

    // Shuffle Replay
    public static long RANDOM_SEED_FOR_REPLAY = 0;
    public static int DEALER_SEED_FOR_REPLAY = -1;

    // Animationen
    public static final float   TRUMP_FAT_DELAY        = 1500;
    public static final float   WELCOME_CARD_DELAY_SLOW= 150;
    public static final float   WELCOME_CARD_DELAY_FAST= 100;
    public static final float   WELCOME_CARD_DELAY_VERY_FAST= 60;
    public static final float   WELCOME_CARD_SPEED_SLOW= 1500;
    public static final float   CARD_TURN_DURA         = 500;
    public static final float   WELCOME_SCALE_DURA     = 750;

    public static final float   STATISTIC_POINTS_VERY_GOOD = 16.0f;

    public static final float   UPSCALE_PENALTY = 1000;

    public static final float   ADVERT_MIN_GAME_CNT = 10;
    public static final float   ADVERT_PROBABILTY   = 0.1f; // 10% chance für Reklame

    public static final boolean NUMBER_CUT_OR_999 = false;

    /**
     * The product is computed in int and only then widened to long. Two days gives 172,800,000,
     * which fits, but 25 days or more would exceed Integer.MAX_VALUE before the widening.
     */
    public static final long    BACKUP_DELTA_TIME = 1000 * 60 * 60 * 24 * 2;       // 2 Tage in ms
    public static final int     BACKUP_IMG_WIDTH  = 400;                           // in Pixel
    public static final String  BACKUP_FILE       = "save/skat_export.png";
    public static final String  APPNAME           = "Skat";
    public static final int     HELP_AMOUNT_PLAY_CLICKS_STATE0 = 4;
    public static final int     HELP_AMOUNT_PLAY_CLICKS_STATE1 = 10;
    public static final int     HELP_AMOUNT_PLAY_CLICKS_STATE2 = 20;
    public static final int     HELP_AMOUNT_TRASH_CLICKS       = 2;
    public static final int     HELP_AMOUNT_CONTINUE_CLICKS    = 1;
    public static final int     HELP_AMOUNT_FACE_CLICKS        = 1;
    public static final int     HELP_AMOUNT_HELPMENU_CLICKS    = 2;
    public static final int     HELP_AMOUNT_STAT_CLICKS        = 1;
    public static final int     HELP_AMOUNT_GETALL_CLICKS      = 1;
    public static final String  STATISTIC_URL          = "http://adata.skatapp.example/php/skat_debugger.php";
    public static final String  CONTENTS_URL           = "http://www.skatapp.example/android/data/content_google_v3.dat";
    public static final String  CONTENTS_AMAZON        = "content_amazon_v3.dat";
    public static final String  CONTENTS_GOOGLE        = "content_google_v3.dat";
    public static final String  SAVE_FILE_NAME         = "skat.save";
    public static final String  SAVE_FILE_DIR          = "save/";
    /**
     * Repeats SAVE_FILE_DIR followed by SAVE_FILE_NAME as a separate literal, so a change to
     * either one must be repeated here.
     */
    public static final String  SAVE_FILE              = "save/skat.save";
    public static final int     FLOW_MAX_DISCLAIMER_SHOW = 4;
    public static final int     AI_THINK_TIME_DELAY    = 250;   // in ms
    public static final int     AI_MOVE_TIME_DELAY     = 250;   // in ms
    public static final int     AMOUNT_GAMES_FOR_QUIZ  = 10;
    /**
     * The IDs run from 1 to 15 plus 100 and are all distinct. HELP3, CONFIG and FEEDBACK are
     * numbered out of declaration order.
     */
    public static final int     ID_SCREEN_WELCOME      = 1;
    public static final int     ID_SCREEN_MENU         = 2;
    public static final int     ID_SCREEN_GAME         = 3;
    public static final int     ID_SCREEN_SCORE        = 4;
    public static final int     ID_SCREEN_HELP         = 5;
    public static final int     ID_SCREEN_ADVERT       = 6;
    public static final int     ID_SCREEN_DISCLAIMER   = 7;
    public static final int     ID_SCREEN_HELP2       = 8;
    public static final int     ID_SCREEN_STATISTIC   = 9;
    public static final int     ID_SCREEN_STATISTIC2  = 10;
    public static final int     ID_SCREEN_HELP3        = 13;
    public static final int     ID_SCREEN_CONFIG       = 12;
    public static final int     ID_SCREEN_FEEDBACK     = 11;
    public static final int     ID_SCREEN_SCORE2       = 14;
    public static final int     ID_SCREEN_BACKUP       = 15;
    public static final int     ID_SCREEN_EXTRA        = 100;
    public static final int     IMAGE_ID_PLAYER_PHOTO = 0;
    public static final int     IMAGE_ID_SKAT_BACKUP  = 1;      // backup für skat

    public static final boolean DEBUG_SCORE_COPY_MOVE  = false;
    public static final boolean DEBUG_GUI_LINES        = false;

    public static final int APP_LOG_LEVEL = 3;

    public static final boolean DEBUG_SHOW_PRINTS      = false;
    public static final boolean DEBUG_SHOW_RED_SYMBOLS = false;

    public static final String  EMAIL_ADDRESS          = "feedback@skatapp.example";
    public static final String  EMAIL_SUBJECT          = "Skat: Feedback";

    /** the VERSION of this App. It has the format
     * V + version number + flavourCode, cf. {@link #versionNumber}. */
    public static final String  VERSION = "V0.99G";

    public static final String BUG_URL = "http://android.skatapp.example/de/2017/05/27/skat-fehlerliste/";

    /** extract and return the version number of a version code.
     * the letters 'V', 'G' and 'A' are stripped first. If no number remains, 0 is returned. */
    public static float versionNumber(String version) {
        float versionNumber = 0.0f;
        if (version != null) {
            // Only the capitals V, G and A are removed. For example, "V2.5G" becomes "2.5" and
            // yields 2.5, while "V2.5B" keeps its B, fails to parse and yields 0.
            String versionCode = version.replace("V", "").replace("G", "").replace("A", "");
            try {
                // Parses like Float.parseFloat, so forms such as "1e2" are also accepted.
                versionNumber = new Float(versionCode);
            } catch (NumberFormatException e) {
            }
        }
        return versionNumber;
    }

    /** check if the version number of a version code is smaller than compare.
     * the letters 'V', 'G' and 'A' are stripped first. If no number remains, false is returned. */
    public static boolean checkLesserVersion(String version, float compare) {
        boolean isSmaller = false;
        if (version != null) {
            // The comparison is between floats. "1.10" and "1.1" are therefore equal, and "1.9"
            // counts as larger than "1.10".
            String versionCode = version.replace("V", "").replace("G", "").replace("A", "");
            try {
                Float versionNumber = new Float(versionCode);
                // The Float is unboxed for the comparison. A version equal to compare is not
                // smaller and returns false.
                if (versionNumber < compare) isSmaller = true;
            } catch (NumberFormatException e) {
            }
        }
        return isSmaller;
    }

    @Override
    public int secret() {
        // Fixed value handed to CommonConfig's secret hook.
        return 235234;
    }

    @Override
    public int RANDOM_SEED() {
        // Fixed seed value handed to CommonConfig's hook.
        return 0;
    }

    /** Test Support settings, only to set to true, if you make special tests on listening keys on mouse (x, y). */
    @Override
    public boolean DEBUG_GUI() {
        return false;
    }

    /** Test Support settings, only to set to true, if you make special tests with back(), esc()-key on listening keys on mouse (x, y). */
    @Override
    public boolean DEBUG_GUI_BACK() {
        return false;
    }

    /** Test Support settings, only to set true, if you make special tests on loading Assets. */
    @Override
    public boolean DEBUG_ASSET_LOAD() {
        return false;
    }

    @Override
    public boolean DEBUG_THEME() {
        // Off, like the other debug hooks here.
        return false;
    }
}
