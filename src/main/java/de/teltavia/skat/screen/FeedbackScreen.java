/*
 * Shows up to twenty feedback options as checkboxes in two columns and, on OK, sends which ones
 * were ticked and returns to the game screen. A State<GenericStateEnum> drives the screen: show
 * and resume go from NOP to INIT, INIT's transition clears every checkbox, INIT's execute step
 * moves on to MAIN, and entering LEAVE switches to the screen held in nextScreen. The checkboxes
 * are built hidden in create, and gui makes each one visible every frame only when its text exists
 * in the bundle. buttonChanged reads the ticks only on OK, reorders them into text order and posts
 * them when at least one is set.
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

import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.skat.Config;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.statistic.HttpPost;

/**
 * The feedback screen.
 * - Screen
 * -- nextScreen:  3 when pressing ok, cancel or back
 * - Button
 *   - SYMBOL_OK.       Sends the checked feedback entries and leaves the screen.
 *   - SYMBOL_CANCEL.   Leaves the screen without sending.
 */
public class FeedbackScreen extends ScreenStage implements StateInterface<GenericStateEnum>, ButtonInterface, TouchInterface {
  //symbol
  private static final int DELAY_WAIT = 15000;
  private static final int DELAY_INTERNET = 5000;
  private static final int SYMBOL_OK = 0;
  private static final int SYMBOL_CANCEL = 1;
  private static final int SYMBOL_ENTER = 200;
  private static final int SYMBOL_AMOUNT = 2;

  /**
   * All twenty checkboxes share this id, so their toggles fall into buttonChanged's default
   * branch. Their checked state is read from the actors only when OK is pressed.
   */
  private static final int SYMBOL_CHECK = 100;

  private Group topGroup, menuGroup;
  private FillSActor[] fillActor;
  private SymbolSActor[] symbolActor;
  private SymbolSActor[] checkActor;
  /**
   * One 0 or 1 per checkbox, filled on OK in text order rather than actor order, so checkValues[k]
   * belongs to the k-th text drawn by gui.
   */
  private int[] checkValues;
  private TextureSActor titleActor, betaActor;

  private State<GenericStateEnum> screenState = null;

  /**
   * Screen id to switch to when LEAVE is entered; -1 while no switch is pending.
   */
  private int nextScreen = -1;
  private HttpPost quiz = new HttpPost("bug");

  public FeedbackScreen(AdvancedGame game) {
    super(game);
  }

  @Override
  public void create() {
    super.create();

    WorldState worldState = (WorldState) game.getWorldState();

    //group
    topGroup = new Group();
    stage.addActor(topGroup);

    menuGroup = new Group();
    topGroup.addActor(menuGroup);

    //title
    titleActor = new TextureSActor(this, "title");
    // The title is added to topGroup after menuGroup, so scene2d draws it above the menu actors.
    topGroup.addActor(titleActor);

    //fillbox
    fillActor = new FillSActor[2];
    fillActor[0] = new FillSActor(this, "textBox1(feedback)");
    fillActor[1] = new FillSActor(this, "textBox2(feedback)");
    for (int i = 0; i < fillActor.length; i++) {
      menuGroup.addActor(fillActor[i]);
    }

    //buttons
    symbolActor = new SymbolSActor[2];
    symbolActor[0] = new SymbolSActor(this, "symbolOk(feedback)", "128", SYMBOL_OK, false);
    symbolActor[1] = new SymbolSActor(this, "symbolCancel(feedback)", "128", SYMBOL_CANCEL, false);

    for (int i = 0; i < symbolActor.length; i++) {
      menuGroup.addActor(symbolActor[i]);
      symbolActor[i].setButtonListener(this);
    }

    //checkboxes
    checkActor = new SymbolSActor[20];
    // Same size as checkActor; gui and buttonChanged both split these twenty slots at the half,
    // 0-9 and 10-19.
    checkValues = new int[20];    
    for (int i = 0; i < checkActor.length; i++) {
      if (i < 10) {
        checkActor[i] = new SymbolSActor(this, "symbolCheckbox1(feedback)", "64", SYMBOL_CHECK, true);
      } else {
        checkActor[i] = new SymbolSActor(this, "symbolCheckbox2(feedback)", "64", SYMBOL_CHECK, true);
      }
      menuGroup.addActor(checkActor[i]);
      checkActor[i].setButtonListener(this);
      
      if (i < 10) {
        // Each box gets its row within its own column, 0-9, so box 12 is shifted like box 2 but
        // uses the second column's theme entry.
        checkActor[i].setShift(i, i);
      } else {
        checkActor[i].setShift(i - 10, i - 10);
      }

      // gui decides visibility each frame, so a box whose text is missing can never be shown or
      // ticked.
      checkActor[i].setVisible(false);
    }

    //state
    screenState = new State<>();
    screenState.set(GenericStateEnum.NOP);
  }

