/*
 * Starts the card game under libGDX and forwards its life-cycle callbacks. create first installs
 * the configuration, loads or builds the persisted world state and gives it an id, then picks a
 * locale, loads the theme and registers every screen under its id before showing the welcome
 * screen. pause saves the world state and resume reloads it, and each also stops or restarts an
 * optional score connection. dispose releases every registered screen.
 */
package de.teltavia.skat;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.Version;
import de.teltavia.common.downloader.Downloader;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.common.screen.AdvancedScreen;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.util.Rnd;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.monitor.GameDebugMonitor;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.screen.BackupScreen;
import de.teltavia.skat.screen.ConfigurationScreen;
import de.teltavia.skat.screen.DisclaimerScreen;
import de.teltavia.skat.screen.FeedbackScreen;
import de.teltavia.skat.screen.GameScreen;
import de.teltavia.skat.screen.HelpScreen;
import de.teltavia.skat.screen.HelpScreen2;
import de.teltavia.skat.screen.HelpScreen3;
import de.teltavia.skat.screen.MenuScreen;
import de.teltavia.skat.screen.ScoreScreen;
import de.teltavia.skat.screen.ScoreScreen2;
import de.teltavia.skat.screen.StatisticScreen;
import de.teltavia.skat.screen.StatisticScreen2;
import de.teltavia.skat.screen.WelcomeScreen;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Its screens get the game itself and the world state through the base class.
 */
public class SkatGame extends AdvancedGame {
  /**
   * Created in create and handed only to the game screen.
   */
  private Monitor monitor = null;

  /**
   * Stores the platform access in the inherited field before create runs, since create uses it for
   * the id and several screens.
   */
  public SkatGame(OSAccess osAccess) {
    this.osAccess = osAccess;
    // Sets a static label that every ScreenStage reads, so it is shared by all screens.
    ScreenStage.VERSION = "V0.99G";
  }

