/*
 * Displays help: a credit line with version data, short texts beside two groups of icons, and
 * buttons to return, open a web page, start a feedback email or go to a second help screen. A
 * State<HelpStateEnum> handles only entry and exit: show and resume move from NOP to INIT, execute
 * does nothing, and entering LEAVE switches to nextScreen. Return and BACK go to the screen stored
 * in the world state, or to the menu when that value is negative. updateButton enables the web and
 * email buttons each frame from a cooldown deadline and the help-menu counter in the world state.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.I18NBundle;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.common.renderer.ThemePropertyDebugRenderer;
import de.teltavia.common.renderer.ViewportDebugRenderer;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.skat.Config;
import de.teltavia.skat.common.WorldStateUtil;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.statistic.HttpPost;

/**
 * The help screen.
 * Here a text displays help texts and some data.
 * - Screen
 * -- nextScreen:  the stored next screen of the world state, or 2 if none is set
 * - Button
 *   - SYMBOL_RETURN.   Returns to the stored next screen.
 *   - SYMBOL_INTERNET. Opens the web page.
 *   - SYMBOL_EMAIL.    Starts a feedback email.
 *   - SYMBOL_PREV.     Switches to screen 8.
 */
public class HelpScreen extends ScreenStage implements StateInterface<HelpStateEnum>, ButtonInterface, TouchInterface {
  //symbol
  private static final int SYMBOL_RETURN = 0;
  private static final int SYMBOL_INTERNET = 1;
  private static final int SYMBOL_EMAIL = 2;
  private static final int SYMBOL_PREV = 3;
  private static final int SYMBOL_AMOUNT = 4;

  private TextureSActor  backgroundActor;
  private Group topGroup, menuGroup;
  private FillSActor[] fillActor;
  private SymbolSActor[] symbolActor;

  private TextureSActor[] iconAActor;
  private TextureSActor[] iconBActor;
  /**
   * gui draws the same numbers of icon texts, 8 and 9, using literals, so each icon gets one text
   * entry.
   */
  private final static int ICON_HELPA_AMOUNT = 8;
  private final static int ICON_HELPB_AMOUNT = 9;
  private TextureSActor titleActor;

  private State<HelpStateEnum> screenState = null;

  private int nextScreen = -1;

  private final static int DELAY_INTERNET = 5000;
  /**
   * Deadlines in time() units before which the web and email buttons stay disabled; 0 means no
   * cooldown.
   */
  private float nextTimeInternet = 0f;
  private float nextTimeEmail = 0f;

  /**
   * Library version with its dots removed, passed into the credit text.
   */
  private String GDXSHORTVERSION = "";

  private ViewportDebugRenderer debugRenderer = null;
  /**
   * May be null; the email button then sets only its cooldown.
   */
  private OSAccess osaccess = null;
  private HttpPost quiz;

  public HelpScreen(AdvancedGame game, OSAccess osaccess) {
    super(game);

    this.osaccess = osaccess;
    quiz = new HttpPost("bug");
  }
  
