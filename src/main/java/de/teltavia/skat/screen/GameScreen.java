/*
 * Runs one Skat game on screen as a per-frame state machine over GameStateEnum, whose transition
 * and execute callbacks dispatch to matching transition_X and state_X methods. In RUN it steps the
 * SkatEngine and compares the returned phase with currentGamePhase in the shared SkatGameState.
 * The new phase is stored as nextGamePhase and is either applied at once, after a timed delay, or
 * after a GameView animation. Each view state then applies it and returns to RUN. Button and touch
 * callbacks switch screen states, pass card touches to the GUI input device, or leave for another
 * screen after saving the world state.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;

import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Alignment;
import de.teltavia.common.theme.Theme;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.mcts.ThreadPoolFactory;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.input.InputDeviceFactory;
import de.teltavia.skat.input.gui.GUIInputDevice;
import de.teltavia.skat.model.SkatEngine;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.model.WorldStateHandler;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.nn.NNFactory;

public class GameScreen extends ScreenStage
		implements StateInterface<GameStateEnum>, ButtonInterface, TouchInterface, WorldStateHandler {

	static boolean USE_ANIM = false;

	/**
	 * Delays added to time() to set nextEngineTime; with DELAY_TIME_DEFAULT of 0 the deadline
	 * already holds on the first check in state_VIEW_DELAYED_STATE_CHANGE, so the phase is applied
	 * one frame later.
	 */
	private static final int DELAY_TIME_DEFAULT = 0;
	private static final int DELAY_TIME_CHECK_HAND = 2000;
	private static final int DELAY_TIME_REIZEN = 300;
	private static final int DELAY_TIME_FAILED_GAME = 2000;
	private static final int DELAY_TIME_MOVE_DONE = 1700;
	private static final int DELAY_TIME_CLEAR_TABLE = 1650;
	private static final int DELAY_TIME_CLEAR_TABLE_AUTOPLAY = 500;
	/**
	 * Wait before the AI restarts a finished game; under DEBUG_FAST_PLAY it is divided by 5,
	 * giving 8000 / 5 = 1600.
	 */
	private static final int DELAY_TIME_AI_AUTOSTART = 8000;

	/**
	 * Created in create(); enter() registers this screen as its notify target and leave() removes
	 * it again.
	 */
	private State<GameStateEnum> screenState = null;
	private GameView view = null;
	private Monitor monitor;

	private SkatEngine engine = null;
	/**
	 * One device per seat, indexed like gameState.inputDeviceType; state_INIT creates an entry
	 * when it is null or its type differs, and otherwise keeps the existing one.
	 */
	private AbstractInputDevice inputDevices[] = new AbstractInputDevice[3];

	/**
	 * Step counter for the active animation view state, reset in its transition; while
	 * VIEW_QUERY_THROW is shown it instead holds the button id (50, 51 or 52) that opened the
	 * query.
	 */
	private int subPhase = 0;
	/**
	 * Deadline compared against time(), shared by the delayed phase change, the game-over
	 * autostart and the clear-table wait; a deadline has passed once nextEngineTime - time() <= 0.
	 */
	private float nextEngineTime = 0;

	/**
	 * Screen id handed to game.setScreen in transition_LEAVE; every path into LEAVE sets it first.
	 */
	private int nextScreen = -1;

	/**
	 * Card value picked by the first tap when double-click play is on, or -1 for none; a second
	 * tap on the same card plays it.
	 */
	private int selectedCard = -1;

	public GameScreen(AdvancedGame game, Monitor monitor) {
		super(game);
		this.view = new GameView(this);
		this.monitor = monitor;
	}

	@Override
	public void create() {
		super.create();

		WorldState state = (WorldState) game.getWorldState();

		view.create(state);

		if (Config.instance().DEBUG_GUI()) {
			addDebugRenderer(view);
		}

		screenState = new State<GameStateEnum>();
		screenState.set(GameStateEnum.NOP);

		// The engine is built only once, so a later create() keeps the running engine and its
		// game.
		if (engine == null) {
			//Factory should be created before we init our engine
			NNFactory.it();
			engine = new SkatEngine(monitor, this);
		}
	}

	@Override
	protected void keyEvent(int keycode) {
		super.keyEvent(keycode);

		// BACK goes to the menu through LEAVE, which saves the world state before switching
		// screens.
		if (keycode == Keys.BACK) {
			nextScreen = Config.ID_SCREEN_MENU;
			screenState.set(GameStateEnum.LEAVE, true);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Resizing re-enters INIT, so state_INIT redraws cards, faces and game state for the new
		// size once the screen is loaded.
		screenState.set(GameStateEnum.INIT);
		view.resize(width, height);
	}

	@Override
	public void show() {
		super.show();
	}

	private void enter() {
		// Called from resume(). It takes over the back key so keyEvent can route it to the menu,
		// registers this screen for state callbacks, then starts at INIT.
		catchBackKey();
		screenState.setNotify(this);
		screenState.set(GameStateEnum.INIT);
	}

	@Override
	public void hide() {
		super.hide();
	}

	private void leave() {
		// Called from pause(). It resets MCTS play, stops view animations, gives the back key
		// back, detaches this screen from the state machine and parks it at NOP.
		ThreadPoolFactory.it().playReset();
		view.stop();
		releaseBackKey();
		screenState.setNotify(null);
		screenState.set(GameStateEnum.NOP);
	}

	@Override
	public void pause() {
		super.pause();
		leave();
	}

	@Override
	public void resume() {
		super.resume();
		// Forcing NOP first means enter() always switches from NOP to INIT, whatever state the
		// screen was in before.
		screenState.set(GameStateEnum.NOP);
		enter();
	}

	@Override
	protected void gfx(float dt) {
		view.gfx(batch, dt);
	}

	@Override
	protected void debugShapeGUI(ShapeRenderer r) {
		// Marks a band five rows tall at the top of the screen, one row being height / 40; at a
		// height of 800, dh is 20, h is 100 and the band starts at y = 800 - 100 - 20 = 680.
		int dh = Gdx.graphics.getHeight() / 40;
		int h = dh * 5;
		debugGUIShapeRenderer.rect(0, Gdx.graphics.getHeight() - h - dh, Gdx.graphics.getWidth(), h);
	}

	@Override
	protected void gui(SpriteBatch batch, float dt) {
		super.gui(batch, dt);
	}

	@Override
	protected void debugGUI(SpriteBatch batch) {

		if (getDebugFont() != null) {

			// Draws five debug lines, one row of dh apart downward from the top. The coordinates
			// are divided by the theme scale with the origin at screen centre, so x = -screenWidth
			// / 2 / scale is the left edge.
			int dh = Gdx.graphics.getHeight() / 40;

			// MCTS thread usage
			String s = "MCTS " + ThreadPoolFactory.it().amountString();
			float y = (Theme.it().screenHeight() / 2.0f - dh) / Theme.it().scale();
			float w = Gdx.graphics.getWidth();
			float x = (-Theme.it().screenWidth() / 2.0f);
			x /= Theme.it().scale();
			drawWrappedText(batch, getDebugFont(), s, x, y, w, Color.WHITE, Alignment.FONT_LEFT, 0);

			// User debug 1
			y = (Theme.it().screenHeight() / 2.0f - dh * 2) / Theme.it().scale();
			drawWrappedText(batch, getDebugFont(), WorldTransient.debugS1, x, y, w, Color.WHITE, Alignment.FONT_LEFT, 0);
			// User debug 2
			y = (Theme.it().screenHeight() / 2.0f - dh * 3) / Theme.it().scale();
			drawWrappedText(batch, getDebugFont(), WorldTransient.debugS2, x, y, w, Color.WHITE, Alignment.FONT_LEFT, 0);
			// User debug 3
			y = (Theme.it().screenHeight() / 2.0f - dh * 4) / Theme.it().scale();
			drawWrappedText(batch, getDebugFont(), WorldTransient.debugS3, x, y, w, Color.WHITE, Alignment.FONT_LEFT, 0);
			// User debug 4
			y = (Theme.it().screenHeight() / 2.0f - dh * 5) / Theme.it().scale();
			drawWrappedText(batch, getDebugFont(), WorldTransient.debugS4 + " XXX", x, y, w, Color.WHITE, Alignment.FONT_LEFT,
					0);

		}
	}

	@Override
	protected void update(float t, float dt) {

		WorldState state = (WorldState) game.getWorldState();

		// The state machine runs before the view is updated, so transitions and phase changes made
		// this frame show in the same frame; the stage acts last.
		screenState.update(t);

		view.setAutoPlay(isAutoPlayGUI());
		view.update(state, t);

		stage.act(dt);
	}

	// GAME VIEW STATES

	private void transition_INIT() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState gameState = state.gameState;
		selectedCard = -1;

		// Selection is cleared and, once loaded, cards are turned face down until state_INIT
		// redraws them.
		if (isScreenLoaded()) {
			view.turnCardsToBack();
		}
	}

	/**
	 * Check the GUI actor for its state
	 * 
	 * @return true if autoplay is enabled
	 */
	private boolean isAutoPlayGUI() {
		// Reports the flag of the first GUI device found; with no GUI device, autoplay counts as
		// off.
		for (int i = 0; i < inputDevices.length; i++) {

			if (inputDevices[i] instanceof GUIInputDevice) {

				boolean usingAutoplay = ((GUIInputDevice) inputDevices[i]).isUsingAutoplay();
				return usingAutoplay;
			}
		}
		return false;
	}

	/**
	 * Set autoplay on or off
	 * 
	 * @param autoplay
	 */
	private void setAutoPlayGUI(boolean autoplay) {
		for (int i = 0; i < inputDevices.length; i++) {
			// Every GUI device gets the flag, and startPlay() is called on each after the change.
			if (inputDevices[i] instanceof GUIInputDevice) {
				((GUIInputDevice) inputDevices[i]).setUsingAutoplay(autoplay);

				inputDevices[i].startPlay();
			}
		}
	}

	private void debugChangeAIInputDevice() {
	}

	private void state_INIT() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		if (isScreenLoaded()) {

			// Stop animation of previous game
			view.stop();

			// Seat 0 is played by the AI under the autoplay debug setting and by a human
			// otherwise; the loop below rebuilds that device if the type changed.
			if (Config.DEBUG_GAME_AI_AUTOPLAY) {
				state.gameState.inputDeviceType[0] = SkatGameState.INPUT_DEVICE_AI_DENISE;
			} else {
				state.gameState.inputDeviceType[0] = SkatGameState.INPUT_DEVICE_HUMAN;
			}

			// Force autoplay to disabled
			setAutoPlayGUI(false);

			// Do we need to change anything for player input devices?
			for (int i = 0; i < inputDevices.length; i++) {
				// A device is created on the first run or when its seat's type changed, then bound
				// to its seat index and this screen as handler.
				if (inputDevices[i] == null || inputDevices[i].type() != state.gameState.inputDeviceType[i]) {
					inputDevices[i] = InputDeviceFactory.create(monitor, state.gameState.inputDeviceType[i]);
					inputDevices[i].initInputDevice(i, this);
				}

				if (inputDevices[i] instanceof GUIInputDevice) {
					view.setInputDeviceForGUIActor((GUIInputDevice) inputDevices[i]);
				}

				view.setInputDeviceFeedback(i, inputDevices[i]);

				inputDevices[i].resetView();
			}

			// Phases are cleared on all three devices only after every seat has been rebuilt,
			// before the engine receives the array.
			for (AbstractInputDevice id : inputDevices) {
				id.clearPhase();
			}

			// Always set current input device on engine
			engine.setInputDevices(inputDevices);

			// Re-enter last phase
			if (engine.reenterStepInitOnPhase(local.currentGamePhase)) {
				local.previousGamePhase = null;
			}
			engine.reenterClearInputDevice(local.currentGamePhase);

			// A game state without a phase starts as Idle.
			if (local.currentGamePhase == null) {
				local.currentGamePhase = SkatGamePhases.Idle;
			}

			// A phase that was pending when the screen was left is applied now, so play continues
			// after it.
			if (local.nextGamePhase != null) {
				applyNextGamePhase();
			}

			// Bit 1 is set by transition_NEW_GAME when a finished game is aborted and cleared on
			// its normal path; if it is still set here, it is cleared and the phase forced to Init
			// so a new game begins.
			if ((local.bugFlags & 1) != 0) {
				local.bugFlags &= ~1;

				System.out.println("Force init bugs " + local.bugFlags);
				local.currentGamePhase = SkatGamePhases.Init;
			}

			// prepareViewForNewGame clears makeNewGame, so the view is reset at most once per
			// request.
			if (local.makeNewGame) {
				prepareViewForNewGame();
			}

			view.changeCards(state);

			view.viewGameState(state);

			view.showQuery(false);
			view.setTrumpSelectionActors(false, false, false, null, false);
			view.showFaces(state, state.gameState.inputDeviceType, true);
			nextEngineTime = 0;

			// replayGame 1 starts one new game and is moved to 2 so later INITs go to RUN; button
			// 2 resets it to 0.
			if (state.replayGame == 1) {
				screenState.set(GameStateEnum.NEW_GAME);
				state.replayGame = 2;
			} else {
				screenState.set(GameStateEnum.RUN);
			}

		}
	}

	private void transition_VIEW_GAME_OVER_ANIM() {
	}

	private void state_VIEW_GAME_OVER_ANIM() {
	}

	private void transition_VIEW_REFRESH() {
	}

	private void state_VIEW_REFRESH() {
		WorldState worldState = (WorldState) game.getWorldState();

	}

	private void transition_RUN() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState gameState = state.gameState;

	}

	private void state_RUN() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		// A card selection is only kept while playing
		if (local.currentGamePhase != SkatGamePhases.Spielen) {
			selectedCard = -1;
		}

		if (local.currentGamePhase == SkatGamePhases.Finished) {
			screenState.set(GameStateEnum.GAME_OVER);

		} else {

			// RUN Skat Rules engine on current game state

			SkatGamePhases nextPhase = engine.step();

			// Only a change of phase is kept as pending; an equal phase means the engine is still
			// waiting, for example on input.
			if (nextPhase != local.currentGamePhase) {
				local.nextGamePhase = nextPhase;
			} else {
				local.nextGamePhase = null;
			}

			// Finished plays the win-card animation before it is applied. Idle, Init and
			// PrepareGeben apply at once, and Geben, DrueckenDone, MoveDone and EndRound go
			// through their animation states. All others are applied after a delay; until then the
			// phase stays in nextGamePhase.
			if (local.nextGamePhase != null) {

				if (local.nextGamePhase == SkatGamePhases.Finished) {
					screenState.set(GameStateEnum.VIEW_WIN_CARD);

				} else if (local.nextGamePhase == SkatGamePhases.Idle || local.nextGamePhase == SkatGamePhases.Init) {
					applyNextGamePhase();

				} else if (local.nextGamePhase == SkatGamePhases.PrepareGeben) {
					applyNextGamePhase();

				} else if (local.nextGamePhase == SkatGamePhases.Geben) {
					screenState.set(GameStateEnum.VIEW_GEBEN);

				} else if (local.nextGamePhase == SkatGamePhases.DrueckenDone) {
					screenState.set(GameStateEnum.VIEW_DRUECKEN);

				} else if (local.nextGamePhase == SkatGamePhases.MoveDone) {
					screenState.set(GameStateEnum.VIEW_PLAY);

				} else if (local.nextGamePhase == SkatGamePhases.EndRound) {
					screenState.set(GameStateEnum.VIEW_CLEAR_TABLE);

				} else {

					// For example, nextPhase Sagen without fast play gives waittime 300, so
					// nextEngineTime = time() + 300 and VIEW_DELAYED_STATE_CHANGE applies Sagen
					// once that time has passed.
					int waittime = DELAY_TIME_DEFAULT;

					if (local.nextGamePhase == SkatGamePhases.CheckHand && !Config.DEBUG_FAST_PLAY) {
						waittime = DELAY_TIME_CHECK_HAND;

					} else if (local.nextGamePhase == SkatGamePhases.Sagen && !Config.DEBUG_FAST_PLAY) {
						waittime = DELAY_TIME_REIZEN;

					} else if (local.nextGamePhase == SkatGamePhases.Hoeren && !Config.DEBUG_FAST_PLAY) {
						waittime = DELAY_TIME_REIZEN;

					} else if (local.nextGamePhase == SkatGamePhases.FailedGame && !Config.DEBUG_FAST_PLAY) {
						waittime = DELAY_TIME_FAILED_GAME;

					}

					nextEngineTime = time() + waittime;
					screenState.set(GameStateEnum.VIEW_DELAYED_STATE_CHANGE);

				}
			}
		}

		// The view is refreshed on every RUN frame, whether or not the phase changed.
		view.viewGameState(state);

	}

	public void prepareViewForNewGame() {
		// Public reset used both on request and from state_INIT. It hides the mini cards, stops
		// animations, re-initialises the view and clears makeNewGame.
		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		view.animateMiniCards(null);

		view.stop();
		view.initGame();

		local.makeNewGame = false;
	}

	private void transition_NEW_GAME() {
		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;
		selectedCard = -1;

		local.makeNewGame = true;
		prepareViewForNewGame();

		setAutoPlayGUI(false);

		// When the old game is Finished, the board is cleared first. VIEW_CLEAR_BOARD then applies
		// the Idle set here and returns to NEW_GAME, and that second pass takes the else branch,
		// clearing bit 1 and starting at Init.
		if (local.currentGamePhase == SkatGamePhases.Finished) {
			// Force an animation here -> the abort was invoked
			local.nextGamePhase = SkatGamePhases.Idle;
			local.gameIsDone = true;

			local.bugFlags |= 1;
			System.out.println("Set bugs " + local.bugFlags);

			screenState.set(GameStateEnum.VIEW_CLEAR_BOARD);

		} else {

			local.bugFlags &= ~1;
			System.out.println("Clear bugs " + local.bugFlags);

			debugChangeAIInputDevice();

			local.currentGamePhase = SkatGamePhases.Init;
			screenState.set(GameStateEnum.RUN);
		}

	}

	private void state_NEW_GAME() {
	}

	private void transition_SCORE() {
		WorldState state = (WorldState) game.getWorldState();
		// The game screen is recorded as state.nextScreen before leaving for the score screen, as
		// the button paths do.
		state.nextScreen = Config.ID_SCREEN_GAME;
		nextScreen = Config.ID_SCREEN_SCORE;
		screenState.set(GameStateEnum.LEAVE, true);
	}

	/**
	 * Disable GUI autoplay and schedule the automatic AI restart
	 */
	private void transition_GAME_OVER() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState gameState = state.gameState;

		setAutoPlayGUI(false);

		// The restart deadline is set once here; state_GAME_OVER compares it on every frame.
		if (Config.DEBUG_FAST_PLAY) {
			nextEngineTime = time() + DELAY_TIME_AI_AUTOSTART / 5;
		} else {
			nextEngineTime = time() + DELAY_TIME_AI_AUTOSTART;
		}
	}

	private void state_GAME_OVER() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		view.viewGameState(state);

		// The engine keeps being stepped after the game ends, and any phase it returns is applied
		// directly, without animation.
		SkatGamePhases nextPhase = engine.step();

		if (nextPhase != local.currentGamePhase) {
			local.nextGamePhase = nextPhase;
		} else {
			local.nextGamePhase = null;
		}

		applyNextGamePhase();

		// An automatic restart needs the phase still at Finished, the deadline passed and the AI
		// autoplay debug setting on; otherwise the screen waits for the user.
		if (local.currentGamePhase == SkatGamePhases.Finished && nextEngineTime - time() <= 0) {

			if (Config.DEBUG_GAME_AI_AUTOPLAY) {

				// In 24-game mode the score screen is shown once the tournament is done; otherwise
				// the next game starts.
				if (state.gameMode == WorldState.GAME_MODE_24) {

					// Check if current tournament is done
					if (state.gameBook.tournament24Done()) {
						System.out.println("AI Shows SCORE");
						screenState.set(GameStateEnum.SCORE);
					} else {
						System.out.println("AI RESTARTS GAME 24 ");
						screenState.set(GameStateEnum.NEW_GAME);
					}
				} else {
					System.out.println("AI RESTARTS GAME");
					screenState.set(GameStateEnum.NEW_GAME);
				}
			}
		}

	}

	private void transition_VIEW_DELAYED_STATE_CHANGE() {
		WorldState worldState = (WorldState) game.getWorldState();
		// state_RUN sets nextEngineTime just before switching here, so only the step counter is
		// reset.
		subPhase = 0;
	}

	private void applyNextGamePhase() {
		// Moves the pending phase into currentGamePhase and clears it. With nothing pending it
		// does nothing, so callers such as state_GAME_OVER may call it on every frame.
		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;
		if (local.nextGamePhase != null) {
			local.currentGamePhase = local.nextGamePhase;
			local.nextGamePhase = null;
		}
	}

	private void state_VIEW_DELAYED_STATE_CHANGE() {
		WorldState state = (WorldState) game.getWorldState();
		SkatGameState gameState = state.gameState;

		// Applies the pending phase only after the deadline set in state_RUN, then returns to RUN.
		if (nextEngineTime - time() <= 0) {
			applyNextGamePhase();
			view.viewGameState(state);
			screenState.set(GameStateEnum.RUN);
		}
	}

	private void transition_VIEW_GEBEN() {
		WorldState worldState = (WorldState) game.getWorldState();
		subPhase = 0;
	}

	private void state_VIEW_GEBEN() {
		WorldState state = (WorldState) game.getWorldState();

		// Step 0 starts the first deal animation and step 1 waits for it before starting the
		// second. Step 2 waits again, then applies Geben and returns to RUN; step 3 matches no
		// branch, so nothing repeats.
		if (subPhase == 0) {
			view.animateGeben1(state.gameState);
			subPhase = 1;

		} else if (subPhase == 1) {

			if (!view.isCardAnimationOngoing()) {
				subPhase = 2;
				view.animateGeben2(state.gameState);
			}

		} else if (subPhase == 2) {
			if (!view.isCardAnimationOngoing()) {
				subPhase = 3;
				applyNextGamePhase();
				screenState.set(GameStateEnum.RUN);
			}
		}

	}

	private void transition_VIEW_DRUECKEN() {
		WorldState worldState = (WorldState) game.getWorldState();
		selectedCard = -1;

		// Reset the sub-state machine
		subPhase = 0;
		// Fast play jumps to step 2, skipping both pushing animations and the trump animation.
		if (Config.DEBUG_FAST_PLAY) {
			subPhase = 2;
		}
	}

	private void state_VIEW_DRUECKEN() {
		WorldState state = (WorldState) game.getWorldState();

		if (subPhase == 0) {
			view.animateDruecken1(state.gameState);
			// The trump animation only runs when a trump with a suit is set; step 2 waits for it
			// as well and then clears it with null.
			if (state.gameState.trump != null && state.gameState.trump.suite != null) {
				view.animateTrump(state.gameState);
			}

			subPhase = 1;

		} else if (subPhase == 1) {

			if (!view.isCardAnimationOngoing()) {
				subPhase = 2;
				view.animateDruecken2(state.gameState);
			}

		} else if (subPhase == 2) {
			if (!view.isCardAnimationOngoing() && !view.isTrumpAnimationOngoing()) {
				view.animateTrump(null);

				subPhase = 3;
				applyNextGamePhase();
				screenState.set(GameStateEnum.RUN);
			}
		}
	}

	private void transition_VIEW_PLAY() {
		WorldState worldState = (WorldState) game.getWorldState();

		subPhase = 0;

		// Fast play skips the animation
		if (Config.DEBUG_FAST_PLAY) {
			subPhase = 1;
		}
	}

	private void state_VIEW_PLAY() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState gameState = state.gameState;

		// Step 0 starts the move animation and step 1 waits for it to finish before MoveDone is
		// applied; fast play starts at step 1.
		if (subPhase == 0) {
			view.animatePlay1(state.gameState);
			subPhase = 1;

		} else if (subPhase == 1) {
			if (!view.isCardAnimationOngoing()) {
				subPhase = 2;
				applyNextGamePhase();
				screenState.set(GameStateEnum.RUN);
			}
		}
	}

	private void transition_VIEW_CLEAR_BOARD() {
		WorldState state = (WorldState) game.getWorldState();
		SkatGameState gameState = state.gameState;

		subPhase = 0;

		// Fast play skips the animation
		if (Config.DEBUG_FAST_PLAY) {
			subPhase = 1;
		}
	}

	private void state_VIEW_CLEAR_BOARD() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		if (subPhase == 0) {

			view.animateClearBoard1(local);
			subPhase = 1;

		} else if (subPhase == 1) {

			if (!view.isCardAnimationOngoing()) {
				subPhase = 2;
				applyNextGamePhase();

				// Unlike the other view states, this one ends in NEW_GAME, which now sees the
				// phase Idle applied above.
				screenState.set(GameStateEnum.NEW_GAME);
			}
		}

	}

	private void transition_VIEW_WIN_CARD() {
		WorldState worldState = (WorldState) game.getWorldState();

		subPhase = 0;

		// Fast play skips the animation
		if (Config.DEBUG_FAST_PLAY) {
			subPhase = 1;
		}
	}

	private void state_VIEW_WIN_CARD() {
		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		if (subPhase == 0) {

			view.animateWinCard(local);
			subPhase = 1;

		} else if (subPhase == 1) {

			// Finished is applied here, so the next RUN frame switches to GAME_OVER.
			if (!view.isCardAnimationOngoing()) {
				subPhase = 2;
				applyNextGamePhase();
				screenState.set(GameStateEnum.RUN);
			}
		}
	}

	private void transition_VIEW_CLEAR_TABLE() {
		WorldState state = (WorldState) game.getWorldState();

		// Wait to get time for the user to see the cards on the desk
		subPhase = 0;
		// The trick stays on the table for 1650, or for 500 when the shortcut autoplay runs; fast
		// play skips the wait entirely, and a screen touch ends it early.
		nextEngineTime = time() + DELAY_TIME_CLEAR_TABLE;

		if (state.gameState.gameShortCutAutoplay) {
			nextEngineTime = time() + DELAY_TIME_CLEAR_TABLE_AUTOPLAY;
		}

		if (Config.DEBUG_FAST_PLAY) {
			subPhase = 1;
			nextEngineTime = time();
		}

		view.animateMiniCards(null);
	}

	private void state_VIEW_CLEAR_TABLE() {

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		// Step 0 waits for the deadline, and step 1 waits for running animations before starting
		// the clear-table animation. Step 2 waits for that animation and sets a deadline of now,
		// so step 3 passes on its next check, shows the mini cards and applies EndRound.
		if (subPhase == 0) {

			if (nextEngineTime - time() <= 0) {
				subPhase = 1;
			}

		} else if (subPhase == 1) {
			if (!view.isCardAnimationOngoing()) {
				view.animateClearTable2(state.gameState);
				subPhase = 2;
			}

		} else if (subPhase == 2) {
			if (!view.isCardAnimationOngoing()) {
				subPhase = 3;
				nextEngineTime = time();
			}

		} else if (subPhase == 3) {
			if (nextEngineTime - time() <= 0) {
				view.animateMiniCards(local);

				subPhase = 4;
				applyNextGamePhase();

				screenState.set(GameStateEnum.RUN);
			}
		}
	}

	private void transition_VIEW_QUERY_THROW() {
		WorldState worldState = (WorldState) game.getWorldState();
		// The dialog stays up with no per-frame work until button 53 or 54 answers it.
		view.showQuery(true);
	}

	private void state_VIEW_QUERY_THROW() {

	}

	private void transition_LEAVE() {
		((WorldState) game.getWorldState()).save(null);
		// The world state is saved before the switch, so the game can be restored on return.
		game.setScreen(nextScreen);
		view.clearAction();
	}

	// INFRASTRUCTURE ENTRY POINTS STATE MACHINE

	/**
	 * Transition step of the main state machine
	 */
	@Override
	public void transition(GameStateEnum prevState, GameStateEnum newState) {

		// Each state is checked separately, and states without a handler, such as NOP, do nothing
		// on entry.
		WorldState worldState = (WorldState) game.getWorldState();

		if (newState == GameStateEnum.INIT) {
			transition_INIT();
		}
		if (newState == GameStateEnum.RUN) {
			transition_RUN();
		}
		if (newState == GameStateEnum.LEAVE) {
			transition_LEAVE();
		}
		if (newState == GameStateEnum.NEW_GAME) {
			transition_NEW_GAME();
		}
		if (newState == GameStateEnum.VIEW_GEBEN) {
			transition_VIEW_GEBEN();
		}
		if (newState == GameStateEnum.VIEW_DRUECKEN) {
			transition_VIEW_DRUECKEN();
		}
		if (newState == GameStateEnum.VIEW_PLAY) {
			transition_VIEW_PLAY();
		}
		if (newState == GameStateEnum.VIEW_CLEAR_TABLE) {
			transition_VIEW_CLEAR_TABLE();
		}
		if (newState == GameStateEnum.VIEW_CLEAR_BOARD) {
			transition_VIEW_CLEAR_BOARD();
		}
		if (newState == GameStateEnum.VIEW_DELAYED_STATE_CHANGE) {
			transition_VIEW_DELAYED_STATE_CHANGE();
		}
		if (newState == GameStateEnum.VIEW_WIN_CARD) {
			transition_VIEW_WIN_CARD();
		}
		if (newState == GameStateEnum.GAME_OVER) {
			transition_GAME_OVER();
		}
		if (newState == GameStateEnum.SCORE) {
			transition_SCORE();
		}
		if (newState == GameStateEnum.VIEW_QUERY_THROW) {
			transition_VIEW_QUERY_THROW();
		}

	}

	/**
	 * Execution step of the main state machine
	 */
	@Override
	public void execute(GameStateEnum currentState) {

		// Only states with per-frame work are listed; LEAVE and SCORE do all their work on entry.
		if (currentState == GameStateEnum.INIT) {
			state_INIT();

		}
		if (currentState == GameStateEnum.RUN) {
			state_RUN();
		}
		if (currentState == GameStateEnum.NEW_GAME) {
			state_NEW_GAME();
		}
		if (currentState == GameStateEnum.VIEW_GEBEN) {
			state_VIEW_GEBEN();
		}
		if (currentState == GameStateEnum.VIEW_DRUECKEN) {
			state_VIEW_DRUECKEN();
		}
		if (currentState == GameStateEnum.VIEW_PLAY) {
			state_VIEW_PLAY();
		}
		if (currentState == GameStateEnum.VIEW_CLEAR_TABLE) {
			state_VIEW_CLEAR_TABLE();
		}
		if (currentState == GameStateEnum.VIEW_CLEAR_BOARD) {
			state_VIEW_CLEAR_BOARD();
		}
		if (currentState == GameStateEnum.VIEW_DELAYED_STATE_CHANGE) {
			state_VIEW_DELAYED_STATE_CHANGE();
		}
		if (currentState == GameStateEnum.VIEW_WIN_CARD) {
			state_VIEW_WIN_CARD();
		}
		if (currentState == GameStateEnum.GAME_OVER) {
			state_GAME_OVER();
		}
		if (currentState == GameStateEnum.VIEW_QUERY_THROW) {
			state_VIEW_QUERY_THROW();
		}
	}

	/**
	 * Handle various button types of the GUI library here
	 */
	@Override
	public void buttonChanged(int id, boolean isChecked, int idx) {

		// Button ids 0, 5, 7 and 8 leave for another screen and record this game screen as
		// state.nextScreen. Ids 50 to 54 drive the query dialog.
		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		// Toggle autoplay
		if (id == 9) {
			System.out.println("IS AUTO POLAY " + isAutoPlayGUI() + " check " + isChecked);

			setAutoPlayGUI(!isAutoPlayGUI());
		}

		// Id 0 opens the help screen.
		if (id == 0) {
			state.nextScreen = Config.ID_SCREEN_GAME;
			nextScreen = Config.ID_SCREEN_HELP3;
			screenState.set(GameStateEnum.LEAVE, true);
		}

		if (id == 8) {
			state.nextScreen = Config.ID_SCREEN_GAME;
			nextScreen = Config.ID_SCREEN_FEEDBACK;
			screenState.set(GameStateEnum.LEAVE, true);
		}

		if (id == 5) {
			state.nextScreen = Config.ID_SCREEN_GAME;
			nextScreen = Config.ID_SCREEN_SCORE;
			screenState.set(GameStateEnum.LEAVE, true);
		}

		// The statistic help counter stops at MAX_HELP_CNT. A failed bidding opens the second
		// statistic screen.
		if (id == 7) {
			if (state.helpCnts[WorldState.HELP_STATE_STATISTIC] < WorldState.MAX_HELP_CNT) {
				state.helpCnts[WorldState.HELP_STATE_STATISTIC]++;
			}
			state.nextScreen = Config.ID_SCREEN_GAME;
			boolean failed = local.failedReizen;
			if (failed) {
				nextScreen = Config.ID_SCREEN_STATISTIC2;
			} else {
				nextScreen = Config.ID_SCREEN_STATISTIC;
			}
			screenState.set(GameStateEnum.LEAVE, true);
		}

		// Show the query dialog and remember which button asked for it
		if (id == 50 || id == 52 || id == 51) {
			screenState.set(GameStateEnum.VIEW_QUERY_THROW);
			// transition_VIEW_QUERY_THROW leaves subPhase unchanged, so the asking button id
			// survives until the answer.
			subPhase = id;
		}

		// Query dialog answered
		if (id == 53 || id == 54) {

			view.showQuery(false);

			// Only 53 acts on the stored id: 50 and 51 throw the game, while 52 counts a capped
			// get-all help and starts get-all autoplay. 54 only closes the dialog.
			if (id == 53) {
				if (subPhase == 50) {
					engine.throwGame();

				} else if (subPhase == 52) {
					if (state.helpCnts[WorldState.HELP_STATE_GETALL] < WorldState.MAX_HELP_CNT) {
						state.helpCnts[WorldState.HELP_STATE_GETALL]++;
					}
					engine.startGetAllAutoPlay();
					
				} else if (subPhase == 51) {
					engine.throwGame();
				}
			}

			// Either answer returns to RUN, which resets nothing else.
			screenState.set(GameStateEnum.RUN);
		}

		if (id == 4) {
			// Id 4 toggles forceSD from the checkbox state and redraws the cards.
			state.gameState.forceSD = isChecked;
			view.changeCards(state);
		}

		if (id == 3) {
			view.debug(true);

			state.disclaimerApproved = true;
			state.gameState.forceEmail = true;
			// Sorts hands 1 and 2 by the trump suit, so a trump must already be set.
			local.deck.sortCards(1, local.trump.suite, 0);
			local.deck.sortCards(2, local.trump.suite, 0);
		}

		// Start a new game
		if (id == 2) {
			// Clearing replayGame keeps later INITs from starting another game by themselves.
			state.replayGame = 0;
			screenState.set(GameStateEnum.NEW_GAME);
		}

		// Same target as the back key
		if (id == 1) {
			nextScreen = Config.ID_SCREEN_MENU;
			screenState.set(GameStateEnum.LEAVE, true);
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

		WorldState state = (WorldState) game.getWorldState();
		SkatGameState local = state.gameState;

		// Query viewing
		// When the query dialog is rendered -> do not react to touching cards ->
		// only the query dialog
		if (screenState.get() == GameStateEnum.VIEW_QUERY_THROW) {
			// Touches are ignored while the query dialog is open, so only its buttons act.
			return;
		}

		boolean done = false;

		// Handle screen touches
		if ((id >= 1000 && id < 1000 + 32) || id == -1) {
			// Ids 1000 to 1031 are cards and -1 is the background. A touch in RUN while Idle
			// starts a new game, and during VIEW_CLEAR_TABLE it ends the wait at once.
			if (screenState.get() == GameStateEnum.RUN
					&& local.currentGamePhase == SkatGamePhases.Idle) {
				screenState.set(GameStateEnum.NEW_GAME);
				done = true;

			} else if (screenState.get() == GameStateEnum.VIEW_CLEAR_TABLE) {
				nextEngineTime = time();
				done = true;
			}

			// A touch while the table animates during PrepareGeben stops the animation, applies
			// the pending phase and returns to RUN.
			if (view.isCardAnimationOngoing() && local.currentGamePhase == SkatGamePhases.PrepareGeben) {
				view.stop();
				applyNextGamePhase();
				view.viewGameState(state);
				screenState.set(GameStateEnum.RUN);
				done = true;

			}
		}

		// Card selection
		if (!done && (id >= 1000 && id < 1000 + 32) && !view.isCardAnimationOngoing()) {

			// Ten ids per player, for example id 1023 gives touchIdx 23, card 3 and player 2;
			// player 3 is the dropped skat, ids 1030 and 1031.
			int touchIdx = id - 1000;
			int card = touchIdx % 10;
			int player = touchIdx / 10;

			if (player < 3) {
				local.deck.cardOfPlayer(player, card);
			} else {
				local.deck.cardOfDroppedSkat(card);
			}

			// While bidding, sort the own hand by the kind of the touched card
			if ((local.currentGamePhase == SkatGamePhases.Sagen || local.currentGamePhase == SkatGamePhases.WeiterSagen || local.currentGamePhase == SkatGamePhases.Hoeren || local.currentGamePhase == SkatGamePhases.CheckHand)
					&& player == 0) {
				// A Jack sorts the hand in Grand order and a Seven, Eight or Nine in Null order;
				// any other card sorts by its own suit.
				int tCard = local.deck.cardOfPlayer(player, card);
				Suite tSuite = CardUtil.cardSuite(tCard);
				CardType tType = CardUtil.cardType(tCard);
				if (tSuite != null && tType != null) {
					if (tType == CardType.Jack) {
						// Grand order
						local.deck.sortCards(0, Suite.Grand, 0);

					} else if (tType == CardType.Seven || tType == CardType.Eight || tType == CardType.Nine) {
						// Null order
						local.deck.sortCards(0, Suite.Null, 0);

					} else {
						// Suite order
						local.deck.sortCards(0, tSuite, 0);
					}
				}
			}

			if (local.currentGamePhase == SkatGamePhases.SelectTrump) {

				// Choosing trump, a hand card is passed as index 0 to 9 only for the GUI seat
				// whose turn it is; skat cards are passed as card + 10, so id 1031 gives 11.
				for (AbstractInputDevice idx : inputDevices) {
					if (idx instanceof GUIInputDevice) {

						if (player == idx.position() && local.currentPlayer == player) {
							((GUIInputDevice) idx).skatSelectionTouched(card);
						} else if (player == 3) {
							((GUIInputDevice) idx).skatSelectionTouched(card + 10);
						}
					}
				}

			} else if (local.currentGamePhase == SkatGamePhases.Spielen) {

				for (AbstractInputDevice idx : inputDevices) {
					if (idx instanceof GUIInputDevice) {

						if (player == idx.position() && local.currentPlayer == player) {

							// With double-click, the first tap stores the card value and marks it
							// yellow; a second tap on the same card clears the mark and plays it
							// by hand index. A tap on another card only moves the mark.
							if (local.useDoubleclick) {
								int cardIndex = local.deck.cardOfPlayer(player, card);
								if (selectedCard != cardIndex) {
									selectedCard = cardIndex;
									view.setYellowCard(cardIndex);
								} else {
									selectedCard = -1;
									((GUIInputDevice) idx).playSelectionTouched(player, card);
								}

							} else {
								selectedCard = -1;
								((GUIInputDevice) idx).playSelectionTouched(player, card);
							}
						}
					}
				}

			}
		}
	}

	@Override
	public WorldState worldState() {
		// Gives the engine and input devices, as WorldStateHandler, the same world state the
		// screen uses.
		return (WorldState) game.getWorldState();
	}

}