  @Override
  public void create() {
    // Installed before super.create and before every CommonConfig.instance() call in this method,
    // which all read this configuration.
    CommonConfig.init(new Config());
    super.create();

    // One shared random source serves both the logged sample and any fallback id below.
    Random rnd = Rnd.instance().rnd();
    if (CommonConfig.instance().RANDOM_DEBUG_ENABLED()) {
      Gdx.app.error(Config.instance().TAG(), "Warning: Random numbers disabled.");
    }

    // Set up debugging and logging
    monitor = new GameDebugMonitor();
    // Debug level makes the later log and debug calls appear in output.
    Gdx.app.setLogLevel(Application.LOG_DEBUG);
    String platformName = "Google";
    Application.ApplicationType appType = Gdx.app.getType();

    Gdx.app.log(Config.instance().TAG(), "Creating V0.99G ["
        + Version.name() + " " + Version.version()
        + "]" + CommonConfig.GDXVERSION + " on "
        + appType + " " + platformName + " r=" + rnd.nextInt(100));
    WorldState.debug();
    // A null result means nothing could be loaded, and a fresh state is used so startup still
    // continues.
    WorldState worldState = WorldState.load((String) null);
    if (worldState == null) {
      Gdx.app.error(Config.instance().TAG(), "World state cannot be loaded.");
      worldState = new WorldState();
    }
    // An id is made only once; a saved id is kept on later starts. When the platform gives none, a
    // random number below 999999999 becomes hex, so 255 gives "ff".
    if (worldState.uuid == null) {
      worldState.uuid = osAccess.uuid();
      if (worldState.uuid == null) {
        worldState.uuid = Integer.toHexString(rnd.nextInt(999999999));
      }
    }
    // Registered before the default help counters are filled in, so it is the same object that
    // gets that array.
    setWorldState(worldState);
    // Older or new states without counters get twenty zeros.
    if (worldState.helpCnts == null) {
      worldState.helpCnts = new int[20];
    }
    // When enabled, downloading runs while the rest of startup continues.
    if (Config.DOWNLOAD_CONTENTS_ON_START) {
      downloader = startDownloader();
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Create Locale, Theme
    Locale locale;
    // A forced debug locale wins, then the locale saved in the world state, then the device
    // default.
    if (Config.DEBUG_FORCE_LOCALE == null) {
      if (worldState.locale == null) {
        locale = Locale.getDefault();
        Gdx.app.log(Config.instance().TAG(), "Default locale " + locale);
      } else {
        locale = new Locale(worldState.locale);
        Gdx.app.log(Config.instance().TAG(), "User locale " + locale);
      }
    } else {
      locale = new Locale(Config.DEBUG_FORCE_LOCALE);
      Gdx.app.error(Config.instance().TAG(), "Warning: Enforcing locale " + locale);
    }

    // The theme must be loaded before the screens below are built.
    Theme.load(
        locale,
        CommonConfig.instance().THEME_BASE_DIR(),
        CommonConfig.instance().DEFAULT_THEME(),
        Config.screenList);
    Theme.it().configureThemeUpscalePenalty(Config.UPSCALE_PENALTY);

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Create all screens explicitly

    AdvancedScreen welcomeScreen = new WelcomeScreen(this);
    // Screens are registered under the Config ids, and setScreen selects them by those ids.
    addScreen(Config.ID_SCREEN_WELCOME, welcomeScreen);

    // Each id must be distinct, since a reused id would leave only one of the screens reachable.
    AdvancedScreen disclaimerScreen = new DisclaimerScreen(this);
    addScreen(Config.ID_SCREEN_DISCLAIMER, disclaimerScreen);

    AdvancedScreen menuScreen = new MenuScreen(this, osAccess);
    addScreen(Config.ID_SCREEN_MENU, menuScreen);

    AdvancedScreen gameScreen = new GameScreen(this, monitor);
    addScreen(Config.ID_SCREEN_GAME, gameScreen);

    AdvancedScreen scoreScreen = new ScoreScreen(this);
    addScreen(Config.ID_SCREEN_SCORE, scoreScreen);

    AdvancedScreen helpScreen = new HelpScreen(this, osAccess);
    addScreen(Config.ID_SCREEN_HELP, helpScreen);

    AdvancedScreen helpScreen2 = new HelpScreen2(this);
    addScreen(Config.ID_SCREEN_HELP2, helpScreen2);

    AdvancedScreen helpScreen3 = new HelpScreen3(this, osAccess);
    addScreen(Config.ID_SCREEN_HELP3, helpScreen3);

    AdvancedScreen statisticScreen = new StatisticScreen(this, osAccess);
    addScreen(Config.ID_SCREEN_STATISTIC, statisticScreen);

    AdvancedScreen statisticScreen2 = new StatisticScreen2(this);
    addScreen(Config.ID_SCREEN_STATISTIC2, statisticScreen2);

    AdvancedScreen feedbackScreen = new FeedbackScreen(this);
    addScreen(Config.ID_SCREEN_FEEDBACK, feedbackScreen);

    AdvancedScreen configurationScreen = new ConfigurationScreen(this);
    addScreen(Config.ID_SCREEN_CONFIG, configurationScreen);

    AdvancedScreen scoreScreen2 = new ScoreScreen2(this);
    addScreen(Config.ID_SCREEN_SCORE2, scoreScreen2);

    AdvancedScreen backupScreen = new BackupScreen(this, osAccess);
    addScreen(Config.ID_SCREEN_BACKUP, backupScreen);

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // Now show the welcome screen
    setScreen(Integer.valueOf(Config.ID_SCREEN_WELCOME));
  }

  /** Starts fetching the content index and the images it names into the local advert folder. */
  static Downloader startDownloader() {
    // Runs the download in the background and returns the running instance.
    Downloader downloader = new Downloader(CommonConfig.instance().ADVERT_DIR(), Config.CONTENTS_GOOGLE, Config.CONTENTS_URL, "V0.99G");
    downloader.start();
    return downloader;
  }

  @Override
  public void pause() {
    // Saving on every pause means the state survives if the process is ended while in the
    // background.
    super.pause();
    ((WorldState) getWorldState()).save(null);
    // The score connection is optional and is stopped only if it exists.
    if (httpscore != null) {
      httpscore.stop();
    }
  }

  @Override
  public void resume() {
    super.resume();
    // Resume replaces the in-memory state with the copy saved in pause, if it can be loaded.
    WorldState worldState = WorldState.load((String) null);
    // If the load fails, the state already in memory stays in use.
    if (worldState == null) {
      Gdx.app.error(Config.instance().TAG(), "World state cannot be loaded.");
    } else {
      setWorldState(worldState);
    }
    // Restarts the connection stopped in pause.
    if (httpscore != null) {
      httpscore.start();
    }
  }

  @Override
  public void dispose() {
    // Every registered screen is disposed, including ones never shown.
    HashMap<Integer, AdvancedScreen> screens = screens();
    for (Screen screen : screens.values()) {
      screen.dispose();
    }
    Gdx.app.debug(Config.instance().TAG(), "Main, all cleaned up.");
  }
}
