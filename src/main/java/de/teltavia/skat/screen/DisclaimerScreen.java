/*
 * Shows the disclaimer and changelog screen with a play/ok button and an exit button. On creation
 * it clears stored statistics as needed. update advances screenState, updates the button enabled
 * states and the comment input, then lets the stage act. gui draws the disclaimer, changelog and
 * comment texts each frame, choosing variants from disclaimerApproved and the game count. Pressing
 * play sets disclaimerApproved, picks the help or menu screen and sets LEAVE, whose transition
 * switches screens.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Gdx;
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
import de.teltavia.common.renderer.ThemePropertyDebugRenderer;
import de.teltavia.common.renderer.ViewportDebugRenderer;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.skat.Config;
import de.teltavia.skat.actor.TextInputActor;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.statistic.HttpPost;

public class DisclaimerScreen extends ScreenStage implements StateInterface<GenericStateEnum>, ButtonInterface, TouchInterface {

	private static final int SYMBOL_PLAY          = 0;
	private static final int SYMBOL_CANCEL        = 1;
	private static final int SYMBOL_INTERNET      = 2;
	private static final int SYMBOL_EXIT          = 3;
	/**
	 * Only ids 0–2 are array slots. SYMBOL_EXIT, 3, is just an id that a button reports.
	 */
	private static final int SYMBOL_AMOUNT        = 3;

	private static final int SYMBOL_CHECK         = 100;
	private static final int SYMBOL_ENTER         = 200;

	/**
	 * Added to time() to block the internet button, for example at time 1000 the button stays
	 * disabled until 6000.
	 */
	private static final int DELAY_INTERNET       = 5000;
	private static final int DELAY_WAIT           = 15000;

	private Group topGroup;
	private Group menuGroup;
	private State<GenericStateEnum> screenState = null;

	private TextureSActor titleActor;
	private TextureSActor quizActor;

	private TextureSActor betaActor;

	private SymbolSActor[] symbolActor;
	private int[] checkValues;
	private SymbolSActor[] checkActor;
	private FillSActor[] fillActor;
	private TextInputActor commentActor;

	private int nextScreen = -1;
	/**
	 * Time before which the internet button stays disabled; 0 leaves it enabled from the start.
	 */
	private float nextTime = 0;
	private float quizTime = 0.0f;

	private boolean quizAnswered = false;
	private boolean enoughGamesPlayed = false;

	private ViewportDebugRenderer debugRenderer = null;
	private HttpPost quiz = new HttpPost("quiz");

	public DisclaimerScreen(AdvancedGame game) {
		super(game);
	}

	@Override
	public void create() {
		super.create();
		WorldState state = (WorldState) game.getWorldState();

		topGroup = new Group();
		stage.addActor(topGroup);

		menuGroup = new Group();
		topGroup.addActor(menuGroup);

		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);

		fillActor = new FillSActor[3];
		fillActor[0] = new FillSActor(this, "textBox(disclaimer)");
		fillActor[1] = new FillSActor(this, "textBoxCheck(disclaimer)");
		fillActor[2] = new FillSActor(this, "textBoxLog(disclaimer)");
		for (int i = 0; i < fillActor.length; i++) {
			menuGroup.addActor(fillActor[i]);
		}

		quizActor = new TextureSActor(this, "quizResult(disclaimer)");
		menuGroup.addActor(quizActor);

		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[SYMBOL_PLAY]=new SymbolSActor(this, "symbolPlay(disclaimer)", "128", SYMBOL_PLAY, false);
		// The play slot gets the ok symbol once the disclaimer has been approved, and the play
		// symbol otherwise; both report SYMBOL_PLAY.
		if (state.disclaimerApproved) {
			symbolActor[SYMBOL_PLAY]=new SymbolSActor(this, "symbolOk(disclaimer)", "128", SYMBOL_PLAY, false);
		} else {
			symbolActor[SYMBOL_PLAY]=new SymbolSActor(this, "symbolPlay(disclaimer)", "128", SYMBOL_PLAY, false);
		}
		// This actor fills the cancel slot but reports SYMBOL_EXIT, so pressing it runs the exit
		// branch of buttonChanged.
		symbolActor[SYMBOL_CANCEL]=new SymbolSActor(this, "symbolExit(disclaimer)", "128", SYMBOL_EXIT, false);
		symbolActor[SYMBOL_INTERNET] = new SymbolSActor(this, "symbolInternet(disclaimer)", "128", SYMBOL_INTERNET, false);
		symbolActor[SYMBOL_INTERNET].setVisible(false);
		for (int i = 0; i < symbolActor.length; i++) {
			menuGroup.addActor(symbolActor[i]);
			symbolActor[i].setButtonListener(this);
		}
		// After approval only the ok button remains visible.
		if (state.disclaimerApproved) {
			symbolActor[SYMBOL_CANCEL].setVisible(false);
		}

		commentActor = new TextInputActor(stage(), id(), this, this, SYMBOL_ENTER, "fontTimes_Scaled(disclaimer)", "textInput(disclaimer)");
		commentActor.addToGroup(menuGroup);
		commentActor.setInitLabelFromBundle("i18n_help(disclaimer)", "input0");
		commentActor.setVisible(false);

		// Debug Renderer

		if (Config.instance().DEBUG_GUI()) {
			ThemePropertyDebugRenderer tpr = new ThemePropertyDebugRenderer(this, "textDisclaimer(disclaimer)");
			tpr = new ThemePropertyDebugRenderer(this, "textBox(disclaimer)");
			tpr.clearTexture();
		}

		// Clean up statistic

		if (state.reizStatistic != null) {
			Gdx.app.log(getClass().getSimpleName(),"Reizstatistic cleanup  " + state.logVersion);
			state.reizStatistic.clear();
		}
		// General statistics are cleared only when Config.checkLesserVersion reports that
		// logVersion is below 0.90.
		if (Config.checkLesserVersion(state.logVersion, 0.90f)) {
			Gdx.app.log(getClass().getSimpleName(),"Version cleanup  " + state.logVersion);
			if (state.statistic != null) {
				state.statistic.clear();
			}
		}

		screenState = new State<GenericStateEnum>();
		screenState.set(GenericStateEnum.NOP);
	}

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

		screenState.set(GenericStateEnum.INIT);
	}

	@Override
	public void show() {
		super.show();
		screenState.set(GenericStateEnum.NOP);
		enter();
	}

	private void enter() {
		this.catchBackKey();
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

		this.releaseBackKey();
		screenState.setNotify(null);
		state.save(null);
	}

	@Override
	public void pause() {
		super.pause();
		// Pausing saves the world state, which includes disclaimerApproved.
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
	}

	@Override
	protected void gfx(float dt) {
	}

	@Override
	protected void gui(SpriteBatch batch, float dt) {
		super.gui(batch, dt);

		WorldState state = (WorldState) game.getWorldState();

		I18NBundle bundle = Theme.it().bundle("i18n_help(disclaimer)");

		ThemeProperty prop = Theme.it().get("textDisclaimer(disclaimer)");
		String fontname = prop.region;
		float x = Theme.it().x(prop);
		float y = Theme.it().y(prop);
		float w = Theme.it().dx(prop);

		BitmapFont font = Theme.it().ttfFont(fontname);
		String help;
		// The short disclaimer text is shown after approval and the full text before.
		if (state.disclaimerApproved) {
			help = bundle.format("disclaimer_short", "V0.99G", CommonConfig.GDXVERSION);
		} else {
			help = bundle.format("disclaimer", "V0.99G", CommonConfig.GDXVERSION);
		}
		drawWrappedText(font, help, x, y, w, Color.WHITE, prop.align, 0);

		prop = Theme.it().get("textLog(disclaimer)");
		fontname = prop.region;
		x = Theme.it().x(prop);
		y = Theme.it().y(prop);
		w = Theme.it().dx(prop);

		font = Theme.it().ttfFont(fontname);
		String log;
		log = bundle.format("changelog", "V0.99G", CommonConfig.GDXVERSION);
		drawWrappedText(font, log, x, y, w, Color.WHITE, prop.align, 0);

		prop = Theme.it().get("textComments(disclaimer)");
		fontname = prop.region;
		x = Theme.it().x(prop);
		y = Theme.it().y(prop);
		w = Theme.it().dx(prop);

		font = Theme.it().ttfFont(fontname);
		String comment;
		// enoughGamesPlayed is set in transition_init, so this text choice follows the game count
		// at the time INIT was entered.
		if (enoughGamesPlayed) {
			comment = bundle.format("comments", "V0.99G", CommonConfig.GDXVERSION);
		} else {
			comment = bundle.format("comments_lowgame", "V0.99G", CommonConfig.GDXVERSION);
		}
		drawWrappedText(font, comment, x, y, w, Color.WHITE, prop.align, 0);
	}

	@Override
	protected void update(float t, float dt) {
		screenState.update(t);

		updateButton(t);

		commentActor.update();

		stage.act(dt);
	}

	private void updateButton(float t) {
		WorldState worldState = (WorldState) game.getWorldState();

		// The internet button stays disabled until nextTime, which buttonChanged moves forward by
		// DELAY_INTERNET after each press.
		if (time() < nextTime) {
			symbolActor[SYMBOL_INTERNET].setEnabled(false);
		} else {
			symbolActor[SYMBOL_INTERNET].setEnabled(true);
		}
		symbolActor[SYMBOL_PLAY].setEnabled(true);
	}

	private void transition_leave() {
		game.setScreen(nextScreen);
		nextScreen = -1;
	}

	private void transition_init() {
		WorldState state = (WorldState) game.getWorldState();

		quizTime = time();
		enoughGamesPlayed = false;
		// The comparison is strictly greater, so a gameCounter equal to AMOUNT_GAMES_FOR_QUIZ
		// still shows the low-game text.
		if (state.gameCounter > Config.AMOUNT_GAMES_FOR_QUIZ) {
			enoughGamesPlayed = true;
		}
	}

	private void state_init() {
		WorldState worldState = (WorldState) game.getWorldState();

		// The state stays in INIT until the comment input has text. The input is hidden when
		// created.
		if (hasCommentInput()) {
			screenState.set(GenericStateEnum.MAIN);
		}
	}

	private void transition_main() {
	}

	private void state_main() {
	}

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

	private boolean hasCommentInput() {
		boolean good = true;

		if (commentActor.hasText() == false) {
			good = false;
		}

		return good;
	}

	@Override
	public void buttonChanged(int buttonId, boolean isChecked, int idx) {
		WorldState state = (WorldState) game.getWorldState();

		// Any button press first takes focus away from the comment input.
		commentActor.unfocusTextArea();

		switch(buttonId) {
		case SYMBOL_INTERNET:
			Gdx.net.openURI("http://support.example/de/skat-fehlerliste/");
			nextTime = time() + DELAY_INTERNET;
			break;

		case SYMBOL_EXIT:
			Gdx.app.exit();
			break;

		case SYMBOL_PLAY:
		case SYMBOL_CANCEL:
			// Only SYMBOL_PLAY sets approval to true; the cancel slot's actor reports SYMBOL_EXIT
			// instead.
			state.disclaimerApproved = (buttonId == SYMBOL_PLAY) ? true : false;
			// The help screen is shown while the help-menu counter is below 2, for example at 0 or
			// 1, and the menu from 2 on.
			if (state.helpCnts[WorldState.HELP_STATE_HELPMENU] < 2) {
				nextScreen = Config.ID_SCREEN_HELP3;
			} else {
				nextScreen = Config.ID_SCREEN_MENU;
			}
			screenState.set(GenericStateEnum.LEAVE);
			break;

		case SYMBOL_CHECK:
			quizAnswered = true;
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

}