  @Override
  public void create() {
    super.create();

    // replaceAll takes a regular expression, so the dot is escaped to remove every literal dot
    // instead of every character.
    GDXSHORTVERSION = CommonConfig.GDXVERSION.replaceAll("\\.", "");

    //group
    topGroup = new Group();
    stage.addActor(topGroup);

    backgroundActor = new TextureSActor(this, "background(help)");
    // White at 30% alpha dims the background image; it is added before menuGroup so scene2d draws
    // it beneath the menu.
    backgroundActor.setColor(new Color(1f, 1f, 1f, 0.3f));
    topGroup.addActor(backgroundActor);

    menuGroup = new Group();
    topGroup.addActor(menuGroup);

    //title
    titleActor = new TextureSActor(this, "title");
    // Added after menuGroup, so the title is drawn on top.
    topGroup.addActor(titleActor);

    //fillbox
    fillActor = new FillSActor[3];
    fillActor[0] = new FillSActor(this, "textBox(help)");
    fillActor[1] = new FillSActor(this, "iconBox(help)");
    fillActor[2] = new FillSActor(this,  "iconBoxB(help)");
    for (int i = 0; i < fillActor.length; i++) {
      menuGroup.addActor(fillActor[i]);
    }

    //icons available
    iconAActor = new TextureSActor[ICON_HELPA_AMOUNT];
    for (int i = 0; i < iconAActor.length; i++) {
      iconAActor[i] = new TextureSActor(this, "symbolIcon" + i + "(help)");
      menuGroup.addActor(iconAActor[i]);
    }
    // Only icons 0-4 get an explicit index; icons 5-7 keep their default.
    iconAActor[0].setIndex(15);
    iconAActor[1].setIndex(16);
    iconAActor[2].setIndex(17);
    iconAActor[3].setIndex(18);
    iconAActor[4].setIndex(4);

    //icons to get
    iconBActor = new TextureSActor[ICON_HELPB_AMOUNT];
    for (int i = 0; i < iconBActor.length; i++) {
      iconBActor[i] = new TextureSActor(this, "symbolIconB" + i + "(help)");
      menuGroup.addActor(iconBActor[i]);
    }
    // In the second group only icons 4, 5, 7 and 8 get an explicit index; the others keep their
    // default.
    iconBActor[4].setIndex(1);
    iconBActor[5].setIndex(2);
    iconBActor[7].setIndex(0);
    iconBActor[8].setIndex(1);

    //buttons
    symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
    symbolActor[0] = new SymbolSActor(this, "symbolReturn(help)", "128", SYMBOL_RETURN, false);
    symbolActor[1] = new SymbolSActor(this, "symbolInternet(help)", "128", SYMBOL_INTERNET, false);
    symbolActor[2] = new SymbolSActor(this, "symbolEmail(help)", "128", SYMBOL_EMAIL, false);
    symbolActor[3] = new SymbolSActor(this, "symbolPrev(help)", "128", SYMBOL_PREV, false);

    for (int i = 0; i < symbolActor.length; i++) {
      menuGroup.addActor(symbolActor[i]);
      symbolActor[i].setButtonListener(this);
    }

    //debug
    if (Config.instance().DEBUG_GUI()) {
      // Debug outlines for the two text areas, created only when GUI debugging is on.
      new ThemePropertyDebugRenderer(this, "textWindow(help)");
      new ThemePropertyDebugRenderer(this, "textBox(help)").clearTexture();
    }

    //state
    screenState = new State<HelpStateEnum>();
    screenState.set(HelpStateEnum.NOP);
  } 

  // StateMachine
  @Override
  public void dispose() {
    super.dispose();

    if (debugRenderer != null) {
      debugRenderer.dispose();
      debugRenderer = null;
    }
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
  }

  @Override
  public void show() {
    super.show();
    // Starting from NOP before enter means every showing passes into INIT again.
    screenState.set(HelpStateEnum.NOP);
    enter();
  }

  private void enter() {
    catchBackKey();

    screenState.setNotify(this);
    // INIT's transition and execute are both empty, so the machine stays in INIT until a button or
    // BACK sets LEAVE.
    screenState.set(HelpStateEnum.INIT);
  }

  @Override
  public void hide() {    
    screenState.setNotify(null);

    super.hide();
  }

  private void leave() {
    // Clearing both deadlines on pause means neither button waits out a cooldown after resume; the
    // help-menu counter still applies.
    nextTimeInternet = nextTimeEmail = 0f;
  }

  @Override
  public void pause() {
    super.pause();

    leave();
  }

  @Override
  public void resume() {
    super.resume();

    screenState.set(HelpStateEnum.NOP);
    enter();
  }

  @Override
  protected void gfx(float dt) {
  }

  @Override
  protected void gui(SpriteBatch batch, float dt) {
    super.gui(batch, dt);

    ThemeProperty prop = Theme.it().get("textWindow(help)");
    String fontname = prop.region;
    float x = Theme.it().x(prop);

    float y = Theme.it().y(prop);

    float w = Theme.it().dx(prop);

    I18NBundle bundle = Theme.it().bundle("i18n_help(help)");

    BitmapFont font = Theme.it().ttfFont(fontname);

    WorldState state = (WorldState) game.getWorldState();
    int gameCounter = state.gameCounter;

    // The credit text is formatted with a version label and the dot-free library version as its
    // two arguments.
    String help = bundle.format("credit", "V0.99G", GDXSHORTVERSION);
    drawWrappedText(font, help, x, y, w, Color.WHITE, prop.align, 0);

    // One text per icon: key iconN drawn at the textIconN theme position, for N from 0 to 7; the
    // next loop does the same for the second group with N from 0 to 8.
    for (int i = 0; i < 8; i++) {
      prop = Theme.it().get("textIcon" + i + "(help)");
      fontname = prop.region;

      font = Theme.it().ttfFont(fontname);

      x = Theme.it().x(prop);

      y = Theme.it().y(prop);

      w = Theme.it().dx(prop);

      help = bundle.format("icon" + i);
      drawWrappedText(font, help, x, y, w, Color.WHITE, prop.align, 0);
    }

    for (int i = 0; i < 9; i++) {
      prop = Theme.it().get("textIconB" + i + "(help)");
      fontname = prop.region;
      font = Theme.it().ttfFont(fontname);
      x = Theme.it().x(prop);
      y = Theme.it().y(prop);
      w = Theme.it().dx(prop);
      help = bundle.format("iconB" + i);
      drawWrappedText(font, help, x, y, w, Color.WHITE, prop.align, 0);
    }
  }

