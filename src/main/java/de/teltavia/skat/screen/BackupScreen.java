/*
 * Lists up to ten on-device backups and one imported backup as single-choice checkboxes, exports
 * the current world state as an image, imports one back, and restores a chosen state after a
 * confirm step. A State machine drives the screen: show and resume call enter, which sets INIT;
 * transition_init rescans the backups and moves to MAIN; LEAVE switches to nextScreen. On each
 * update the state machine runs first, then updateButton syncs checkboxes and buttons from
 * checkStatus and useFakeScore, and gui draws the row labels from savedStates, savedDates and
 * importedState. Export and import both go through Config.BACKUP_FILE, with osaccess copying the
 * image out or in.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.I18NBundle;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.osaccess.ImageAccessInterface;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.common.reed.ReedMessage;
import de.teltavia.common.reed.ReedPixmap;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.common.util.ZipUtil;
import de.teltavia.skat.Config;
import de.teltavia.skat.model.WorldState;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class BackupScreen extends ScreenStage implements 
StateInterface<GenericStateEnum>, ButtonInterface, TouchInterface, ImageAccessInterface
{
	/**
	 * Button ids given to SymbolSActor and returned in buttonChanged; SYMBOL_RETURN to
	 * SYMBOL_LOAD_CANCEL also index symbolActor, so their values must match the array positions
	 * filled in create.
	 */
	private static final int SYMBOL_RETURN = 0;
	private static final int SYMBOL_IMPORT = 1;
	private static final int SYMBOL_EXPORT = 2;
	private static final int SYMBOL_LOAD = 3;
	private static final int SYMBOL_LOAD_OK = 4;
	private static final int SYMBOL_LOAD_CANCEL = 5;
	private static final int SYMBOL_AMOUNT = 6;
	/**
	 * Checkbox ids are SYMBOL_CHECK plus the row index 0 to 10, which keeps them apart from the
	 * symbol ids; buttonChanged subtracts it again to get the row.
	 */
	private static final int SYMBOL_CHECK = 100;
	private static final int CHECK_RAMSCH = 0;
	private static final int CHECK_SPITZEN = 1;
	private static final int CHECK_GAMEPOINTS = 2;
	private static final int CHECK_REDBUTTON = 3;
	private static final int CHECK_GAMEHELP = 4;
	private static final int CHECK_DOUBLECLICK = 5;
	private static final int CHECK_GOODDEAL = 6;

	/**
	 * Calls back into transition and execute only while setNotify(this) is in effect.
	 */
	private State<GenericStateEnum> screenState = null;
	/**
	 * Target screen id consumed by transition_leave; -1 means none is pending.
	 */
	private int nextScreen = -1;
	private OSAccess osaccess = null;
	/**
	 * Indexed by each backup's backupNumber, rows 0 to 9; savedDates holds the matching display
	 * date for each slot.
	 */
	private WorldState savedStates[] = new WorldState[10];
	private String savedDates[] = new String[10];
	/**
	 * Shown in checkbox row 10; null until loadState decodes an image.
	 */
	private WorldState importedState = null;
	private String importedDate = null;
	private Color colorHelp = null;
	/**
	 * True from pressing Load until OK or Cancel; while set, import, export and load are disabled,
	 * OK and Cancel are shown, and the help text blinks.
	 */
	private boolean useFakeScore = false;
	/**
	 * Interval between blink toggles, compared against differences of time().
	 */
	private static final float FAKE_TIME_DELAY = 500.0f;
	
	private Group  topGroup;
	private Group  menuGroup;
	private TextureSActor backgroundActor;
	private TextureSActor titleActor;
	private FillSActor []fillActor;
	private SymbolSActor []symbolActor;
	private SymbolSActor []checkActor;
	private boolean []checkStatus;
	/**
	 * Blink phase and time of the last toggle, both used by state_main.
	 */
	private boolean fakePreviousState;
	private float fakePreviousTime;
	
	public BackupScreen(AdvancedGame game, OSAccess osa)
	{
		super(game);
		osaccess = osa;
	}
	
	@Override
	public void create()
	{
		super.create();
		WorldState worldState = (WorldState)game.getWorldState();
		
		topGroup = new Group();	
		stage.addActor(topGroup);
		// Hintergrund
		backgroundActor = new TextureSActor(this, "background(backup)");
		// Background drawn at 30% alpha behind the menu.
		backgroundActor.setColor(new Color(1,1,1,0.3f));
		topGroup.addActor(backgroundActor);
		// Menu gruppe
		menuGroup = new Group();	
		topGroup.addActor(menuGroup);	
		// Added after menuGroup, so the title is drawn above the menu actors.
		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);

		// Create the fill actors
		fillActor = new FillSActor[3];
		fillActor[0] = new FillSActor(this, "textBox1(backup)");
		fillActor[1] = new FillSActor(this, "textBox2(backup)");
		fillActor[2] = new FillSActor(this, "textBoxHelp(backup)");
		for (int i=0; i<fillActor.length; i++) {
			menuGroup.addActor(fillActor[i]);
		}

		// Create the symbol actors
		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[0] = new SymbolSActor(this, "symbolReturn(backup)", "128", SYMBOL_RETURN, false);
		symbolActor[1] = new SymbolSActor(this, "symbolImport(backup)", "128", SYMBOL_IMPORT, false);
		symbolActor[2] = new SymbolSActor(this, "symbolExport(backup)", "128", SYMBOL_EXPORT, false);
		symbolActor[3] = new SymbolSActor(this, "symbolLoad(backup)", "128", SYMBOL_LOAD, false);
		symbolActor[4] = new SymbolSActor(this, "symbolLoadOk(backup)", "128", SYMBOL_LOAD_OK, false);
		symbolActor[5] = new SymbolSActor(this, "symbolLoadCancel(backup)", "128", SYMBOL_LOAD_CANCEL, false);
		for (int i=0; i<symbolActor.length; i++) {
			menuGroup.addActor(symbolActor[i]);
			symbolActor[i].setButtonListener(this);
		}
		// initial disable load
		symbolActor[3].setEnabled(false);
		symbolActor[4].setVisible(false);
		symbolActor[5].setVisible(false);
		
		// Eleven rows: 0 to 9 are backup slots in the left column, 10 is the import in the right
		// column; setShift uses i or i-10, so the import row is the first of its column.
		checkActor = new SymbolSActor[11];
		checkStatus = new boolean[11];
		for (int i=0; i<checkActor.length; i++) {
			if (i<10) {
				checkActor[i] = new SymbolSActor(this, "symbolCheckbox1(backup)", "64", i + SYMBOL_CHECK, true);
			} else {
				checkActor[i] = new SymbolSActor(this, "symbolCheckbox2(backup)", "64", i + SYMBOL_CHECK, true);
			}
			menuGroup.addActor(checkActor[i]);
			checkActor[i].setButtonListener(this);
			if (i<10) {
				checkActor[i].setShift(i, i);
			} else {
				checkActor[i].setShift(i-10, i-10);
			}
			// Hidden until gui first draws the rows and makes them visible.
			checkActor[i].setVisible(false);
		}
		
		// initial state
		screenState = new State<GenericStateEnum>();
		screenState.set(GenericStateEnum.NOP);
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}
	
	@Override
	public void resize(int width, int height)
	{
		super.resize(width, height);
		// Returning to INIT lets transition_init rebuild the backup list after a size change.
		screenState.set(GenericStateEnum.INIT);
	}
	
	@Override
	public void show()
	{
		super.show();
		// Resetting to NOP first means the switch to INIT in enter starts from NOP.
		screenState.set(GenericStateEnum.NOP);
		enter();
	}
	
	private void enter()
	{
		// Back key captured so keyEvent receives BACK while this screen is shown.
		catchBackKey();
		screenState.setNotify(this);
		screenState.set(GenericStateEnum.INIT);
	}

	@Override
	public void hide()
	{
		screenState.setNotify(null);
		super.hide();
	}

	/**
	 * Releases the back key, stops state callbacks and saves the world state; pause calls this.
	 */
	private void leave()
	{
		WorldState worldState = (WorldState)game.getWorldState();		
		releaseBackKey();
		screenState.setNotify(null);
		worldState.save(null);
	}
	
	@Override
	public void pause()
	{
		super.pause();
		leave();
	}
	
	@Override
	public void resume()
	{
		super.resume();
		screenState.set(GenericStateEnum.NOP);
		enter();
	}
	
	@Override
	protected void keyEvent(int keycode) {
		super.keyEvent(keycode);
		// Back leads to the game screen, while the Return button leads to the config screen.
		if (keycode == Keys.BACK) {
			nextScreen = Config.ID_SCREEN_GAME;
			screenState.set(GenericStateEnum.LEAVE, true);
		}
	}


	@Override
	protected void gfx(float dt)
	{
	}
		
	@Override
	protected void gui(SpriteBatch batch, float dt)
	{
		super.gui(batch, dt);
		WorldState worldState = (WorldState)game.getWorldState();
		I18NBundle bundle = Theme.it().bundle("i18n_help(backup)");
		String fontname;
		float x, y, w;
		BitmapFont font;
		Color color;
		String text;
		ThemeProperty prop;
		boolean isEnabled;

		prop = Theme.it().get("textHelp(backup)");
		fontname = prop.region;
		x = Theme.it().x(prop);
		y = Theme.it().y(prop, null, 0, 1);
		w = Theme.it().dx(prop);
		font = Theme.it().ttfFont(fontname);
		// colorHelp stays null until state_main first blinks, and it is used only while a load
		// awaits confirmation.
		if (colorHelp!=null && useFakeScore) {
			color = colorHelp;
		} else {
			color = Color.WHITE;
		}
		text = bundle.format("backup_Text");
		this.drawWrappedText(font, text, x, y, w, color, prop.align, 0);
		// Each row picks its column style; y comes from the row index i, and the text depends on
		// whether that slot holds a state.
		for (int i=0; i<checkActor.length; i++) {
			boolean left = i < 10;
			// switch left/right
			if (left) {
				prop = Theme.it().get("textCheck1(backup)");
			} else {
				prop = Theme.it().get("textCheck2(backup)");
			}
			
			fontname = prop.region;
			x = Theme.it().x(prop);
			y = Theme.it().y(prop, null, i, 1);
			w = Theme.it().dx(prop);
			font = Theme.it().ttfFont(fontname);
			WorldState testState;
			// Rows below savedStates.length (10) read a saved backup; row 10 reads importedState.
			if (i < savedStates.length) {
				testState = savedStates[i];
			} else {
				testState = importedState;
			}
			// For example, row 3 holding a backup shows backup_Backup formatted with 3 and its
			// date, and its checkbox is enabled; an empty row shows "---" with a disabled
			// checkbox.
			if (testState != null) {
				if (i<10) {
					text = bundle.format("backup_Backup",i, savedDates[i]);
				} else {
					text = bundle.format("backup_Import",importedDate);
				}
				isEnabled = true;
			} else {
				text = "---";
				isEnabled = false;
			}
			checkActor[i].setVisible(true);
			checkActor[i].setEnabled(isEnabled);
			color = Color.WHITE;
			this.drawWrappedText(font, text, x, y, w, color, prop.align, 0);
		}
	}

	@Override
	protected void update(float t, float dt)
	{
		// State machine first, then button sync, then actor animation, so buttons reflect any
		// change made by a transition in the same update.
		screenState.update(t);
		updateButton(t);
		stage.act(dt);
	}
	
	/*
	 * @return index of the first checked entry, -1 if none
	 */
	private int firstCheckedIndex() {
		// buttonChanged keeps at most one entry true, so this returns the single selected row; 10
		// means the import.
		for (int i=0; i<checkStatus.length; i++) {
			if (checkStatus[i]) return i;
		}
		return -1;
	}
	
	private void updateButton(float t) {
		WorldState worldState = (WorldState)game.getWorldState();		

		// Load is enabled only when some row is checked and no confirmation is pending.
		boolean hasCheck = false;
		// status
		for (int i=0; i<checkStatus.length; i++) {
			checkActor[i].setChecked(checkStatus[i]);
			if (checkStatus[i]) hasCheck = true;
		}
		// button stuff
		if (useFakeScore) {
			symbolActor[SYMBOL_LOAD_CANCEL].setVisible(true);
			symbolActor[SYMBOL_LOAD_OK].setVisible(true);
			symbolActor[SYMBOL_LOAD].setEnabled(false);
			symbolActor[SYMBOL_EXPORT].setEnabled(false);
			symbolActor[SYMBOL_IMPORT].setEnabled(false);
		} else {
			symbolActor[SYMBOL_LOAD_CANCEL].setVisible(false);
			symbolActor[SYMBOL_LOAD_OK].setVisible(false);
			symbolActor[SYMBOL_LOAD].setEnabled(hasCheck);
			symbolActor[SYMBOL_EXPORT].setEnabled(true);
			symbolActor[SYMBOL_IMPORT].setEnabled(true);
		}
	}

	/** Verlassen
	 */
	private void transition_leave()
	{
		WorldState worldState = (WorldState)game.getWorldState();

		// Reset after use so a later LEAVE cannot reuse an old target.
		game.setScreen(nextScreen);
		nextScreen = -1;
	}
	
	/**
	 * Check zurücksetzen
	 */
	private void clearChecks()
	{
		// Guards against being called before create has built the checkboxes.
		if (checkActor!=null) {
			for (int i=0; i<checkActor.length; i++) {
				checkActor[i].setChecked(false);
			}
		}
	}

	
	/**
	 * Initialisieren
	 */
	private void transition_init()
	{
		WorldState state = (WorldState)game.getWorldState();
		int i;
		// Clears only the actors' visual state; checkStatus is reset below and reapplied by
		// updateButton.
		clearChecks();
		for (i=0; i<savedStates.length; i++) {
			savedStates[i] = null;	
			savedDates[i] = null;
		}
		// Files that fail to load or whose backupNumber lies outside 0 to 9 are ignored; if two
		// files share a number, the later one in the list wins.
		FileHandle[] list = state.backups();
		for (FileHandle fh : list) {
			WorldState testState = WorldState.load(fh);
			if (testState != null && testState.backupNumber>=0 && testState.backupNumber<savedStates.length) {
				savedStates[testState.backupNumber] = testState;
				savedDates[testState.backupNumber] = dateFromTime(testState.backupTime);
			}
		}
		for (i=0; i<checkStatus.length; i++) {
			checkStatus[i] = false;
		}
		// INIT passes straight on to MAIN after the rescan.
		screenState.set(GenericStateEnum.MAIN);
	}
	
	/**
	 * Formats epoch milliseconds in the default time zone as day.month.year hour:minute with
	 * two-digit padding; Calendar.MONTH counts from zero, hence the +1.
	 */
	private String dateFromTime (long t)
	{
		Date time = new Date(t);
		Calendar calendar = GregorianCalendar.getInstance();
		calendar.setTime(time);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int min = calendar.get(Calendar.MINUTE);
		String date = String.format("%02d.%02d.%d %02d:%02d",day,month,year, hour,min);
		return date;
	}

	private void state_init()
	{
		WorldState worldState = (WorldState)game.getWorldState();		
	
	}
	

	/**
	 * Start des Welt
	 */
	private void transition_main()
	{
	}
	
	/** 
	 * Welt loopen
	 */
	private void state_main()
	{
		// blink the help text while a load is pending
		if (useFakeScore) {
			// Toggles once per FAKE_TIME_DELAY; because the Load button sets fakePreviousTime one
			// delay back with phase true, the first frame turns the text red at once.
			if (time() - fakePreviousTime>FAKE_TIME_DELAY) {
				if (fakePreviousState) {
					colorHelp = Color.RED;
				} else {
					colorHelp = Color.WHITE;
				}
				fakePreviousState = !fakePreviousState;
				fakePreviousTime = time();
			}
		}
	}
	
	/**
	 * Runs the entry action of the state just entered; NOP and other states have none.
	 */
	public void transition(GenericStateEnum prevState, GenericStateEnum newState)
	{
		if (newState==GenericStateEnum.INIT) {
			transition_init();
		}
		if (newState==GenericStateEnum.MAIN) {
			transition_main();
		}
		if (newState==GenericStateEnum.LEAVE) {
			transition_leave();
		}
	}
	
	/**
	 * Runs the per-update work of the current state; only INIT and MAIN have any.
	 */
	public void execute(GenericStateEnum currentState)
	{
		if (currentState==GenericStateEnum.INIT) {
			state_init();
		}
		if (currentState==GenericStateEnum.MAIN) {
			state_main();
		}
	}	
		
	@Override
	public void buttonChanged(int buttonId, boolean isChecked, int idx)
	{
		WorldState worldState = (WorldState)game.getWorldState();		
		switch (buttonId) {
		case SYMBOL_RETURN:
			nextScreen = Config.ID_SCREEN_CONFIG;
			screenState.set(GenericStateEnum.LEAVE);
			break;
		case SYMBOL_IMPORT:
			loadImageFromIntent();
			break;
		case SYMBOL_EXPORT:
			saveState();
			break;
		case SYMBOL_LOAD:
			// Does not load yet; it starts the confirm phase that OK or Cancel ends.
			useFakeScore = true;
			fakePreviousTime = time()-FAKE_TIME_DELAY;
			fakePreviousState = true;
			break;
		case SYMBOL_LOAD_OK: 
			useFakeScore = false;
			{
				// Row 10 picks the imported state, rows 0 to 9 a saved one; with no row checked or
				// an empty slot the world state is unchanged, but the screen still goes to the
				// menu.
				int check = firstCheckedIndex();
				WorldState newState = null;
				if (check == 10) {
					newState = importedState;
				} else if (check>=0) {
					newState = savedStates[check];
				}
				if (newState != null) {
					// The chosen state becomes the game's world state and is saved at once.
					game.setWorldState(newState);
					((WorldState)game.getWorldState()).save(null);					
				}
			}
			nextScreen = Config.ID_SCREEN_MENU;
			screenState.set(GenericStateEnum.LEAVE);
			break;
		case SYMBOL_LOAD_CANCEL : 
			useFakeScore = false;
			break;
		case SYMBOL_CHECK + 0 : 
		case SYMBOL_CHECK + 1 : 
		case SYMBOL_CHECK + 2 : 
		case SYMBOL_CHECK + 3 : 
		case SYMBOL_CHECK + 4 : 
		case SYMBOL_CHECK + 5 : 
		case SYMBOL_CHECK + 6 : 
		case SYMBOL_CHECK + 7 : 
		case SYMBOL_CHECK + 8 : 
		case SYMBOL_CHECK + 9 : 
		case SYMBOL_CHECK + 10 : 
			{
				// Single choice: every row is cleared and the pressed one set, whatever isChecked
				// says, so pressing a checked box keeps it checked.
				int buttonPos = buttonId-SYMBOL_CHECK;
				System.out.println("CHECK pos "+buttonPos+" "+isChecked);
				Arrays.fill(checkStatus, false);
				checkStatus[buttonPos] = true;
			}
			break;
		}
	}
	
	@Override
	public void drag(Actor actor, float x, float y, float startx, float starty, int pointer) {
	}
	
	@Override
	public void dragged(Actor actor, float x, float y, int pointer) {
	}
	
	@Override
	public void touched(Actor actor, int pointer) {
	}
	
	@Override 
	public void imageCopyFinshed(boolean successful, int imageIndex) {
		System.out.println("Finish imageCopyFinshed "+successful+" "+Thread.currentThread().getId()+" "+imageIndex);
		// Only a successful copy for the backup image id is decoded; any other result shows the
		// load error.
		if (successful && imageIndex == Config.IMAGE_ID_SKAT_BACKUP) {
			loadState();
		} else {
			String textErr = Theme.it().bundle("i18n_help(backup)").get("backup_load_error");
			osaccess.toast(textErr);
		}
	}
	
	private boolean loadingImage = false;
	private float loadingTime = 0;
	/**
	 * Removes any previous backup file and the imported entry before starting; the copied image
	 * arrives later through imageCopyFinshed, and nothing starts if osaccess is null.
	 */
	private void loadImageFromIntent() {
		final int inputIndex = Config.IMAGE_ID_SKAT_BACKUP;
		WorldState worldState = (WorldState)game.getWorldState();		
		System.out.println("BACKUP loadPhoto "+inputIndex); 
		FileHandle file = Gdx.files.local(Config.BACKUP_FILE);
		try {
			file.delete();
		} catch (Exception e){
		}
		importedDate = null;
		importedState = null;

		if (osaccess!=null) {
			loadingImage = true;
			loadingTime = time();
			osaccess.startImageCopy(this, file, inputIndex);
		}
	}

	
	private void loadState() {
		importedDate = null;
		importedState = null;
		// Row 10 is deselected because its content is about to be replaced or cleared.
		checkStatus[10] = false;
		I18NBundle bundle = Theme.it().bundle("i18n_help(backup)");
		String textOk = bundle.get("backup_load_ok");
		String textErr = bundle.get("backup_load_error");
		String textReedErr = bundle.get("backup_reed_error");
		Pixmap pixmapOrg = null;
		ReedPixmap reedPix = null;
	
		try {
			// The save(backup) texture's pixmap serves as the base image for ReedPixmap together
			// with the copied file; both pixmaps are disposed in finally.
			Texture texture = Theme.it().manager().get(Theme.it().filename("save(backup)"));	
			TextureData td  = texture.getTextureData();
			td.prepare();
			pixmapOrg = td.consumePixmap();
			FileHandle file = Gdx.files.local(Config.BACKUP_FILE);
			reedPix = new ReedPixmap(file, pixmapOrg, true);
			// An image whose width differs from Config.BACKUP_IMG_WIDTH is rejected, and the toast
			// shows the width and file path.
			if (reedPix.pixmap().getWidth()!=Config.BACKUP_IMG_WIDTH) {
				osaccess.toast (textErr + " (pixmap size) "+reedPix.pixmap().getWidth()+" " + file.file().getAbsolutePath());
			} else {
				byte []decode = reedPix.decode();
				
				// Reverses saveState: decode the image bytes, unwrap the message with the same 128
				// by 128 parameters, uncompress to JSON, and use the stored time as the import
				// date.
				ReedMessage decMsg = ReedMessage.fromImage(decode,128,128);
				byte []decResult = decMsg.data();
				String json = ZipUtil.uncompress(decResult);
				long time = decMsg.time();
				importedState = WorldState.loadFromJSON(json);
				importedDate = dateFromTime(time);
				System.out.println("STATE "+importedState.uuid+" "+importedState.backupTime+" vs "+System.currentTimeMillis()+" tiume "+time);
				osaccess.toast (textOk);
			}
		} catch (ReedSolomonException rse) {
			osaccess.toast (textReedErr);
		} catch (Exception e) {
			osaccess.toast (textErr);
		} finally {
			// Runs on every path, including the width rejection and both exceptions.
			if (reedPix != null) reedPix.dispose();
			if (pixmapOrg != null) pixmapOrg.dispose();
		}
	}
	
	private void saveState() {
		I18NBundle bundle = Theme.it().bundle("i18n_help(backup)");
		String textOk = bundle.get("backup_save_ok");
		String textErr = bundle.get("backup_save_error");
		try {
			FileHandle file = Gdx.files.local(Config.BACKUP_FILE);
			// alt löschen
			file.delete();
			Texture texture = Theme.it().manager().get(Theme.it().filename("save(backup)"));	
			TextureData td  = texture.getTextureData();
			td.prepare();
			Pixmap pixmapOrg = td.consumePixmap();
			WorldState state = (WorldState)game.getWorldState();
			// write
			String json = state.toSimpleJSON();
			byte []jsonZip = ZipUtil.compress(json);
			// The current time is stored in the message and later shown as the import date.
			ReedMessage msg = new ReedMessage(jsonZip,System.currentTimeMillis());
			byte []allBytes = msg.encode(128, 128);
			ReedPixmap reedPixmap = new ReedPixmap(Config.BACKUP_IMG_WIDTH, pixmapOrg, true);
			reedPixmap.encode(allBytes);
			reedPixmap.save(file);
			reedPixmap.dispose();
			pixmapOrg.dispose();
		
			// The file goes to savePicture with the success toast only when the write produced it.
			if (file.exists()) {
				osaccess.savePicture (file.file(), 1);
				osaccess.toast (textOk);
			} else {
				osaccess.toast (textErr);
			}
		} catch (Exception e) {
			osaccess.toast (textErr);
		}
	}
}
