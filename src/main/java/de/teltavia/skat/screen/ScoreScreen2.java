/*
 * Shows the live score of the current game book above five save slots. The user checks one row,
 * then trashes, loads or saves it through an OK/Cancel query. Lifecycle calls feed a small state
 * machine: enter() sets INIT, whose transition stores today's date and moves on to MAIN, and LEAVE
 * switches screens. Each update runs the state, rebuilds the buttons from the selection and query
 * flags, and refreshes the tables. While a query is open, the affected row is fed fakeScore, whose
 * random entries state_main counts down. Confirm buttons change WorldState's gameBook or
 * gameState.gameSave and then persist with state.save(null).
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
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
import de.teltavia.common.renderer.ViewportDebugRenderer;
import de.teltavia.common.screen.DebugShapeInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.common.util.Rnd;
import de.teltavia.skat.Config;
import de.teltavia.skat.model.GameSave;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldState;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/**
 * Screen which shows load, save, trash Menu
 */

public class ScoreScreen2 extends ScreenStage 
	implements StateInterface<GenericStateEnum>, ButtonInterface, TouchInterface,
	DebugShapeInterface {
	
	/**
	 * Minimum gap between two count-down steps of fakeScore in state_main, measured in the units
	 * returned by time().
	 */
	private static final float FAKE_TIME_DELAY = 50;

	/**
	 * Length of symbolActor, which covers ids 0 to 9 below.
	 */
	private static final int SYMBOL_AMOUNT = 10;

	/**
	 * The five slot checkboxes report ids SYMBOL_CHECKS+0 to +4 (100 to 104) and the summary
	 * checkbox reports 120. These are the same numbers passed to the Score2Table constructors in
	 * create.
	 */
	private static final int SYMBOL_CHECKS = 100;
	private static final int SYMBOL_CHECKS_SUMMARY = 120;

	/**
	 * Each id is both an index into symbolActor and the buttonId the actor reports to
	 * buttonChanged, so ids must stay unique and below SYMBOL_AMOUNT.
	 */
	private static final int SYMBOL_RETURN = 0;
	private static final int SYMBOL_TRASH = 1;
	private static final int SYMBOL_TRASH_OK = 2;
	private static final int SYMBOL_TRASH_CANCEL = 3;
	private static final int SYMBOL_LOAD = 4;
	private static final int SYMBOL_LOAD_OK = 5;
	private static final int SYMBOL_LOAD_CANCEL = 6;
	private static final int SYMBOL_SAVE = 7;
	private static final int SYMBOL_SAVE_OK = 8;
	private static final int SYMBOL_SAVE_CANCEL = 9;
	
	/**
	 * Opaque mid gray given as an RGBA8888 int, used for the help text in gui.
	 */
	private static final Color COLOR_GRAY = new Color(0x7f7f7fff);
 
	/**
	 * Scene2d draws children in insertion order, so the title, fill and award actors added after
	 * scoreGroup and menuGroup draw above them.
	 */
	private Group topGroup;

	
	private Group scoreGroup;
	
	private Group menuGroup;

	// Button actors
	private SymbolSActor[] symbolActor;

	// UI and config
	private TextureSActor[] headerActor;
	private FillSActor fillActor;
	private TextureSActor titleActor;
	private TextureSActor awardActor;
	
	private Score2Table[] scoreTable;
	private Score2Table summaryTable;

	/**
	 * Starts at NOP in create. Its callbacks reach transition() and execute() only while enter()
	 * has registered this screen through setNotify.
	 */
	private State<GenericStateEnum> screenState = null;
	
	/**
	 * Screen id used by transition_leave. It is -1 when no switch is pending.
	 */
	private int nextScreen = -1;

	// Trash button clicked
	private boolean useFakeScoreTrash = false;
	// Load button clicked,
	private boolean useFakeScoreLoad = false;
	// Save button clicked
	private boolean useFakeScoreSave = false;
	// checked summary table / checked save slots
	private boolean checkScore = false;
	/**
	 * One flag per save slot, the same length as scoreTable and gameState.gameSave. buttonChanged
	 * keeps at most one flag true, and never while checkScore is true.
	 */
	private boolean[] checkSave = new boolean[5];

	// random score and file dates
	private int[] fakeScore = new int[12];
	/**
	 * Today's date, filled in by transition_init and stamped into every GameSave built from the
	 * gameBook.
	 */
	private int currentYear = 0;
	private int currentMonth = 0;
	private int currentDay = 0;

	/**
	 * Value of time() at the last count-down step, reset whenever a query opens.
	 */
	private float fakePreviousTime;

	private ViewportDebugRenderer debugRenderer = null;


	public ScoreScreen2(AdvancedGame g) {
		super(g);
	}

	@Override
	public void create() {
		super.create();

		WorldState worldState = (WorldState)game.getWorldState();

		topGroup = new Group();
		stage.addActor(topGroup);

		scoreGroup = new Group();
		topGroup.addActor(scoreGroup);

		menuGroup = new Group();
		topGroup.addActor(menuGroup);

		// create Actors
		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);
		
		headerActor = new TextureSActor[2];
		for ( int i=0; i<headerActor.length; i++ ) {
			headerActor[i] = new TextureSActor(this, "header"+i+"(score2)");
			scoreGroup.addActor(headerActor[i]);				
		}

		fillActor = new FillSActor(this, "textBox1(score2)");
		topGroup.addActor(fillActor);

		awardActor = new TextureSActor(this, "award(score2)");
		topGroup.addActor(awardActor);
		
		// The five slot tables line up with checkSave and gameSave by index, and summaryTable
		// shows the live gameBook.
		scoreTable = new Score2Table[5];
		for(int i=0; i<scoreTable.length; i++) {
			scoreTable[i] = new Score2Table(this, scoreGroup, i, this, 100, 0);
			scoreTable[i].setVisible(true);			
		}
		summaryTable = new Score2Table(this, scoreGroup, 0, this, 120, 1);
		summaryTable.setVisible(true);			

		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[SYMBOL_RETURN] = new SymbolSActor(this, "symbolReturn(score2)", "128", SYMBOL_RETURN, false);
		symbolActor[SYMBOL_TRASH] = new SymbolSActor(this, "symbolTrash(score2)", "128", SYMBOL_TRASH, false);
		symbolActor[SYMBOL_LOAD] = new SymbolSActor(this, "symbolLoad(score2)", "128", SYMBOL_LOAD, false);
		symbolActor[SYMBOL_SAVE] = new SymbolSActor(this, "symbolSave(score2)", "128", SYMBOL_SAVE, false);
		symbolActor[SYMBOL_TRASH_OK] = new SymbolSActor(this, "queryTrashOk(score2)", "128", SYMBOL_TRASH_OK, false);
		symbolActor[SYMBOL_TRASH_CANCEL] = new SymbolSActor(this, "queryTrashCancel(score2)", "128", SYMBOL_TRASH_CANCEL, false);
		symbolActor[SYMBOL_LOAD_OK] = new SymbolSActor(this, "queryLoadOk(score2)", "128", SYMBOL_LOAD_OK, false);
		symbolActor[SYMBOL_LOAD_CANCEL] = new SymbolSActor(this, "queryLoadCancel(score2)", "128", SYMBOL_LOAD_CANCEL, false);
		symbolActor[SYMBOL_SAVE_OK] = new SymbolSActor(this, "querySaveOk(score2)", "128", SYMBOL_SAVE_OK, false);
		symbolActor[SYMBOL_SAVE_CANCEL] = new SymbolSActor(this, "querySaveCancel(score2)", "128", SYMBOL_SAVE_CANCEL, false);
		// All ten buttons start hidden, and updateButton decides on each update which ones are
		// shown.
		for ( int i=0; i<symbolActor.length; i++ ) {
			menuGroup.addActor(symbolActor[i]);				
			symbolActor[i].setButtonListener(this);		
			symbolActor[i].setEnabled(true);
			symbolActor[i].setVisible(false);
		}

		// Registers this screen's draw(ShapeRenderer, ShapeType) for debug shapes only when
		// DEBUG_GUI is on.
		if ( Config.instance().DEBUG_GUI() ) {
			addDebugRenderer(this);
		}
		screenState = new State<GenericStateEnum>();
		screenState.set(GenericStateEnum.NOP);
	}

	@Override
	public void dispose() {
		super.dispose();
	
		if ( debugRenderer != null ) {
			debugRenderer.dispose();
			debugRenderer = null;
		}
		
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		// Setting INIT again leads through transition_init back to MAIN, which also refreshes the
		// stored date.
		screenState.set(GenericStateEnum.INIT);
	}


	@Override
	public void show() {
		super.show();
		// Reset to NOP before enter() sets INIT, so the INIT transition starts from the same state
		// on every show.
		screenState.set(GenericStateEnum.NOP);	
		enter();
	}

	
	private void enter(){
		// Paired with releaseBackKey in leave, so that BACK reaches keyEvent while this screen is
		// active.
		this.catchBackKey();
		// add state transitions
		screenState.setNotify(this);	
		screenState.set(GenericStateEnum.INIT);
		
		// reset fake flags because of pause/resume
		useFakeScoreTrash = false;
		useFakeScoreLoad = false;
		useFakeScoreSave = false;
		checkScore = false;
		Arrays.fill(checkSave, false);
	}


	@Override
	public void hide() {
		// Dropping the notify target keeps state callbacks from reaching a hidden screen.
		screenState.setNotify(null);
		super.hide();
	}



	private void leave() {
		WorldState state = (WorldState)game.getWorldState();

		// remove state transitions
		this.releaseBackKey();
		screenState.setNotify(null);
		// Persists the world state when the app pauses.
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
		WorldState state = (WorldState)game.getWorldState();
		if ( keycode == Keys.BACK ) {
			// A negative nextScreen in the world state means there is no return target, so BACK
			// goes to the menu. SYMBOL_RETURN in buttonChanged follows the same rule.
			if ( state.nextScreen < 0 ) {
				nextScreen = Config.ID_SCREEN_MENU;
			} else {
				nextScreen = state.nextScreen;		
			}
			screenState.set(GenericStateEnum.LEAVE);			
		}		
	}	


	@Override
	protected void gfx(float delta) {

	}

	@Override
	protected void gui(SpriteBatch batch, float delta) {
		super.gui(batch,delta);

		// Every frame, draws the localized help text "score2Text" in gray, wrapped to the width of
		// this theme property and placed at its position and alignment.
		ThemeProperty p = Theme.it().get("textCheck1(score2)");
		String fontname = p.region;
		float x = Theme.it().x(p);
		float y = Theme.it().y(p, null, 0f, 1f);
		float wrap = Theme.it().dx(p);

		I18NBundle b = Theme.it().bundle("i18n_help(score2)");
		BitmapFont font = Theme.it().ttfFont(fontname);
		Color color = COLOR_GRAY;
		String str =b.get("score2Text");
		drawWrappedText(font, str, x, y, wrap, color, p.align, 0);		
	}

	/**
	 * Later blocks override earlier ones, so their order matters. Example: slot 2 is checked and
	 * holds an inactive save. Save and Trash are enabled and Load is disabled. After Trash is
	 * pressed, Trash, Load and Save are all disabled and the trash OK/Cancel pair is shown.
	 */
	protected void updateButton() {
		WorldState state = (WorldState)game.getWorldState();
		SkatGameState gameState = state.gameState;
		int gameMode = state.gameMode;

		if ( state.isGameOngoing() ) {

		}
		// activate standard buttons
		symbolActor[SYMBOL_RETURN].setEnabled(true);
		symbolActor[SYMBOL_TRASH].setEnabled(true);
		symbolActor[SYMBOL_LOAD].setEnabled(true);
		symbolActor[SYMBOL_SAVE].setEnabled(true);	
		symbolActor[SYMBOL_TRASH_CANCEL].setEnabled(true);
		symbolActor[SYMBOL_TRASH_OK].setEnabled(true);
		symbolActor[SYMBOL_RETURN].setVisible(true);
		symbolActor[SYMBOL_TRASH].setVisible(true);
		symbolActor[SYMBOL_LOAD].setVisible(true);
		symbolActor[SYMBOL_SAVE].setVisible(true);	
		symbolActor[SYMBOL_TRASH_CANCEL].setVisible(false);
		symbolActor[SYMBOL_TRASH_OK].setVisible(false);
		symbolActor[SYMBOL_LOAD_CANCEL].setVisible(false);
		symbolActor[SYMBOL_LOAD_OK].setVisible(false);
		symbolActor[SYMBOL_SAVE_CANCEL].setVisible(false);
		symbolActor[SYMBOL_SAVE_OK].setVisible(false);
		// checked save slot
		int which = firstCheckedIndex();
		boolean active = false;
		if ( which >= 0 ) {
			active = gameState.gameSave[which].active; 
		}
		// disable load/save button if save date is used
		if ( checkScore ) {
			symbolActor[SYMBOL_SAVE].setEnabled(false);
			symbolActor[SYMBOL_LOAD].setEnabled(false);
		} else if ( which >= 0 ) {
			symbolActor[SYMBOL_SAVE].setEnabled(true);
			symbolActor[SYMBOL_LOAD].setEnabled(active);
		} else {
			symbolActor[SYMBOL_SAVE].setEnabled(false);
			symbolActor[SYMBOL_LOAD].setEnabled(false);
			symbolActor[SYMBOL_TRASH].setEnabled(false);
		}
		if ( useFakeScoreTrash ) {
			symbolActor[SYMBOL_RETURN].setEnabled(true);
			symbolActor[SYMBOL_TRASH].setEnabled(false);
			symbolActor[SYMBOL_LOAD].setEnabled(false);
			symbolActor[SYMBOL_SAVE].setEnabled(false);
			symbolActor[SYMBOL_TRASH_CANCEL].setVisible(true);
			symbolActor[SYMBOL_TRASH_OK].setVisible(true);
		}
		if ( useFakeScoreLoad ) {
			symbolActor[SYMBOL_RETURN].setEnabled(true);
			symbolActor[SYMBOL_TRASH].setEnabled(false);
			symbolActor[SYMBOL_LOAD].setEnabled(false);
			symbolActor[SYMBOL_SAVE].setEnabled(false);
			symbolActor[SYMBOL_LOAD_CANCEL].setVisible(true);
			symbolActor[SYMBOL_LOAD_OK].setVisible(true);
		}
		if ( useFakeScoreSave ) {
			symbolActor[SYMBOL_RETURN].setEnabled(true);
			symbolActor[SYMBOL_TRASH].setEnabled(false);
			symbolActor[SYMBOL_LOAD].setEnabled(false);
			symbolActor[SYMBOL_SAVE].setEnabled(false);
			symbolActor[SYMBOL_SAVE_CANCEL].setVisible(true);
			symbolActor[SYMBOL_SAVE_OK].setVisible(true);
		}
	}

	@Override
	protected void update(float stateTime, float delta) {

		WorldState state = (WorldState)game.getWorldState();
		SkatGameState gameState = state.gameState;

		screenState.update(stateTime);
		
		updateButton();

		// Creates five empty slots the first time, so the table loop below and buttonChanged can
		// index gameSave 0 to 4.
		if ( gameState.gameSave == null ) {
			gameState.gameSave = new GameSave[5];
			for(int i=0; i<gameState.gameSave.length; i++) {
				gameState.gameSave[i] = new GameSave();
			}
		}
		// Snapshot of the live gameBook, dated today. Its score and active flag feed the summary
		// table.
		GameSave current = new GameSave(state.gameBook, currentYear, currentMonth, currentDay);

		// which picks the table that gets fakeScore: -1 is the summary table, 0 to 4 a slot, and
		// -10 none. Trash targets the checked row, Load targets the summary (the gameBook it would
		// overwrite), and Save targets the checked slot. Example: Save with slot 3 checked gives
		// which = 3.
		int which = -10;
		int checked = firstCheckedIndex();
		// summaryTable (Score) scroll to 0: checkScore is true
		if ( useFakeScoreTrash && checkScore ) {
			which = -1;
		} else if ( useFakeScoreTrash && checked >=0 ) {
			which = checked;
		} else if ( useFakeScoreLoad && checked >=0 ) {
			which = -1;
		} else if ( useFakeScoreSave && checked >=0 ) {
			which = checked;
		}

		// fakeScore is reused for every table. Entries 0 to 2 are overwritten with the real score
		// of the table about to be updated, and entries 3 to 11 keep their count-down values.
		fakeScore[0] = current.score[0];
		fakeScore[1] = current.score[1];
		fakeScore[2] = current.score[2];
		if ( which == -1 ) {
			summaryTable.update(state, fakeScore, checkScore, current.active);			
		} else {
			summaryTable.update(state, current.score, checkScore, current.active);
		}
		for(int i=0; i<scoreTable.length; i++) {
			fakeScore[0] = gameState.gameSave[i].score[0];
			fakeScore[1] = gameState.gameSave[i].score[1];
			fakeScore[2] = gameState.gameSave[i].score[2];
			if ( which == i ) {
				scoreTable[i].update(state, fakeScore, checkSave[i], gameState.gameSave[i].active);
			} else {
				scoreTable[i].update(state, gameState.gameSave[i].score, checkSave[i], gameState.gameSave[i].active);
			}
		}

		// Actors act after the tables have been given this update's values.
		stage.act(delta);

	}

	/** Checkbox checked 0,1,2,3,4... 
	 * @return index if true, else -1
	 */
	private int firstCheckedIndex() {
		// Lowest checked slot index, or -1 when no slot is checked. It is also -1 when the summary
		// row is checked instead.
		int has = -1;
		for(int i=0; i<checkSave.length; i++) {
			if ( checkSave[i] ) {
				has = i;
				break;
			}
		}	
		return has;
	}

	/*★
	 *  ______                 _ _   _             
	 * |  ____|               (_) | (_)            
	 * | |__ _   _ _ __   ___ _| |_ _  ___  _ __  
	 * |  __| | | | '_ \ / __| | __| |/ _ \| '_ \ 
	 * | |  | |_| | | | | (__| | |_| | (_) | | | |
	 * |_|   \__,_|_| |_|\___|_|\__|_|\___/|_| |_|
	 *                                            
	 */



	private void transition_leave() {
		// Clearing the target keeps a later LEAVE from reusing a stale screen id.
		game.setScreen(nextScreen);	
		nextScreen = -1;		
	}
	
	private void transition_init() {
		Date date = new Date(System.currentTimeMillis());
		Calendar cal =  GregorianCalendar.getInstance();
		cal.setTime(date);
		currentYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January (0) is stored as 1.
		currentMonth = cal.get(Calendar.MONTH)+1;
		currentDay = cal.get(Calendar.DAY_OF_MONTH);
		screenState.set(GenericStateEnum.MAIN);		
	}	
	
	private void state_init() {

	}
	private void transition_main() {
	}
	private void state_main() {
		WorldState state = (WorldState)game.getWorldState();

		// fake/slow decrease of score while a query is open
		
		if ( useFakeScoreTrash || useFakeScoreLoad || useFakeScoreSave ) {
			
			// One step per FAKE_TIME_DELAY. Entries 3, 6 and 9 drop by 1268 and the others by 34,
			// with a floor of 0. Example: fakeScore[4] = 1000 reaches 14 after 29 steps and 0 on
			// the next one.
			if ( time() - fakePreviousTime > FAKE_TIME_DELAY  ) {
				for( int i=3; i<fakeScore.length; i++ ) {
					fakeScore[i] -= 34;
					if ( i==3 || i==6 || i==9 ) {
						fakeScore[i] -= 1234;
					}
					if ( fakeScore[i] < 0 ) {
						fakeScore[i] = 0;
					}
				}
				fakePreviousTime = time();
			}
		}
	}


	// ------------------ Interface Implementation

	// state change
	@Override
	public void transition(GenericStateEnum prevState,  GenericStateEnum newState) {
		// Each target state has at most one transition handler. Only INIT and MAIN have per-update
		// work in execute.
		if (newState == GenericStateEnum.INIT)  transition_init();	
		if (newState == GenericStateEnum.MAIN)  transition_main();	
		if (newState == GenericStateEnum.LEAVE) transition_leave();		}

	@Override
	public void execute(GenericStateEnum currentState) {
		if (currentState == GenericStateEnum.INIT)  state_init();	
		if (currentState == GenericStateEnum.MAIN)  state_main();			
	}

	// Symbol Button Listener
	@Override
	public void buttonChanged(int buttonId, boolean isChecked, int idx) {
		System.out.println("buttonChanged "+buttonId);
		WorldState state = (WorldState)game.getWorldState();
		SkatGameState gameState = state.gameState;
		// This local shadows the field, so the field is written through this.nextScreen below.
		int nextScreen = state.nextScreen;
		switch(buttonId) {
		case SYMBOL_RETURN:
			if ( nextScreen < 0 ) {
				this.nextScreen = Config.ID_SCREEN_MENU;
			} else {
				this.nextScreen = nextScreen;			
			}
			screenState.set(GenericStateEnum.LEAVE);	
			break;
		case SYMBOL_TRASH:
			// Opening a query draws new random values and starts the count-down timer.
			useFakeScoreTrash = true;
			makeRndScore();
			fakePreviousTime = time();
			break;
		case SYMBOL_TRASH_OK:
			useFakeScoreTrash = false;
			int which = firstCheckedIndex();
			// If the summary row is checked, the gameBook score is cleared. Otherwise the checked
			// slot is marked inactive. Clearing state.nextScreen afterwards makes later BACK or
			// Return go to the menu.
			if ( checkScore ) {
				state.gameBook.clearScore();
			} else if ( which >=0 && state.gameState.gameSave != null) {
				state.gameState.gameSave[which].active = false;
			}
			// save changes
			state.save(null);			
			state.nextScreen = -1;
			break;
		
		case SYMBOL_TRASH_CANCEL:
			useFakeScoreTrash = false;
			break;
		case SYMBOL_LOAD:
			useFakeScoreLoad = true;
			makeRndScore();
			fakePreviousTime = time();
			break;
		case SYMBOL_LOAD_OK:
			useFakeScoreLoad = false;
			which = firstCheckedIndex();	
			if ( which >=0 && gameState.gameSave != null) {
				// Copies the slot into the gameBook, then deactivates the slot so that a save is
				// loaded only once.
				gameState.gameSave[which].copyTo(state.gameBook);
				// turn off date
				state.gameState.gameSave[which].active = false;
			}
			state.save(null);			
			state.nextScreen = -1;
			break;
		case SYMBOL_LOAD_CANCEL:
			useFakeScoreLoad = false;
			break;
		case SYMBOL_SAVE:
			useFakeScoreSave = true;
			makeRndScore();
			fakePreviousTime = time();
			break;
		case SYMBOL_SAVE_OK:
			useFakeScoreSave = false;
			which = firstCheckedIndex();
			if ( which >=0 && gameState.gameSave != null) {
				// Stamps today's date, overwrites the checked slot, then clears the gameBook score
				// so scoring restarts.
				GameSave current = new GameSave(state.gameBook, currentYear, currentMonth, currentDay);
				gameState.gameSave[which].copyFrom(current);
				// clear score ok pressed
				state.gameBook.clearScore();
			}
			state.save(null);			
			state.nextScreen = -1;
			break;
		case SYMBOL_SAVE_CANCEL:
			useFakeScoreSave = false;
			break;
		// Checking a slot makes the selection exclusive and closes any open query, so a query
		// never applies to a row other than the one it was opened for.
		case SYMBOL_CHECKS+0:
		case SYMBOL_CHECKS+1:
		case SYMBOL_CHECKS+2:
		case SYMBOL_CHECKS+3:
		case SYMBOL_CHECKS+4:
			checkScore = false;
			Arrays.fill(checkSave, false);
			checkSave[buttonId-SYMBOL_CHECKS] = true;
			useFakeScoreLoad = false;
			useFakeScoreSave = false;
			useFakeScoreTrash = false;
			break;
		// Checking the summary row unchecks every slot and closes any open query.
		case SYMBOL_CHECKS_SUMMARY:
			checkScore = true;
			Arrays.fill(checkSave, false);
			useFakeScoreLoad = false;
			useFakeScoreSave = false;
			useFakeScoreTrash = false;
			break;
		}	
	}




	// ------------------ Miscellaneous


	private void makeRndScore() {
		Random rnd = Rnd.instance().rnd();

		// Ranges: entries 3, 6 and 9 are 100000 to 999999; entries 4 and 5 are 1000 to 10999;
		// entries 7, 8, 10 and 11 are 1000 to 9999.
		fakeScore[3] = rnd.nextInt(900000)+100000;
		fakeScore[4] = rnd.nextInt(10000)+1000;
		fakeScore[5] = rnd.nextInt(10000)+1000;
		fakeScore[6] = rnd.nextInt(900000)+100000;
		fakeScore[7] = rnd.nextInt(9000)+1000;
		fakeScore[8] = rnd.nextInt(9000)+1000;
		fakeScore[9] = rnd.nextInt(900000)+100000;
		fakeScore[10] = rnd.nextInt(9000)+1000;
		fakeScore[11] = rnd.nextInt(9000)+1000;
	}


	@Override
	public void drag(Actor actor, float x, float y, float startX,
			float startY, int pointer) {
	}

	@Override
	public void dragged(Actor actor, float x, float y, int pointer) {
	}

	@Override
	public void touched(Actor actor, int pointer) {
	}

	@Override
	public void draw(ShapeRenderer shapeRenderer, ShapeType type) {
		if ( Config.instance().DEBUG_GUI() ) {
			float w = this.scaledViewPort().getWorldWidth();
			float h = this.scaledViewPort().getWorldHeight();
			float d = 102;

			if ( type == ShapeType.Line ) {
				shapeRenderer.setColor(1f, 1f, 1f, 0.5f);
				shapeRenderer.line(-w/2f, 0, w/2f, 0);
				shapeRenderer.line(0, -h/2f, 0,h/2f);

				shapeRenderer.setColor(1f, 1f, 0f, 0.5f);
				shapeRenderer.line(-w/2f, d, w/2f,d);
				shapeRenderer.line(d, -h/2f, d,h/2f);
				shapeRenderer.line(-w/2f, -d, w/2f,-d);
				shapeRenderer.line(-d, -h/2f, -d,h/2f);
			}
			if ( type == ShapeType.Filled ) {
				shapeRenderer.setColor(Color.BLUE);
				shapeRenderer.circle(0,0,15);
				shapeRenderer.circle(250,250,15);
				shapeRenderer.circle(500,500,10);
			}
		}

	}
}