  @Override
  protected void update(float t, float dt) {
    screenState.update(t);
    updateButton(t);
    stage.act(dt);
  }

  private void updateButton(float t) {
    WorldState state = (WorldState) game.getWorldState();

    //internet
    if (time() < nextTimeInternet || state.helpCnts[WorldState.HELP_STATE_HELPMENU] <= 1) {
      symbolActor[SYMBOL_INTERNET].setEnabled(false);
    } else {
      symbolActor[SYMBOL_INTERNET].setEnabled(true);
    }

    //email
    if (time() < nextTimeEmail || state.helpCnts[WorldState.HELP_STATE_HELPMENU] <= 1) {
      symbolActor[SYMBOL_EMAIL].setEnabled(false);
    } else {
      symbolActor[SYMBOL_EMAIL].setEnabled(true);
    }
  }

  private void transition_leave() {
    // nextScreen is reset after switching so a stale id is not reused.
    game.setScreen(nextScreen);

    nextScreen = -1;
  }

  private void transition_init() {
  }

  // StateInterface<HelpStateEnum>
  @Override
  public void transition(HelpStateEnum prevState, HelpStateEnum newState) {
    if (newState == HelpStateEnum.INIT) transition_init();
    if (newState == HelpStateEnum.LEAVE) transition_leave();
  }

  @Override
  public void execute(HelpStateEnum currentState) {
  }

  // Keyboard event
  @Override
  protected void keyEvent(int keycode) {
    WorldState state = (WorldState) game.getWorldState();

    if (keycode == Input.Keys.BACK) {
      // A negative stored screen means no return target, so the menu is used.
      if (state.nextScreen < 0) {
        nextScreen = Config.ID_SCREEN_MENU;
      } else {
        nextScreen = state.nextScreen;
      }

      screenState.set(HelpStateEnum.LEAVE);
    }
  }

  // ButtonInterface
  @Override
  public void buttonChanged(int buttonId, boolean isChecked, int idx) {
    WorldState state = (WorldState) game.getWorldState();

    int screen = state.nextScreen;

    switch (buttonId) {
      case SYMBOL_RETURN:
        if (screen < 0) {
          nextScreen = Config.ID_SCREEN_MENU;
        } else {
          nextScreen = screen;
        }

        screenState.set(HelpStateEnum.LEAVE);
        break;

      case SYMBOL_INTERNET:
        Gdx.net.openURI("http://android.cardmaker.example/de/2017/05/27/skat-fehlerliste/");

        // The button stays disabled for DELAY_INTERNET units of time(), and the screen stays open.
        nextTimeInternet = time() + DELAY_INTERNET;
        break;

      case SYMBOL_EMAIL:
        if (osaccess != null) {
          // With OS access available, the email request is reported through quiz, then an email is
          // started whose body is the world state encoded by base64StateMail.
          quiz.sendQuiz(state, "email", null);
          String base64 = WorldStateUtil.base64StateMail(state);
          osaccess.startEmail("skat@cardmaker.example", "Skat: Feedback", base64);
        }

        // The cooldown is set even when no email could be started.
        nextTimeEmail = time() + DELAY_INTERNET;
        break;

      case SYMBOL_PREV:
        // Unlike Return, this ignores the stored screen and always goes to the second help screen.
        nextScreen = Config.ID_SCREEN_HELP2;

        screenState.set(HelpStateEnum.LEAVE);
        break;

      default:
        break;
    }
  }

  // TouchInterface
  @Override
  public void drag(Actor actor, float x, float y, float startx, float starty, int id) {
  }

  @Override
  public void dragged(Actor actor, float x, float y, int id) {
  }

  @Override
  public void touched(Actor actor, int id) {
  }
}
