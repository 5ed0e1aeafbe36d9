/*
 * Shows a settings screen whose checkboxes edit boolean game options held in the world state's
 * gameState; the options are saved when the app pauses. create builds two columns of ten
 * checkboxes, hidden at first, and the return and backup buttons. Each frame, update advances
 * screenState, re-checks every checkbox from gameState, and lets the stage act. gui labels each
 * row from the bundle and shows only rows that have text. A button press or the back key stores
 * the target in nextScreen and sets LEAVE, whose transition switches screens and resets nextScreen
 * to -1.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Input.Keys;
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

public class ConfigurationScreen extends ScreenStage implements StateInterface<GenericStateEnum>, ButtonInterface, TouchInterface {

	/**
	 * Ids 0 and 1 are button ids and also slots in symbolActor; SYMBOL_AMOUNT sizes that array.
	 */
	private static final int SYMBOL_RETURN            = 0;
	private static final int SYMBOL_BACKUP            = 1;
	private static final int SYMBOL_AMOUNT            = 2;

	/**
	 * Checkbox ids are SYMBOL_CHECK plus a checkID: 0–9 for the left column and 10–19 for the
	 * right. Only checkIDs 0–7 are tied to an option below.
	 */
	private static final int SYMBOL_CHECK             = 100;
	private static final int CHECK_RAMSCH             = 0;
	private static final int CHECK_SPITZEN            = 1;
	private static final int CHECK_GAMEPOINTS         = 2;
	private static final int CHECK_REDBUTTON          = 3;
	private static final int CHECK_GAMEHELP           = 4;
	private static final int CHECK_DOUBLECLICK        = 5;
	private static final int CHECK_GOODDEAL           = 6;
	private static final int CHECK_SHUFFLING          = 7;

	private Group topGroup;
	private Group menuGroup;
	private State<GenericStateEnum> screenState = null;

	private TextureSActor backgroundActor;
	private TextureSActor titleActor;
	private SymbolSActor[] checkActor;
	private SymbolSActor[] symbolActor;
	private FillSActor[] fillActor;

	/**
	 * Screen id used by the LEAVE transition; -1 while no change is pending.
	 */
	private int nextScreen = -1;

	public ConfigurationScreen(AdvancedGame game) {
		super(game);
	}

	@Override
	public void create () {
		super.create();
		WorldState worldState = (WorldState) game.getWorldState();

		topGroup = new Group();
		stage.addActor(topGroup);

		backgroundActor = new TextureSActor(this, "background(config)");
		backgroundActor.setColor(new Color(1.0f, 1.0f, 1.0f, 0.5f));
		topGroup.addActor(backgroundActor);

		menuGroup = new Group();
		topGroup.addActor(menuGroup);

		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);

		fillActor = new FillSActor[2];
		fillActor[0] = new FillSActor(this, "textBox1(config)");
		fillActor[1] = new FillSActor(this, "textBox2(config)");
		for (int i = 0; i < fillActor.length; i++) {
			menuGroup.addActor(fillActor[i]);
		}

		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[SYMBOL_RETURN]=new SymbolSActor(this, "symbolReturn(config)", "128", SYMBOL_RETURN, false);
		symbolActor[SYMBOL_BACKUP]=new SymbolSActor(this, "symbolBackup(config)", "128", SYMBOL_BACKUP, false);
		for (int i = 0; i < symbolActor.length; i++) {
			menuGroup.addActor(symbolActor[i]);
			symbolActor[i].setButtonListener(this);
		}

		// The actor index runs in the opposite direction to the checkID within each column. Left
		// actor i gets id 109 − i, so actor 0 is 109 and actor 9 is 100. Right actor i gets id 129
		// − i, so actor 10 is 119 and actor 19 is 110.
		checkActor = new SymbolSActor[20];
		for (int i = 0; i < checkActor.length; i++) {

			if (i < 10) {
				checkActor[i] = new SymbolSActor(this, "symbolCheckbox1(config)", "64", 9 - i + SYMBOL_CHECK, true);
			} else {
				checkActor[i] = new SymbolSActor(this, "symbolCheckbox2(config)", "64", 19 - i + 10 + SYMBOL_CHECK, true);
			}
			menuGroup.addActor(checkActor[i]);
			checkActor[i].setButtonListener(this);
			// Each checkbox is given its row within its own column, 0–9, so both columns use the
			// same row positions.
			if (i < 10) {
				checkActor[i].setShift(i, i);
			} else {
				checkActor[i].setShift(i - 10, i - 10);
			}
			checkActor[i].setVisible(false);
		}
		screenState = new State<GenericStateEnum>();
		screenState.set(GenericStateEnum.NOP);
	}

	/**
	 * Maps a checkID to its checkActor index and undoes the reversal made in create. Left: checkID
	 * 0 gives 9 − 0 = actor 9, whose id is 100. Right: checkID 12 gives 29 − 12 = actor 17, whose
	 * id is 112.
	 */
	private int checkID2Actor(int id) {
		return (id < 10) ? 9 - id : 19 - id + 10;
	}

	@Override
	public void dispose () {
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Sets INIT again so the checkboxes are refreshed after a size change.
		screenState.set(GenericStateEnum.INIT);
	}

	@Override
	public void show () {
		super.show();
		// Resets to NOP before enter, so that INIT is then set from NOP.
		screenState.set(GenericStateEnum.NOP);
		enter();
	}

	private void enter() {
		this.catchBackKey();
		// The notify target is attached before INIT is set, so the INIT transition calls this
		// screen's handlers.
		screenState.setNotify(this);
		screenState.set(GenericStateEnum.INIT);
	}

	@Override
	public void hide () {
		screenState.setNotify(null);
		super.hide();
	}

	/**
	 * Runs on pause: releases the back key, detaches the state handlers and saves the world state,
	 * which keeps changed options.
	 */
	private void leave() {
		WorldState state = (WorldState) game.getWorldState();
		this.releaseBackKey();
		screenState.setNotify(null);
		state.save(null);
	}

	@Override
	public void pause () {
		super.pause();
		leave();
	}

	@Override
	public void resume () {
		super.resume();
		screenState.set(GenericStateEnum.NOP);
		enter();
	}

	@Override
	protected void keyEvent(int keycode) {
		super.keyEvent(keycode);
		if (keycode == Keys.BACK) {
			nextScreen = Config.ID_SCREEN_GAME;
			// Back leads to the game screen, while the return button leads to the menu.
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

		// Row i from 0 to 9 is on the left and uses key configMenuL<i>. Row i from 10 to 19 is on
		// the right and uses key configMenuR<i−10>.
		for (int i = 0; i < checkActor.length; i++) {
			boolean left;
			String text;
			String help;
			int idx;
			if (i < checkActor.length / 2) {
				left = true;
			} else {
				left = false;
			}
			ThemeProperty prop;
			if (left) {
				prop = Theme.it().get("textCheck1(config)");
			} else {
				prop = Theme.it().get("textCheck2(config)");
			}
			String fontname = prop.region;
			float x = Theme.it().x(prop);
			// The full loop index i, 0–19, is passed as the row to the theme's y calculation.
			float y = Theme.it().y(prop, null, i, 1.0f);
			float w = Theme.it().dx(prop);
			I18NBundle bundle = Theme.it().bundle("i18n_help(config)");

			BitmapFont font = Theme.it().ttfFont(fontname);
			if (left) {
				text = bundle.get("configMenuL" + i);
			} else {
				text = bundle.get("configMenuR" + (i - checkActor.length / 2));
			}

			// Links the text row to the checkbox with the matching checkID. Left row 0 gives idx 9
			// (id 100, checkID 0). Right row i = 10 gives idx 19 (id 110, checkID 10).
			if (left) {
				idx = (checkActor.length / 2) - 1 - i;
			} else {
				idx = checkActor.length - 1 - (i - checkActor.length / 2);
			}

			// A row whose bundle text contains "???" hides its checkbox and draws nothing, so only
			// rows with real text can be seen or pressed.
			if (text.contains("???")) {
				checkActor[idx].setVisible(false);
			} else {
				checkActor[idx].setVisible(true);

				if (left) {
					help = bundle.format("configMenuL" + i);
				} else {
					help = bundle.format("configMenuR" + (i - checkActor.length / 2));
				}

				Color color = Color.WHITE;
				drawWrappedText(font, help, x, y, w, color, prop.align, 0);
			}

		}
	}

	@Override
	protected void update(float t, float dt) {

		screenState.update(t);

		// Runs every frame, so the checkboxes always mirror gameState, including options that
		// buttonChanged cleared as a side effect.
		updateButton(t);

		stage.act(dt);
	}

	private void updateButton(float t) {
		WorldState worldState = (WorldState) game.getWorldState();

		updateCheckBoxes();
	}

	private void transition_leave() {
		WorldState state = (WorldState) game.getWorldState();

		// Logs every option to standard output before the screen changes.
		System.out.println("State: Ramsch: " + state.gameState.useRamsch + " nouseGamePoints: " + state.gameState.nouseGamePoints);
		System.out.println("State: nouseRedButton: " + state.gameState.nouseRedButton + " useGameHelp: " + state.gameState.useGameHelp);
		System.out.println("State: nouseSpitzen: " + state.gameState.nouseSpitzen + " useDoubleclock: " + state.gameState.useDoubleclick);
		System.out.println("State: goodDeal: " + state.gameState.useGoodDeal + " ExtraShuffle: " + state.gameState.useExtraShuffle);

		// nextScreen must be set before LEAVE; buttonChanged and keyEvent both set it first.
		game.setScreen(nextScreen);
		nextScreen = -1;
	}

	private void clearChecks() {
		if (checkActor != null) {
			for (int i = 0; i < checkActor.length; i++) {
				checkActor[i].setChecked(false);
			}
		}
	}

	private void transition_init() {
		updateCheckBoxes();
	}

	private void updateCheckBoxes() {
		WorldState state = (WorldState) game.getWorldState();

		// All 20 checkboxes are cleared first, so boxes without an option, like checkIDs 8–19,
		// always end up unchecked.
		clearChecks();
		checkActor[checkID2Actor(CHECK_RAMSCH)].setChecked(state.gameState.useRamsch ? true : false);
		// Options whose fields are named "nouse…" are stored inverted: the box is checked when the
		// field is false.
		checkActor[checkID2Actor(CHECK_GAMEPOINTS)].setChecked(state.gameState.nouseGamePoints ? false : true);
		checkActor[checkID2Actor(CHECK_REDBUTTON)].setChecked(state.gameState.nouseRedButton ? false : true);
		checkActor[checkID2Actor(CHECK_GAMEHELP)].setChecked(state.gameState.useGameHelp ? true : false);
		checkActor[checkID2Actor(CHECK_SPITZEN)].setChecked(state.gameState.nouseSpitzen ? false : true);
		checkActor[checkID2Actor(CHECK_DOUBLECLICK)].setChecked(state.gameState.useDoubleclick ? true : false);
		checkActor[checkID2Actor(CHECK_GOODDEAL)].setChecked(state.gameState.useGoodDeal ? true : false);
		checkActor[checkID2Actor(CHECK_SHUFFLING)].setChecked(state.gameState.useExtraShuffle ? true : false);
	}

	private void state_init() {
		WorldState worldState = (WorldState) game.getWorldState();
		// INIT lasts for one update only and then moves straight on to MAIN.
		screenState.set(GenericStateEnum.MAIN);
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

	@Override
	public void buttonChanged(int buttonId, boolean isChecked, int idx) {
		WorldState state = (WorldState) game.getWorldState();

		switch (buttonId) {
		case SYMBOL_RETURN:
			nextScreen = Config.ID_SCREEN_MENU;
			screenState.set(GenericStateEnum.LEAVE);
			break;
		case SYMBOL_BACKUP:
			nextScreen = Config.ID_SCREEN_BACKUP;
			screenState.set(GenericStateEnum.LEAVE);
			break;
		// Every checkbox id, 100–119, falls through to one handler. checkIDs without a matching
		// branch below change no state.
		case SYMBOL_CHECK + CHECK_RAMSCH:
		case SYMBOL_CHECK + CHECK_SPITZEN:
		case SYMBOL_CHECK + CHECK_GAMEPOINTS:
		case SYMBOL_CHECK + CHECK_REDBUTTON:
		case SYMBOL_CHECK + CHECK_GAMEHELP:
		case SYMBOL_CHECK + CHECK_DOUBLECLICK:
		case SYMBOL_CHECK + CHECK_GOODDEAL:
		case SYMBOL_CHECK + CHECK_SHUFFLING:
		case SYMBOL_CHECK + 8:
		case SYMBOL_CHECK + 9:

		case SYMBOL_CHECK + CHECK_RAMSCH + 10:
		case SYMBOL_CHECK + CHECK_SPITZEN + 10:
		case SYMBOL_CHECK + CHECK_GAMEPOINTS + 10:
		case SYMBOL_CHECK + CHECK_REDBUTTON + 10:
		case SYMBOL_CHECK + CHECK_GAMEHELP + 10:
		case SYMBOL_CHECK + CHECK_DOUBLECLICK + 10:
		case SYMBOL_CHECK + CHECK_GOODDEAL + 10:
		case SYMBOL_CHECK + CHECK_SHUFFLING + 10:
		case SYMBOL_CHECK + 18:
		case SYMBOL_CHECK + 19:
			int checkID = buttonId - SYMBOL_CHECK;

			System.out.println("CHECK pos " + checkID + " " + isChecked + " actore " + checkID2Actor(checkID));

			if (checkID == CHECK_RAMSCH) {
				state.gameState.useRamsch = isChecked;
			}
			if (checkID == CHECK_GAMEPOINTS) {
				// Inverted fields are stored as the negation of the checkbox, the reverse of what
				// updateCheckBoxes does.
				state.gameState.nouseGamePoints = (isChecked) ? false : true;
			}
			if (checkID == CHECK_REDBUTTON) {
				state.gameState.nouseRedButton = (isChecked) ? false : true;
			}
			if (checkID == CHECK_GAMEHELP) {
				state.gameState.useGameHelp = isChecked;
			}
			if (checkID == CHECK_SPITZEN) {
				state.gameState.nouseSpitzen = (isChecked) ? false : true;
			}
			if (checkID == CHECK_DOUBLECLICK) {
				state.gameState.useDoubleclick = isChecked;
			}
			if (checkID == CHECK_GOODDEAL) {
				state.gameState.useGoodDeal = isChecked;
				// Good deal and extra shuffle exclude each other. Turning one on clears the other
				// in gameState, and the next updateCheckBoxes unchecks its box.
				if (state.gameState.useGoodDeal) {
					state.gameState.useExtraShuffle = false;
				}
			}
			if (checkID == CHECK_SHUFFLING) {
				state.gameState.useExtraShuffle = isChecked;
				if (state.gameState.useExtraShuffle) {
					state.gameState.useGoodDeal = false;
				}
			}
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