  // StateMachine
  @Override
  public void dispose() {
    super.dispose();
  }

  @Override
  public void resize(int width, int height) {
    super.resize(width, height);
    // Setting INIT again after a resize runs transition_init, so any ticks made so far are
    // cleared, and state_init then returns to MAIN.
    screenState.set(GenericStateEnum.INIT);
  }

  @Override
  public void show() {
    super.show();

    screenState.set(GenericStateEnum.NOP);
    enter();
  }

  private void enter() {
    catchBackKey();

    // Registers this screen for the transition and execute callbacks; hide and leave detach it
    // again.
    screenState.setNotify(this);
    screenState.set(GenericStateEnum.INIT);
  }

  @Override
  public void hide() {
    screenState.setNotify(null);

    super.hide();
  }

  private void leave() {
    WorldState state = (WorldState) game.getWorldState();

    releaseBackKey();

    screenState.setNotify(null);
    // Persists the world state on pause, including a FLAG_FEEDBACK set earlier by OK.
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

  // Keyboard event
  @Override
  protected void keyEvent(int keycode) {
    super.keyEvent(keycode);

    if (keycode == Input.Keys.BACK) {
      // BACK behaves like cancel: nothing is sent.
      nextScreen = Config.ID_SCREEN_GAME;
      screenState.set(GenericStateEnum.LEAVE, true);
    }
  }

  @Override
  protected void gfx(float dt) { 
  }

  @Override
  protected void gui(SpriteBatch batch, float dt) {
    super.gui(batch, dt);

    WorldState worldState = (WorldState) game.getWorldState();

    //check texts
    for (int i = 0; i < checkActor.length; i++) {
      boolean left;

      if (i < checkActor.length / 2) left = true;
      else                 left = false;
      
      ThemeProperty prop;
      if (left) prop = Theme.it().get("textCheck1(feedback)");
      else      prop = Theme.it().get("textCheck2(feedback)");

      String fontname = prop.region;
      float x = Theme.it().x(prop);

      // The loop index i, not the row within the column, is passed here, so second-column texts
      // are placed with indices 10-19 of the textCheck2 entry.
      float y = Theme.it().y(prop, null, i, 1f);

      float w = Theme.it().dx(prop);

      I18NBundle bundle = Theme.it().bundle("i18n_help(feedback)");

      BitmapFont font = Theme.it().ttfFont(fontname);

      String text;
      if (left) text = bundle.get("feedbackL" + i);
      else      text = bundle.get("feedbackR" + (i - checkActor.length / 2));

      // Maps text i to a checkbox in reverse order within its column: text 0 goes to box 9, text 9
      // to box 0, text 10 to box 19 and text 19 to box 10.
      int idx;
      if (left) {
        idx = checkActor.length / 2 - 1 - i;
      } else {
        idx = checkActor.length - 1 - (i - checkActor.length / 2);        
      }

      // A text containing "???" counts as missing, and the matching checkbox is hidden.
      if (text.contains("???")) {
        checkActor[idx].setVisible(false);
      } else {
        checkActor[idx].setVisible(true);

        String help;
        if (left) help = bundle.format("feedbackL" + i);
        else      help = bundle.format("feedbackR" + (i - checkActor.length / 2));

        Color color;
        // Only the first left text, whose tick lands in checkValues[0] and sets FLAG_FEEDBACK, is
        // drawn in yellow.
        if (i == 0) color = Color.YELLOW;
        else        color = Color.WHITE;

        drawWrappedText(font, help, x, y, w, color, prop.align, 0);
      }
    }
  }

  @Override
  protected void update(float t, float dt) {
    // Advances the state machine first, which runs execute for the current state, then lets the
    // stage actors act.
    screenState.update(t);
    updateButton(t);
    stage.act(dt);
  }

  private void updateButton(float t) {
    WorldState worldState = (WorldState) game.getWorldState();
  }

  private void transition_leave() {
    // nextScreen is cleared after switching so a stale id is not reused on a later LEAVE.
    game.setScreen(Integer.valueOf(nextScreen));
    nextScreen = -1;
  }

  private void clearChecks() {
    for (int i = 0; i < checkActor.length; i++) {
      checkActor[i].setChecked(false);
    }
  }

  private void transition_init() {
    WorldState worldState = (WorldState) game.getWorldState();

    // Runs on every entry to INIT, so the screen always opens with no box ticked.
    clearChecks();
  }

  private void state_init() {
    WorldState worldState = (WorldState) game.getWorldState();

    // INIT lasts one execute step; MAIN then idles until OK, cancel or BACK sets LEAVE.
    screenState.set(GenericStateEnum.MAIN);
  }

  private void transition_main() {
  }

  private void state_main() {
  }

  // StateInterface<GenericStateEnum>
  @Override
  public void transition(GenericStateEnum prevState, GenericStateEnum newState) {
    if (newState == GenericStateEnum.INIT) transition_init();
    if (newState == GenericStateEnum.MAIN) transition_main();
    if (newState == GenericStateEnum.LEAVE) transition_leave();
  }

  @Override
  public void execute(GenericStateEnum currentState) {
    if (currentState == GenericStateEnum.INIT) state_init();
    if (currentState == GenericStateEnum.MAIN) state_main();
  }

  // ButtonInterface
  @Override
  public void buttonChanged(int buttonId, boolean isChecked, int idx) {
    WorldState state = (WorldState) game.getWorldState();

    switch (buttonId) {
      case SYMBOL_OK:
        //linear index
        for (int i = 0; i < checkValues.length; i++) {
          if (i < checkValues.length / 2) {
            // Inverts gui's mapping: box i in 0-9 goes to slot 9-i and box i in 10-19 to slot
            // 29-i. Box 9, which shows text 0, fills checkValues[0]; box 19, which shows text 10,
            // fills checkValues[10].
            checkValues[checkValues.length / 2 - 1 - i] = checkActor[i].isChecked() ? 1 : 0;
          } else {
            checkValues[checkActor.length - 1 - (i - checkActor.length / 2)] = checkActor[i].isChecked() ? 1 : 0;
          }

          if (checkActor[i].isChecked()) {
          }
        }

        //first entry removes the feedback icon
        if (checkValues[0] > 0) {
          state.flags |= WorldState.FLAG_FEEDBACK;
          Gdx.app.log(getClass().getSimpleName(), "Feedback icon removed");
        }

        // Nothing is posted when no box is ticked, but the screen is left either way.
        boolean send = false;
        for (int i = 0; i < checkValues.length; i++) {
          if (checkValues[i] > 0) send = true;
        }

        if (send) quiz.sendQuiz(state, null, checkValues);

        nextScreen = Config.ID_SCREEN_GAME;

        screenState.set(GenericStateEnum.LEAVE);
        break;

      case SYMBOL_CANCEL:
        // Cancel leaves without reading the checkboxes; their ticks are cleared on the next INIT.
        nextScreen = Config.ID_SCREEN_GAME;

        screenState.set(GenericStateEnum.LEAVE);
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
