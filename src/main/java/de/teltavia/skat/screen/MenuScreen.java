/*
 * Runs the main menu screen of a Skat card game on libGDX scene2d: create builds every actor once,
 * and each frame update steps a menu state machine and then redraws buttons, score books and help
 * hints from the shared WorldState. Button and lever presses arrive in buttonChanged, which mostly
 * just sets a MenuStateEnum value. The State object then calls back into transition, whose
 * handlers change WorldState and, for navigation, store a target screen and move on to LEAVE,
 * where game.setScreen performs the switch. While QUERY_TRASH is active, fake counters replace the
 * real score values on screen. The player photo is loaded through OSAccess, which reports back
 * through imageCopyFinshed; the face texture is then reloaded from the theme.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.CascadeSActor;
import de.teltavia.common.actors.DigitsUtil;
import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.LeverSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.osaccess.ImageAccessInterface;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.util.Rnd;
import de.teltavia.skat.Config;
import de.teltavia.skat.Premium;
import de.teltavia.skat.actor.TextInputActor;
import de.teltavia.skat.input.InputDeviceFactory;
import de.teltavia.skat.model.GameResult24;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.nn.NNFactory;
import de.teltavia.skat.statistic.HttpPost;

import java.util.Locale;
import java.util.Random;

public class MenuScreen extends ScreenStage implements StateInterface<MenuStateEnum>, ButtonInterface, TouchInterface,
		ImageAccessInterface {
	/**
	 * Digit slot counts for the score books. The Small win/loss sets hold BOOK_WINLOSS_DIGITS + 1
	 * slots and are used by drawBookActors once a count reaches 1000, for example four slots for
	 * 1234.
	 */
	final public static int BOOK_SCORE_DIGITS = 7;
	final public static int BOOK_WINLOSS_DIGITS = 3;
	final public static int BOOK_24_DIGITS = 5;

	/**
	 * Indexes into helpActor, the array of hint arrows. HELP_ID_AMOUNT sizes that array, so five
	 * arrows occupy slots 0 to 4.
	 */
	final public static int HELP_ID_CONTINUE = 0;
	final public static int HELP_ID_SCORE = 1;
	final public static int HELP_ID_ARROW1 = 2;
	final public static int HELP_ID_ARROW2 = 3;
	final public static int HELP_ID_PLAY = 4;
	final public static int HELP_ID_AMOUNT = 5;

	/**
	 * Each value is both the slot in symbolActor and the button id that the actor reports to
	 * buttonChanged. SYMBOL_AMOUNT sizes the array, so SYMBOL_ENTER lies outside it and is used
	 * only as the id of the text input actor.
	 */
	final private static int SYMBOL_HELP = 0;
	final private static int SYMBOL_PLAY = 1;
	final private static int SYMBOL_CONTINUE = 2;
	final private static int SYMBOL_TRASH = 3;
	final private static int SYMBOL_EXIT = 4;
	final private static int SYMBOL_GOOGLE = 5;
	final private static int SYMBOL_SCORE = 6;
	final private static int SYMBOL_SCORE_RED = 7;
	final private static int SYMBOL_PLAY_OK = 8;
	final private static int SYMBOL_PLAY_CANCEL = 9;
	final private static int SYMBOL_TRASH_OK = 10;
	final private static int SYMBOL_TRASH_CANCEL = 11;
	final private static int SYMBOL_ARROW_0L = 12;
	final private static int SYMBOL_ARROW_0R = 13;
	final private static int SYMBOL_ARROW_1L = 14;
	final private static int SYMBOL_ARROW_1R = 15;
	final private static int SYMBOL_ARROW_2L = 16;
	final private static int SYMBOL_ARROW_2R = 17;
	final private static int SYMBOL_GAME_INF = 18;
	final private static int SYMBOL_GAME_24 = 19;
	final private static int SYMBOL_GAME_X = 20;
	final private static int SYMBOL_FOLDER_0 = 21;
	final private static int SYMBOL_FOLDER_CANCEL_0 = 22;
	final private static int SYMBOL_SUBMENU = 23;
	final private static int SYMBOL_AMOUNT = 24;
	final private static int SYMBOL_ENTER = 50;

	/**
	 * Lever ids are reported as LEVER_OFFSET + index, so buttonChanged can tell them apart from
	 * symbol ids in the same switch. LEVER_AMOUNT sizes leverActor.
	 */
	final private static int LEVER_REIZEN = 0;
	final private static int LEVER_HELP = 1;
	final private static int LEVER_AMOUNT = 2;
	final private static int LEVER_OFFSET = 100;

	/**
	 * Passed only to the score call of DigitsUtil.updateNumberDigits in drawBookActors; the
	 * win/loss calls do not use it.
	 */
	final private static int NUMBERS_ACTOR_INDEX_MINUS = 11;

	/**
	 * Created in create and set to NOP there. enter registers this screen as the notify target and
	 * hide clears it again.
	 */
	private State<MenuStateEnum> screenState = null;

	/**
	 * -1 means no screen switch is pending. Each GO_* handler sets a screen id, and
	 * transition_LEAVE uses it and then resets it to -1.
	 */
	private int nextScreen = -1;

	/**
	 * All groups hang under topGroup in this order: fill, deco, point, point24, menu. The title,
	 * award and help arrows are added after them, so scene2d draws those later children on top.
	 */
	private Group topGroup;
	private Group fillGroup;
	private Group decoGroup;
	private Group pointGroup;
	private Group point24Group;
	private Group menuGroup;

	private TextInputActor commentActor;
	private TextureSActor titleActor;
	private TextureSActor awardActor;
	private SymbolSActor[] symbolActor;
	private LeverSActor[] leverActor;
	private FillSActor[] fillActor;
	private TextureSActor[] dropFieldActor;
	private CascadeSActor[] faceActor;
	private TextureSActor[] bookActor;
	private TextureSActor[] decoBook0Actor;
	private TextureSActor[] decoBook1Actor;
	private TextureSActor[] decoBook2Actor;
	private TextureSActor[] digitsBookScore0Actor;
	private TextureSActor[] digitsBookScore1Actor;
	private TextureSActor[] digitsBookScore2Actor;
	private TextureSActor[] digitsBookWin0Actor;
	private TextureSActor[] digitsBookWin1Actor;
	private TextureSActor[] digitsBookWin2Actor;
	private TextureSActor[] digitsBookWin0SmallActor;
	private TextureSActor[] digitsBookWin1SmallActor;
	private TextureSActor[] digitsBookWin2SmallActor;
	private TextureSActor[] digitsBookLoss0Actor;
	private TextureSActor[] digitsBookLoss1Actor;
	private TextureSActor[] digitsBookLoss2Actor;
	private TextureSActor[] digitsBookLoss0SmallActor;
	private TextureSActor[] digitsBookLoss1SmallActor;
	private TextureSActor[] digitsBookLoss2SmallActor;
	private TextureSActor[] helpActor;

	private TextureSActor[] book24Actor;
	private TextureSActor[] digitsBook24_0Actor;
	private TextureSActor[] digitsBook24_1Actor;
	private TextureSActor[] digitsBook24_2Actor;

	/**
	 * Scratch buffers that DigitsUtil fills with one entry per digit slot. drawBookActors reuses
	 * them for all three books and for both win and loss, so they hold valid data only during a
	 * single call.
	 */
	private int[] digitsBookScore = new int[BOOK_SCORE_DIGITS];
	private int[] digitsBookWinLoss = new int[BOOK_WINLOSS_DIGITS];
	private int[] digitsBookWinLossSmall = new int[BOOK_WINLOSS_DIGITS + 1];

	/**
	 * Set by transition_QUERY_TRASH and counted down by state_QUERY_TRASH. While useFakeScore is
	 * true, updateScore draws these values in place of the real book. They are null until the
	 * first trash query.
	 */
	private int[] fakeScoreWins;
	private int[] fakeScoreLosses;
	private int[] fakeScorePoints;
	private float fakePreviousTime;

	/**
	 * Minimum gap, in units of time(), between two countdown steps in state_QUERY_TRASH.
	 */
	final private static float FAKE_TIME_DELAY = 50.0f;

	private boolean useFakeScore = false;

	/**
	 * Sends the text of commentActor when SYMBOL_ENTER arrives while that actor is visible.
	 */
	private HttpPost quiz;

	/**
	 * access is kept for loadPhotoFromIntent. If it is null, the photo import button starts
	 * nothing.
	 */
	public MenuScreen(AdvancedGame game, OSAccess access) {
		super(game);
		this.osaccess = access;
		this.quiz = new HttpPost("bug");
	}

	@Override
	public void create() {
		super.create();
		NNFactory.it();
		WorldState worldState = (WorldState) game.getWorldState();
		Random prng = Rnd.instance().rnd();
		prng.nextFloat();
		// Seat 0 is the local player. It becomes an AI only under the autoplay debug flag, and
		// updateButton never shows arrows for seat 0, so the menu cannot change it.
		if (Config.DEBUG_GAME_AI_AUTOPLAY) {
			worldState.gameState.inputDeviceType[0] = SkatGameState.INPUT_DEVICE_AI_DENISE;
		} else {
			worldState.gameState.inputDeviceType[0] = SkatGameState.INPUT_DEVICE_HUMAN;
		}

		topGroup = new Group();
		this.stage.addActor(topGroup);

		fillGroup = new Group();
		topGroup.addActor(fillGroup);

		decoGroup = new Group();
		topGroup.addActor(decoGroup);

		pointGroup = new Group();
		topGroup.addActor(pointGroup);
		pointGroup.setVisible(false);

		point24Group = new Group();
		topGroup.addActor(point24Group);
		point24Group.setVisible(false);

		menuGroup = new Group();
		topGroup.addActor(menuGroup);

		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);

		// Reports its enter action to buttonChanged as SYMBOL_ENTER. It starts hidden, and
		// buttonChanged forwards text only while it is visible.
		this.commentActor = new TextInputActor(stage(), id(), this, this, SYMBOL_ENTER, "fontTimes_Scaled(menu)",
				"textInput(menu)");
		commentActor.addToGroup(decoGroup);
		commentActor.setInitLabelFromBundle("i18n_help(menu)", "input1");
		commentActor.setUID(worldState.uuid);
		commentActor.setVisible(false);

		// Every slot from 0 to SYMBOL_AMOUNT - 1 is filled below. The loop that follows
		// dereferences every entry, so a new SYMBOL_ constant needs its actor created here.
		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[SYMBOL_HELP] = new SymbolSActor(this, "symbolHelp(menu)", "128", SYMBOL_HELP, false);
		symbolActor[SYMBOL_PLAY] = new SymbolSActor(this, "symbolPlay(menu)", "128", SYMBOL_PLAY, false);
		symbolActor[SYMBOL_CONTINUE] = new SymbolSActor(this, "symbolContinue(menu)", "128", SYMBOL_CONTINUE, false);
		symbolActor[SYMBOL_TRASH] = new SymbolSActor(this, "symbolTrash(menu)", "128", SYMBOL_TRASH, false);
		symbolActor[SYMBOL_EXIT] = new SymbolSActor(this, "symbolExit(menu)", "128", SYMBOL_EXIT, false);

		symbolActor[SYMBOL_PLAY_OK] = new SymbolSActor(this, "queryPlayOk(menu)", "128", SYMBOL_PLAY_OK, false);
		symbolActor[SYMBOL_PLAY_CANCEL] = new SymbolSActor(this, "queryPlayCancel(menu)", "128", SYMBOL_PLAY_CANCEL,
				false);
		symbolActor[SYMBOL_TRASH_OK] = new SymbolSActor(this, "queryTrashOk(menu)", "128", SYMBOL_TRASH_OK, false);
		symbolActor[SYMBOL_TRASH_CANCEL] = new SymbolSActor(this, "queryTrashCancel(menu)", "128", SYMBOL_TRASH_CANCEL,
				false);

		symbolActor[SYMBOL_GOOGLE] = new SymbolSActor(this, "symbolGoogle(menu)", "128", SYMBOL_GOOGLE, false);
		symbolActor[SYMBOL_SCORE] = new SymbolSActor(this, "symbolScore(menu)", "128", SYMBOL_SCORE, false);
		symbolActor[SYMBOL_SCORE_RED] = new SymbolSActor(this, "symbolScoreRed(menu)", "128", SYMBOL_SCORE, false);
		symbolActor[SYMBOL_ARROW_0L] = new SymbolSActor(this, "arrowLField0(menu)", "arrowLField0(menu)",
				SYMBOL_ARROW_0L, false);
		symbolActor[SYMBOL_ARROW_0R] = new SymbolSActor(this, "arrowRField0(menu)", "arrowRField0(menu)",
				SYMBOL_ARROW_0R, false);
		// The left arrows are mirrored horizontally. The seat 0 arrows are hidden here, and
		// updateButton only ever shows the arrows for seats 1 and 2.
		symbolActor[SYMBOL_ARROW_0L].setFlip(true, false);
		symbolActor[SYMBOL_ARROW_0L].setVisible(false);
		symbolActor[SYMBOL_ARROW_0R].setVisible(false);
		symbolActor[SYMBOL_ARROW_1L] = new SymbolSActor(this, "arrowLField1(menu)", "arrowLField1(menu)",
				SYMBOL_ARROW_1L, false);
		symbolActor[SYMBOL_ARROW_1R] = new SymbolSActor(this, "arrowRField1(menu)", "arrowRField1(menu)",
				SYMBOL_ARROW_1R, false);
		symbolActor[SYMBOL_ARROW_1L].setFlip(true, false);
		symbolActor[SYMBOL_ARROW_2L] = new SymbolSActor(this, "arrowLField2(menu)", "arrowLField2(menu)",
				SYMBOL_ARROW_2L, false);
		symbolActor[SYMBOL_ARROW_2R] = new SymbolSActor(this, "arrowRField2(menu)", "arrowRField2(menu)",
				SYMBOL_ARROW_2R, false);
		symbolActor[SYMBOL_ARROW_2L].setFlip(true, false);
		// Mode buttons. child(1) is a check mark that updateButton shows only for the selected
		// mode. child(2) gets frame 0, 1 or 2, the same numbers updateButton compares gameMode
		// against.
		symbolActor[SYMBOL_GAME_INF] = new SymbolSActor(this, "symbolInfinite(menu)", "240_60", SYMBOL_GAME_INF, false);
		symbolActor[SYMBOL_GAME_INF].addChild("childCheck(menu)");
		symbolActor[SYMBOL_GAME_INF].addChild("childMode(menu)");
		symbolActor[SYMBOL_GAME_INF].child(1).setVisible(false);
		symbolActor[SYMBOL_GAME_INF].child(2).setIndex(0);
		symbolActor[SYMBOL_GAME_24] = new SymbolSActor(this, "symbol24(menu)", "240_60", SYMBOL_GAME_24, false);
		symbolActor[SYMBOL_GAME_24].addChild("childCheck(menu)");
		symbolActor[SYMBOL_GAME_24].addChild("childMode(menu)");
		symbolActor[SYMBOL_GAME_24].child(1).setVisible(false);
		symbolActor[SYMBOL_GAME_24].child(2).setIndex(1);
		symbolActor[SYMBOL_GAME_X] = new SymbolSActor(this, "symbolX(menu)", "240_60", SYMBOL_GAME_X, false);
		symbolActor[SYMBOL_GAME_X].addChild("childCheck(menu)");
		symbolActor[SYMBOL_GAME_X].addChild("childMode(menu)");
		symbolActor[SYMBOL_GAME_X].child(1).setVisible(false);
		symbolActor[SYMBOL_GAME_X].child(2).setIndex(2);

		symbolActor[SYMBOL_FOLDER_0] = new SymbolSActor(this, "symbolFolder0(menu)", "128", SYMBOL_FOLDER_0, false);
		symbolActor[SYMBOL_FOLDER_CANCEL_0] = new SymbolSActor(this, "symbolFolderCancel0(menu)", "128",
				SYMBOL_FOLDER_CANCEL_0, false);

		symbolActor[SYMBOL_SUBMENU] = new SymbolSActor(this, "symbolSubmenu(menu)", "128", SYMBOL_SUBMENU, false);

		symbolActor[SYMBOL_PLAY_OK].setVisible(false);
		symbolActor[SYMBOL_PLAY_CANCEL].setVisible(false);
		symbolActor[SYMBOL_TRASH_OK].setVisible(false);
		symbolActor[SYMBOL_TRASH_CANCEL].setVisible(false);
		symbolActor[SYMBOL_GOOGLE].setVisible(false);
		// Registers this screen as listener, enables every symbol and hides it. From the first
		// update on, updateButton sets visibility and enabled state again every frame, so the
		// hiding here only covers the time before that.
		for (int i = 0; i < symbolActor.length; i++) {
			menuGroup.addActor(symbolActor[i]);
			symbolActor[i].setButtonListener(this);
			symbolActor[i].setEnabled(true);
			symbolActor[i].setVisible(false);
		}

		leverActor = new LeverSActor[LEVER_AMOUNT];
		// Lever ids carry LEVER_OFFSET. The Reizen lever shows the stored reizModification frame,
		// and buttonChanged writes the chosen idx back into the same field.
		leverActor[LEVER_REIZEN] = new LeverSActor(this, "leverReizen(menu)", "250_120", 3,
				LEVER_OFFSET + LEVER_REIZEN);
		leverActor[LEVER_REIZEN].addChild("childLeverReizen(menu)");
		leverActor[LEVER_HELP] = new LeverSActor(this, "leverHelp(menu)", "250_120", 3, LEVER_OFFSET + LEVER_HELP);
		leverActor[LEVER_HELP].addChild("childLeverHelp(menu)");
		for (int i = 0; i < leverActor.length; i++) {
			this.menuGroup.addActor(leverActor[i]);
			leverActor[i].setButtonListener(this);
			leverActor[i].setVisible(false);
		}
		leverActor[LEVER_REIZEN].setFrameIndex(worldState.gameState.reizModification);

		// Fill area 0 stays visible and area 1 stays hidden. updateStuff shows area 2 only after
		// the play help counter reaches 10.
		fillActor = new FillSActor[3];
		for (int i = 0; i < fillActor.length; i++) {
			fillActor[i] = new FillSActor(this, "fillAreaMenu" + i + "(menu)");
			fillGroup.addActor(fillActor[i]);
		}
		fillActor[1].setVisible(false);
		fillActor[2].setVisible(false);

		dropFieldActor = new TextureSActor[3];
		for (int i = 0; i < dropFieldActor.length; i++) {
			dropFieldActor[i] = new TextureSActor(this, "dropField" + i + "(menu)");
			decoGroup.addActor(dropFieldActor[i]);
		}

		// One cascade per seat. Seat 0 has a single face layer. Seats 1 and 2 add the level and
		// CPU layers, which updateButton sets from the input device type.
		faceActor = new CascadeSActor[3];
		for (int i = 0; i < faceActor.length; i++) {
			if (i == 0) {
				faceActor[i] = new CascadeSActor(this, new String[] { "faceField" + i + "(menu)" });
			} else {
				faceActor[i] = new CascadeSActor(this,
						new String[] { "faceField" + i + "(menu)", "faceLevel(menu)", "faceCPU(menu)" });
			}
			faceActor[i].setAutoTheme(true);
			faceActor[i].setVisible(false);
			decoGroup.addActor(faceActor[i]);
		}

		// The points and X book backgrounds use frame 0 and sit in pointGroup. book24Actor further
		// down uses the same textures with frame 1.
		bookActor = new TextureSActor[3];
		for (int i = 0; i < bookActor.length; i++) {
			bookActor[i] = new TextureSActor(this, "bookField" + i + "(menu)");
			bookActor[i].setIndex(0);
			pointGroup.addActor(bookActor[i]);
			bookActor[i].setVisible(false);
		}

		// Every digit actor is shifted by its slot index i, so the slots of one number line up
		// side by side. The score, win and loss sets each exist once per seat, with suffixes 0 to
		// 2.
		digitsBookScore0Actor = new TextureSActor[BOOK_SCORE_DIGITS];
		digitsBookScore1Actor = new TextureSActor[BOOK_SCORE_DIGITS];
		digitsBookScore2Actor = new TextureSActor[BOOK_SCORE_DIGITS];
		for (int i = 0; i < digitsBookScore0Actor.length; i++) {
			digitsBookScore0Actor[i] = new TextureSActor(this, "bookScore0(menu)");
			digitsBookScore0Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookScore0Actor[i]);
			digitsBookScore0Actor[i].setVisible(false);

			digitsBookScore1Actor[i] = new TextureSActor(this, "bookScore1(menu)");
			digitsBookScore1Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookScore1Actor[i]);
			digitsBookScore1Actor[i].setVisible(false);

			digitsBookScore2Actor[i] = new TextureSActor(this, "bookScore2(menu)");
			digitsBookScore2Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookScore2Actor[i]);
			digitsBookScore2Actor[i].setVisible(false);
		}

		digitsBookWin0Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		digitsBookWin1Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		digitsBookWin2Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		for (int i = 0; i < digitsBookWin0Actor.length; i++) {
			digitsBookWin0Actor[i] = new TextureSActor(this, "bookWin0(menu)");
			digitsBookWin0Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookWin0Actor[i]);
			digitsBookWin0Actor[i].setVisible(false);

			digitsBookWin1Actor[i] = new TextureSActor(this, "bookWin1(menu)");
			digitsBookWin1Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookWin1Actor[i]);
			digitsBookWin1Actor[i].setVisible(false);

			digitsBookWin2Actor[i] = new TextureSActor(this, "bookWin2(menu)");
			digitsBookWin2Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookWin2Actor[i]);
			digitsBookWin2Actor[i].setVisible(false);
		}

		// Small win/loss digits have one extra slot for counts of 1000 and more. drawBookActors
		// hides them whenever the normal set is in use.
		digitsBookWin0SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		digitsBookWin1SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		digitsBookWin2SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		for (int i = 0; i < digitsBookWin2SmallActor.length; i++) {
			digitsBookWin0SmallActor[i] = new TextureSActor(this, "bookWin0Small(menu)");
			digitsBookWin0SmallActor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookWin0SmallActor[i]);
			digitsBookWin0SmallActor[i].setVisible(false);

			digitsBookWin1SmallActor[i] = new TextureSActor(this, "bookWin1Small(menu)");
			digitsBookWin1SmallActor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookWin1SmallActor[i]);
			digitsBookWin1SmallActor[i].setVisible(false);

			digitsBookWin2SmallActor[i] = new TextureSActor(this, "bookWin2Small(menu)");
			digitsBookWin2SmallActor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookWin2SmallActor[i]);
			digitsBookWin2SmallActor[i].setVisible(false);
		}

		digitsBookLoss0Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		digitsBookLoss1Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		digitsBookLoss2Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		for (int i = 0; i < digitsBookLoss0Actor.length; i++) {
			digitsBookLoss0Actor[i] = new TextureSActor(this, "bookLoss0(menu)");
			digitsBookLoss0Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookLoss0Actor[i]);
			digitsBookLoss0Actor[i].setVisible(false);

			digitsBookLoss1Actor[i] = new TextureSActor(this, "bookLoss1(menu)");
			digitsBookLoss1Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookLoss1Actor[i]);
			digitsBookLoss1Actor[i].setVisible(false);

			digitsBookLoss2Actor[i] = new TextureSActor(this, "bookLoss2(menu)");
			digitsBookLoss2Actor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookLoss2Actor[i]);
			digitsBookLoss2Actor[i].setVisible(false);
		}

		digitsBookLoss0SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		digitsBookLoss1SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		digitsBookLoss2SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		for (int i = 0; i < digitsBookLoss0SmallActor.length; i++) {
			digitsBookLoss0SmallActor[i] = new TextureSActor(this, "bookLoss0Small(menu)");
			digitsBookLoss0SmallActor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookLoss0SmallActor[i]);
			digitsBookLoss0SmallActor[i].setVisible(false);

			digitsBookLoss1SmallActor[i] = new TextureSActor(this, "bookLoss1Small(menu)");
			digitsBookLoss1SmallActor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookLoss1SmallActor[i]);
			digitsBookLoss1SmallActor[i].setVisible(false);

			digitsBookLoss2SmallActor[i] = new TextureSActor(this, "bookLoss2Small(menu)");
			digitsBookLoss2SmallActor[i].setShift(i, 0.0f);
			pointGroup.addActor(digitsBookLoss2SmallActor[i]);
			digitsBookLoss2SmallActor[i].setVisible(false);
		}

		// Three deco pieces per book; piece 1 is flipped vertically. drawBookActors shifts pieces
		// 0 and 1 by how many digits the win and loss counts have.
		decoBook0Actor = new TextureSActor[3];
		decoBook1Actor = new TextureSActor[3];
		decoBook2Actor = new TextureSActor[3];
		for (int i = 0; i < decoBook0Actor.length; i++) {
			decoBook0Actor[i] = new TextureSActor(this, "bookWinDeco0_" + i + "(menu)");
			if (i == 1)
				decoBook0Actor[i].setFlip(false, true);
			pointGroup.addActor(decoBook0Actor[i]);
			decoBook0Actor[i].setVisible(false);

			decoBook1Actor[i] = new TextureSActor(this, "bookWinDeco1_" + i + "(menu)");
			if (i == 1)
				decoBook1Actor[i].setFlip(false, true);
			pointGroup.addActor(decoBook1Actor[i]);
			decoBook1Actor[i].setVisible(false);

			decoBook2Actor[i] = new TextureSActor(this, "bookWinDeco2_" + i + "(menu)");
			if (i == 1)
				decoBook2Actor[i].setFlip(false, true);
			pointGroup.addActor(decoBook2Actor[i]);
			decoBook2Actor[i].setVisible(false);
		}

		// Visible on creation, but point24Group stays hidden until updateButton sees the 24-game
		// mode.
		book24Actor = new TextureSActor[3];
		for (int i = 0; i < book24Actor.length; i++) {
			book24Actor[i] = new TextureSActor(this, "bookField" + i + "(menu)");
			point24Group.addActor(book24Actor[i]);
			book24Actor[i].setIndex(1);
			book24Actor[i].setVisible(true);
		}

		digitsBook24_0Actor = new TextureSActor[BOOK_24_DIGITS];
		digitsBook24_1Actor = new TextureSActor[BOOK_24_DIGITS];
		digitsBook24_2Actor = new TextureSActor[BOOK_24_DIGITS];
		for (int i = 0; i < digitsBook24_0Actor.length; i++) {
			digitsBook24_0Actor[i] = new TextureSActor(this, "book24Score0(menu)");
			digitsBook24_0Actor[i].setShift(i, 0.0f);
			point24Group.addActor(digitsBook24_0Actor[i]);
			digitsBook24_0Actor[i].setVisible(false);

			digitsBook24_1Actor[i] = new TextureSActor(this, "book24Score1(menu)");
			digitsBook24_1Actor[i].setShift(i, 0.0f);
			point24Group.addActor(digitsBook24_1Actor[i]);
			digitsBook24_1Actor[i].setVisible(false);

			digitsBook24_2Actor[i] = new TextureSActor(this, "book24Score2(menu)");
			digitsBook24_2Actor[i].setShift(i, 0.0f);
			point24Group.addActor(digitsBook24_2Actor[i]);
			digitsBook24_2Actor[i].setVisible(false);
		}
		// Slot 2 of each 24-book number row keeps this fixed frame. drawBook24Actors writes the
		// game count into the slots before it and 24 into the slots after it.
		digitsBook24_0Actor[2].setIndex(47);
		digitsBook24_1Actor[2].setIndex(47);
		digitsBook24_2Actor[2].setIndex(47);

		awardActor = new TextureSActor(this, "awardG(menu)");
		this.topGroup.addActor(awardActor);
		// Premium status is checked once, here. Nothing later in the screen updates the award
		// visibility.
		awardActor.setVisible(Premium.isPremium(worldState.uuid));

		// Five hint arrows, each rotated; arrows 2 and 3 are also flipped vertically. updateStuff
		// decides each frame which of them show.
		helpActor = new TextureSActor[HELP_ID_AMOUNT];
		helpActor[0] = new TextureSActor(this, "helpArrow0(menu)");
		topGroup.addActor(helpActor[0]);
		helpActor[0].setRotation(40.0f);
		helpActor[0].setVisible(false);
		helpActor[1] = new TextureSActor(this, "helpArrow1(menu)");
		topGroup.addActor(helpActor[1]);
		helpActor[1].setRotation(40.0f);
		helpActor[1].setVisible(false);
		helpActor[2] = new TextureSActor(this, "helpArrow2(menu)");
		topGroup.addActor(helpActor[2]);
		helpActor[2].setRotation(-30.0f);
		helpActor[2].setFlip(false, true);
		helpActor[2].setVisible(false);
		helpActor[3] = new TextureSActor(this, "helpArrow3(menu)");
		topGroup.addActor(helpActor[3]);
		helpActor[3].setRotation(-30.0f);
		helpActor[3].setFlip(false, true);
		helpActor[3].setVisible(false);
		helpActor[4] = new TextureSActor(this, "helpArrow4(menu)");
		topGroup.addActor(helpActor[4]);
		helpActor[4].setRotation(40.0f);
		helpActor[4].setVisible(false);

		if (CommonConfig.instance().DEBUG_GUI()) {
			this.stage().setDebugAll(true);
			this.stage().setDebugUnderMouse(true);
			this.topGroup().setDebug(true, true);
		}
		// Returns true for every key, so key events that reach topGroup stop there. topGroup also
		// receives keyboard focus on the next line.
		this.topGroup.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return true;
			}
		});
		this.stage.setKeyboardFocus(this.topGroup);

		// The continue counter keeps the larger of its own value and helpContinueCnt, which then
		// restarts at 0. The play counter is set from gameCounter, not raised. For example,
		// gameCounter 12 sets it to 10 even if it was already 15. Below 4 games it is left
		// unchanged.
		worldState.helpCnts[WorldState.HELP_STATE_CONTINUE] = Math.max(worldState.helpCnts[WorldState.HELP_STATE_CONTINUE], worldState.helpContinueCnt);
		worldState.helpContinueCnt = 0;
		if (worldState.gameCounter >= 20) {
			worldState.helpCnts[WorldState.HELP_STATE_PLAY] = 20;
		} else if (worldState.gameCounter >= 10) {
			worldState.helpCnts[WorldState.HELP_STATE_PLAY] = 10;
		} else if (worldState.gameCounter >= 4) {
			worldState.helpCnts[WorldState.HELP_STATE_PLAY] = 4;
		}

		// The state starts at NOP and no notify target is set yet. enter switches to INIT.
		screenState = new State<MenuStateEnum>();
		screenState.set(MenuStateEnum.NOP);
	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Called only from resume. It releases the back key, connects the state machine to this screen
	 * and sets INIT, so INIT's transition and per-frame work start from here.
	 */
	private void enter() {
		Gdx.input.setCatchBackKey(false);
		screenState.setNotify(this);
		screenState.set(MenuStateEnum.INIT);
	};

	@Override
	public void hide() {
		// Detached before the screen is left, so state changes no longer reach transition or
		// execute.
		this.screenState.setNotify(null);
		super.hide();
	}

	@SuppressWarnings("unused")
	private void leave() {
	}

	@Override
	public void pause() {
		super.pause();
		leave();
	}

	/**
	 * Resets to NOP before enter sets INIT, so INIT is entered anew on every resume, even if the
	 * screen was already in INIT.
	 */
	@Override
	public void resume() {
		super.resume();
		screenState.set(MenuStateEnum.NOP);
		enter();
	}

	@Override
	protected void gfx(float delta) {
	}

	@Override
	protected void gui(SpriteBatch batch, float delta) {
		super.gui(batch, delta);
	}

	/**
	 * The state machine steps first, so a state change this frame shows up in the button, score
	 * and hint refresh that follow. updateStuff must run after updateButton, because it reads the
	 * enabled and visible flags that updateButton has just set. stage.act runs last.
	 */
	@Override
	protected void update(float time, float delta) {
		screenState.update(time);
		updateButton();
		updateScore();
		updateStuff();
		stage.act(delta);
	}

	/**
	 * Clears only the book of the selected mode, points or X. The 24-game record is left alone.
	 * The world state is saved and the menu returns to INIT with real scores.
	 */
	private void transition_GO_TRASH() {
		WorldState worldState = (WorldState) game.getWorldState();
		if (worldState.gameMode == WorldState.GAME_MODE_POINTS) {
			worldState.gameBook.clearScore();
		}
		if (worldState.gameMode == WorldState.GAME_MODE_X) {
			worldState.gameBook.clearScoreX();
		}
		worldState.save(null);
		useFakeScore = false;
		screenState.set(MenuStateEnum.INIT);
	}

	/**
	 * Counts plays up to MAX_HELP_CNT and marks a fresh game for the game screen.
	 */
	private void transition_GO_PLAY() {
		WorldState worldState = (WorldState) game.getWorldState();
		if (worldState.helpCnts[WorldState.HELP_STATE_PLAY] < WorldState.MAX_HELP_CNT) {
			worldState.helpCnts[WorldState.HELP_STATE_PLAY]++;
		}
		worldState.gameState.currentGamePhase = SkatGameState.SkatGamePhases.Init;
		worldState.gameState.makeNewGame = true;
		int desiredTournament = worldState.gameMode;
		int currentTournament = worldState.gameModeRunning;
		// an unfinished 24-game tournament gets its current game recorded as aborted
		if (worldState.gameBook.tournament24Ongoing() && currentTournament == 1 && (desiredTournament == 0 || desiredTournament == 2)
				&& worldState.gameBook.gameDone != null && worldState.gameBook.gameDone == false) {
			if (worldState.gameBook.result24 == null) {
				worldState.gameBook.result24 = new GameResult24[24];
			}
			if (worldState.gameBook.games24 < 24) {
				GameResult24 gr24 = new GameResult24();
				gr24.aborted = true;
				worldState.gameBook.result24[worldState.gameBook.games24] = gr24;
				worldState.gameBook.games24++;
			}
		}
		debugForceInputDevices();
		// The menu hands off a new game, not a replay, then targets the game screen and moves on
		// to LEAVE.
		worldState.replayGame = 0;
		this.nextScreen = Config.ID_SCREEN_GAME;
		screenState.set(MenuStateEnum.LEAVE);
	}

	private void debugForceInputDevices() {
		WorldState worldState = (WorldState) game.getWorldState();
	}

	/**
	 * Counts continue presses up to MAX_HELP_CNT, then opens the game screen without resetting the
	 * game phase.
	 */
	private void transition_GO_CONTINUE() {
		WorldState worldState = (WorldState) game.getWorldState();
		if (worldState.helpCnts[WorldState.HELP_STATE_CONTINUE] < WorldState.MAX_HELP_CNT) {
			worldState.helpCnts[WorldState.HELP_STATE_CONTINUE]++;
		}
		debugForceInputDevices();
		this.nextScreen = Config.ID_SCREEN_GAME;
		screenState.set(MenuStateEnum.LEAVE);
	}

	/**
	 * Each navigation handler only records the target screen; the actual switch happens in
	 * transition_LEAVE.
	 */
	private void transition_GO_HELP() {
		this.nextScreen = Config.ID_SCREEN_HELP3;
		screenState.set(MenuStateEnum.LEAVE);
	}

	private void transition_GO_SUBMENU() {
		this.nextScreen = Config.ID_SCREEN_CONFIG;
		screenState.set(MenuStateEnum.LEAVE);
	}

	private void transition_GO_SCORE() {
		this.nextScreen = Config.ID_SCREEN_SCORE;
		screenState.set(MenuStateEnum.LEAVE);
	}

	private void transition_GO_SCORE2() {
		this.nextScreen = Config.ID_SCREEN_SCORE2;
		screenState.set(MenuStateEnum.LEAVE);
	}

	private void transition_GO_ADVERT() {
		this.nextScreen = Config.ID_SCREEN_ADVERT;
		screenState.set(MenuStateEnum.LEAVE);
	}

	/**
	 * Performs the pending switch and clears nextScreen, so a repeated LEAVE cannot switch again
	 * without a new target.
	 */
	private void transition_LEAVE() {
		game.setScreen(nextScreen);
		this.nextScreen = -1;
	}

	/**
	 * Forces seats 1 and 2 into the AI range, replacing an out-of-range value with a default AI
	 * per seat. It also turns off the fake trash countdown.
	 */
	private void transition_INIT() {
		WorldState worldState = (WorldState) game.getWorldState();
		if (worldState.gameState.inputDeviceType[1] > SkatGameState.INPUT_DEVICE_AI_MAX
				|| worldState.gameState.inputDeviceType[1] < SkatGameState.INPUT_DEVICE_AI_MIN) {
			worldState.gameState.inputDeviceType[1] = SkatGameState.INPUT_DEVICE_AI_DENISE;
		}
		if (worldState.gameState.inputDeviceType[2] > SkatGameState.INPUT_DEVICE_AI_MAX
				|| worldState.gameState.inputDeviceType[2] < SkatGameState.INPUT_DEVICE_AI_MIN) {
			worldState.gameState.inputDeviceType[2] = SkatGameState.INPUT_DEVICE_AI_ERIK;
		}
		useFakeScore = false;
	}

	/**
	 * Runs every frame while in INIT. If the photo callback has not cleared loadingImage after
	 * 10000 time units, the flag is dropped here, so updateButton enables the folder button again.
	 */
	private void state_INIT() {
		game.downloader();
		WorldState worldState = (WorldState) game.getWorldState();
		if (this.loadingImage) {
			if ((time() - loadingTime) > 10000.0f) {
				this.loadingImage = false;
			}
		}
	}

	/**
	 * Has no work of its own; updateButton shows the OK and Cancel buttons while this state is
	 * active.
	 */
	private void transition_QUERY_PLAY() {
	}

	// fills the score book with random values that count down while the trash query is shown
	private void transition_QUERY_TRASH() {
		// nextInt(100) + 100 gives wins and losses from 100 to 199. nextInt(1000) + 1000 gives
		// points from 1000 to 1999.
		useFakeScore = true;
		Random prng = Rnd.instance().rnd();
		fakeScoreWins = new int[3];
		fakeScoreLosses = new int[3];
		fakeScorePoints = new int[3];
		for (int i = 0; i < fakeScoreWins.length; i++) {
			fakeScoreWins[i] = prng.nextInt(100) + 100;
		}
		for (int i = 0; i < fakeScoreLosses.length; i++) {
			fakeScoreLosses[i] = prng.nextInt(100) + 100;
		}
		for (int i = 0; i < fakeScorePoints.length; i++) {
			fakeScorePoints[i] = prng.nextInt(1000) + 1000;
		}
		fakePreviousTime = time();
	}

	/**
	 * Maps each new state to at most one handler. NOP and states without a handler change nothing.
	 * The GO_* handlers themselves set LEAVE, which comes back through this method.
	 */
	@Override
	public void transition(MenuStateEnum prevState, MenuStateEnum newState) {
		if (newState == MenuStateEnum.INIT) {
			transition_INIT();
		}
		if (newState == MenuStateEnum.GO_PLAY) {
			transition_GO_PLAY();
		}
		if (newState == MenuStateEnum.GO_ADVERT) {
			transition_GO_ADVERT();
		}
		if (newState == MenuStateEnum.GO_CONTINUE) {
			transition_GO_CONTINUE();
		}
		if (newState == MenuStateEnum.GO_HELP) {
			transition_GO_HELP();
		}
		if (newState == MenuStateEnum.GO_SUBMENU) {
			transition_GO_SUBMENU();
		}
		if (newState == MenuStateEnum.GO_SCORE) {
			transition_GO_SCORE();
		}
		if (newState == MenuStateEnum.GO_SCORE2) {
			transition_GO_SCORE2();
		}
		if (newState == MenuStateEnum.GO_TRASH) {
			transition_GO_TRASH();
		}
		if (newState == MenuStateEnum.QUERY_PLAY) {
			transition_QUERY_PLAY();
		}
		if (newState == MenuStateEnum.QUERY_TRASH) {
			transition_QUERY_TRASH();
		}
		if (newState == MenuStateEnum.LEAVE) {
			transition_LEAVE();
		}
	}

	/**
	 * Each step, after more than FAKE_TIME_DELAY has passed, lowers wins and losses by 1 and
	 * points by 10, without going below 0. For example, points at 5 become -5 and are clamped to
	 * 0. Points of 1999 reach 0 after 200 steps.
	 */
	private void state_QUERY_TRASH() {
		if ((time() - fakePreviousTime) > FAKE_TIME_DELAY) {
			for (int i = 0; i < fakeScoreWins.length; i++) {
				if (fakeScoreWins[i] > 0)
					fakeScoreWins[i]--;
			}
			for (int i = 0; i < fakeScoreLosses.length; i++) {
				if (fakeScoreLosses[i] > 0)
					fakeScoreLosses[i]--;
			}
			for (int i = 0; i < fakeScorePoints.length; i++) {
				if (fakeScorePoints[i] > 0)
					fakeScorePoints[i] -= 10;
				if (fakeScorePoints[i] < 0)
					fakeScorePoints[i] = 0;
			}
			fakePreviousTime = time();
		} else {
			return;
		}
	}

	/**
	 * Called every frame with the current state; only QUERY_TRASH and INIT do per-frame work.
	 */
	@Override
	public void execute(MenuStateEnum currentState) {
		if (currentState == MenuStateEnum.QUERY_TRASH) {
			state_QUERY_TRASH();
		}
		if (currentState == MenuStateEnum.INIT) {
			state_INIT();
		}
	}

	@Override
	public void buttonChanged(int buttonId, boolean isChecked, int idx) {
		// Every case only changes WorldState and sets a state, except exit, photo handling and
		// quiz sending, which act directly.
		WorldState worldState = (WorldState) game.getWorldState();
		{
			switch (buttonId) {
				case SYMBOL_HELP:
					worldState.nextScreen = Config.ID_SCREEN_MENU;
					screenState.set(MenuStateEnum.GO_HELP);
					break;
				case SYMBOL_PLAY:
					// A running game must be confirmed first: QUERY_PLAY shows OK and Cancel, and
					// SYMBOL_PLAY_OK then clears the current phase before GO_PLAY.
					if (!worldState.isGameOngoing()) {
						screenState.set(MenuStateEnum.GO_PLAY);
					} else {
						screenState.set(MenuStateEnum.QUERY_PLAY);
					}
					break;
				case SYMBOL_CONTINUE:
					screenState.set(MenuStateEnum.GO_CONTINUE);
					break;
				case SYMBOL_TRASH:
					screenState.set(MenuStateEnum.QUERY_TRASH);
					break;
				case SYMBOL_EXIT:
					// Resets logCnt whenever the stored log version differs from the constant,
					// then ends the app.
					if (!"V0.99G".equals(worldState.logVersion)) {
						worldState.logCnt = 0;
						worldState.logVersion = "V0.99G";
					}
					Gdx.app.exit();
					break;
				case SYMBOL_GOOGLE:
					break;
				case SYMBOL_SCORE:
					// The points mode opens the second score screen; all other modes open the
					// first.
					worldState.nextScreen = Config.ID_SCREEN_MENU;
					if (worldState.gameMode == WorldState.GAME_MODE_POINTS) {
						screenState.set(MenuStateEnum.GO_SCORE2);
					} else {
						screenState.set(MenuStateEnum.GO_SCORE);
					}
					break;
				case SYMBOL_PLAY_OK:
					worldState.gameState.currentGamePhase = null;
					worldState.gameState.nextGamePhase = SkatGameState.SkatGamePhases.Init;
					screenState.set(MenuStateEnum.GO_PLAY);
					break;
				case SYMBOL_PLAY_CANCEL:
					// Returning to INIT hides the query buttons, because updateButton only shows
					// them in the query states.
					screenState.set(MenuStateEnum.INIT);
					break;
				case SYMBOL_TRASH_OK:
					screenState.set(MenuStateEnum.GO_TRASH);
					break;
				case SYMBOL_TRASH_CANCEL:
					// Cleared here and again in transition_INIT, so the real scores return on the
					// same frame.
					useFakeScore = false;
					screenState.set(MenuStateEnum.INIT);
					break;
				case SYMBOL_ARROW_1L:
					if (worldState.helpCnts[WorldState.HELP_STATE_FACES] < WorldState.MAX_HELP_CNT) {
						worldState.helpCnts[WorldState.HELP_STATE_FACES]++;
					}
					// The arrows step seat 1's AI type and wrap between INPUT_DEVICE_AI_MIN and
					// INPUT_DEVICE_AI_MAX. Each press also counts toward the face hint counter, up
					// to MAX_HELP_CNT.
					worldState.gameState.inputDeviceType[1]--;
					if (worldState.gameState.inputDeviceType[1] < SkatGameState.INPUT_DEVICE_AI_MIN) {
						worldState.gameState.inputDeviceType[1] = SkatGameState.INPUT_DEVICE_AI_MAX;
					}
					break;
				case SYMBOL_ARROW_1R:
					if (worldState.helpCnts[WorldState.HELP_STATE_FACES] < WorldState.MAX_HELP_CNT) {
						worldState.helpCnts[WorldState.HELP_STATE_FACES]++;
					}
					worldState.gameState.inputDeviceType[1]++;
					if (worldState.gameState.inputDeviceType[1] > SkatGameState.INPUT_DEVICE_AI_MAX) {
						worldState.gameState.inputDeviceType[1] = SkatGameState.INPUT_DEVICE_AI_MIN;
					}
					break;
				case SYMBOL_ARROW_2L:
					if (worldState.helpCnts[WorldState.HELP_STATE_FACES] < WorldState.MAX_HELP_CNT) {
						worldState.helpCnts[WorldState.HELP_STATE_FACES]++;
					}
					worldState.gameState.inputDeviceType[2]--;
					if (worldState.gameState.inputDeviceType[2] < SkatGameState.INPUT_DEVICE_AI_MIN) {
						worldState.gameState.inputDeviceType[2] = SkatGameState.INPUT_DEVICE_AI_MAX;
					}
					break;
				case SYMBOL_ARROW_2R:
					if (worldState.helpCnts[WorldState.HELP_STATE_FACES] < WorldState.MAX_HELP_CNT) {
						worldState.helpCnts[WorldState.HELP_STATE_FACES]++;
					}
					worldState.gameState.inputDeviceType[2]++;
					if (worldState.gameState.inputDeviceType[2] > SkatGameState.INPUT_DEVICE_AI_MAX) {
						worldState.gameState.inputDeviceType[2] = SkatGameState.INPUT_DEVICE_AI_MIN;
					}
					break;
				case SYMBOL_GAME_INF:
					// Switching mode re-enters INIT, which checks the seats again. updateButton
					// then shows the books for the new mode.
					worldState.gameMode = WorldState.GAME_MODE_POINTS;
					screenState.reset();
					screenState.set(MenuStateEnum.INIT);
					break;
				case SYMBOL_GAME_24:
					worldState.gameMode = WorldState.GAME_MODE_24;
					screenState.reset();
					screenState.set(MenuStateEnum.INIT);
					break;
				case SYMBOL_GAME_X:
					worldState.gameMode = WorldState.GAME_MODE_X;
					screenState.reset();
					screenState.set(MenuStateEnum.INIT);
					break;
				case SYMBOL_FOLDER_0:
					// Photo import and deletion use device index 0, the player's own face.
					loadPhotoFromIntent(0);
					break;
				case SYMBOL_FOLDER_CANCEL_0:
					deletePhoto(0);
					break;
				case SYMBOL_SUBMENU:
					worldState.nextScreen = Config.ID_SCREEN_MENU;
					screenState.set(MenuStateEnum.GO_SUBMENU);
					break;
				case SYMBOL_ENTER:
					if (commentActor.isVisible()) {
						quiz.sendQuiz(worldState, commentActor.getText(), null);
					}
					break;
				case LEVER_OFFSET + LEVER_REIZEN:
					// idx is the lever frame the user picked, stored as the bidding setting.
					// create shows it again on the next build.
					worldState.gameState.reizModification = idx;
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void dragged(Actor actor, float x, float y, int pointer) {
	}

	@Override
	public void touched(Actor actor, int pointer) {
	}

	@Override
	public void drag(Actor actor, float x, float y, float x_v, float y_v, int pointer) {
	}

	/**
	 * Decides the hint arrows, levers and third fill area from the help counters.
	 */
	private void updateStuff() {
		WorldState worldState = (WorldState) game.getWorldState();
		// The continue hint follows the continue button's enabled state from this frame, but only
		// until the first continue.
		helpActor[HELP_ID_CONTINUE].setVisible(!symbolActor[SYMBOL_CONTINUE].isDisabled());
		if (worldState.helpCnts[WorldState.HELP_STATE_CONTINUE] >= 1) {
			helpActor[HELP_ID_CONTINUE].setVisible(false);
		}
		helpActor[HELP_ID_SCORE].setVisible(symbolActor[SYMBOL_SCORE_RED].isVisible());
		if (worldState.helpCnts[WorldState.HELP_STATE_TRASH] >= 2) {
			helpActor[HELP_ID_SCORE].setVisible(false);
		}
		if (worldState.helpCnts[WorldState.HELP_STATE_PLAY] < 1) {
			helpActor[HELP_ID_PLAY].setVisible(true);
		} else {
			helpActor[HELP_ID_PLAY].setVisible(false);
		}
		// The face arrow hints show until a seat is changed, and only while the play count is at
		// most 4.
		if (worldState.helpCnts[WorldState.HELP_STATE_FACES] < 1 && worldState.helpCnts[WorldState.HELP_STATE_PLAY] <= 4) {
			helpActor[HELP_ID_ARROW1].setVisible(true);
			helpActor[HELP_ID_ARROW2].setVisible(true);
		} else {
			helpActor[HELP_ID_ARROW1].setVisible(false);
			helpActor[HELP_ID_ARROW2].setVisible(false);
		}
		if (worldState.helpCnts[WorldState.HELP_STATE_PLAY] < 10) {
			symbolActor[SYMBOL_GOOGLE].setVisible(false);
		} else {
			symbolActor[SYMBOL_GOOGLE].setVisible(false);
		}
		// With 10 or more plays both levers appear. The help lever is hidden again at the end, so
		// only the Reizen lever is ever shown.
		for (int i = 0; i < leverActor.length; i++) {
			if (worldState.helpCnts[WorldState.HELP_STATE_PLAY] < 10) {
				leverActor[i].setVisible(false);
			} else {
				leverActor[i].setVisible(true);
			}
		}
		if (worldState.helpCnts[WorldState.HELP_STATE_PLAY] < 10) {
			fillActor[2].setVisible(false);
		} else {
			fillActor[2].setVisible(true);
		}
		leverActor[LEVER_HELP].setVisible(false);
	}

	/**
	 * Sets up the faces, then a baseline of enabled and visible flags for all symbols. Mode, query
	 * and tournament rules then override that baseline, so the order of the blocks below decides
	 * the result.
	 */
	private void updateButton() {
		WorldState worldState = (WorldState) game.getWorldState();
		if (worldState.isGameOngoing()) {
		}
		for (int i = 0; i < faceActor.length; i++) {
			// Layer 0 shows the device type. Layer 1 shows the level when it is not negative. The
			// CPU layer 2 stays visible only when the level is 6 or more.
			faceActor[i].setIndex(0, worldState.gameState.inputDeviceType[i]);
			int level = InputDeviceFactory.inputDeviceLevel(worldState.gameState.inputDeviceType[i]);
			if (level >= 0) {
				faceActor[i].setIndex(1, level);
			}
			if (level >= 6) {
				faceActor[i].setIndex(2, 0);
			}
			faceActor[i].setVisible(true);
			if (level < 6) {
				faceActor[i].modifyVisible(2, false);
			}
		}

		symbolActor[SYMBOL_HELP].setEnabled(true);
		symbolActor[SYMBOL_PLAY].setEnabled(true);
		symbolActor[SYMBOL_CONTINUE].setEnabled(worldState.isGameOngoing());
		symbolActor[SYMBOL_TRASH].setEnabled(true);
		symbolActor[SYMBOL_GOOGLE].setEnabled(true);
		symbolActor[SYMBOL_SCORE].setEnabled(true);
		symbolActor[SYMBOL_SCORE_RED].setEnabled(true);
		symbolActor[SYMBOL_EXIT].setEnabled(true);
		symbolActor[SYMBOL_SUBMENU].setEnabled(true);
		symbolActor[SYMBOL_GAME_INF].setEnabled(true);
		symbolActor[SYMBOL_GAME_24].setEnabled(true);
		symbolActor[SYMBOL_GAME_X].setEnabled(true);
		symbolActor[SYMBOL_FOLDER_0].setEnabled(!this.loadingImage);
		symbolActor[SYMBOL_FOLDER_CANCEL_0].setEnabled(worldState.playerPhoto);
		symbolActor[SYMBOL_PLAY_OK].setVisible(false);
		symbolActor[SYMBOL_PLAY_CANCEL].setVisible(false);
		symbolActor[SYMBOL_TRASH_OK].setVisible(false);
		symbolActor[SYMBOL_TRASH_CANCEL].setVisible(false);
		symbolActor[SYMBOL_HELP].setVisible(true);
		symbolActor[SYMBOL_PLAY].setVisible(true);
		symbolActor[SYMBOL_CONTINUE].setVisible(true);
		symbolActor[SYMBOL_TRASH].setVisible(false);
		symbolActor[SYMBOL_GOOGLE].setVisible(false);
		symbolActor[SYMBOL_EXIT].setVisible(true);
		symbolActor[SYMBOL_SCORE].setVisible(false);
		symbolActor[SYMBOL_SCORE_RED].setVisible(false);
		symbolActor[SYMBOL_GAME_INF].setVisible(true);
		symbolActor[SYMBOL_GAME_24].setVisible(true);
		symbolActor[SYMBOL_GAME_X].setVisible(true);
		symbolActor[SYMBOL_FOLDER_0].setVisible(true);
		symbolActor[SYMBOL_FOLDER_CANCEL_0].setVisible(true);
		symbolActor[SYMBOL_GAME_INF].child(1).setVisible(false);
		symbolActor[SYMBOL_GAME_24].child(1).setVisible(false);
		symbolActor[SYMBOL_GAME_X].child(1).setVisible(false);
		symbolActor[SYMBOL_ARROW_1L].setVisible(true);
		symbolActor[SYMBOL_ARROW_1R].setVisible(true);
		symbolActor[SYMBOL_ARROW_2L].setVisible(true);
		symbolActor[SYMBOL_ARROW_2R].setVisible(true);
		// The arrows are disabled at device types 2 and 7, even though the arrow handlers
		// themselves would wrap.
		symbolActor[SYMBOL_ARROW_1L].setEnabled(worldState.gameState.inputDeviceType[1] > 2);
		symbolActor[SYMBOL_ARROW_1R].setEnabled(worldState.gameState.inputDeviceType[1] < 7);
		symbolActor[SYMBOL_ARROW_2L].setEnabled(worldState.gameState.inputDeviceType[2] > 2);
		symbolActor[SYMBOL_ARROW_2R].setEnabled(worldState.gameState.inputDeviceType[2] < 7);
		symbolActor[SYMBOL_SUBMENU].setVisible(true);
		pointGroup.setVisible(false);
		point24Group.setVisible(false);

		int desiredTournament = worldState.gameMode;
		int currentTournament = worldState.gameModeRunning;
		// desiredTournament is the selected mode and currentTournament the mode of the running
		// game, -1 meaning none. Only the selected mode's check mark is shown.
		if (desiredTournament == 0) {
			symbolActor[SYMBOL_GAME_INF].child(1).setVisible(true);
		}
		if (desiredTournament == 1) {
			symbolActor[SYMBOL_GAME_24].child(1).setVisible(true);
		}
		if (desiredTournament == 2) {
			symbolActor[SYMBOL_GAME_X].child(1).setVisible(true);
		}

		// During a query, all navigation is locked and only the matching OK and Cancel buttons
		// appear. Exit and the mode buttons stay enabled.
		if (screenState.get() == MenuStateEnum.QUERY_TRASH) {
			symbolActor[SYMBOL_HELP].setEnabled(false);
			symbolActor[SYMBOL_PLAY].setEnabled(false);
			symbolActor[SYMBOL_CONTINUE].setEnabled(false);
			symbolActor[SYMBOL_TRASH].setEnabled(false);
			symbolActor[SYMBOL_GOOGLE].setEnabled(false);
			symbolActor[SYMBOL_SCORE].setEnabled(false);
			symbolActor[SYMBOL_SCORE_RED].setEnabled(false);
			symbolActor[SYMBOL_SUBMENU].setEnabled(false);
			symbolActor[SYMBOL_TRASH_OK].setVisible(true);
			symbolActor[SYMBOL_TRASH_CANCEL].setVisible(true);
		}
		if (screenState.get() == MenuStateEnum.QUERY_PLAY) {
			symbolActor[SYMBOL_HELP].setEnabled(false);
			symbolActor[SYMBOL_PLAY].setEnabled(false);
			symbolActor[SYMBOL_CONTINUE].setEnabled(false);
			symbolActor[SYMBOL_TRASH].setEnabled(false);
			symbolActor[SYMBOL_GOOGLE].setEnabled(false);
			symbolActor[SYMBOL_SCORE].setEnabled(false);
			symbolActor[SYMBOL_SCORE_RED].setEnabled(false);
			symbolActor[SYMBOL_SUBMENU].setEnabled(false);
			symbolActor[SYMBOL_PLAY_OK].setVisible(true);
			symbolActor[SYMBOL_PLAY_CANCEL].setVisible(true);
		}
		// The trash button appears only in mode 2, and only after 4 plays. The points book shows
		// in modes 0 and 2.
		if (desiredTournament == 2) {
			if (worldState.helpCnts[WorldState.HELP_STATE_PLAY] < 4) {
				symbolActor[SYMBOL_TRASH].setVisible(false);
			} else {
				symbolActor[SYMBOL_TRASH].setVisible(true);
			}
			pointGroup.setVisible(true);
		}
		if (desiredTournament == 0) {
			symbolActor[SYMBOL_SCORE].setVisible(true);
			pointGroup.setVisible(true);
		}
		// Snapshot of whether play is still enabled after the query rules. It is taken again after
		// the 24-game block, and the mode switch check at the end uses it.
		boolean play_enabled = symbolActor[SYMBOL_PLAY].isDisabled() ? false : true;
		if (desiredTournament == 1) {
			// In the 24-game mode, a finished tournament disables play and shows the red score
			// button instead of the normal one. In an ongoing tournament whose game is not done,
			// play stays blocked only while that tournament is the running mode. Continue stays
			// enabled only if the tournament is ongoing.
			symbolActor[SYMBOL_SCORE_RED].setVisible(worldState.gameBook.tournament24Done());
			if (worldState.gameBook.tournament24Done()) {
				symbolActor[SYMBOL_PLAY].setEnabled(false);
			} else {
				if (worldState.gameBook.tournament24Ongoing()) {
					if (worldState.gameBook.gameDone) {
						symbolActor[SYMBOL_PLAY].setEnabled(true);
					} else {
						symbolActor[SYMBOL_PLAY].setEnabled(currentTournament == 1 ? false : true);
					}
				} else {
					symbolActor[SYMBOL_PLAY].setEnabled(true);
				}
			}
			if (!symbolActor[SYMBOL_CONTINUE].isDisabled()) {
				symbolActor[SYMBOL_CONTINUE].setEnabled(worldState.gameBook.tournament24Ongoing());
			}
			symbolActor[SYMBOL_SCORE].setVisible(!(worldState.gameBook.tournament24Done()));
			point24Group.setVisible(true);
			play_enabled = symbolActor[SYMBOL_PLAY].isDisabled() ? false : true;
		}
		symbolActor[SYMBOL_GOOGLE].setEnabled(false);
		// If another mode is still running than the one selected, continue is switched off. Play
		// is enabled again unless a rule above disabled it; for example, a query keeps it off.
		if (currentTournament != -1 && currentTournament != desiredTournament) {
			symbolActor[SYMBOL_CONTINUE].setEnabled(false);
			if (play_enabled)
				symbolActor[SYMBOL_PLAY].setEnabled(true);
		}
	}

	final private static int DELAY_FOLDER = 10000;

	/**
	 * During the trash query, the fake counters fill all three books. Otherwise the book of the
	 * selected mode is drawn, and the 24-game mode draws only the 24 book. assureArrays runs
	 * before any per-seat array is read.
	 */
	private void updateScore() {
		WorldState worldState = (WorldState) game.getWorldState();
		if (useFakeScore) {
			for (int i = 0; i < 3; i++) {
				drawBookActors(i, true, fakeScoreWins[i], fakeScoreLosses[i], fakeScorePoints[i]);
			}
		} else {
			worldState.gameBook.assureArrays();
			for (int i = 0; i < 3; i++) {
				if (worldState.gameMode == WorldState.GAME_MODE_POINTS) {
					drawBookActors(i, true, worldState.gameBook.gamesWon[i], worldState.gameBook.gamesLost[i], worldState.gameBook.scores[i]);
				}
				if (worldState.gameMode == WorldState.GAME_MODE_X) {
					drawBookActors(i, true, worldState.gameBook.gamesXWon[i], worldState.gameBook.gamesXLost[i], worldState.gameBook.scoresX[i]);
				}
			}
		}
		for (int i = 0; i < 3; i++) {
			drawBook24Actors(i, true, worldState.gameBook.games24);
		}
	}

	private void updateScoreField(int actorOffset, int score) {
	}

	/**
	 * Picks one seat's actor sets by offset 0 to 2; any other offset leaves them null. Both the
	 * normal and the small digits are hidden first, so switching between the sets leaves no stale
	 * digits behind.
	 */
	private void drawBookActors(int offset, boolean visible, int won, int lost, int score) {
		TextureSActor[] decoActor = null;
		TextureSActor[] digitsWinActor = null;
		TextureSActor[] digitsWinSmallActor = null;
		TextureSActor[] digitsLossActor = null;
		TextureSActor[] digitsLossSmallActor = null;
		TextureSActor[] digitsScoreActor = null;

		bookActor[offset].setVisible(visible);
		if (offset == 0)
			decoActor = decoBook0Actor;
		if (offset == 1)
			decoActor = decoBook1Actor;
		if (offset == 2)
			decoActor = decoBook2Actor;

		if (offset == 0)
			digitsWinActor = digitsBookWin0Actor;
		if (offset == 1)
			digitsWinActor = digitsBookWin1Actor;
		if (offset == 2)
			digitsWinActor = digitsBookWin2Actor;

		if (offset == 0)
			digitsWinSmallActor = digitsBookWin0SmallActor;
		if (offset == 1)
			digitsWinSmallActor = digitsBookWin1SmallActor;
		if (offset == 2)
			digitsWinSmallActor = digitsBookWin2SmallActor;
		for (int i = 0; i < digitsWinActor.length; i++) {
			digitsWinActor[i].setVisible(false);
		}
		for (int i = 0; i < digitsWinSmallActor.length; i++) {
			digitsWinSmallActor[i].setVisible(false);
		}
		// Counts of 1000 and more use the wider small set. For example, won = 1234 fills four
		// small slots, while 999 uses the normal three.
		if (won >= 1000) {
			digitsWinActor = digitsWinSmallActor;
		}

		if (offset == 0)
			digitsLossActor = digitsBookLoss0Actor;
		if (offset == 1)
			digitsLossActor = digitsBookLoss1Actor;
		if (offset == 2)
			digitsLossActor = digitsBookLoss2Actor;

		if (offset == 0)
			digitsLossSmallActor = digitsBookLoss0SmallActor;
		if (offset == 1)
			digitsLossSmallActor = digitsBookLoss1SmallActor;
		if (offset == 2)
			digitsLossSmallActor = digitsBookLoss2SmallActor;
		for (int i = 0; i < digitsLossActor.length; i++) {
			digitsLossActor[i].setVisible(false);
		}
		for (int i = 0; i < digitsLossSmallActor.length; i++) {
			digitsLossSmallActor[i].setVisible(false);
		}
		if (lost >= 1000) {
			digitsLossActor = digitsLossSmallActor;
		}

		if (offset == 0)
			digitsScoreActor = digitsBookScore0Actor;
		if (offset == 1)
			digitsScoreActor = digitsBookScore1Actor;
		if (offset == 2)
			digitsScoreActor = digitsBookScore2Actor;

		// All three deco arrays have the same length, so using decoBook0Actor's length is correct
		// for any seat.
		for (int i = 0; i < decoBook0Actor.length; i++) {
			decoActor[i].setVisible(visible);
		}

		if (won >= 1000) {
			DigitsUtil.updateNumberDigits(digitsBookWinLossSmall, won, false, false);
			for (int i = 0; i < digitsWinActor.length; i++) {
				// A negative buffer entry leaves that slot hidden, and so does visible being
				// false.
				if (digitsBookWinLossSmall[i] >= 0 && visible) {
					digitsWinActor[i].setVisible(true);
					digitsWinActor[i].setIndex(digitsBookWinLossSmall[i]);
				} else {
					digitsWinActor[i].setVisible(false);
				}
			}
		} else {
			DigitsUtil.updateNumberDigits(digitsBookWinLoss, won, false);
			for (int i = 0; i < digitsWinActor.length; i++) {
				if (digitsBookWinLoss[i] >= 0 && visible) {
					digitsWinActor[i].setVisible(true);
					digitsWinActor[i].setIndex(digitsBookWinLoss[i]);
				} else {
					digitsWinActor[i].setVisible(false);
				}
			}
		}
		// Moves the win deco by the number of digits: won 7 gives shift 2, won 42 gives shift 1,
		// and won 150 gives shift 0. The loss deco below follows the same rule.
		if (won < 10) {
			decoActor[0].setShift(2, 0.0f);
		} else if (won < 100) {
			decoActor[0].setShift(1, 0.0f);
		} else {
			decoActor[0].setShift(0, 0.0f);
		}

		if (lost >= 1000) {
			DigitsUtil.updateNumberDigits(digitsBookWinLossSmall, lost, false, false);
			for (int i = 0; i < digitsLossActor.length; i++) {
				if (digitsBookWinLossSmall[i] >= 0 && visible) {
					digitsLossActor[i].setVisible(true);
					digitsLossActor[i].setIndex(digitsBookWinLossSmall[i]);
				} else {
					digitsLossActor[i].setVisible(false);
				}
			}
		} else {
			DigitsUtil.updateNumberDigits(digitsBookWinLoss, lost, false);
			for (int i = 0; i < digitsLossActor.length; i++) {
				if (digitsBookWinLoss[i] >= 0 && visible) {
					digitsLossActor[i].setVisible(true);
					digitsLossActor[i].setIndex(digitsBookWinLoss[i]);
				} else {
					digitsLossActor[i].setVisible(false);
				}
			}
		}
		if (lost < 10) {
			decoActor[1].setShift(2, 0.0f);
		} else if (lost < 100) {
			decoActor[1].setShift(1, 0.0f);
		} else {
			decoActor[1].setShift(0, 0.0f);
		}

		// The score always uses the seven score slots, with no small variant.
		DigitsUtil.updateNumberDigits(digitsBookScore, score, NUMBERS_ACTOR_INDEX_MINUS, false);
		for (int i = 0; i < digitsScoreActor.length; i++) {
			if (digitsBookScore[i] >= 0 && visible) {
				digitsScoreActor[i].setVisible(true);
				digitsScoreActor[i].setIndex(digitsBookScore[i]);
			} else {
				digitsScoreActor[i].setVisible(false);
			}
		}
	}

	/**
	 * updateScore calls this once per seat with the same value. The three digit rows are rewritten
	 * each time, and only the book background depends on offset. won is the number of recorded 24
	 * games, shown against a fixed 24, for example 7 and 24.
	 */
	private void drawBook24Actors(int offset, boolean visible, int won) {
		book24Actor[offset].setVisible(visible);
		digitsBook24_0Actor[2].setVisible(visible);
		digitsBook24_1Actor[2].setVisible(visible);
		digitsBook24_2Actor[2].setVisible(visible);
		DigitsUtil.updateNumberActors(digitsBook24_0Actor, 0, 2, won, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_0Actor, 3, 2, 24, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_1Actor, 0, 2, won, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_1Actor, 3, 2, 24, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_2Actor, 0, 2, won, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_2Actor, 3, 2, 24, 45, false, visible);
	}

	private OSAccess osaccess = null;
	/**
	 * loadingImage disables the folder button while an import is running. loadingTime lets
	 * state_INIT give up on it.
	 */
	private boolean loadingImage = false;
	private float loadingTime = 0.0f;

	@Override
	public void imageCopyFinshed(boolean successful, int inputDevice) {
		WorldState worldState = (WorldState) game.getWorldState();
		if (inputDevice == 0) {
			this.loadingImage = false;
		}
		if (successful && inputDevice == 0) {
			worldState.playerPhoto = true;
			Locale locale;
			if (worldState.locale == null) {
				locale = Locale.getDefault();
			} else {
				locale = new Locale(worldState.locale);
			}
			Theme.reload(locale, CommonConfig.instance().THEME_BASE_DIR(), CommonConfig.instance().DEFAULT_THEME(), Config.screenList);
			this.faceActor[0].resetTexture();
		}
	}

	/**
	 * playerPhoto is cleared even if no file exists. The theme reload and face reset happen only
	 * when a file was deleted.
	 */
	private void deletePhoto(int inputDevice) {
		WorldState worldState = (WorldState) game.getWorldState();
		worldState.playerPhoto = false;
		FileHandle filehandle = photoPath(inputDevice);
		if (filehandle.exists()) {
			filehandle.delete();
			Locale locale;
			if (worldState.locale == null) {
				locale = Locale.getDefault();
			} else {
				locale = new Locale(worldState.locale);
			}
			Theme.reload(locale, CommonConfig.instance().THEME_BASE_DIR(), CommonConfig.instance().DEFAULT_THEME(), Config.screenList);
			this.faceActor[0].resetTexture();
		}
	}

	/**
	 * Marks the import as running and stamps its start time before handing the copy to OSAccess.
	 * Without osaccess nothing starts and the flag stays false.
	 */
	private void loadPhotoFromIntent(int inputDevice) {
		WorldState worldState = (WorldState) game.getWorldState();
		System.out.println("PHOTO loadPhoto " + inputDevice + " " + worldState.gameState.inputDeviceType[1] + " " + worldState.gameState.inputDeviceType[2]);
		if (this.osaccess != null) {
			this.loadingImage = true;
			this.loadingTime = time();
			osaccess.startImageCopy(this, photoPath(inputDevice), inputDevice);
		}
	}

	/**
	 * Builds a path in libGDX local storage under the default theme folder, padding the device
	 * index to four digits. Device 0, for example, gives faceplayer_0000.png.
	 */
	private FileHandle photoPath(int inputDevice) {
		String filename = String.format(CommonConfig.instance().THEME_BASE_DIR() + "/" + CommonConfig.instance().DEFAULT_THEME() + "/faceplayer_%04d.png",
				inputDevice);
		System.out.println("Filenamefor foto " + inputDevice + "=" + filename);
		FileHandle file = Gdx.files.local(filename);
		return file;
	}

}
