/*
 * Shows the score sheet as a tree of groups holding row, summary and column actors, five symbol
 * buttons and one help arrow. Each frame, update runs the state machine first, then sets which
 * buttons are visible and enabled, then feeds the rows either the world state or two arrays of
 * random numbers. The return button or the back key picks the next screen and moves to LEAVE,
 * whose transition calls game.setScreen. The trash button fills the random arrays, which count
 * down while the state is INIT; OK clears the score through gameBook and cancel just drops the
 * random view.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.renderer.ViewportDebugRenderer;
import de.teltavia.common.screen.DebugShapeInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.util.Rnd;
import de.teltavia.skat.Config;
import de.teltavia.skat.model.WorldState;

import java.util.Random;

/**
 * Acts as its own state listener, button listener, touch listener and debug shape source; the drag
 * and touch callbacks do nothing.
 */
public class ScoreScreen extends ScreenStage implements StateInterface<GenericStateEnum>,
  ButtonInterface, TouchInterface, DebugShapeInterface {
  public static final int HELP_ID_SCORE = 1;
  private static final int SYMBOL_AMOUNT = 5;
  private static final int SYMBOL_RETURN = 0;
  private static final int SYMBOL_TRASH = 1;
  private static final int SYMBOL_TRASH_RED = 2;
  private static final int SYMBOL_TRASH_OK = 3;
  private static final int SYMBOL_TRASH_CANCEL = 4;
  /**
   * Minimum gap in time() units between two countdown steps of the random arrays in state_init.
   */
  private static final float FAKE_TIME_DELAY = 50.0f;
  private Group topGroup;
  private Group scoreGroup;
  private Group menuGroup;
  private TextureSActor titleActor;
  private ScoreRowActor[] scoreRows0;
  private ScoreRowActor[] scoreRows1;
  private ScoreSummaryActor[] scoreSummary;
  private ScoreColumnActor scoreLines0;
  private ScoreColumnActor scoreLines1;
  private SymbolSActor[] symbolActor;
  private TextureSActor[] helpActor;
  private TextureSActor backgroundActor;
  private State<GenericStateEnum> screenState;
  private int nextScreen; // -1 when no screen is pending
  private boolean useFakeScore;
  /**
   * Random cell values shown by the row actors while useFakeScore is set; the 24 matches the 15
   * plus 9 row actors.
   */
  private int[][] trashTmp1;
  /**
   * Random values handed to the summary actors instead of real sums while useFakeScore is set.
   */
  private int[][] trashTmp2;
  /**
   * time() of the last countdown step, first set when the trash button fills the arrays.
   */
  private float fakePreviousTime;
  private ViewportDebugRenderer debugRenderer;

  public ScoreScreen(AdvancedGame game) {
    super(game);
    nextScreen = -1;
    useFakeScore = false;
    screenState = null;
    // Allocated once here and only refilled later, so the row actors can keep receiving the same
    // arrays.
    trashTmp1 = new int[24][11];
    trashTmp2 = new int[3][3];
    debugRenderer = null;
  }

  @Override
  public void create() {
    super.create();
    WorldState worldState = (WorldState) game.getWorldState();
    //here we create everything

    topGroup = new Group();
    stage.addActor(topGroup);

    scoreGroup = new Group();
    topGroup.addActor(scoreGroup);

    menuGroup = new Group();
    topGroup.addActor(menuGroup);

    titleActor = new TextureSActor(this, "title");
    topGroup.addActor(titleActor);

    // The second block of rows gets scoreRows0.length, 15, as its offset, so its indices continue
    // after the first block.
    int i;
    scoreRows0 = new ScoreRowActor[15];
    for (i = 0; i < scoreRows0.length; i++) {
      scoreRows0[i] = new ScoreRowActor(this, scoreGroup, i, 0, 0);
      scoreRows0[i].setVisible(true);
    }
    scoreRows1 = new ScoreRowActor[9];
    for (i = 0; i < scoreRows1.length; i++) {
      scoreRows1[i] = new ScoreRowActor(this, scoreGroup, i, 1, scoreRows0.length);
      scoreRows1[i].setVisible(true);
    }
    scoreSummary = new ScoreSummaryActor[4];
    for (i = 0; i < scoreSummary.length; i++) {
      scoreSummary[i] = new ScoreSummaryActor(this, scoreGroup, i);
      scoreSummary[i].setVisible(true);
    }

    scoreLines0 = new ScoreColumnActor(this, scoreGroup, 0);
    scoreLines0.setVisible(true);
    scoreLines1 = new ScoreColumnActor(this, scoreGroup, 1);
    scoreLines1.setVisible(true);

    // Built here but all hidden; updateButton decides visibility and enabling again on every
    // frame.
    symbolActor = new SymbolSActor[ScoreScreen.SYMBOL_AMOUNT];
    symbolActor[ScoreScreen.SYMBOL_RETURN] = new SymbolSActor(this, "symbolReturn(score)", "128",
      ScoreScreen.SYMBOL_RETURN, false);
    symbolActor[ScoreScreen.SYMBOL_TRASH] = new SymbolSActor(this, "symbolTrash(score)", "128",
      ScoreScreen.SYMBOL_TRASH, false);
    // both trash symbols report the same button id
    symbolActor[ScoreScreen.SYMBOL_TRASH_RED] = new SymbolSActor(this, "symbolTrashRed(score)",
      "128", ScoreScreen.SYMBOL_TRASH, false);
    symbolActor[ScoreScreen.SYMBOL_TRASH_OK] = new SymbolSActor(this, "queryTrashOk(score)", "128",
      ScoreScreen.SYMBOL_TRASH_OK, false);
    symbolActor[ScoreScreen.SYMBOL_TRASH_CANCEL] = new SymbolSActor(this,
      "queryTrashCancel(score)", "128", ScoreScreen.SYMBOL_TRASH_CANCEL, false);
    for (i = 0; i < symbolActor.length; i++) {
      menuGroup.addActor(symbolActor[i]);
      symbolActor[i].setButtonListener(this);
      symbolActor[i].setEnabled(true);
      symbolActor[i].setVisible(false);
    }
    // Only index 1 is created and used, by updateStuff.
    helpActor = new TextureSActor[2];
    helpActor[1] = new TextureSActor(this, "helpArrow1(score)");
    topGroup.addActor(helpActor[1]);
    helpActor[1].setRotation(40.0f);
    helpActor[1].setVisible(false);

    if (Config.instance().DEBUG_GUI()) {
      // Registers this screen so draw() is called with the debug shape renderer.
      addDebugRenderer(this);
    }

    // Starts in NOP; enter attaches the listener and moves to INIT.
    screenState = new State<GenericStateEnum>();
    screenState.set(GenericStateEnum.NOP);
  }

  @Override
  public void dispose() {
    super.dispose();
    if (scoreLines0 != null) {
      scoreLines0.dispose();
    }
    if (scoreLines1 != null) {
      scoreLines1.dispose();
    }
    if (debugRenderer != null) {
      debugRenderer.dispose();
      debugRenderer = null;
    }
  }

  @Override
  public void resize(int width, int height) {
    // Column actors are reset for the new size and the state goes back to INIT; this needs create
    // to have run, because screenState is still null before it.
    super.resize(width, height);
    if (scoreLines0 != null) {
      scoreLines0.reset();
    }
    if (scoreLines1 != null) {
      scoreLines1.reset();
    }
    screenState.set(GenericStateEnum.INIT);
  }

  @Override
  public void show() {
    super.show();
    // Goes through NOP before enter sets INIT, and the listener is attached before the INIT change
    // so transition() can receive it.
    screenState.set(GenericStateEnum.NOP);
    enter();
  }

  private void enter() {
    //set key helper for the backend to catch the back key
    catchBackKey();
    screenState.setNotify(this);
    screenState.set(GenericStateEnum.INIT);
    // Every entry drops a pending trash query, so the real scores show again.
    useFakeScore = false;
  }

  @Override
  public void hide() {
    // Only detaches the listener; saving the world state happens in leave, which is called from
    // pause.
    screenState.setNotify(null);
    super.hide();
  }

  private void leave() {
    WorldState state = (WorldState) game.getWorldState();
    //remove the back key
    releaseBackKey();
    screenState.setNotify(null);
    state.save(null);
  }

  @Override
  public void pause() {
    super.pause();
    leave();
  }

  @Override
  public void resume() {
    super.resume();
    screenState.set(GenericStateEnum.NOP);
    enter();
  }

  @Override
  protected void keyEvent(int keycode) {
    super.keyEvent(keycode);
    WorldState state = (WorldState) game.getWorldState();
    //check the back key
    if (keycode == Input.Keys.BACK) {
      if (state.nextScreen < 0) {
        nextScreen = Config.ID_SCREEN_MENU;
      } else {
        nextScreen = state.nextScreen;
      }
      screenState.set(GenericStateEnum.LEAVE);
    }
  }

  @Override
  protected void gfx(float dt) {
  }

  @Override
  protected void gui(SpriteBatch batch, float dt) {
    super.gui(batch, dt);
  }

  /**
   * Starts from all buttons enabled with only return visible, then shows the red trash symbol when
   * tournament24Done holds and the plain one otherwise. In query mode both trash symbols are
   * disabled and OK and cancel appear; with a finished tournament and a query open, the red symbol
   * stays visible but disabled, which also hides the help arrow.
   */
  protected void updateButton() {
    WorldState state = (WorldState) game.getWorldState();
    int gameMode = state.gameMode;
    if (state.isGameOngoing()) {
    }
    // enable all, show only the return button
    symbolActor[ScoreScreen.SYMBOL_RETURN].setEnabled(true);
    symbolActor[ScoreScreen.SYMBOL_TRASH].setEnabled(true);
    symbolActor[ScoreScreen.SYMBOL_TRASH_RED].setEnabled(true);
    symbolActor[ScoreScreen.SYMBOL_TRASH_CANCEL].setEnabled(true);
    symbolActor[ScoreScreen.SYMBOL_TRASH_OK].setEnabled(true);

    symbolActor[ScoreScreen.SYMBOL_RETURN].setVisible(true);
    symbolActor[ScoreScreen.SYMBOL_TRASH].setVisible(false);
    symbolActor[ScoreScreen.SYMBOL_TRASH_RED].setVisible(false);
    symbolActor[ScoreScreen.SYMBOL_TRASH_CANCEL].setVisible(false);
    symbolActor[ScoreScreen.SYMBOL_TRASH_OK].setVisible(false);
    if (state.gameBook.tournament24Done()) {
// change button
      symbolActor[ScoreScreen.SYMBOL_TRASH_RED].setVisible(true);
      symbolActor[ScoreScreen.SYMBOL_TRASH].setVisible(false);
    } else {
      symbolActor[ScoreScreen.SYMBOL_TRASH_RED].setVisible(false);
      symbolActor[ScoreScreen.SYMBOL_TRASH].setVisible(true);
    }
    if (useFakeScore) {
// query button
      symbolActor[ScoreScreen.SYMBOL_RETURN].setEnabled(true);
      symbolActor[ScoreScreen.SYMBOL_TRASH].setEnabled(false);
      symbolActor[ScoreScreen.SYMBOL_TRASH_RED].setEnabled(false);
      symbolActor[ScoreScreen.SYMBOL_TRASH_CANCEL].setVisible(true);
      symbolActor[ScoreScreen.SYMBOL_TRASH_OK].setVisible(true);
    }
  }

  @Override
  protected void update(float t, float dt) {
    WorldState state = (WorldState) game.getWorldState();
    //do always the state handler first
    screenState.update(t);
    updateButton();
    updateStuff();
    Theme theme = Theme.it();
    String uniNameS;
    uniNameS = "score1(score)";
    theme.get(uniNameS);
    int i;
    for (i = 0; i < scoreRows0.length; i++) {
      if (scoreRows0[i] != null) {
        // A null array makes the rows read the world state; the random array is passed only while
        // a trash query is open.
        scoreRows0[i].update(state, useFakeScore ? trashTmp1 : null);
      }
    }
    for (i = 0; i < scoreRows1.length; i++) {
      if (scoreRows1[i] != null) {
        scoreRows1[i].update(state, useFakeScore ? trashTmp1 : null);
      }
    }
    for (i = 0; i < scoreSummary.length; i++) {
      if (scoreSummary[i] != null) {
        scoreSummary[i].update(state, useFakeScore ? trashTmp2 : null);
      }
    }
    scoreLines0.update(state);
    scoreLines1.update(state);
    stage.act(dt);
  }

  /**
   * The arrow points at the red trash symbol only while it is visible and enabled, and stays
   * hidden once the help counter reaches 2; OK raises that counter.
   */
  private void updateStuff() {
    WorldState state = (WorldState) game.getWorldState();
    // help
    helpActor[1].setVisible((symbolActor[ScoreScreen.SYMBOL_TRASH_RED].isVisible()) && (!symbolActor[ScoreScreen.SYMBOL_TRASH_RED].isDisabled()));
    if (state.helpCnts[ScoreScreen.HELP_ID_SCORE] >= 2) {
      helpActor[1].setVisible(false);
    }
  }

  // ************* helpers ***************
  private void transition_leave() {
    // Switching screens here also resets nextScreen to -1, the value for no pending screen.
    game.setScreen(nextScreen);
    nextScreen = -1;
  }

  private void transition_init() {
  }

  /**
   * While a trash query is open, every FAKE_TIME_DELAY units all random values drop by 10. Summary
   * values and all but the last column of the rows stop at 0, so 105 reaches 0 after 11 steps. A
   * last-column value that goes below 0 gets 1000 added instead, so 5 becomes -5 and then 995 and
   * keeps cycling.
   */
  private void state_init() {
    WorldState worldState = (WorldState) game.getWorldState();
    if (useFakeScore) {
      if (time() - fakePreviousTime > FAKE_TIME_DELAY) {
        int i, j;
        for (j = 0; j < trashTmp2.length; j++) {
          for (i = 0; i < trashTmp2[j].length; i++) {
            trashTmp2[j][i] -= 10;
            if (trashTmp2[j][i] < 0) {
              trashTmp2[j][i] = 0;
            }
          }
        }
        for (j = 0; j < trashTmp1.length; j++) {
          for (i = 0; i < trashTmp1[j].length; i++) {
            trashTmp1[j][i] -= 10;
            if ((trashTmp1[j][i] < 0) && (i < trashTmp1[j].length - 1)) {
              trashTmp1[j][i] = 0;
            } else if (trashTmp1[j][i] < 0) {
              trashTmp1[j][i] += 1000;
            }
          }
        }
        fakePreviousTime = time();
      }
    }
  }

  private void transition_main() {
  }

  private void state_main() {
  }

  // ********** state machine **********
  @Override
  public void transition(GenericStateEnum prevState, GenericStateEnum newState) {
    if (newState == GenericStateEnum.INIT) {
      transition_init();
    }
    if (newState == GenericStateEnum.MAIN) {
      transition_main();
    }
    if (newState == GenericStateEnum.LEAVE) {
      transition_leave();
    }
  }

  @Override
  public void execute(GenericStateEnum currentState) {
    if (currentState == GenericStateEnum.INIT) {
      state_init();
    }
    if (currentState == GenericStateEnum.MAIN) {
      state_main();
    }
  }

  // ********** button implementation ****
  @Override
  public void buttonChanged(int buttonId, boolean isChecked, int idx) {
    WorldState state = (WorldState) game.getWorldState();
    int i, j;
    // A negative nextScreen in the world state means no target is stored, so return falls back to
    // the menu.
    int screen = state.nextScreen;
    switch (buttonId) {
      case ScoreScreen.SYMBOL_RETURN:
        if (screen < 0) {
          nextScreen = Config.ID_SCREEN_MENU;
        } else {
          nextScreen = screen;
        }
        screenState.set(GenericStateEnum.LEAVE);
        break;
      // The red trash symbol was built with this same id, so both symbols open the query.
      case ScoreScreen.SYMBOL_TRASH:
        useFakeScore = true;
        Random rnd = Rnd.instance().rnd();
        for (j = 0; j < trashTmp2.length; j++) {
          for (i = 0; i < trashTmp2[j].length; i++) {
            // nextInt(900) gives 0 to 899, so every value starts between 100 and 999.
            trashTmp2[j][i] = rnd.nextInt(900) + 100;
          }
        }
        for (j = 0; j < trashTmp1.length; j++) {
          for (i = 0; i < trashTmp1[j].length; i++) {
            trashTmp1[j][i] = rnd.nextInt(900) + 100;
          }
        }
        // Starts the countdown clock, so the first step comes FAKE_TIME_DELAY units after the
        // press.
        fakePreviousTime = time();
        break;
      case ScoreScreen.SYMBOL_TRASH_OK:
        // The help counter stops growing at 100.
        if (state.helpCnts[ScoreScreen.HELP_ID_SCORE] < 100) {
          state.helpCnts[ScoreScreen.HELP_ID_SCORE]++;
        }
        useFakeScore = false;
        // Clearing the stored target means a later return goes to the menu.
        state.nextScreen = -1;
        state.gameBook.clearScore24();
        break;
      case ScoreScreen.SYMBOL_TRASH_CANCEL:
        useFakeScore = false;
        break;
      default:
        break;
    }
  }

  @Override
  public void drag(Actor actor, float x, float y, float startx, float starty, int id) {
  }

  @Override
  public void dragged(Actor actor, float x, float y, int id) {
  }

  @Override
  public void touched(Actor actor, int id) {
  }

  @Override
  public void draw(ShapeRenderer renderer, ShapeRenderer.ShapeType shapeType) {
    if (Config.instance().DEBUG_GUI()) {
      float w = scaledViewPort().getWorldWidth();
      float h = scaledViewPort().getWorldHeight();
      float d = 102.0f;
      if (shapeType == ShapeRenderer.ShapeType.Line) {
        renderer.setColor(1.0f, 1.0f, 1.0f, 0.5f);
        renderer.line(-w / 2.0f, 0, w / 2.0f, 0);
        renderer.line(0, -h / 2.0f, 0, h / 2.0f);
        renderer.setColor(1.0f, 1.0f, 0.0f, 0.5f);
        renderer.line(-w / 2.0f, +d, w / 2.0f, +d);
        renderer.line(+d, -h / 2.0f, +d, h / 2.0f);
        renderer.line(-w / 2.0f, -d, w / 2.0f, -d);
        renderer.line(-d, -h / 2.0f, -d, h / 2.0f);
      }
      if (shapeType == ShapeRenderer.ShapeType.Filled) {
        renderer.setColor(Color.BLUE);
        renderer.circle(0, 0, 15);
        renderer.circle(250, 250, 15);
        renderer.circle(500, 500, 10);
      }
    }
  }
}
