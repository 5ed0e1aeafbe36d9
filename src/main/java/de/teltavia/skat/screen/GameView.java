/*
 * Builds the libGDX scene2d actors of the card game screen and turns a SkatGameState into their
 * visibility, frames, touch ids and target positions. create must run once, before any other call,
 * to fill every actor array and attach the actors to the parent's top group: the 32 cards go into
 * cardGroup, buttons and bidding bubbles into menuGroup, and the result card into gameOverGroup.
 * viewGameState hides every layer and then redraws the layers that the current game phase needs.
 * The animate* methods start card moves and turns between states, and update refreshes per-frame
 * overlays such as scores, countdowns, help markers and glows. Card layout is decoded by
 * cardDataFromState from the deck's per-card status codes into CardPositionProvider targets, and
 * the actors then move towards those targets.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.DigitsUtil;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.ZOrderGroup;
import de.teltavia.common.actors.interfaces.ThemePropertyPositionProvider;
import de.teltavia.common.screen.DebugShapeInterface;
import de.teltavia.common.theme.Orientation;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.util.Rnd;
import de.teltavia.skat.Config;
import de.teltavia.skat.actor.BubbleAnswerActor;
import de.teltavia.skat.actor.BubbleNumberActor;
import de.teltavia.skat.actor.CardActor;
import de.teltavia.skat.actor.CardPositionProvider;
import de.teltavia.skat.actor.GameOverGroup;
import de.teltavia.skat.actor.InputCascadeSActor;
import de.teltavia.skat.actor.JumpActor;
import de.teltavia.skat.actor.TrumpZoomActor;
import de.teltavia.skat.ai.mcts.ThreadPoolFactory;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Deck;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.basics.game.GameResult;
import de.teltavia.skat.basics.game.PlayerUtil;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.input.InputDeviceGUIFeedbackInterface;
import de.teltavia.skat.input.gui.GUIHandlerViewInterface;
import de.teltavia.skat.input.gui.GUIInputDevice;
import de.teltavia.skat.model.GameBook;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldState;

import java.util.Random;

/**
 * Acts as both the debug shape hook and the view that the GUI input device drives through the
 * GUIHandlerViewInterface callbacks. Card actor i is always paired with card index i of the deck
 * and with slot i of the position arrays, so code that indexes one array by a card number indexes
 * the others the same way.
 */
public class GameView implements DebugShapeInterface, GUIHandlerViewInterface {

	/**
	 * Number of digit actors per player for the book score, and also the length of the shared
	 * digitsBookScore buffer that drawBookActors fills.
	 */
	public static final int BOOK_SCORE_DIGITS = 7;
	/**
	 * Digit slots per 24-game row: create gives slot 2 a fixed frame, and drawBook24Actors writes
	 * two digits at slots 0-1 and two at slots 3-4.
	 */
	public static final int BOOK_24_DIGITS = 5;
	/**
	 * Win and loss counts use three digit actors; the "Small" arrays have one more actor and take
	 * over once a count reaches 1000.
	 */
	public static final int BOOK_WINLOSS_DIGITS = 3;
	/**
	 * Digit actors for each player's score monitor and for the score on the result card; update
	 * writes four digits into each score row.
	 */
	public static final int SCORE_DIGITS = 4;

	// Help IDs
	public static final int HELP_ID_GETALL = 0;
	/**
	 * Indices into helpActor; update shows each arrow until the matching help counter reaches 1.
	 */
	public static final int HELP_ID_STATISTIC = 1;

	// Touch positions
	public static final int TOUCH_ID_ERROR = -1;
	/**
	 * Touch ids are offsets from these bases: card slot n reports TOUCH_ID_CARD + n and mini card
	 * i reports TOUCH_ID_MINICARD + i, so with 32 cards and 9 minis the two ranges cannot meet.
	 */
	public static final int TOUCH_ID_CARD = 1000;
	public static final int TOUCH_ID_MINICARD = 2000;

	// Score icons
	public static final int SCORE_ICON_BLUE = 0;
	public static final int SCORE_ICON_RED = 1;

	// Theme symbols
	public static final int SYMBOL_BUG = 8;
	/**
	 * Symbol ids from this block and the next each index one slot of symbolActors, which is 10
	 * long and filled for 0-9; each id is also handed to its actor as the button id that the
	 * listener receives.
	 */
	public static final int SYMBOL_GAMEHELP = 3;
	public static final int SYMBOL_SDHD = 4;
	public static final int SYMBOL_SCORE = 5;
	public static final int SYMBOL_SCORE_RED = 6;
	public static final int SYMBOL_STATISTIC = 7;
	public static final int SYMBOL_AUTOPLAY = 9;

	public static final int SYMBOL_HELP = 0;
	public static final int SYMBOL_PAUSE = 1;
	public static final int SYMBOL_PLAY = 2;
	/**
	 * The SYMBOL_REIZ_* ids reuse the values 3-5 but are passed only to the bidding bubbles, never
	 * used to index symbolActors.
	 */
	public static final int SYMBOL_REIZ_18 = 3;
	public static final int SYMBOL_REIZ_YES = 4;
	public static final int SYMBOL_REIZ_NO = 5;
	/**
	 * Matches the length of symbolActors.
	 */
	public static final int SYMBOL_AMOUNT = 10;
	/**
	 * Frame of the number sheet placed in the leading slot of the result score when the points are
	 * negative.
	 */
	private static final int NUMBERS_ACTOR_INDEX_MINUS = 11;

	/**
	 * Button ids of trumpActor slots 0-5, in the order club, spade, heart, diamond, grand, null;
	 * setTrumpSelectionActors depends on the same order.
	 */
	public static final int SYMBOL_TRUMP_CLUB = 10;
	public static final int SYMBOL_TRUMP_SPADE = 11;
	public static final int SYMBOL_TRUMP_HEART = 12;
	public static final int SYMBOL_TRUMP_DIAMOND = 13;
	public static final int SYMBOL_TRUMP_GRAND = 14;
	public static final int SYMBOL_TRUMP_NULL = 15;

	/**
	 * Frames of trumpIconActor: viewGameState uses 10-14 for the main icon in slot 0, and
	 * drawTrumpIcon uses 15-18 for the modifier icons in the slots after it.
	 */
	public static final int TRUMP_ICON_REIZEN = 10;
	public static final int TRUMP_ICON_SKAT = 11;
	public static final int TRUMP_ICON_START = 12;
	public static final int TRUMP_ICON_FAIL = 13;
	public static final int TRUMP_ICON_GAMEOVER = 14;
	public static final int TRUMP_ICON_OFFEN = 15;
	public static final int TRUMP_ICON_HAND = 16;
	public static final int TRUMP_ICON_SCHNEIDER = 17;
	public static final int TRUMP_ICON_SCHWARZ = 18;

	/**
	 * Lower clamp applied to a ReizResult score before it is scaled to a frame in
	 * frameFromReizResult.
	 */
	private static final int REIZ_RESULT_FROM = 0;

	public static final int REIZ_ID_NUMBER = 0;
	public static final int REIZ_ID_YES = 1;
	public static final int REIZ_ID_NO = 2;

	/**
	 * Indices into modifierActor, read by setTrumpSelectionActors and changeModifier.
	 */
	public static final int MOD_ID_OFFEN = 0;
	public static final int MOD_ID_SCHNEIDER = 1;
	public static final int MOD_ID_SCHWARZ = 2;

	public static final int SYMBOL_TRUMP_CONFIRM = 30;

	/**
	 * Button ids of the three modifier toggles.
	 */
	public static final int SYMBOL_MOD_OFFEN = 20;
	public static final int SYMBOL_MOD_SCHNEIDER = 21;
	public static final int SYMBOL_MOD_SCHWARZ = 22;

	/**
	 * All twelve drop arrows share this one button id.
	 */
	public static final int SYMBOL_DROP_SWAP_CARD = 40;

	/**
	 * Button ids of throwActor slots 0-4, in the same order as that array.
	 */
	public static final int SYMBOL_THROW_CARDS = 50;
	public static final int SYMBOL_LOOSEALL_CARDS = 51;
	public static final int SYMBOL_GETALL_CARDS = 52;
	public static final int SYMBOL_THROW_YES = 53;
	public static final int SYMBOL_THROW_NO = 54;

	public static final int HAND_ID_YES = 0;
	public static final int HAND_ID_NO = 1;

	public static final int SYMBOL_HAND_YES = 60;
	public static final int SYMBOL_HAND_NO = 61;

	/**
	 * Row of each game type in nnreizActor, nnreizhActor and nnreizIconActor; create stacks the
	 * rows with setShift(0, i).
	 */
	public static final int MODT_ID_CLUB = 0;
	public static final int MODT_ID_SPADE = 1;
	public static final int MODT_ID_HEART = 2;
	public static final int MODT_ID_DIAMOND = 3;
	public static final int MODT_ID_GRAND = 4;
	public static final int MODT_ID_NULL = 5;

	/**
	 * Player p's bidding bubbles sit at p * 3 + {number, yes, no}; viewGameState builds the index
	 * as player * 3 + ACTOR_ID_REIZ_0_*, so the order within each triple must stay fixed.
	 */
	public static final int ACTOR_ID_REIZ_0_18 = 0;
	public static final int ACTOR_ID_REIZ_0_YES = 1;
	public static final int ACTOR_ID_REIZ_0_NO = 2;
	public static final int ACTOR_ID_REIZ_1_18 = 3;
	public static final int ACTOR_ID_REIZ_1_YES = 4;
	public static final int ACTOR_ID_REIZ_1_NO = 5;
	public static final int ACTOR_ID_REIZ_2_18 = 6;
	public static final int ACTOR_ID_REIZ_2_YES = 7;
	public static final int ACTOR_ID_REIZ_2_NO = 8;

	/**
	 * Player p's hand bubbles sit at p * 2 + {yes, no}, and CheckHand indexes them that way.
	 */
	public static final int ACTOR_ID_HAND_0_YES = 0;
	public static final int ACTOR_ID_HAND_0_NO = 1;
	public static final int ACTOR_ID_HAND_1_YES = 2;
	public static final int ACTOR_ID_HAND_1_NO = 3;
	public static final int ACTOR_ID_HAND_2_YES = 4;
	public static final int ACTOR_ID_HAND_2_NO = 5;

	/**
	 * Front themes for card actors; changeCards switches between them according to forceSD.
	 */
	private static final String cardSD = "card_sd(game)";
	private static final String cardHD = "card_hd(game)";

	/**
	 * Animation lengths, in the same time unit as the delays that are passed next to them to the
	 * actor animation calls.
	 */
	private static final float CARD_TURN_DURATION_PLAY = 250f;
	private static final float CARD_TURN_DURATION_GEBEN = 500f;
	private static final float CARD_MOVE_DURATION = 300f;

	/**
	 * Shorter move used for played cards and trick clearing while gameShortCutAutoplay is set.
	 */
	private static final float CARD_MOVE_DURATION_AUTOPLAY = 75;

	private static final boolean DEBUG_WINCARD = false;

	/**
	 * Screen that owns the top group and receives screen-level touches and button presses.
	 */
	private GameScreen parent;

	// Actors for raw menu elements

	private TextureSActor titleActor;
	private TextureSActor iconMonitorActor;
	private TextureSActor tableActor;
	/**
	 * Four background parts; part 3 uses its own theme and is mirrored.
	 */
	private TextureSActor[] boardActor;
	private TextureSActor[] dropFieldActor;
	private TextureSActor[] faceActor;
	/**
	 * Per-player marker, shown by drawVMHsVisible only for the player to move and only when
	 * markPlayer is set.
	 */
	private TextureSActor[] moveIndicatorActor;
	/**
	 * Per-player waiting indicator; update picks one of seven frames from the feedback's waiting()
	 * value.
	 */
	private TextureSActor[] countdownActor;
	/**
	 * Per-player busy marker, shown by update when that player's input device has a CPU and the
	 * thread pool reports itself slow.
	 */
	private TextureSActor[] cpuActor;
	/**
	 * Frame per player set by viewGameState from who is the alone player.
	 */
	private TextureSActor[] scoreMonitorActor;
	/**
	 * Seat labels: drawVMHsVisible uses frame position value for the player to move and position
	 * value + 3 for the others.
	 */
	private TextureSActor[] vmhActor;
	/**
	 * Marker over the alone player, shown by drawVMHsVisible even when the seat labels are hidden.
	 */
	private TextureSActor[] crownActor;
	/**
	 * Slot 0 holds the main game icon and slots 1-3 hold up to three modifier icons, filled left
	 * to right by drawTrumpIcon.
	 */
	private TextureSActor[] trumpIconActor;

	/**
	 * Four digit actors per player score, one theme per player, each shifted by its digit
	 * position.
	 */
	private TextureSActor[] score0Actor;
	private TextureSActor[] score1Actor;
	private TextureSActor[] score2Actor;

	/**
	 * Up to ten help-level markers, each with its own position provider so it can copy the
	 * position of one local hand card.
	 */
	private TextureSActor[] nnlevelActor;
	/**
	 * Per game type help frames for the non-hand case (nnreizActor) and the hand case
	 * (nnreizhActor), plus icons; all are indexed by MODT_ID_*.
	 */
	private TextureSActor[] nnreizActor;
	private TextureSActor[] nnreizhActor;
	private TextureSActor[] nnreizIconActor;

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

	private TextureSActor[] decoBook0Actor;
	private TextureSActor[] decoBook1Actor;
	private TextureSActor[] decoBook2Actor;

	private TextureSActor[] digitsBook24_0Actor;
	private TextureSActor[] digitsBook24_1Actor;
	private TextureSActor[] digitsBook24_2Actor;

	/**
	 * Indexed by the SYMBOL_* ids 0-9.
	 */
	private SymbolSActor[] symbolActors;
	private JumpActor[] smileyJumpActor;
	/**
	 * Stars per player: one per trick won, plus one for the alone player once a dropped skat
	 * exists; 11 slots hold 10 tricks plus that one.
	 */
	private TextureSActor[][] starsActor;
	private TextureSActor[] smileyActor;

	private TextureSActor trumpChooseActor;

	/**
	 * Slots: 0 throw cards, 1 lose all, 2 get all, 3 yes, 4 no.
	 */
	private SymbolSActor[] throwActor;
	private TextureSActor throwQueryActor;

	private SymbolSActor[] trumpActor;
	/**
	 * Slots 0-9 are up arrows over the hand slots and slots 10-11 are down arrows over the two
	 * skat slots; drawDropActors decodes its bit mask against this layout.
	 */
	private SymbolSActor[] dropActor;
	private SymbolSActor trumpConfirmActor;
	private SymbolSActor[] modifierActor;
	private TextureSActor[] helpActor;

	/**
	 * 3 x 3 grid: the row is the seat that won the last trick and the column is the Vorhand,
	 * Mittelhand or Hinterhand card of that trick.
	 */
	private TextureSActor[] cardActorsMini;
	/**
	 * Slots 0-3 show jacks and slots 4-7 show aces, ordered by suit value; drawHistory reveals the
	 * ones already played.
	 */
	private TextureSActor[] cardHistoryActorsMini;
	/**
	 * Aliases of cardActors[30] and [31], not separate actors.
	 */
	private CardActor[] cardActorsSkat;

	private TextureSActor[] bookActor;
	private TextureSActor[] book24Actor;

	private GameOverGroup gameOverGroup;
	private TextureSActor winCardActor;
	private TextureSActor winTrophyActor;
	private TextureSActor winBlackLineActor;
	private TextureSActor winOverbidActor;
	private TextureSActor winCrownActor;
	private TextureSActor winFailedActor;
	private TextureSActor winTrumpActor;
	/**
	 * Slots: 0 ninety, 1 one-twenty, 2 ouvert, 3 hand, 4 Jungfrau; winGlowActor uses the same
	 * order, and update keeps each glow visible only while its modifier is visible.
	 */
	private TextureSActor[] winModActor;
	/**
	 * Up to four glyphs: an optional minus followed by at most three digits.
	 */
	private TextureSActor[] winScoreActor;
	/**
	 * Seven glyphs: three digits, a separator and three digits for the card points of both sides.
	 */
	private TextureSActor[] winNumberActor;
	private TextureSActor[] winGlowActor;

	/**
	 * Slots 0-1 show the skat as it was dealt; slots 2-3 show the two cards the alone player put
	 * away.
	 */
	private CardActor[] winSkatActor;
	private TextureSActor winSkatArrowActor;

	/**
	 * Nine bidding bubbles (three players with three bubbles each) and six hand bubbles (three
	 * players with two each).
	 */
	private InputCascadeSActor[] reizBubbleActor;
	private InputCascadeSActor[] handBubbleActor;

	// Card actors for main game

	private CardActor[] cardActors;
	private TrumpZoomActor trumpFatActor;
	private TrumpZoomActor handFatActor;
	private TrumpZoomActor ouvertFatActor;

	// Card positions
	private CardPositionProvider[] cardPosMain = new CardPositionProvider[32];
	private CardPositionProvider[] cardPosTmp = new CardPositionProvider[32];

	// Groups
	private Group menuGroup;
	private ZOrderGroup cardGroup;
	private ThemePropertyPositionProvider[] nnLevelProvider;

	/**
	 * When set, cards are forced face up; debug() sets it and initGame clears it.
	 */
	private boolean debugOpenCards = false;

	/**
	 * Status code per card index, filled by deck.status and decoded in cardDataFromState.
	 */
	private int[] cardStatus = new int[32];
	/**
	 * Three-digit buffers; the code reads the last n entries (index 3 - n onward) as an n-digit
	 * number.
	 */
	private int[] digitsLeft = new int[3];
	private int[] digitsRight = new int[3];
	private int[] digitsScore = new int[3];
	private int[] digitsBookScore = new int[7];
	private int[] digitsBookWinLoss = new int[3];
	private int[] digitsBookWinLossSmall = new int[4];

	// Feedback of the input devices per player
	private InputDeviceGUIFeedbackInterface[] inputDeviceFeedbacks = new InputDeviceGUIFeedbackInterface[3];

	/**
	 * Only stores the screen; every actor array stays null until create runs.
	 */
	public GameView(GameScreen parent) {
		this.parent = parent;
	}

	/**
	 * Creates all actors of the game screen
	 */
	public void create(WorldState world) {
		// Children of a scene2d group are drawn in the order they were added, so the order of the
		// addActor calls below decides what is drawn above what.
		Group topGroup = parent.topGroup();

		// Holds the 32 card actors; drawCardActors sets their z order.
		cardGroup = new ZOrderGroup(32);
		menuGroup = new Group();
		// The result card starts hidden; drawWinCard and animateWinCard show it.
		gameOverGroup = new GameOverGroup();
		gameOverGroup.setVisible(false);

		titleActor = new TextureSActor(parent, "title(game)");
		topGroup.addActor(titleActor);

		iconMonitorActor = new TextureSActor(parent, "scoreIcon(game)");
		topGroup.addActor(iconMonitorActor);

		tableActor = new TextureSActor(parent, "boardTable(game)");
		topGroup.addActor(tableActor);

		trumpFatActor = new TrumpZoomActor(parent, "trumpFat(game)");
		topGroup.addActor(trumpFatActor);
		trumpFatActor.setVisible(false);

		handFatActor = new TrumpZoomActor(parent, "handFat(game)");
		topGroup.addActor(handFatActor);
		handFatActor.setVisible(false);

		ouvertFatActor = new TrumpZoomActor(parent, "ouvertFat(game)");
		topGroup.addActor(ouvertFatActor);
		ouvertFatActor.setVisible(false);

		boardActor = new TextureSActor[4];
		boardActor[0] = new TextureSActor(parent, "boardBackgroundL(game)");
		boardActor[1] = new TextureSActor(parent, "boardBackgroundR(game)");
		boardActor[2] = new TextureSActor(parent, "boardBackground1(game)");
		boardActor[3] = new TextureSActor(parent, "boardBackground2(game)");
		// Mirrored on x so it can use its own theme as the opposite side.
		boardActor[3].setFlip(true, false);
		for (int i = 0; i < boardActor.length; i++) {
			topGroup.addActor(boardActor[i]);
			boardActor[i].setVisible(true);
		}

		moveIndicatorActor = new TextureSActor[3];
		// Frame 0 for the local player and frame 1 for the other two, with player 2's copy
		// mirrored.
		moveIndicatorActor[0] = new TextureSActor(parent, "moveIndicator0(game)", 0);
		moveIndicatorActor[1] = new TextureSActor(parent, "moveIndicator1(game)", 1);
		moveIndicatorActor[2] = new TextureSActor(parent, "moveIndicator2(game)", 1);
		moveIndicatorActor[2].setFlip(true, false);
		for (int i = 0; i < moveIndicatorActor.length; i++) {
			moveIndicatorActor[i].setVisible(false);
			topGroup.addActor(moveIndicatorActor[i]);
		}

		dropFieldActor = new TextureSActor[3];
		for (int i = 0; i < dropFieldActor.length; i++) {
			dropFieldActor[i] = new TextureSActor(parent, "dropField" + i + "(game)");
			// Frame 0 for every field; viewGameState switches the alone player's field to frame 1.
			dropFieldActor[i].setIndex(0);
			topGroup.addActor(dropFieldActor[i]);
		}

		faceActor = new TextureSActor[3];
		for (int i = 0; i < faceActor.length; i++) {
			faceActor[i] = new TextureSActor(parent, "faceField" + i + "(game)");
			// Faces are drawn at 40 percent alpha.
			faceActor[i].setColor(new Color(1, 1, 1, 0.4f));
			topGroup.addActor(faceActor[i]);
		}

		countdownActor = new TextureSActor[3];
		for (int i = 0; i < countdownActor.length; i++) {
			countdownActor[i] = new TextureSActor(parent, "waiting" + i + "(game)");
			// The starting frame is replaced by update as soon as a waiting value is available.
			countdownActor[i].setIndex(i);
			countdownActor[i].setVisible(false);
			topGroup.addActor(countdownActor[i]);
		}

		cpuActor = new TextureSActor[3];
		for (int i = 0; i < cpuActor.length; i++) {
			cpuActor[i] = new TextureSActor(parent, "cpu" + i + "(game)");
			cpuActor[i].setIndex(1);
			cpuActor[i].setVisible(false);
			topGroup.addActor(cpuActor[i]);
		}

		scoreMonitorActor = new TextureSActor[3];
		for (int i = 0; i < scoreMonitorActor.length; i++) {
			scoreMonitorActor[i] = new TextureSActor(parent, "scoreMonitor" + i + "(game)");
			topGroup.addActor(scoreMonitorActor[i]);
			scoreMonitorActor[i].setIndex(0);
		}

		vmhActor = new TextureSActor[3];
		for (int i = 0; i < vmhActor.length; i++) {
			vmhActor[i] = new TextureSActor(parent, "vmh" + i + "(game)");
			topGroup.addActor(vmhActor[i]);
			vmhActor[i].setVisible(false);
		}

		crownActor = new TextureSActor[3];
		for (int i = 0; i < crownActor.length; i++) {
			crownActor[i] = new TextureSActor(parent, "crown" + i + "(game)");
			topGroup.addActor(crownActor[i]);
			crownActor[i].setVisible(false);
		}

		score0Actor = new TextureSActor[SCORE_DIGITS];
		score1Actor = new TextureSActor[SCORE_DIGITS];
		score2Actor = new TextureSActor[SCORE_DIGITS];
		for (int i = 0; i < score0Actor.length; i++) {
			score0Actor[i] = new TextureSActor(parent, "score0Number(game)");
			// Each digit slot shifts one step along x within the player's theme position.
			score0Actor[i].setShift(i, 0);
			score0Actor[i].setVisible(false);
			topGroup.addActor(score0Actor[i]);

			score1Actor[i] = new TextureSActor(parent, "score1Number(game)");
			score1Actor[i].setShift(i, 0);
			score1Actor[i].setVisible(false);
			topGroup.addActor(score1Actor[i]);

			score2Actor[i] = new TextureSActor(parent, "score2Number(game)");
			score2Actor[i].setShift(i, 0);
			score2Actor[i].setVisible(false);
			topGroup.addActor(score2Actor[i]);
		}

		trumpIconActor = new TextureSActor[4];
		for (int i = 0; i < trumpIconActor.length; i++) {
			trumpIconActor[i] = new TextureSActor(parent, "trump_icon(game)");
			topGroup.addActor(trumpIconActor[i]);
			// Starts on TRUMP_ICON_START; the diagonal shift (i, i) offsets each slot from the one
			// before.
			trumpIconActor[i].setIndex(12);
			trumpIconActor[i].setVisible(false);
			trumpIconActor[i].setShift(i, i);
		}

		cardActorsSkat = new CardActor[2];
		cardActors = new CardActor[32];
		cardActorsMini = new TextureSActor[9];
		cardHistoryActorsMini = new TextureSActor[8];

		// The history minis follow the order club, spade, heart, diamond for jacks and then aces;
		// drawHistory shows slot st.value() for a jack and st.value() + 4 for an ace, so this
		// order has to agree with those suit values.
		int[] history = new int[8];
		history[0] = CardUtil.cardIndex(Suite.Club, CardType.Jack);
		history[1] = CardUtil.cardIndex(Suite.Spade, CardType.Jack);
		history[2] = CardUtil.cardIndex(Suite.Heart, CardType.Jack);
		history[3] = CardUtil.cardIndex(Suite.Diamond, CardType.Jack);

		history[4] = CardUtil.cardIndex(Suite.Club, CardType.Ace);
		history[5] = CardUtil.cardIndex(Suite.Spade, CardType.Ace);
		history[6] = CardUtil.cardIndex(Suite.Heart, CardType.Ace);
		history[7] = CardUtil.cardIndex(Suite.Diamond, CardType.Ace);

		for (int i = 0; i < cardHistoryActorsMini.length; i++) {
			// Four columns by two rows.
			int x = i % 4;
			int y = i / 4;

			cardHistoryActorsMini[i] = new TextureSActor(parent, "card_history(game)");
			cardHistoryActorsMini[i].setAutoTheme(true);
			cardHistoryActorsMini[i].setVisible(false);
			cardHistoryActorsMini[i].setColor(1, 1, 1, 0.65f);
			cardHistoryActorsMini[i].setAlignFromTheme(true);
			cardHistoryActorsMini[i].setAlignment(Align.center);
			cardHistoryActorsMini[i].setRotation(0);

			// Maps the card index to its sprite frame through the CardActor table.
			int index = CardActor.cardToSprite[history[i]];
			cardHistoryActorsMini[i].setIndex(index);
			cardHistoryActorsMini[i].setShift(x, y);
			topGroup.addActor(cardHistoryActorsMini[i]);
		}

		for (int i = 0; i < cardActors.length; i++) {
			// Themes: card front, card back, glow overlay, yellow overlay.
			String[] themes = new String[] { cardHD, "cardback(game)", "overlayGlow(game)", "overlayYellow(game)" };
			cardActors[i] = new CardActor(parent, themes, null);
			// Starting touch id; drawCardActors later applies the id from the card's target.
			cardActors[i].setTouchInterface(parent, TOUCH_ID_CARD + i);
			cardActors[i].setAutoTheme(true);
			cardActors[i].setVisible(false);
			cardActors[i].setFront(false);
			cardActors[i].setAlignFromTheme(true);
			cardActors[i].setAlignment(Align.center);
			cardActors[i].setRotation(0);
			cardActors[i].setBackIndex(0);
			cardActors[i].setGlow(false);
			cardActors[i].setYellow(false);
			cardGroup.addActor(cardActors[i]);
		}
		// Added after the history minis, so cards are drawn above them.
		topGroup.addActor(cardGroup);

		for (int i = 0; i < cardActorsSkat.length; i++) {
			// The last two card actors double as the skat actors.
			cardActorsSkat[i] = cardActors[30 + i];
		}

		for (int i = 0; i < cardActorsMini.length; i++) {
			// Three columns by three rows; the row picks the theme name and the column is applied
			// as an x shift.
			int x = i % 3;
			int y = i / 3;

			cardActorsMini[i] = new TextureSActor(parent, "card_mini_" + y + "(game)");
			cardActorsMini[i].setTouchInterface(parent, TOUCH_ID_MINICARD + i);
			cardActorsMini[i].setAutoTheme(true);
			cardActorsMini[i].setVisible(false);
			cardActorsMini[i].setAlignFromTheme(true);
			cardActorsMini[i].setAlignment(Align.center);
			cardActorsMini[i].setRotation(0);
			// Placeholder frame; animateMiniCards sets the real card sprite.
			cardActorsMini[i].setIndex(i);
			cardActorsMini[i].setShift(x, 0);
			topGroup.addActor(cardActorsMini[i]);
		}

		nnlevelActor = new TextureSActor[10];
		nnLevelProvider = new ThemePropertyPositionProvider[10];
		for (int i = 0; i < nnlevelActor.length; i++) {
			nnlevelActor[i] = new TextureSActor(parent, "nnlevel0(game)");
			topGroup.addActor(nnlevelActor[i]);
			nnlevelActor[i].setIndex(1);
			nnlevelActor[i].setShift(0, 1);
			nnlevelActor[i].setVisible(false);

			nnLevelProvider[i] = new ThemePropertyPositionProvider();
			// Each marker follows its own provider, which drawCardActors copies from a card's
			// target.
			nnlevelActor[i].setPositionProvider(nnLevelProvider[i]);
		}

		nnreizhActor = new TextureSActor[6];
		for (int i = 0; i < nnreizhActor.length; i++) {
			nnreizhActor[i] = new TextureSActor(parent, "nnreizh0(game)");
			topGroup.addActor(nnreizhActor[i]);
			nnreizhActor[i].setIndex(1);
			// Shift (0, i) stacks the six game-type rows in MODT_ID_* order.
			nnreizhActor[i].setShift(0, i);
			nnreizhActor[i].setVisible(false);
		}

		nnreizActor = new TextureSActor[6];
		for (int i = 0; i < nnreizActor.length; i++) {
			nnreizActor[i] = new TextureSActor(parent, "nnreiz0(game)");
			topGroup.addActor(nnreizActor[i]);
			nnreizActor[i].setIndex(1);
			nnreizActor[i].setShift(0, i);
			nnreizActor[i].setVisible(false);
		}

		nnreizIconActor = new TextureSActor[6];
		for (int i = 0; i < nnreizIconActor.length; i++) {
			nnreizIconActor[i] = new TextureSActor(parent, "nnreiz_icon0(game)");
			topGroup.addActor(nnreizIconActor[i]);
			nnreizIconActor[i].setIndex(i);
			nnreizIconActor[i].setVisible(false);
			nnreizIconActor[i].setShift(0, i);
		}

		book24Actor = new TextureSActor[3];
		for (int i = 0; i < book24Actor.length; i++) {
			book24Actor[i] = new TextureSActor(parent, "bookField" + i + "(game)");
			topGroup.addActor(book24Actor[i]);
			book24Actor[i].setIndex(1);
			book24Actor[i].setVisible(false);
		}

		digitsBook24_0Actor = new TextureSActor[5];
		digitsBook24_1Actor = new TextureSActor[5];
		digitsBook24_2Actor = new TextureSActor[5];
		for (int i = 0; i < digitsBook24_0Actor.length; i++) {
			digitsBook24_0Actor[i] = new TextureSActor(parent, "book24Score0(game)");
			digitsBook24_0Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBook24_0Actor[i]);
			digitsBook24_0Actor[i].setVisible(false);

			digitsBook24_1Actor[i] = new TextureSActor(parent, "book24Score1(game)");
			digitsBook24_1Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBook24_1Actor[i]);
			digitsBook24_1Actor[i].setVisible(false);

			digitsBook24_2Actor[i] = new TextureSActor(parent, "book24Score2(game)");
			digitsBook24_2Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBook24_2Actor[i]);
			digitsBook24_2Actor[i].setVisible(false);
		}
		// Slot 2 between the two numbers keeps this fixed frame; drawBook24Actors only toggles its
		// visibility.
		digitsBook24_0Actor[2].setIndex(47);
		digitsBook24_1Actor[2].setIndex(47);
		digitsBook24_2Actor[2].setIndex(47);

		bookActor = new TextureSActor[3];
		for (int i = 0; i < bookActor.length; i++) {
			bookActor[i] = new TextureSActor(parent, "bookField" + i + "(game)");
			topGroup.addActor(bookActor[i]);
			bookActor[i].setVisible(false);
		}

		digitsBookScore0Actor = new TextureSActor[BOOK_SCORE_DIGITS];
		digitsBookScore1Actor = new TextureSActor[BOOK_SCORE_DIGITS];
		digitsBookScore2Actor = new TextureSActor[BOOK_SCORE_DIGITS];
		for (int i = 0; i < digitsBookScore0Actor.length; i++) {
			digitsBookScore0Actor[i] = new TextureSActor(parent, "bookScore0(game)");
			digitsBookScore0Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookScore0Actor[i]);
			digitsBookScore0Actor[i].setVisible(false);

			digitsBookScore1Actor[i] = new TextureSActor(parent, "bookScore1(game)");
			digitsBookScore1Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookScore1Actor[i]);
			digitsBookScore1Actor[i].setVisible(false);

			digitsBookScore2Actor[i] = new TextureSActor(parent, "bookScore2(game)");
			digitsBookScore2Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookScore2Actor[i]);
			digitsBookScore2Actor[i].setVisible(false);
		}

		digitsBookWin0Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		digitsBookWin1Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		digitsBookWin2Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		for (int i = 0; i < digitsBookWin0Actor.length; i++) {
			digitsBookWin0Actor[i] = new TextureSActor(parent, "bookWin0(game)");
			digitsBookWin0Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookWin0Actor[i]);
			digitsBookWin0Actor[i].setVisible(false);

			digitsBookWin1Actor[i] = new TextureSActor(parent, "bookWin1(game)");
			digitsBookWin1Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookWin1Actor[i]);
			digitsBookWin1Actor[i].setVisible(false);

			digitsBookWin2Actor[i] = new TextureSActor(parent, "bookWin2(game)");
			digitsBookWin2Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookWin2Actor[i]);
			digitsBookWin2Actor[i].setVisible(false);
		}

		// One extra digit for counts of 1000 and above.
		digitsBookWin0SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		digitsBookWin1SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		digitsBookWin2SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		for (int i = 0; i < digitsBookWin0SmallActor.length; i++) {
			digitsBookWin0SmallActor[i] = new TextureSActor(parent, "bookWin0Small(game)");
			digitsBookWin0SmallActor[i].setShift(i, 0);
			topGroup.addActor(digitsBookWin0SmallActor[i]);
			digitsBookWin0SmallActor[i].setVisible(false);

			digitsBookWin1SmallActor[i] = new TextureSActor(parent, "bookWin1Small(game)");
			digitsBookWin1SmallActor[i].setShift(i, 0);
			topGroup.addActor(digitsBookWin1SmallActor[i]);
			digitsBookWin1SmallActor[i].setVisible(false);

			digitsBookWin2SmallActor[i] = new TextureSActor(parent, "bookWin2Small(game)");
			digitsBookWin2SmallActor[i].setShift(i, 0);
			topGroup.addActor(digitsBookWin2SmallActor[i]);
			digitsBookWin2SmallActor[i].setVisible(false);
		}

		digitsBookLoss0Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		digitsBookLoss1Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		digitsBookLoss2Actor = new TextureSActor[BOOK_WINLOSS_DIGITS];
		for (int i = 0; i < digitsBookLoss0Actor.length; i++) {
			digitsBookLoss0Actor[i] = new TextureSActor(parent, "bookLoss0(game)");
			digitsBookLoss0Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookLoss0Actor[i]);
			digitsBookLoss0Actor[i].setVisible(false);

			digitsBookLoss1Actor[i] = new TextureSActor(parent, "bookLoss1(game)");
			digitsBookLoss1Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookLoss1Actor[i]);
			digitsBookLoss1Actor[i].setVisible(false);

			digitsBookLoss2Actor[i] = new TextureSActor(parent, "bookLoss2(game)");
			digitsBookLoss2Actor[i].setShift(i, 0);
			topGroup.addActor(digitsBookLoss2Actor[i]);
			digitsBookLoss2Actor[i].setVisible(false);
		}

		digitsBookLoss0SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		digitsBookLoss1SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		digitsBookLoss2SmallActor = new TextureSActor[BOOK_WINLOSS_DIGITS + 1];
		for (int i = 0; i < digitsBookLoss0SmallActor.length; i++) {
			digitsBookLoss0SmallActor[i] = new TextureSActor(parent, "bookLoss0Small(game)");
			digitsBookLoss0SmallActor[i].setShift(i, 0);
			topGroup.addActor(digitsBookLoss0SmallActor[i]);
			digitsBookLoss0SmallActor[i].setVisible(false);

			digitsBookLoss1SmallActor[i] = new TextureSActor(parent, "bookLoss1Small(game)");
			digitsBookLoss1SmallActor[i].setShift(i, 0);
			topGroup.addActor(digitsBookLoss1SmallActor[i]);
			digitsBookLoss1SmallActor[i].setVisible(false);

			digitsBookLoss2SmallActor[i] = new TextureSActor(parent, "bookLoss2Small(game)");
			digitsBookLoss2SmallActor[i].setShift(i, 0);
			topGroup.addActor(digitsBookLoss2SmallActor[i]);
			digitsBookLoss2SmallActor[i].setVisible(false);
		}

		decoBook0Actor = new TextureSActor[3];
		decoBook1Actor = new TextureSActor[3];
		decoBook2Actor = new TextureSActor[3];
		for (int i = 0; i < decoBook0Actor.length; i++) {
			decoBook0Actor[i] = new TextureSActor(parent, "bookWinDeco0_" + i + "(game)");
			if (i == 1) {
				// The middle decoration is flipped on y; drawBookActors shifts decorations 0 and 1
				// by the number of digits shown.
				decoBook0Actor[i].setFlip(false, true);
			}
			topGroup.addActor(decoBook0Actor[i]);
			decoBook0Actor[i].setVisible(false);

			decoBook1Actor[i] = new TextureSActor(parent, "bookWinDeco1_" + i + "(game)");
			if (i == 1) {
				decoBook1Actor[i].setFlip(false, true);
			}
			topGroup.addActor(decoBook1Actor[i]);
			decoBook1Actor[i].setVisible(false);

			decoBook2Actor[i] = new TextureSActor(parent, "bookWinDeco2_" + i + "(game)");
			if (i == 1) {
				decoBook2Actor[i].setFlip(false, true);
			}
			topGroup.addActor(decoBook2Actor[i]);
			decoBook2Actor[i].setVisible(false);
		}

		smileyActor = new TextureSActor[3];
		for (int i = 0; i < smileyActor.length; i++) {
			smileyActor[i] = new TextureSActor(parent, "smiley" + i + "(game)");
			smileyActor[i].setIndex(0);
			if (i == 0) {
				// Only the local player's smiley is shifted.
				smileyActor[i].setShift(2, 2);
			}
			topGroup.addActor(smileyActor[i]);
			smileyActor[i].setVisible(false);
		}

		smileyJumpActor = new JumpActor[5];
		for (int i = 0; i < smileyJumpActor.length; i++) {
			smileyJumpActor[i] = new JumpActor(parent, "smiley0(game)");
			smileyJumpActor[i].setIndex(0);
			smileyJumpActor[i].setShift(i, i);
			if ((i == 0) || (i == 3) || (i == 5)) {
				smileyJumpActor[i].setFlip(true, false);
			}
			topGroup.addActor(smileyJumpActor[i]);
			smileyJumpActor[i].setVisible(false);
		}

		starsActor = new TextureSActor[3][11];
		for (int j = 0; j < 3; j++) {
			for (int i = 0; i < starsActor[j].length; i++) {
				starsActor[j][i] = new TextureSActor(parent, "stars" + j + "(game)");
				topGroup.addActor(starsActor[j][i]);
				starsActor[j][i].setVisible(false);
				starsActor[j][i].setIndex(0);
				int dx = i % 4;
				int dy = i / 4;
				// Four stars per row: i % 4 is the column and i / 4 the row, so 11 stars take
				// three rows.
				starsActor[j][i].setShift(dx, dy);
			}
		}

		handBubbleActor = new InputCascadeSActor[6];
		// Only player 0's bubbles get a pressed theme and a symbol id; setInputDeviceForGUIActor
		// attaches the input listener to these alone, while the other players' bubbles only
		// display answers.
		handBubbleActor[ACTOR_ID_HAND_0_YES] = new BubbleAnswerActor(parent, "hand0Yes(game)", "handYes(game)", "handPressed(game)",
				true, SYMBOL_HAND_YES, false, true);
		handBubbleActor[ACTOR_ID_HAND_0_NO] = new BubbleAnswerActor(parent, "hand0No(game)", "handNo(game)", "handPressed(game)",
				false, SYMBOL_HAND_NO, true, true);

		handBubbleActor[ACTOR_ID_HAND_1_YES] = new BubbleAnswerActor(parent, "hand1(game)", "handYes(game)", true, true, true);
		handBubbleActor[ACTOR_ID_HAND_1_NO] = new BubbleAnswerActor(parent, "hand1(game)", "handNo(game)", false, true, true);

		handBubbleActor[ACTOR_ID_HAND_2_YES] = new BubbleAnswerActor(parent, "hand2(game)", "handYes(game)", true, false, true);
		handBubbleActor[ACTOR_ID_HAND_2_NO] = new BubbleAnswerActor(parent, "hand2(game)", "handNo(game)", false, false, true);

		for (int i = 0; i < handBubbleActor.length; i++) {
			handBubbleActor[i].setIndex(0, 2);
			menuGroup.addActor(handBubbleActor[i]);
		}

		reizBubbleActor = new InputCascadeSActor[9];
		// Player 0 again gets the pressed theme and symbol ids; players 1 and 2 use the shorter
		// constructors.
		reizBubbleActor[ACTOR_ID_REIZ_0_18] = new BubbleNumberActor(parent, "reizen0Yes(game)", "reizenNumber(game)",
				"reizenPressed(game)", SYMBOL_REIZ_18, false, false);
		reizBubbleActor[ACTOR_ID_REIZ_0_YES] = new BubbleAnswerActor(parent, "reizen0Yes(game)", "reizenAnswer(game)",
				"reizenPressed(game)", true, SYMBOL_REIZ_YES, false, false);
		reizBubbleActor[ACTOR_ID_REIZ_0_NO] = new BubbleAnswerActor(parent, "reizen0No(game)", "reizenAnswer(game)",
				"reizenPressed(game)", false, SYMBOL_REIZ_NO, true, false);

		reizBubbleActor[ACTOR_ID_REIZ_1_18] = new BubbleNumberActor(parent, "reizen1(game)", "reizenNumber(game)", true, false);
		reizBubbleActor[ACTOR_ID_REIZ_1_YES] = new BubbleAnswerActor(parent, "reizen1(game)", "reizenAnswer(game)", true, true,
				false);
		reizBubbleActor[ACTOR_ID_REIZ_1_NO] = new BubbleAnswerActor(parent, "reizen1(game)", "reizenAnswer(game)", false, true,
				false);

		reizBubbleActor[ACTOR_ID_REIZ_2_18] = new BubbleNumberActor(parent, "reizen2(game)", "reizenNumber(game)", false, false);
		reizBubbleActor[ACTOR_ID_REIZ_2_YES] = new BubbleAnswerActor(parent, "reizen2(game)", "reizenAnswer(game)", true, false,
				false);
		reizBubbleActor[ACTOR_ID_REIZ_2_NO] = new BubbleAnswerActor(parent, "reizen2(game)", "reizenAnswer(game)", false, false,
				false);

		for (int i = 0; i < reizBubbleActor.length; i++) {
			menuGroup.addActor(reizBubbleActor[i]);
		}

		winCardActor = new TextureSActor(parent, "winCard(game)");
		// Parts of the result card live in gameOverGroup, so they move with it when it appears.
		gameOverGroup.addActor(winCardActor);
		winCardActor.setVisible(false);

		winOverbidActor = new TextureSActor(parent, "winCardUeberreizt(game)");
		winOverbidActor.setVisible(false);
		gameOverGroup.addActor(winOverbidActor);

		winTrophyActor = new TextureSActor(parent, "winCardTrophy(game)");
		winTrophyActor.setVisible(false);
		gameOverGroup.addActor(winTrophyActor);

		winBlackLineActor = new TextureSActor(parent, "winCardBlackLine(game)");
		winBlackLineActor.setVisible(false);
		gameOverGroup.addActor(winBlackLineActor);

		winCrownActor = new TextureSActor(parent, "winCardCrown(game)");
		winCrownActor.setVisible(false);
		gameOverGroup.addActor(winCrownActor);

		winFailedActor = new TextureSActor(parent, "winCardFailed(game)");
		winFailedActor.setVisible(false);
		gameOverGroup.addActor(winFailedActor);

		winTrumpActor = new TextureSActor(parent, "winCardTrump(game)");
		winTrumpActor.setVisible(false);
		winTrumpActor.setIndex(1);
		gameOverGroup.addActor(winTrumpActor);

		winModActor = new TextureSActor[5];
		winModActor[0] = new TextureSActor(parent, "winCardMod90(game)");
		winModActor[1] = new TextureSActor(parent, "winCardMod120(game)");
		winModActor[2] = new TextureSActor(parent, "winCardModOuvert(game)");
		winModActor[3] = new TextureSActor(parent, "winCardModHand(game)");
		winModActor[4] = new TextureSActor(parent, "winCardModJungfrau(game)");
		for (int i = 0; i < winModActor.length; i++) {
			winModActor[i].setVisible(false);
			gameOverGroup.addActor(winModActor[i]);
		}

		winGlowActor = new TextureSActor[5];
		winGlowActor[0] = new TextureSActor(parent, "winCardGlow90(game)");
		winGlowActor[1] = new TextureSActor(parent, "winCardGlow120(game)");
		winGlowActor[2] = new TextureSActor(parent, "winCardGlowOuvert(game)");
		winGlowActor[3] = new TextureSActor(parent, "winCardGlowHand(game)");
		winGlowActor[4] = new TextureSActor(parent, "winCardGlowJungfrau(game)");
		for (int i = 0; i < winGlowActor.length; i++) {
			// Created visible, but update sets each glow's visibility from the matching modifier
			// every frame.
			winGlowActor[i].setVisible(true);
			gameOverGroup.addActor(winGlowActor[i]);
		}

		winScoreActor = new TextureSActor[SCORE_DIGITS];
		for (int i = 0; i < winScoreActor.length; i++) {
			winScoreActor[i] = new TextureSActor(parent, "winCardScore(game)");
			winScoreActor[i].setVisible(false);
			gameOverGroup.addActor(winScoreActor[i]);
		}

		winNumberActor = new TextureSActor[7];
		for (int i = 0; i < winNumberActor.length; i++) {
			winNumberActor[i] = new TextureSActor(parent, "winCardNumber(game)");
			winNumberActor[i].setVisible(false);
			gameOverGroup.addActor(winNumberActor[i]);
		}

		winSkatActor = new CardActor[4];
		for (int i = 0; i < winSkatActor.length; i++) {
			String[] themes = new String[] { cardHD, "cardback(game)", "overlayGlow(game)" };
			winSkatActor[i] = new CardActor(parent, themes, null);
			winSkatActor[i].setAutoTheme(true);
			winSkatActor[i].setAlignFromTheme(true);
			winSkatActor[i].setAlignment(Align.center);
			winSkatActor[i].setRotation(0);
			winSkatActor[i].setBackIndex(0);
			winSkatActor[i].setGlow(false);
			winSkatActor[i].setFront(true);
			winSkatActor[i].setVisible(false);
			winSkatActor[i].setPosition(0, 0);
			// Skat cards on the result are shown at 0.66 scale; slots 0-1 take their theme
			// position from the dealt-skat property and slots 2-3 from the dropped-skat property,
			// each shifted by its slot.
			winSkatActor[i].setScale(0.66f);
			ThemePropertyPositionProvider pos;
			if (i < 2) {
				pos = new ThemePropertyPositionProvider("cardsWonSkatBackup[pos]" + "(game)");
				pos.setShift(i, 0);
				winSkatActor[i].setShift(i, 0);

			} else {
				pos = new ThemePropertyPositionProvider("cardsWonSkatNew[pos]" + "(game)");
				pos.setShift(i - 2, 0);
				winSkatActor[i].setShift(i - 2, 0);
			}
			winSkatActor[i].setPositionProvider(pos);
			topGroup.addActor(winSkatActor[i]);
		}

		winSkatArrowActor = new TextureSActor(parent, "cardsWonSkatArrow(game)");
		winSkatArrowActor.setVisible(false);
		topGroup.addActor(winSkatArrowActor);

		// Added after the result skat cards, so the result card is drawn above them.
		topGroup.addActor(gameOverGroup);

		symbolActors = new SymbolSActor[10];
		symbolActors[SYMBOL_PAUSE] = new SymbolSActor(parent, "symbolPause(game)", "128", SYMBOL_PAUSE, false);
		symbolActors[SYMBOL_HELP] = new SymbolSActor(parent, "symbolHelp(game)", "128", SYMBOL_HELP, false);
		symbolActors[SYMBOL_PLAY] = new SymbolSActor(parent, "symbolPlay(game)", "128", SYMBOL_PLAY, false);
		symbolActors[SYMBOL_GAMEHELP] = new SymbolSActor(parent, "symbolGameHelp(game)", "128", SYMBOL_GAMEHELP, false);
		symbolActors[SYMBOL_SDHD] = new SymbolSActor(parent, "symbolSDHD(game)", "128", SYMBOL_SDHD, true);
		symbolActors[SYMBOL_SCORE] = new SymbolSActor(parent, "symbolScore(game)", "128", SYMBOL_SCORE, false);
		symbolActors[SYMBOL_SCORE_RED] = new SymbolSActor(parent, "symbolScoreRed(game)", "128", SYMBOL_SCORE, false);
		symbolActors[SYMBOL_STATISTIC] = new SymbolSActor(parent, "symbolStatistic(game)", "128", SYMBOL_STATISTIC, false);
		symbolActors[SYMBOL_BUG] = new SymbolSActor(parent, "symbolBug(game)", "128", SYMBOL_BUG, false);
		symbolActors[SYMBOL_AUTOPLAY] = new SymbolSActor(parent, "symbolAutoPlay(game)", "128", SYMBOL_AUTOPLAY, true);
		// Game help starts hidden and disabled; update enables it while a game is running and
		// debug mode is off.
		symbolActors[SYMBOL_GAMEHELP].setVisible(false);
		symbolActors[SYMBOL_GAMEHELP].setEnabled(false);
		symbolActors[SYMBOL_SCORE].setVisible(false);
		symbolActors[SYMBOL_SCORE_RED].setVisible(false);
		symbolActors[SYMBOL_STATISTIC].setVisible(false);
		symbolActors[SYMBOL_BUG].setVisible(false);
		symbolActors[SYMBOL_PAUSE].setEnabled(true);

		for (int i = 0; i < symbolActors.length; i++) {
			// Every top symbol reports to the screen, not to the input device.
			symbolActors[i].setButtonListener(parent);
			menuGroup.addActor(symbolActors[i]);
		}
		// Hidden only after it has been added; update shows it while a game is being played.
		symbolActors[SYMBOL_AUTOPLAY].setVisible(false);

		throwQueryActor = new TextureSActor(parent, "throwQuery(game)");
		menuGroup.addActor(throwQueryActor);
		throwQueryActor.setVisible(false);
		// The query panel is flipped on y.
		throwQueryActor.setFlip(false, true);

		throwActor = new SymbolSActor[5];
		throwActor[0] = new SymbolSActor(parent, "symbolThrowCards(game)", "128", SYMBOL_THROW_CARDS, false);
		throwActor[1] = new SymbolSActor(parent, "symbolLooseAllCards(game)", "128", SYMBOL_LOOSEALL_CARDS, false);
		throwActor[2] = new SymbolSActor(parent, "symbolGetAllCards(game)", "128", SYMBOL_GETALL_CARDS, false);
		throwActor[3] = new SymbolSActor(parent, "symbolThrowYesCards(game)", "128", SYMBOL_THROW_YES, false);
		throwActor[4] = new SymbolSActor(parent, "symbolThrowNoCards(game)", "128", SYMBOL_THROW_NO, false);
		for (int i = 0; i < throwActor.length; i++) {
			menuGroup.addActor(throwActor[i]);
			throwActor[i].setButtonListener(parent);
			throwActor[i].setVisible(false);
		}

		trumpChooseActor = new TextureSActor(parent, "trumpChooser(game)");
		menuGroup.addActor(trumpChooseActor);
		trumpChooseActor.setVisible(false);

		modifierActor = new SymbolSActor[3];
		// The modifier toggles start checked; setTrumpSelectionActors sets checked to the negation
		// of each announced flag.
		modifierActor[0] = new SymbolSActor(parent, "symbolOffen(game)", "128", SYMBOL_MOD_OFFEN, true);
		modifierActor[1] = new SymbolSActor(parent, "symbolSchneider(game)", "128", SYMBOL_MOD_SCHNEIDER, true);
		modifierActor[2] = new SymbolSActor(parent, "symbolSchwarz(game)", "128", SYMBOL_MOD_SCHWARZ, true);

		trumpConfirmActor = new SymbolSActor(parent, "symbolConfirmTrump(game)", "240_102", SYMBOL_TRUMP_CONFIRM, false);
		// setTrumpSelectionActors toggles element 1 of this button through modifyVisible.
		trumpConfirmActor.addChild("childConfirmTrump(game)");

		trumpActor = new SymbolSActor[6];
		trumpActor[0] = new SymbolSActor(parent, "symbolTrumpClub(game)", "128", SYMBOL_TRUMP_CLUB, true);
		trumpActor[1] = new SymbolSActor(parent, "symbolTrumpSpade(game)", "128", SYMBOL_TRUMP_SPADE, true);
		trumpActor[2] = new SymbolSActor(parent, "symbolTrumpHeart(game)", "128", SYMBOL_TRUMP_HEART, true);
		trumpActor[3] = new SymbolSActor(parent, "symbolTrumpDiamond(game)", "128", SYMBOL_TRUMP_DIAMOND, true);
		trumpActor[4] = new SymbolSActor(parent, "symbolTrumpGrand(game)", "128", SYMBOL_TRUMP_GRAND, true);
		trumpActor[5] = new SymbolSActor(parent, "symbolTrumpNull(game)", "128", SYMBOL_TRUMP_NULL, true);

		for (int i = 0; i < trumpActor.length; i++) {
			menuGroup.addActor(trumpActor[i]);
			trumpActor[i].setVisible(false);
		}

		for (int i = 0; i < modifierActor.length; i++) {
			menuGroup.addActor(modifierActor[i]);
			modifierActor[i].setVisible(false);
			// Starts checked, in line with setTrumpSelectionActors, where checked marks an
			// announcement that is not set.
			modifierActor[i].setChecked(true);
		}

		menuGroup.addActor(trumpConfirmActor);
		trumpConfirmActor.setVisible(false);

		// Up arrows 0-9 shift one step per hand slot; down arrows 10-11 are flipped on y and shift
		// per skat slot.
		dropActor = new SymbolSActor[12];
		for (int i = 0; i < dropActor.length; i++) {
			if (i < 10) {
				dropActor[i] = new SymbolSActor(parent, "dropChooserUp(game)", "drop_arrow", SYMBOL_DROP_SWAP_CARD, false);
				dropActor[i].setFlip(false, false);
				dropActor[i].setShift(i * 1.0f, 0);
			} else {
				dropActor[i] = new SymbolSActor(parent, "dropChooserDown(game)", "drop_arrow", SYMBOL_DROP_SWAP_CARD, false);
				dropActor[i].setFlip(false, true);
				dropActor[i].setShift((i - 10) * 1.0f, 0);
			}
			menuGroup.addActor(dropActor[i]);
			dropActor[i].setEnabled(false);
			dropActor[i].setVisible(false);
		}

		// Added after cards and the result card, so buttons and bubbles are drawn above them.
		topGroup.addActor(menuGroup);

		helpActor = new TextureSActor[2];
		helpActor[HELP_ID_GETALL] = new TextureSActor(parent, "helpArrow1(game)");
		topGroup.addActor(helpActor[HELP_ID_GETALL]);
		// Both help arrows are tilted by 40 degrees and added last, so they are drawn above
		// everything else.
		helpActor[HELP_ID_GETALL].setRotation(40);
		helpActor[HELP_ID_GETALL].setVisible(false);

		helpActor[HELP_ID_STATISTIC] = new TextureSActor(parent, "helpArrow2(game)");
		topGroup.addActor(helpActor[HELP_ID_STATISTIC]);
		helpActor[HELP_ID_STATISTIC].setRotation(40);
		helpActor[HELP_ID_STATISTIC].setVisible(false);

		// With a null trump the selection is hidden and the confirm button is disabled.
		setTrumpSelectionActors(false, false, false, null, false);
	}

	/**
	 * Player is 0-2. update calls methods on every entry and stop walks all three, so each player
	 * needs a feedback before update runs.
	 */
	public void setInputDeviceFeedback(int player, InputDeviceGUIFeedbackInterface feedback) {
		inputDeviceFeedbacks[player] = feedback;
	}

	/**
	 * Routes the local player's bubbles and the trump, modifier, confirm and drop buttons to the
	 * GUI device, then resets them all to hidden or disabled, so a newly attached device starts
	 * with no query open.
	 */
	public void setInputDeviceForGUIActor(GUIInputDevice gui) {
		gui.setView(this);
		reizBubbleActor[ACTOR_ID_REIZ_0_18].setButtonListener(gui);
		reizBubbleActor[ACTOR_ID_REIZ_0_YES].setButtonListener(gui);
		reizBubbleActor[ACTOR_ID_REIZ_0_NO].setButtonListener(gui);
		handBubbleActor[ACTOR_ID_HAND_0_YES].setButtonListener(gui);
		handBubbleActor[ACTOR_ID_HAND_0_NO].setButtonListener(gui);
		for (int i = 0; i < trumpActor.length; i++) {
			trumpActor[i].setButtonListener(gui);
		}
		trumpConfirmActor.setButtonListener(gui);
		for (int i = 0; i < modifierActor.length; i++) {
			modifierActor[i].setButtonListener(gui);
		}
		for (int i = 0; i < dropActor.length; i++) {
			dropActor[i].setButtonListener(gui);
		}
		setTrumpSelectionActors(false, false, false, null, false);
		setReizActorsEnabled(false);
		setDropActorsEnabled(false);
		setHandActorsEnabled(false);
	}

	/**
	 * Enables or disables input of the local player's reiz actors
	 */
	@Override
	public void setReizActorsEnabled(boolean active) {
		// Only player 0's bubbles accept input; the others only display answers.
		reizBubbleActor[ACTOR_ID_REIZ_0_18].setInputEnabled(active);
		reizBubbleActor[ACTOR_ID_REIZ_0_YES].setInputEnabled(active);
		reizBubbleActor[ACTOR_ID_REIZ_0_NO].setInputEnabled(active);
	}

	/**
	 * Show all actors for selection of a trump mode
	 */
	@Override
	public void setTrumpSelectionActors(boolean active, boolean offenVisible, boolean ModsVisible, Trump trump,
			boolean uncertainValues) {
		// Disables the confirm button unless the trump has a suite. Even when a suite is set, a
		// Null choice with uncertain values keeps it disabled while the panel is active, and the
		// button's element 1 shows whether the values are uncertain.
		trumpChooseActor.setVisible(active);

		trumpConfirmActor.setVisible(active);
		trumpConfirmActor.setEnabled(false);
		if ((trump != null) && (trump.suite != null)) {
			trumpConfirmActor.setEnabled(true);
			if (active) {
				trumpConfirmActor.modifyVisible(1, uncertainValues);
				if ((trump.suite == Suite.Null) && uncertainValues) {
					trumpConfirmActor.setEnabled(false);
				}
			}
		} else {
			trumpConfirmActor.modifyVisible(1, false);
		}

		// Every trump button is reset to checked and shown with the panel; the branch below
		// unchecks the one for the current suite, so checked marks the choices not selected.
		for (SymbolSActor actor : trumpActor) {
			actor.setEnabled(true);
			actor.setChecked(true);
			actor.setVisible(active);
		}
		for (SymbolSActor actor : modifierActor) {
			actor.setVisible(active);
		}

		// The offen toggle follows offenVisible and the Schneider and Schwarz toggles follow
		// ModsVisible, overriding the visibility set by the loop above.
		modifierActor[MOD_ID_OFFEN].setEnabled(offenVisible);
		modifierActor[MOD_ID_SCHNEIDER].setEnabled(ModsVisible);
		modifierActor[MOD_ID_SCHWARZ].setEnabled(ModsVisible);

		modifierActor[MOD_ID_OFFEN].setVisible(offenVisible);
		modifierActor[MOD_ID_SCHNEIDER].setVisible(ModsVisible);
		modifierActor[MOD_ID_SCHWARZ].setVisible(ModsVisible);

		if (trump != null) {
			// A modifier is checked when its announcement is off. For example, an ouvert heart
			// game unchecks modifierActor[0] and trumpActor[2] and leaves the rest checked.
			modifierActor[MOD_ID_OFFEN].setChecked(!trump.isOuvert);
			modifierActor[MOD_ID_SCHNEIDER].setChecked(!trump.announceSchneider);
			modifierActor[MOD_ID_SCHWARZ].setChecked(!trump.announceSchwarz);

			if (trump.suite == Suite.Grand) {
				trumpActor[4].setChecked(false);
			}
			if (trump.suite == Suite.Null) {
				trumpActor[5].setChecked(false);
			}
			if (trump.suite == Suite.Club) {
				trumpActor[0].setChecked(false);
			}
			if (trump.suite == Suite.Spade) {
				trumpActor[1].setChecked(false);
			}
			if (trump.suite == Suite.Heart) {
				trumpActor[2].setChecked(false);
			}
			if (trump.suite == Suite.Diamond) {
				trumpActor[3].setChecked(false);
			}
		}
	}

	@Override
	public void sortCard(SkatGameState world, Suite suite) {
	}

	@Override
	public void setDropActorsEnabled(boolean active) {
		for (SymbolSActor actor : dropActor) {
			actor.setEnabled(active);
		}
	}

	@Override
	public void setHandActorsEnabled(boolean active) {
		handBubbleActor[ACTOR_ID_HAND_0_YES].setInputEnabled(active);
		handBubbleActor[ACTOR_ID_HAND_0_NO].setInputEnabled(active);
	}

	/**
	 * Clears every yellow and glow marker first, so a null array returns with no card marked. Glow
	 * is then set on each non-negative card in stopped; possibles is only tested for null.
	 */
	@Override
	public void setPossibleCards(int[] possibles, int[] stopped) {
		setYellowCard(-1);
		for (CardActor actor : cardActors) {
			actor.setGlow(false);
		}
		if ((possibles == null) || (stopped == null)) {
			return;
		}
		for (int i = 0; i < stopped.length; i++) {
			if (stopped[i] >= 0) {
				findActorForCard(stopped[i]).setGlow(true);
			}
		}
	}

	/**
	 * A negative card only clears the yellow marker; otherwise the actor that currently holds that
	 * card index is marked.
	 */
	public void setYellowCard(int card) {
		for (CardActor actor : cardActors) {
			actor.setYellow(false);
		}
		if (card >= 0) {
			CardActor yellowActor = findActorForCard(card);
			if (yellowActor != null) {
				yellowActor.setYellow(true);
			}
		}
	}

	/**
	 * Shows or hides all card actors, without changing their front side
	 */
	private void drawCardsVisible(boolean visible) {
		for (int i = 0; i < cardActors.length; i++) {
			cardActors[i].setVisible(visible);
		}
	}

	/**
	 * All marking VMHs at playing position
	 */
	private void drawVMHsVisible(SkatGameState gameState, boolean visible, boolean markPlayer) {
		// Clears every seat marker first, because the loop below only turns markers on.
		for (int i = 0; i < vmhActor.length; i++) {
			vmhActor[i].setVisible(false);
			moveIndicatorActor[i].setVisible(false);
			crownActor[i].setVisible(false);
		}
		for (int i = 0; i < vmhActor.length; i++) {
			GamePosition pos = gameState.position2vmh(i);
			GamePosition cur = gameState.position2vmh(gameState.currentPlayer);
			// Compares seat positions rather than player numbers to find the player to move; that
			// seat gets frame pos.value(), and every other seat gets pos.value() + 3.
			if (pos == cur) {
				if (visible) {
					vmhActor[i].setIndex(pos.value());
				}
				moveIndicatorActor[i].setVisible(markPlayer);
			} else {
				if (visible) {
					vmhActor[i].setIndex(pos.value() + 3);
				}
			}
			vmhActor[i].setVisible(visible);
			// The crown is shown for the alone player even when visible is false.
			if (i == gameState.alonePlayer) {
				crownActor[i].setVisible(true);
			}
		}
	}

	public void animateWinCard(SkatGameState gameState) {
		int player = gameState.alonePlayer;
		boolean failed = gameState.failedReizen;

		// The result card flies from the origin position to the abort position when bidding failed
		// or there is no alone player, and to the alone player's winCard position otherwise.
		// drawWinCard fills in its content before the flight starts.
		ThemePropertyPositionProvider posFrom = new ThemePropertyPositionProvider("winCardOrigin[pos]" + "(game)");
		ThemePropertyPositionProvider posTo;
		if (failed || (player < 0)) {
			posTo = new ThemePropertyPositionProvider("winCardAbort[pos]" + "(game)");
		} else {
			posTo = new ThemePropertyPositionProvider("winCard" + player + "[pos]" + "(game)");
		}
		drawWinCard(gameState, true);
		gameOverGroup.startAppear(posFrom, posTo, 500, 180, 360);
	}

	private void drawWinCard(SkatGameState gameState, boolean visible) {
		// All smileys are hidden first; the result branch below shows them again per player.
		for (int i = 0; i < smileyActor.length; i++) {
			smileyActor[i].setVisible(false);
		}
		for (int i = 0; i < smileyJumpActor.length; i++) {
			smileyJumpActor[i].setVisible(false);
		}

		boolean failed = gameState.failedReizen;
		boolean hand = gameState.handSpiel;
		// Cards won
		for (int i = 0; i < winSkatActor.length; i++) {
			// The dealt-skat slots 0-1 always follow visible. In failed or hand games the
			// dropped-skat slots and the arrow stay hidden, and slots 0-1 move right by 1.75
			// slots.
			if (i < 2) {
				winSkatActor[i].setVisible(visible);
				if (failed || hand) {
					winSkatActor[i].setShift(1.75f + i, 0);
				} else {
					winSkatActor[i].setShift(i, 0);
				}
			} else {
				if (failed || hand) {
					winSkatActor[i].setVisible(false);
				} else {
					winSkatActor[i].setVisible(visible);
				}
			}
		}
		if (failed || hand) {
			winSkatArrowActor.setVisible(false);
		} else {
			winSkatArrowActor.setVisible(visible);
		}

		// Win card
		gameOverGroup.setVisible(visible);
		winTrophyActor.setVisible(false);
		winOverbidActor.setVisible(false);
		winCardActor.setVisible(visible);
		symbolActors[SYMBOL_STATISTIC].setVisible(visible);
		for (int i = 0; i < winModActor.length; i++) {
			winModActor[i].setVisible(false);
		}

		if (visible) {
			GameResult result = gameState.result;
			int alonePlayer = gameState.alonePlayer;

			boolean overbid = false;
			boolean won = false;
			boolean announceSchneider = false;
			boolean announceSchwarz = false;
			boolean ouvert = false;
			boolean handSpiel = false;
			boolean jungfrau = false;
			boolean durchmarsch = false;

			// Each flag is read only when bidding did not fail, so a failed game shows no
			// modifier.
			if ((gameState.result != null) && !failed) {
				overbid = gameState.result.isUeberreizt;
			}
			if ((gameState.result != null) && !failed) {
				won = gameState.result.aloneWon;
			}
			if ((gameState.trump != null) && !failed) {
				announceSchneider = gameState.trump.announceSchneider;
			}
			if ((gameState.trump != null) && !failed) {
				announceSchwarz = gameState.trump.announceSchwarz;
			}
			if ((gameState.trump != null) && !failed) {
				ouvert = gameState.trump.isOuvert;
			}
			// Hand is not shown for Ramsch.
			if ((gameState.trump != null) && !failed && (gameState.trump.suite != Suite.Ramsch)) {
				handSpiel = gameState.handSpiel;
			}

			// Jungfrau and Durchmarsch apply only in Ramsch; Durchmarsch reuses the one-twenty
			// badge in slot 1.
			if ((gameState.trump != null) && (gameState.trump.suite == Suite.Ramsch) && gameState.result.isOpponentSchwarz) {
				jungfrau = true;
			}
			if ((gameState.trump != null) && (gameState.trump.suite == Suite.Ramsch) && gameState.result.isAloneSchwarz) {
				durchmarsch = true;
			}

			winModActor[0].setVisible(announceSchneider);
			winModActor[1].setVisible(announceSchwarz || durchmarsch);
			winModActor[2].setVisible(ouvert);
			winModActor[3].setVisible(handSpiel);
			winModActor[4].setVisible(jungfrau);

			// The trophy needs a win without overbidding; overbidding shows its own marker
			// instead.
			winTrophyActor.setVisible(!overbid && won);
			winOverbidActor.setVisible(overbid);

			for (int i = 0; i < winNumberActor.length; i++) {
				winNumberActor[i].setVisible(false);
			}
			for (int i = 0; i < winScoreActor.length; i++) {
				winScoreActor[i].setVisible(false);
			}
			winFailedActor.setVisible(false);
			winCrownActor.setVisible(false);
			winTrumpActor.setVisible(false);
			winBlackLineActor.setVisible(false);

			// With no result, the failed marker is shown and the group is placed directly at the
			// abort position.
			if (failed || (result == null)) {
				winFailedActor.setVisible(true);
				ThemePropertyPositionProvider posTo = new ThemePropertyPositionProvider("winCardAbort[pos]" + "(game)");
				gameOverGroup.setX(posTo.getX(gameOverGroup, null, 0, Theme.it().scale()));
				gameOverGroup.setY(posTo.getY(gameOverGroup, null, 0, Theme.it().scale()));
			} else {
				// Null games keep the card point glyphs hidden, though their frames are still set.
				boolean isNull = (result.trump == Suite.Null) ? true : false;
				// No card points are shown for Null games
				int digits = 0;
				// Counts the glyphs: the digits of each sum plus one separator. For 61 to 59 that
				// is 2 + 1 + 2 = 5.
				if (result.sumAlone >= 100) {
					digits += 3;
				} else {
					if (result.sumAlone >= 10) {
						digits += 2;
					} else {
						digits += 1;
					}
				}
				int digitsL = digits;
				digits++; // ":"
				if (result.sumOpponent >= 100) {
					digits += 3;
				} else {
					if (result.sumOpponent >= 10) {
						digits += 2;
					} else {
						digits += 1;
					}
				}
				int digitsR = digits - digitsL - 1;
				// Clamped to 999 so each sum fits the three-digit buffers.
				int point0 = Math.min(999, result.sumAlone);
				int point1 = Math.min(999, result.sumOpponent);
				DigitsUtil.updateNumberDigits(digitsLeft, point0, false);
				DigitsUtil.updateNumberDigits(digitsRight, point1, false);
				// Centres the row. An odd count shifts by i - digits/2, so 5 glyphs sit at -2..2;
				// an even count adds 0.5, so 4 glyphs sit at -1.5..1.5. For 61:59, slots 0-1 read
				// digitsLeft[1..2], slot 2 takes frame 10 and slots 3-4 read digitsRight[1..2].
				for (int i = 0; i < digits; i++) {
					if (digits % 2 == 1) {
						winNumberActor[i].setShift(i - (digits / 2), 0);
					} else {
						winNumberActor[i].setShift(i - (digits / 2) + 0.5f, 0);
					}
					winNumberActor[i].setIndex(i);
					if (i < digitsL) {
						winNumberActor[i].setIndex(digitsLeft[3 - digitsL + i]);
					} else {
						if (i == digitsL) {
							winNumberActor[i].setIndex(10);
						} else {
							winNumberActor[i].setIndex(digitsRight[(i - digitsL - 1) + (3 - digitsR)]);
						}
					}
					winNumberActor[i].setVisible(!isNull);
				}
				winCrownActor.setVisible(true);

				// The trophy frame is the suite value, plus 10 when the game was lost on points.
				int iconTrophy = result.trump.value();
				if (result.points < 0) {
					iconTrophy += 10;
				}
				winTrumpActor.setVisible(true);
				winTrumpActor.setIndex(iconTrophy);
				winBlackLineActor.setVisible(true);

				// Magnitude and sign are shown separately. For -48: vz = 1 and scs = 3, slot 0
				// takes the minus frame and slots 1-2 read digitsScore[1..2]; with an odd count
				// the shifts are -1, 0 and 1.
				point0 = Math.min(999, Math.abs(result.points));
				int vz = 0;
				if (result.points < 0) {
					vz = 1;
				}
				DigitsUtil.updateNumberDigits(digitsScore, point0, false);
				int scs = vz;
				if (point0 >= 100) {
					scs += 3;
				} else {
					if (point0 >= 10) {
						scs += 2;
					} else {
						scs += 1;
					}
				}
				for (int i = 0; i < scs; i++) {
					winScoreActor[i].setVisible(true);
					if ((vz > 0) && (i == 0)) {
						winScoreActor[i].setIndex(NUMBERS_ACTOR_INDEX_MINUS);
					} else {
						winScoreActor[i].setIndex(digitsScore[3 - scs + i]);
					}
					if (scs % 2 == 1) {
						winScoreActor[i].setShift(i - (scs / 2), 0);
					} else {
						winScoreActor[i].setShift((i - scs / 2) + 0.5f, 0);
					}
				}

				// The group is also placed directly, so the card sits at the alone player's
				// position even without the appear animation.
				ThemePropertyPositionProvider posTo = new ThemePropertyPositionProvider("winCard" + alonePlayer + "[pos]"
						+ "(game)");
				gameOverGroup.setX(posTo.getX(gameOverGroup, null, 0, Theme.it().scale()));
				gameOverGroup.setY(posTo.getY(gameOverGroup, null, 0, Theme.it().scale()));

				// Local player won as alone player
				boolean won2 = true;
				if (alonePlayer != 0) {
					won2 = false;
				}
				if (result.points < 0) {
					won2 = false;
				}

				// The alone player's smiley uses frame 1 after a loss and frame 0 after a win; the
				// others take the opposite frame. Only when the local player won alone is their
				// own smiley hidden, and the jumping smileys run instead.
				for (int i = 0; i < smileyActor.length; i++) {
					if (i == alonePlayer) {
						if (won2) {
							smileyActor[i].setVisible(false);
						} else {
							smileyActor[i].setVisible(true);
						}
						if (result.points < 0) {
							smileyActor[i].setIndex(1);
						} else {
							smileyActor[i].setIndex(0);
						}
					} else {
						smileyActor[i].setVisible(true);
						if (result.points < 0) {
							smileyActor[i].setIndex(0);
						} else {
							smileyActor[i].setIndex(1);
						}
					}
				}
				if (won2) {
					animateSmiley(gameState);
				}
			}
		}
	}

	/**
	 * Index : TRUMP_ICON_...
	 */
	private void drawTrumpIcon(int index, boolean hand, boolean ouvert, boolean schneider, boolean schwarz) {
		// A negative index hides every slot. Modifiers fill slots 1-3 in the order hand, ouvert,
		// then Schwarz or Schneider, and Schwarz replaces Schneider; for a hand Schneider game,
		// slot 1 shows hand and slot 2 shows Schneider.
		for (int i = 0; i < trumpIconActor.length; i++) {
			trumpIconActor[i].setVisible(false);
		}
		if (index >= 0) {
			trumpIconActor[0].setVisible(true);
			trumpIconActor[0].setIndex(index);
			int idx = 1;
			if (hand) {
				trumpIconActor[idx].setVisible(true);
				trumpIconActor[idx].setIndex(TRUMP_ICON_HAND);
				idx++;
			}
			if (ouvert) {
				trumpIconActor[idx].setVisible(true);
				trumpIconActor[idx].setIndex(TRUMP_ICON_OFFEN);
				idx++;
			}
			if (schwarz) {
				trumpIconActor[idx].setVisible(true);
				trumpIconActor[idx].setIndex(TRUMP_ICON_SCHWARZ);
				idx++;
			} else if (schneider) {
				trumpIconActor[idx].setVisible(true);
				trumpIconActor[idx].setIndex(TRUMP_ICON_SCHNEIDER);
				idx++;
			}
		}
	}

	/**
	 * A negative droppable hides every arrow. Otherwise the low byte picks one up arrow 0-9
	 * (values of 12 and above show none), and bits 0xf00 equal to 0x100 or 0x200 add down arrow 10
	 * or 11. For example, 0x203 shows arrows 3 and 11.
	 */
	private void drawDropActors(boolean active, int droppable) {
		for (int i = 0; i < dropActor.length; i++) {
			dropActor[i].setVisible(false);
		}
		if (droppable >= 0) {
			for (int i = 0; i < dropActor.length; i++) {
				if ((droppable & 0xff) == i) {
					dropActor[i].setVisible(true);
				}
				if (((droppable & 0xf00) == 0x100) && (i == 10)) {
					dropActor[i].setVisible(true);
				}
				if (((droppable & 0xf00) == 0x200) && (i == 11)) {
					dropActor[i].setVisible(true);
				}
			}
		}
	}

	/**
	 * Reads one face frame per player from faces, so the array needs at least three entries; the
	 * local face stays hidden unless playerPhoto is set.
	 */
	public void showFaces(WorldState world, int[] faces, boolean visible) {
		for (int i = 0; i < faceActor.length; i++) {
			faceActor[i].setIndex(faces[i]);
			faceActor[i].setVisible(visible);
		}
		if (!world.playerPhoto) {
			faceActor[0].setVisible(false);
		}
	}

	/**
	 * Disables the three throw options and toggles the query panel together with its yes and no
	 * buttons.
	 */
	public void showQuery(boolean active) {
		throwActor[0].setEnabled(false);
		throwActor[1].setEnabled(false);
		throwActor[2].setEnabled(false);

		throwQueryActor.setVisible(active);
		throwActor[3].setVisible(active);
		throwActor[4].setVisible(active);
	}

	private void drawThrowQuery(boolean active, boolean throwMode, int throwValue, boolean autoplay, boolean useHelp) {
		// The throw options accept presses only while a query is open and autoplay is off.
		if (throwMode && !autoplay) {
			throwActor[0].setEnabled(true);
			throwActor[2].setEnabled(true);
			throwActor[1].setEnabled(true);
		} else {
			throwActor[0].setEnabled(false);
			throwActor[2].setEnabled(false);
			throwActor[1].setEnabled(false);
		}
		// Without help the suggestion is dropped, so only the plain throw button can appear.
		if (!useHelp) {
			throwValue = 0;
		}
		if (!active) {
			throwActor[0].setVisible(false);
			throwActor[2].setVisible(false);
			throwActor[1].setVisible(false);
		} else {
			// The sign of throwValue picks exactly one option: negative shows lose all, positive
			// shows get all, and zero shows throw.
			if (throwValue < 0) {
				throwActor[0].setVisible(false);
				throwActor[2].setVisible(false);
				throwActor[1].setVisible(true);
			} else if (throwValue > 0) {
				throwActor[0].setVisible(false);
				throwActor[2].setVisible(true);
				throwActor[1].setVisible(false);
			} else if (throwValue == 0) {
				throwActor[0].setVisible(true);
				throwActor[2].setVisible(false);
				throwActor[1].setVisible(false);
			}
		}
	}

	/**
	 * A Schneider press unchecks Schwarz; a Schwarz press sets Schneider to the opposite of
	 * Schwarz's checked state.
	 */
	public void changeModifier(int type) {
		if (type == MOD_ID_SCHNEIDER) {
			modifierActor[MOD_ID_SCHWARZ].setChecked(false);
		}
		if (type == MOD_ID_SCHWARZ) {
			modifierActor[MOD_ID_SCHNEIDER].setChecked(modifierActor[MOD_ID_SCHWARZ].isChecked() ? false : true);
		}
	}

	/**
	 * Draws the whole view for the current game state
	 */
	public void viewGameState(WorldState world) {
		// Hides every layer first and then lets the phase switch turn back on what that phase
		// needs, so every case can assume a hidden baseline.
		SkatGameState gameState = world.gameState;

		drawHistory(gameState);
		drawThrowQuery(false, false, 0, false, false);
		drawStars(gameState, false);
		drawTrumpIcon(-1, false, false, false, false);
		drawCardsVisible(false);
		drawVMHsVisible(gameState, false, false);
		drawDropActors(false, -1);
		drawWinCard(gameState, false);
		// Called before the book arrays are read below.
		world.gameBook.assureArrays();
		drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 0, false);
		drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 1, false);
		drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 2, false);

		drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 0, false);
		drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 1, false);
		drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 2, false);

		drawBook24Actors(world.gameBook, 0, false);
		drawBook24Actors(world.gameBook, 1, false);
		drawBook24Actors(world.gameBook, 2, false);
		drawDebugSymbols(false);
		for (int i = 0; i < reizBubbleActor.length; i++) {
			reizBubbleActor[i].setVisible(false);
		}
		for (int i = 0; i < handBubbleActor.length; i++) {
			handBubbleActor[i].setVisible(false);
		}

		boolean ouvert = false;
		if ((gameState.trump != null) && gameState.trump.isOuvert) {
			ouvert = true;
		}
		boolean ramsch = false;
		if ((gameState.trump != null) && (gameState.trump.suite == Suite.Ramsch)) {
			ramsch = true;
		}

		// The steady layout always goes to cardPosMain; the animations use cardPosTmp so they do
		// not disturb it.
		CardPositionProvider[] cardPos = cardPosMain;
		cardDataFromState(cardPos, gameState.deck, gameState.currentGamePhase, gameState.handSpiel, gameState.ausspieler,
				gameState.alonePlayer, gameState.moves, ouvert, gameState.forceSD);

		// Player 0 always gets frame 0. The alone player gets frame 1, unless player 0 is alone,
		// in which case the other two get frame 1. For example, alone = 2 gives [0, 0, 1], alone =
		// 0 gives [0, 1, 1], and no alone player gives all zeros.
		for (int i = 0; i < scoreMonitorActor.length; i++) {
			if (gameState.alonePlayer == 0) {
				if (i == gameState.alonePlayer) {
					scoreMonitorActor[i].setIndex(0);
				} else {
					scoreMonitorActor[i].setIndex(1);
				}
			} else {
				if (i == gameState.alonePlayer) {
					scoreMonitorActor[i].setIndex(1);
				} else {
					scoreMonitorActor[i].setIndex(0);
				}
			}
		}
		for (int i = 0; i < dropFieldActor.length; i++) {
			dropFieldActor[i].setIndex(0);
		}
		// No alone player leaves every drop field on frame 0.
		if (gameState.alonePlayer >= 0) {
			dropFieldActor[gameState.alonePlayer].setIndex(1);
		}

		boolean helpNNSignal = gameState.useGameHelp;
		// nouseRedButton turns off the throw-suggestion help used below.
		boolean useHelp = (gameState.nouseRedButton ? false : true);

		switch (gameState.currentGamePhase) {
		case Idle:
		case ThrowGame:
		case StartRamsch:
			drawCardsVisible(true);
			drawTrumpIcon(TRUMP_ICON_START, false, false, false, false);
			drawCardActors(cardPos, helpNNSignal);
			break;
		case Init:
			// During Init the card actors are laid out but stay hidden.
			drawCardsVisible(false);
			drawTrumpIcon(TRUMP_ICON_START, false, false, false, false);
			drawCardActors(cardPos, helpNNSignal);
			break;
		case PrepareGeben:
		case Geben:
		case PrepareReizen:
			drawTrumpIcon(TRUMP_ICON_START, false, false, false, false);
			drawVMHsVisible(gameState, true, false);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			break;
		case Hoeren:
			drawTrumpIcon(TRUMP_ICON_REIZEN, false, false, false, false);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			drawVMHsVisible(gameState, true, false);
			{
				// Each positive bid value shows a number bubble for that player and each negative
				// one shows a no bubble. The listener's answer sign shows yes or no for the player
				// to move, and an open GUI query shows both answer bubbles.
				GamePosition hoerer_ = gameState.position2vmh(gameState.previousPlayer);
				GamePosition hoerer = gameState.position2vmh(gameState.currentPlayer);
				boolean hoererhat_gepasst = gameState.werHatGepasst[hoerer.value()];
				for (int i = 0; i < gameState.sagenReizwerts.length; i++) {
					if (gameState.sagenReizwerts[i] > 0) {
						((BubbleNumberActor) reizBubbleActor[i * 3 + ACTOR_ID_REIZ_0_18]).showNumber(gameState.sagenReizwerts[i]);
					} else if (gameState.sagenReizwerts[i] < 0) {
						reizBubbleActor[i * 3 + ACTOR_ID_REIZ_0_NO].setVisible(true);
					}
				}
				if (gameState.hoerenReizwert > 0) {
					reizBubbleActor[gameState.currentPlayer * 3 + ACTOR_ID_REIZ_0_YES].setVisible(true);
				} else if (gameState.hoerenReizwert < 0) {
					reizBubbleActor[gameState.currentPlayer * 3 + ACTOR_ID_REIZ_0_NO].setVisible(true);
				}
				if (gameState.useGUIQuery > 0) {
					reizBubbleActor[gameState.currentPlayer * 3 + ACTOR_ID_REIZ_0_YES].setVisible(true);
					reizBubbleActor[gameState.currentPlayer * 3 + ACTOR_ID_REIZ_0_NO].setVisible(true);
				}
			}
			break;
		case Sagen:
		case WeiterSagen:
			drawTrumpIcon(TRUMP_ICON_REIZEN, false, false, false, false);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			drawVMHsVisible(gameState, true, false);
			{
				// While bidding, the answer of the previous player is shown at that player's
				// bubbles, and an open query shows the next bid value (useGUIQuery) on the number
				// bubble of the player to move, along with a no bubble.
				GamePosition sager = gameState.position2vmh(gameState.currentPlayer);
				GamePosition previous_ = gameState.position2vmh(gameState.previousPlayer);
				boolean hoererhat_gepasst = gameState.werHatGepasst[previous_.value()];
				boolean sagerhat_gepasst = gameState.werHatGepasst[sager.value()];
				for (int i = 0; i < gameState.sagenReizwerts.length; i++) {
					if (gameState.sagenReizwerts[i] > 0) {
						((BubbleNumberActor) reizBubbleActor[i * 3 + ACTOR_ID_REIZ_0_18]).showNumber(gameState.sagenReizwerts[i]);
					} else if (gameState.sagenReizwerts[i] < 0) {
						reizBubbleActor[i * 3 + ACTOR_ID_REIZ_0_NO].setVisible(true);
					}
				}
				if (gameState.hoerenReizwert > 0) {
					reizBubbleActor[gameState.previousPlayer * 3 + ACTOR_ID_REIZ_0_YES].setVisible(true);
				} else if (gameState.hoerenReizwert < 0) {
					reizBubbleActor[gameState.previousPlayer * 3 + ACTOR_ID_REIZ_0_NO].setVisible(true);
				}
				if (gameState.useGUIQuery > 0) {
					((BubbleNumberActor) reizBubbleActor[gameState.currentPlayer * 3 + ACTOR_ID_REIZ_0_18]).showNumber(gameState.useGUIQuery);
					reizBubbleActor[gameState.currentPlayer * 3 + ACTOR_ID_REIZ_0_NO].setVisible(true);
				}
			}
			break;
		case CheckHand:
			drawTrumpIcon(TRUMP_ICON_SKAT, false, false, false, false);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			drawVMHsVisible(gameState, true, false);
			// Hand bubbles appear only while a query is open and the alone player is the one to
			// move.
			if ((gameState.useGUIQuery > 0) && (gameState.alonePlayer == gameState.currentPlayer)) {
				handBubbleActor[gameState.currentPlayer * 2 + ACTOR_ID_HAND_0_YES].setVisible(true);
				handBubbleActor[gameState.currentPlayer * 2 + ACTOR_ID_HAND_0_NO].setVisible(true);
			}
			break;
		case Druecken:
		case DrueckenDone:
			// Hand is not marked in Ramsch.
			boolean handGame = (gameState.handSpiel && !ramsch);
			drawTrumpIcon(TRUMP_ICON_SKAT, handGame, false, false, false);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			drawVMHsVisible(gameState, true, false);
			break;
		case SelectTrump:
			handGame = (gameState.handSpiel && !ramsch);
			drawTrumpIcon(TRUMP_ICON_SKAT, handGame, false, false, false);
			drawCardsVisible(true);
			// markGUIDropCards is the bit mask decoded by drawDropActors.
			drawDropActors(gameState.useGUIQuery > 0, gameState.markGUIDropCards);
			drawCardActors(cardPos, helpNNSignal);
			drawVMHsVisible(gameState, true, false);
			break;
		case Spielen:
		case EvaluateMove:
		case EndRound:
		case MoveDone:
			// The play phases read gameState.trump without a null check, so a trump must be set
			// before these phases are drawn.
			drawThrowQuery(true, gameState.useGUIQuery > 0, gameState.gameShortcut, gameState.gameShortCutAutoplay, useHelp);
			drawTrumpIcon(gameState.trump.suite.value(), gameState.trump.isHand && !ramsch, gameState.trump.isOuvert,
					gameState.trump.announceSchneider, gameState.trump.announceSchwarz);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			drawVMHsVisible(gameState, true, true);
			drawStars(gameState, true);
			drawDebugSymbols(true);
			break;
		case FailedGame:
			drawTrumpIcon(TRUMP_ICON_FAIL, false, false, false, false);
			drawVMHsVisible(gameState, false, false);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);

			// Only the book that matches the game mode is shown again after the reset above.
			if (world.gameMode == WorldState.GAME_MODE_POINTS) {
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 0, true);
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 1, true);
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 2, true);
			}

			if (world.gameMode == WorldState.GAME_MODE_X) {
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 0, true);
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 1, true);
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 2, true);
			}

			if (world.gameMode == WorldState.GAME_MODE_24) {
				drawBook24Actors(world.gameBook, 0, true);
				drawBook24Actors(world.gameBook, 1, true);
				drawBook24Actors(world.gameBook, 2, true);
			}

			break;
		case GameOver:
			drawTrumpIcon(TRUMP_ICON_GAMEOVER, gameState.trump.isHand && !ramsch, gameState.trump.isOuvert,
					gameState.trump.announceSchneider, gameState.trump.announceSchwarz);
			drawVMHsVisible(gameState, false, false);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			drawStars(gameState, true);

			if (world.gameMode == WorldState.GAME_MODE_POINTS) {
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 0, true);
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 1, true);
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 2, true);
			}

			if (world.gameMode == WorldState.GAME_MODE_X) {
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 0, true);
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 1, true);
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 2, true);
			}

			if (world.gameMode == WorldState.GAME_MODE_24) {
				drawBook24Actors(world.gameBook, 0, true);
				drawBook24Actors(world.gameBook, 1, true);
				drawBook24Actors(world.gameBook, 2, true);
			}

			break;
		case StartNewRound:
			drawThrowQuery(true, gameState.useGUIQuery > 0, gameState.gameShortcut, gameState.gameShortCutAutoplay, useHelp);
			// Here the trump icon is drawn only when a trump with a suite is set.
			if ((gameState.trump != null) && (gameState.trump.suite != null)) {
				drawTrumpIcon(gameState.trump.suite.value(), gameState.trump.isHand && !ramsch, gameState.trump.isOuvert,
						gameState.trump.announceSchneider, gameState.trump.announceSchwarz);
			}
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			drawVMHsVisible(gameState, true, false);
			drawStars(gameState, true);
			drawDebugSymbols(true);
			break;
		case Finished:
			// Finished draws the fail icon after a failed bidding and the game-over icon with
			// modifiers otherwise, then shows the result card.
			if (gameState.failedReizen) {
				drawTrumpIcon(TRUMP_ICON_FAIL, false, false, false, false);
			} else {
				drawTrumpIcon(TRUMP_ICON_GAMEOVER, gameState.trump.isHand && !ramsch, gameState.trump.isOuvert,
						gameState.trump.announceSchneider, gameState.trump.announceSchwarz);
			}
			drawVMHsVisible(gameState, false, false);
			drawCardsVisible(true);
			drawCardActors(cardPos, helpNNSignal);
			drawStars(gameState, true);
			drawWinCard(gameState, true);

			if (world.gameMode == WorldState.GAME_MODE_POINTS) {
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 0, true);
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 1, true);
				drawBookActors(world.gameBook.gamesWon, world.gameBook.gamesLost, world.gameBook.scores, 2, true);
			}

			if (world.gameMode == WorldState.GAME_MODE_X) {
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 0, true);
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 1, true);
				drawBookActors(world.gameBook.gamesXWon, world.gameBook.gamesXLost, world.gameBook.scoresX, 2, true);
			}

			if (world.gameMode == WorldState.GAME_MODE_24) {
				drawBook24Actors(world.gameBook, 0, true);
				drawBook24Actors(world.gameBook, 1, true);
				drawBook24Actors(world.gameBook, 2, true);
			}

			break;
		}
	}

	/**
	 * Fills the card positions from the card status of the deck
	 */
	private void cardDataFromState(CardPositionProvider[] cardPos, Deck deck, SkatGameState.SkatGamePhases gamePhase, boolean handSpiel, int ausspieler, int alonePlayer, int moves, boolean ouvert, boolean sd) {
		boolean showFront;
		int index;
		int alignment;
		float shift;
		float angle;
		int zOrder;
		int player;
		int touchId;
		boolean ouvertActor;
		boolean readyHand;
		String position;

		// Fills cardPos[idx] for every card from its status code. 0 puts the card on the stack; in
		// PrepareGeben every card is stacked in the order of its dealt slot; 100-109, 200-209 and
		// 300-309 are the hand slots of players 0, 1 and 2; 10-11 is the hidden skat and 15-16 the
		// skat while it can be picked; 20-21 is the alone player's skat pile; 50-52 are the cards
		// on the table; 500-529, 600-629 and 700-729 are the trick piles of players 0, 1 and 2.
		boolean hasCards = deck.hasCards();
		deck.status(cardStatus, handSpiel, ausspieler);
		for (int idx = 0; idx < cardStatus.length; idx++) {
			position = null;
			index = 0;
			shift = 0;
			zOrder = 0;
			alignment = 0;
			angle = 0;
			touchId = TOUCH_ID_ERROR;
			player = -1;
			ouvertActor = false;
			showFront = false;
			readyHand = false;

			int cs = cardStatus[idx];
			// Code 0: on the stack, shifted and ordered by card index.
			if (cs == 0) {
				position = "stack" + "[pos]" + "(game)";
				index = idx;
				alignment = Align.left | Align.bottom;
				angle = 0;
				showFront = false;

				zOrder = index;
				shift = index;
			} else {
				// Geben
				if (gamePhase == SkatGameState.SkatGamePhases.PrepareGeben) {
					position = "stack" + "[pos]" + "(game)";
					alignment = Align.left | Align.bottom;
					angle = 0;
					showFront = false;

					// Dealt slots map to one stack order: player 0 takes 0-9, player 1 10-19,
					// player 2 20-29 and the skat 30-31, so code 205 becomes index 15.
					if ((cs >= 100) && (cs < 110)) {
						index = cs - 100;
					} else if ((cs >= 200) && (cs < 210)) {
						index = (cs - 200) + 10;
					} else if ((cs >= 300) && (cs < 310)) {
						index = (cs - 300) + 20;
					} else if ((cs >= 10) && (cs < 12)) {
						index = (cs - 10) + 30;
					}

					zOrder = index;
					shift = index;
				} else {
					// Local hand: face up and touchable by slot. An odd move count moves the hand
					// half a slot, so slot 4 at moves 3 has shift 4.5.
					if ((cs >= 100) && (cs < 110)) {
						position = "cardInHand1" + "[pos]" + "(game)";
						index = (cs - 100);
						player = 0;
						angle = 0;
						alignment = Align.center;
						showFront = true;

						zOrder = index;
						touchId = index;
						shift = index;
						if (alonePlayer == player) {
							if (ouvert) {
								ouvertActor = true;
							}
						}
						if (moves % 2 == 1) {
							shift += 0.5f;
						}
					} else if ((cs >= 200) && (cs < 210)) {
						player = 1;
						// An ouvert alone player uses the ouvert layout; during Druecken and
						// SelectTrump only the layout changes and the cards are not marked open.
						if ((alonePlayer == player) && ouvert) {
							if ((gamePhase != SkatGameState.SkatGamePhases.Druecken) && (gamePhase != SkatGameState.SkatGamePhases.SelectTrump)) {
								ouvertActor = true;
								readyHand = true;
							} else {
								readyHand = true;
							}
						}
						if (readyHand) {
							position = "cardInHand2Ouvert" + "[pos]" + "(game)";
						} else {
							position = "cardInHand2" + "[pos]" + "(game)";
						}
						index = (cs - 200);
						alignment = Align.right | Align.bottom;
						if (readyHand) {
							// Fans the hand: slot 0 at 230 degrees and slot 9 at 122, or 15
							// degrees more in the ouvert layout.
							angle = (10 - index) * 12 + 125;
						} else {
							angle = (10 - index) * 12 + 110;
						}
						showFront = false;

						zOrder = index;
						shift = index;
					} else if ((cs >= 300) && (cs < 310)) {
						player = 2;
						if ((alonePlayer == player) && ouvert) {
							if ((gamePhase != SkatGameState.SkatGamePhases.Druecken) && (gamePhase != SkatGameState.SkatGamePhases.SelectTrump)) {
								ouvertActor = true;
								readyHand = true;
							} else {
								readyHand = true;
							}
						}
						if (readyHand) {
							position = "cardInHand3Ouvert" + "[pos]" + "(game)";
						} else {
							position = "cardInHand3" + "[pos]" + "(game)";
						}
						index = (cs - 300);
						alignment = Align.left | Align.bottom;
						if (readyHand) {
							// Fans the other way: slot 0 at 200 degrees and slot 9 at 92, or 20
							// degrees more in the ouvert layout.
							angle = index * (-12) + 220;
						} else {
							angle = index * (-12) + 200;
						}
						showFront = false;

						zOrder = index;
						shift = index;
					} else if ((cs >= 10) && (cs < 12)) {
						position = "cardInSkat" + "[pos]" + "(game)";
						// Player 3 stands for the skat; animateGeben1 deals it as a fourth hand.
						player = 3;
						index = (cs - 10);
						angle = 0;
						alignment = Align.center;
						showFront = false;

						zOrder = index;
						shift = index;
					} else if ((cs >= 15) && (cs < 17)) {
						position = "cardInSkat" + "[pos]" + "(game)";
						index = (cs - 15);
						angle = 0;
						alignment = Align.center;
						// While the skat is being picked it faces up only for the local alone
						// player, and its touch ids become 30-31.
						showFront = alonePlayer == 0 ? true : false;

						zOrder = index;
						touchId = index + 30;
						shift = index;
					} else if ((cs >= 20) && (cs < 22)) {
						position = null;
						// Picks the alone player's pile position; with no alone player it goes to
						// the Ramsch pile, and any other value logs an error and leaves the
						// position null.
						if (alonePlayer == 0) {
							position = "cardsWon1" + "[pos]" + "(game)";
						} else {
							if (alonePlayer == 1) {
								position = "cardsWon2" + "[pos]" + "(game)";
							} else {
								if (alonePlayer == 2) {
									position = "cardsWon3" + "[pos]" + "(game)";
								} else {
									if (alonePlayer == -1) {
										position = "cardsWonRamsch" + "[pos]" + "(game)";
									} else {
										Gdx.app.error(Config.instance().TAG(), "No alone player for skat to put");
									}
								}
							}
						}

						index = (cs - 20);
						angle = 0;
						alignment = Align.center;
						showFront = false;
						zOrder = index;
						shift = index;
					} else if ((cs >= 50) && (cs < 53)) {
						index = (cs - 50);
						if (index == 0) {
							position = "cardsOnTable1" + "[pos]" + "(game)";
						}
						if (index == 1) {
							position = "cardsOnTable2" + "[pos]" + "(game)";
						}
						if (index == 2) {
							position = "cardsOnTable3" + "[pos]" + "(game)";
						}
						// Table slots get angles 0, 45 and -45; the z order is 100 plus the seat
						// value, so table cards sit above the 0-31 used elsewhere.
						if (index == 0) {
							angle = 0;
						}
						if (index == 1) {
							angle = 45;
						}
						if (index == 2) {
							angle = -45;
						}
						GamePosition vmh = PlayerUtil.position2vmh(index, ausspieler);
						alignment = Align.center;
						showFront = true;
						zOrder = vmh.value() + 100;
						shift = index;
					} else if ((cs >= 500) && (cs < 530)) {
						position = "cardsWon1" + "[pos]" + "(game)";
						index = (cs - 500);
						// The alone player's pile has the two skat cards under it, so the index
						// moves up by 2. The shift is capped at 2, so a pile shows at most three
						// offsets; code 605 with alone = 1 gives index 7 and shift 2.
						if (alonePlayer == 0) {
							index += 2;
						}
						angle = 0;
						alignment = Align.center;
						showFront = false;
						zOrder = index;
						shift = Math.min(2, index);
					} else if ((cs >= 600) && (cs < 630)) {
						position = "cardsWon2" + "[pos]" + "(game)";
						index = (cs - 600);
						if (alonePlayer == 1) {
							index += 2;
						}
						angle = 0;
						alignment = Align.center;
						showFront = false;
						zOrder = index;
						shift = Math.min(2, index);
					} else if ((cs >= 700) && (cs < 730)) {
						position = "cardsWon3" + "[pos]" + "(game)";
						index = (cs - 700);
						if (alonePlayer == 2) {
							index += 2;
						}
						angle = 0;
						alignment = Align.center;
						showFront = false;
						zOrder = index;
						shift = Math.min(2, index);
					} else {
						Gdx.app.error(Config.instance().TAG(), "ERROR ERRROR: Unknown card state " + cs);
					}
				}
			}

			// Each array keeps one provider per card: it is created on first use and reinitialised
			// on later calls.
			if (cardPos[idx] == null) {
				cardPos[idx] = new CardPositionProvider(position, alignment, angle);
			} else {
				cardPos[idx].reinitalize(position, alignment, angle);
			}

			cardPos[idx].setShift(shift * 1.0f, shift * 1.0f);
			cardPos[idx].setAlignment(Align.center);
			cardPos[idx].setShiftFromParent(false);
			cardPos[idx].setShowFront(showFront);
			cardPos[idx].setZOrder(zOrder);
			cardPos[idx].setPlayer(player);
			cardPos[idx].setOuvert(ouvertActor);

			// The ouvert layout draws cards at master scale 0.66. forceSD doubles the theme scale:
			// 1.8 becomes 3.6, and 1 becomes 2.
			if (readyHand) {
				cardPos[idx].setMasterScale(0.66f);
				if (sd) {
					cardPos[idx].setScale(3.6f);
				} else {
					cardPos[idx].setScale(1.8f);
				}
			} else {
				cardPos[idx].setMasterScale(1);
				if (sd) {
					cardPos[idx].setScale(2.0f);
				} else {
					cardPos[idx].setScale(1);
				}
			}

			// Touch ids are stored with the TOUCH_ID_CARD offset, so hand slot 3 becomes 1003 and
			// skat slot 0 becomes 1030; -1 means not touchable.
			if (touchId >= 0) {
				cardPos[idx].setTouchId(TOUCH_ID_CARD + touchId);
			} else {
				cardPos[idx].setTouchId(-1);
			}

			// With an empty deck the index is left as it was and the front is forced off.
			if (hasCards) {
				cardPos[idx].setIndex(idx);
			} else {
				cardPos[idx].setShowFront(false);
			}
		}
	}

	/**
	 * Linear search by the card index the actor currently shows; returns null when no actor holds
	 * it.
	 */
	private CardActor findActorForCard(int card) {
		for (CardActor actor : cardActors) {
			if (actor.cardIndex() == card) {
				return actor;
			}
		}
		return null;
	}

	public void turnCardsToBack() {
	}

	private void drawCardActors(CardPositionProvider[] cardPos, boolean nnSignal) {
		// Normal draw, single cards
		for (int i = 0; i < cardActors.length; i++) {
			// Each actor moves to its own target and turns to the front or back side; an open-card
			// debug mode or an ouvert target always turns it face up.
			CardPositionProvider target = cardPos[i];

			float rot = target.getAngle();

			cardActors[i].moveToTarget(rot, target);

			boolean flip = target.showFront();
			if (debugOpenCards) {
				flip = true;
			}
			boolean ouvert = cardPos[i].ouvert();
			if (ouvert) {
				flip = ouvert;
			}
			cardActors[i].turnToTarget(flip);

			// The target index is the card number, so after this actor i shows card i.
			int ci = target.index();
			cardActors[i].setCardIndex(ci);
			cardActors[i].setZOrder(target.zOrder());
			cardActors[i].setTouchId(target.touchId());
			cardActors[i].setMasterScale(target.masterScale());
		}

		// Show the help level of the local player's cards
		int cnt = 0;
		for (int i = 0; i < nnlevelActor.length; i++) {
			nnlevelActor[i].setVisible(false);
		}
		// Help levels are shown only for player 0's cards, at most ten. A level of 0-100 maps to
		// frame 13 * level / 100, so 50 gives frame 6; a negative level shows no marker.
		if (nnSignal) {
			for (int i = 0; i < cardPos.length; i++) {
				if (cardPos[i].player() == 0) {
					if (inputDeviceFeedbacks[0] != null) {
						int level = inputDeviceFeedbacks[0].level(cardPos[i].index());
						if (level >= 0) {
							int frame = (int) (13f * level / 100f);
							if (frame >= 0) {
								nnlevelActor[cnt].setIndex(frame);
								nnLevelProvider[cnt].copyOf(cardPos[i]);
								nnLevelProvider[cnt].setAsOffset(true);
								nnlevelActor[cnt].setVisible(true);
								cnt++;
								if (cnt >= nnlevelActor.length) {
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Cancels running actions on the zoom overlays, the jumping smileys and every card actor, and
	 * hides the zoom overlays.
	 */
	public void clearAction() {
		trumpFatActor.clearActions();
		trumpFatActor.setVisible(false);
		handFatActor.clearActions();
		handFatActor.setVisible(false);
		ouvertFatActor.clearActions();
		ouvertFatActor.setVisible(false);
		for (int i = 0; i < smileyJumpActor.length; i++) {
			smileyJumpActor[i].clearActions();
		}
		for (int i = 0; i < cardActors.length; i++) {
			if (cardActors[i] != null) {
				cardActors[i].clearActions();
			}
		}
	}

	public void animateTrump(SkatGameState gameState) {
		// A null state hides all three zoom overlays. Otherwise the suite frame zooms in when its
		// value is non-negative, and hand (not in Ramsch) and ouvert zoom with fixed frames 1 and
		// 2.
		if (gameState == null) {
			trumpFatActor.setVisible(false);
			handFatActor.setVisible(false);
			ouvertFatActor.setVisible(false);
		} else {
			int suite = gameState.trump.suite.value();
			boolean hand = gameState.trump.isHand;
			boolean ouvert = gameState.trump.isOuvert;
			boolean ramsch = (gameState.trump.suite == Suite.Ramsch) ? true : false;
			if (suite >= 0) {
				trumpFatActor.setIndex(suite);
				trumpFatActor.startZoom(1500, 600, 0, 1);
			} else {
				trumpFatActor.setVisible(false);
			}
			// Do not show hand in Ramsch
			if (hand && (!ramsch)) {
				handFatActor.setIndex(1);
				handFatActor.startZoom(1500, 600, 0, 1);
			} else {
				handFatActor.setVisible(false);
			}
			if (ouvert) {
				ouvertFatActor.setIndex(2);
				ouvertFatActor.startZoom(1500, 600, 0, 1);
			} else {
				ouvertFatActor.setVisible(false);
			}
		}
	}

	public void animateDruecken1(SkatGameState gameState) {
		// Starts a turn on each skat card whose actor shows its front. Any exception is logged and
		// stop() halts all animations.
		if (!debugOpenCards) {
			try {
				for (int i = 0; i < 2; i++) {
					int card = gameState.deck.cardOfSkat(i);
					// Turn the skat cards that show their front
					CardActor actor = actorForCardIdx(card);
					float delay = 0;
					if (actor != null && actor.isFront()) {
						actor.startTurn(true, delay, CARD_TURN_DURATION_PLAY);
					}
				}
			} catch (Exception ex) {
				Gdx.app.error(Config.instance().TAG(), "Game view stop error " + ex);
				stop();
			}
		}
	}

	public void animateDruecken2(SkatGameState gameState) {
		try {
			// Computes the skat targets on a temporarily changed deck: dropSkat, the layout pass,
			// then undropSkat, so the deck ends as it started. Leaving out undropSkat would leave
			// the skat dropped in the game state.
			drawCardsVisible(true);

			CardPositionProvider[] cardPos = cardPosTmp;
			boolean ouvert = false;
			if ((gameState.trump != null) && gameState.trump.isOuvert) {
				ouvert = true;
			}
			gameState.deck.dropSkat();
			cardDataFromState(cardPos, gameState.deck, SkatGameState.SkatGamePhases.MoveDone, gameState.handSpiel, gameState.ausspieler, gameState.alonePlayer,
					gameState.moves, ouvert, gameState.forceSD);
			gameState.deck.undropSkat();
			if (cardPos != null) {
				// Transfer parameters back via Actor
				for (int i = 0; i < cardActors.length; i++) {
					CardPositionProvider target = cardPos[i];
					cardActors[i].setMasterScale(target.masterScale());
					cardActors[i].setScale(target.masterScale(), target.masterScale());
				}

				for (int i = 0; i < 2; i++) {
					int card = gameState.deck.cardOfSkat(i);
					// Card number, position slot and actor index are the same, so cardPos[card]
					// and cardActors[card] describe one card.
					CardPositionProvider target = cardPos[card];
					float rot = target.getAngle();
					float rotNow = rot;

					cardActors[card].startPlay(false, 0, CARD_MOVE_DURATION, rotNow, target, target.zOrder(), false, cardActors[card].masterScale());
					if (debugOpenCards) {
						cardActors[card].setFront(true);
					}
				}
			}
		} catch (Exception ex) {
			Gdx.app.error(Config.instance().TAG(), "Game view stop error " + ex);
			stop();
		}
	}

	private void drawHistory(SkatGameState gameState) {
		// Shows the jacks and aces already played in any of the ten tricks, but only with game
		// help on, a trump other than Null and a play phase; a negative card means that trick slot
		// is still empty.
		for (int i = 0; i < cardHistoryActorsMini.length; i++) {
			cardHistoryActorsMini[i].setVisible(false);
		}
		if (gameState.useGameHelp && (gameState.trump != null) && (gameState.trump.suite != Suite.Null)
				&& ((gameState.currentGamePhase == SkatGameState.SkatGamePhases.Spielen) || (gameState.currentGamePhase == SkatGameState.SkatGamePhases.EvaluateMove)
						|| (gameState.currentGamePhase == SkatGameState.SkatGamePhases.EndRound) || (gameState.currentGamePhase == SkatGameState.SkatGamePhases.StartNewRound) || (gameState.currentGamePhase == SkatGameState.SkatGamePhases.MoveDone))) {
			for (int i = 0; i < 10; i++) {
				int card0 = gameState.deck.moveResult(i, GamePosition.Vorhand);
				int card1 = gameState.deck.moveResult(i, GamePosition.Mittelhand);
				int card2 = gameState.deck.moveResult(i, GamePosition.Hinterhand);
				if (card0 >= 0) {
					Suite st = CardUtil.cardSuite(card0);
					CardType ct = CardUtil.cardType(card0);
					if (ct == CardType.Jack) {
						cardHistoryActorsMini[st.value()].setVisible(true);
					}
					if (ct == CardType.Ace) {
						cardHistoryActorsMini[st.value() + 4].setVisible(true);
					}
				}
				if (card1 >= 0) {
					Suite st = CardUtil.cardSuite(card1);
					CardType ct = CardUtil.cardType(card1);
					if (ct == CardType.Jack) {
						cardHistoryActorsMini[st.value()].setVisible(true);
					}
					if (ct == CardType.Ace) {
						cardHistoryActorsMini[st.value() + 4].setVisible(true);
					}
				}
				if (card2 >= 0) {
					Suite st = CardUtil.cardSuite(card2);
					CardType ct = CardUtil.cardType(card2);
					if (ct == CardType.Jack) {
						cardHistoryActorsMini[st.value()].setVisible(true);
					}
					if (ct == CardType.Ace) {
						cardHistoryActorsMini[st.value() + 4].setVisible(true);
					}
				}
			}
		}
	}

	public void animateMiniCards(SkatGameState gameState) {
		// A null state hides every mini card. Otherwise only the row of the seat that leads next,
		// which is the last trick's winner, is shown, with that trick's three cards.
		if (gameState == null) {
			for (int i = 0; i < cardActorsMini.length; i++) {
				cardActorsMini[i].setVisible(false);
			}
		} else {
			drawHistory(gameState);

			int ausspiel = gameState.ausspieler;
			final int winPos = gameState.vmh2Position(gameState.nextAusspieler);
			int moves = gameState.moves;

			for (int i = 0; i < cardActorsMini.length; i++) {
				int x = i % 3;
				int y = i / 3;
				boolean visible = false;
				int card = -1;
				if (y == winPos) {
					visible = true;
					if (x == 0) {
						card = gameState.deck.cardsOfTable(GamePosition.Vorhand);
					}
					if (x == 1) {
						card = gameState.deck.cardsOfTable(GamePosition.Mittelhand);
					}
					if (x == 2) {
						card = gameState.deck.cardsOfTable(GamePosition.Hinterhand);
					}
					// A missing card leaves this slot as it was.
					if (card < 0) {
						continue;
					}
					int index = CardActor.cardToSprite[card];
					cardActorsMini[i].setIndex(index);
				}
				cardActorsMini[i].setVisible(visible);
			}
		}
	}

	public void animateClearBoard1(SkatGameState gameState) {
		// Remove all extra overlays
		gameOverGroup.setVisible(false);
		for (int i = 0; i < smileyActor.length; i++) {
			smileyActor[i].setVisible(false);
		}
		for (int i = 0; i < smileyJumpActor.length; i++) {
			smileyJumpActor[i].setVisible(false);
			smileyJumpActor[i].clear();
		}
		// Remove the stars and overlays
		drawStars(gameState, false);
		CardPositionProvider[] cardPos = cardPosTmp;
		// The Geben layout only creates providers; every card's target is overwritten below.
		cardDataFromState(cardPos, gameState.deck, SkatGameState.SkatGamePhases.Geben, gameState.handSpiel, gameState.ausspieler, gameState.alonePlayer,
				gameState.moves, false, gameState.forceSD);

		for (int i = 0; i < 32; i++) {
			CardActor actor = cardActors[i];
			int shift;
			int zOrder;
			String position;
			int alignment;
			int angle;
			position = "stack" + "[pos]" + "(game)";
			shift = i;
			zOrder = i;
			alignment = Align.left | Align.bottom;
			angle = 0;
			cardPos[i].reinitalize(position, alignment, angle);
			cardPos[i].setShift(1.0f * shift, 1.0f * shift);
			cardPos[i].setAlignment(Align.center);
			cardPos[i].setShiftFromParent(false);
			cardPos[i].setShowFront(debugOpenCards);
			cardPos[i].setZOrder(zOrder);
			cardPos[i].setPlayer(-1); // no player

			float rot = cardPos[i].getAngle();
			float rotNow = rot;

			float delay = 0;
			float duration = 100;
			final boolean startFront = actor.isFront();
			boolean flipRequired = startFront;
			if (debugOpenCards) {
				flipRequired = false;
			}
			actor.startPlay(startFront, delay, duration, rotNow, cardPos[i], zOrder, flipRequired, actor.masterScale());
		}
	}

	public void animateClearTable2(SkatGameState gameState) {
		CardPositionProvider[] cardPos = cardPosTmp;
		cardDataFromState(cardPos, gameState.deck, SkatGameState.SkatGamePhases.Geben, gameState.handSpiel, gameState.ausspieler, gameState.alonePlayer,
				gameState.moves, false, gameState.forceSD);

		// Sends the three table cards to the pile of the seat that leads next. The pile offset is
		// three per trick already won, plus 2 for the alone player's skat; a winner holding two
		// tricks who is alone gets z orders 8-10 and a shift capped at 2.
		for (int i = 0; i < 3; i++) {
			GamePosition pos = GamePosition.get(i);
			int card = gameState.deck.cardsOfTable(pos);
			CardActor actor = actorForCardIdx(card);
			int tmpPos = gameState.vmh2Position(gameState.nextAusspieler);
			String position = null;
			if (tmpPos == 0) {
				position = "cardsWon1" + "[pos]" + "(game)";
			} else {
				if (tmpPos == 1) {
					position = "cardsWon2" + "[pos]" + "(game)";
				} else {
					if (tmpPos == 2) {
						position = "cardsWon3" + "[pos]" + "(game)";
					}
				}
			}
			int idxDiff = gameState.deck.movesWon(tmpPos) * 3;
			if (tmpPos == gameState.alonePlayer) {
				idxDiff += 2;
			}
			float angle = 0;
			int alignment = Align.center;
			int zOrder = idxDiff + i;
			int shift = idxDiff + i;
			shift = Math.min(2, shift);
			cardPos[card].reinitalize(position, alignment, angle);
			cardPos[card].setShift(1.0f * shift, 1.0f * shift);
			cardPos[card].setAlignment(Align.center);
			cardPos[card].setShiftFromParent(false);
			cardPos[card].setShowFront(debugOpenCards);
			cardPos[card].setZOrder(zOrder);
			cardPos[card].setPlayer(card);

			float rot = cardPos[card].getAngle();
			float rotNow = rot;

			float duration = CARD_MOVE_DURATION;
			float delay = 0;

			boolean flipRequired = true;
			if (debugOpenCards) {
				flipRequired = false;
			}
			if (gameState.gameShortCutAutoplay) {
				duration = CARD_MOVE_DURATION_AUTOPLAY;
			}
			// Fast play turns off delay and duration.
			if (Config.DEBUG_FAST_PLAY) {
				delay = 0;
				duration = 0;
			}

			actor.startPlay(true, delay, duration, rotNow, cardPos[card], zOrder, flipRequired, actor.masterScale());
		}
	}

	public void animatePlay1(SkatGameState state) {
		drawCardsVisible(true);
		CardPositionProvider[] cardPos = cardPosTmp;
		cardDataFromState(cardPos, state.deck, SkatGameState.SkatGamePhases.Geben, state.handSpiel, state.ausspieler, state.alonePlayer,
				state.moves, false, state.forceSD);

		// Finds the deck slot of the played card, moves it to the table to compute its target, and
		// moves it back, so the deck is unchanged when this returns.
		int card = state.playedCard;
		GamePosition pos = GamePosition.get(state.subMove);
		int cardIdx = -1;
		for (int i = 0; i < state.deck.size(); i++) {
			if (state.deck.card(i) == card) {
				cardIdx = i;
			}
		}
		boolean ouvert = false;
		if ((state.trump != null) && state.trump.isOuvert) {
			ouvert = true;
		}
		state.deck.cardToTable(cardIdx, pos);
		cardDataFromState(cardPos, state.deck, SkatGameState.SkatGamePhases.MoveDone, state.handSpiel, state.ausspieler, state.alonePlayer,
				state.moves, ouvert, state.forceSD);
		state.deck.cardFromTable(cardIdx, pos);

		CardPositionProvider target = cardPos[card];
		float rot = target.getAngle();
		float rotNow = rot;

		float duration = CARD_MOVE_DURATION;
		boolean flipRequired = true;
		if (state.gameShortCutAutoplay) {
			duration = CARD_MOVE_DURATION_AUTOPLAY;
		}
		if (debugOpenCards) {
			flipRequired = false;
		}
		// The local player's cards and ouvert cards are already face up, so they move without
		// turning.
		if ((state.currentPlayer == 0)) {
			flipRequired = false;
		}
		if (ouvert) {
			flipRequired = false;
		}

		// The master scale goes back to 1 while the old scale is handed to startPlay.
		float scale = cardActors[card].masterScale();
		cardActors[card].setMasterScale(1);
		cardActors[card].startPlay(!flipRequired, 0, duration, rotNow, target, target.zOrder(), flipRequired, scale);
		if (debugOpenCards) {
			cardActors[card].setFront(true);
		}
	}

	private CardActor actorForCardIdx(int cardIdx) {
		for (int i = 0; i < cardActors.length; i++) {
			if (cardActors[i].cardIndex() == cardIdx) {
				return cardActors[i];
			}
		}
		return null;
	}

	/**
	 * Each jumping smiley that is not already jumping starts after a random delay of up to 5000.
	 */
	public void animateSmiley(SkatGameState gameState) {
		Random rnd = Rnd.instance().rnd();
		for (int i = 0; i < smileyJumpActor.length; i++) {
			smileyJumpActor[i].setVisible(true);
			if (!smileyJumpActor[i].isOngoing()) {
				float time = rnd.nextFloat() * 5000;
				smileyJumpActor[i].startJumpAutothemeOn(time, 1000, 3000, null, -1);
			}
		}
	}

	public void animateGeben1(SkatGameState gameState) {
		drawCardsVisible(true);
		CardPositionProvider[] cardPos = cardPosTmp;
		cardDataFromState(cardPos, gameState.deck, SkatGameState.SkatGamePhases.Geben, gameState.handSpiel, gameState.ausspieler, gameState.alonePlayer,
				gameState.moves, false, gameState.forceSD);

		// Deals in the order player 0, 1, 2 and then the skat as player 3; each card starts delay
		// = 100 after the previous one. Player 1's first card therefore starts at 1000, after
		// player 0's ten cards.
		float duration = CARD_MOVE_DURATION;
		float delay = CARD_TURN_DURATION_GEBEN / 5;
		float offset = CARD_TURN_DURATION_GEBEN * 1.5f;

		if (Config.DEBUG_FAST_PLAY) {
			delay = 0;
			duration = 0;
		}

		// Sorting: From front
		int time = 0;
		for (int player = 0; player < 4; player++) {
			int minIdx;
			int minZ;
			int lastOrder = -1;
			// Repeated minimum search: each round takes the card with the lowest z order above the
			// last one taken, so a player's cards move in ascending z order without sorting.
			for (int i = 0; i < 10; i++) {
				minZ = -1;
				minIdx = -1;
				for (int j = 0; j < cardActors.length; j++) {
					CardPositionProvider target = cardPos[j];

					if (target.player() == player) {
						if ((minIdx < 0) || (target.zOrder() < minZ)) {
							if (target.zOrder() > lastOrder) {
								minZ = target.zOrder();
								minIdx = j;
							}
						}
					}
				}
				if (minIdx >= 0) {
					CardPositionProvider target = cardPos[minIdx];
					lastOrder = target.zOrder();

					float rot = target.getAngle();
					float rotNow = rot;
					// Player 0 and the skat spin an extra full turn on the way.
					if ((player == 0) || (player == 3)) {
						rotNow += 360;
					}

					cardActors[minIdx].startPlay(false, time * delay + 0 * offset, duration, rotNow, target, target.zOrder(), false, cardActors[minIdx].masterScale());
					time++;
					if (debugOpenCards) {
						cardActors[minIdx].setFront(true);
					}
				}
			}
		}
	}

	public void animateGeben2(SkatGameState gameState) {
		drawCardsVisible(true);
		// Turns player 0's cards in ascending z order, 50 apart, reading each card's current
		// target from its actor.
		if (!debugOpenCards) {
			int player = 0;
			int minIdx;
			int minZ;
			int lastOrder = -1;
			int time = 0;
			for (int i = 0; i < 10; i++) {
				minZ = -1;
				minIdx = -1;
				for (int j = 0; j < cardActors.length; j++) {
					CardPositionProvider target = (CardPositionProvider) cardActors[j].positionProvider();
					if (target.player() == player) {
						if ((minIdx < 0) || (target.zOrder() < minZ)) {
							if (target.zOrder() > lastOrder) {
								minZ = target.zOrder();
								minIdx = j;
							}
						}
					}
				}
				if (minIdx >= 0) {
					CardPositionProvider target = (CardPositionProvider) cardActors[minIdx].positionProvider();
					lastOrder = target.zOrder();

					float delay = time * 50f;
					float duration = CARD_TURN_DURATION_GEBEN;
					if (Config.DEBUG_FAST_PLAY) {
						delay = 0;
						duration = 0;
					}
					cardActors[minIdx].startTurn(false, delay, duration);
					time++;
					if (debugOpenCards) {
						cardActors[minIdx].setFront(true);
					}
				}
			}
		}
	}

	/**
	 * Check overall if ongoing
	 */
	public boolean isCardAnimationOngoing() {
		// True while any card actor or the result card is still animating.
		for (int i = 0; i < cardActors.length; i++) {
			if (cardActors[i].isOngoing()) {
				return true;
			}
		}
		if (gameOverGroup.isOngoing()) {
			return true;
		}

		return false;
	}

	/**
	 * Trump overlay animation
	 */
	public boolean isTrumpAnimationOngoing() {
		// True while any of the three zoom overlays is animating.
		if (trumpFatActor.isOngoing()) {
			return true;
		}
		if (handFatActor.isOngoing()) {
			return true;
		}
		if (ouvertFatActor.isOngoing()) {
			return true;
		}
		return false;
	}

	public void startTestAnim() {
	}

	/**
	 * Writes score into the first digits actors of the array.
	 */
	private void updateNumberActor(TextureSActor[] actor, int score, int digits) {
		DigitsUtil.updateNumberActors(actor, 0, digits, score);
	}

	/**
	 * Hides the game help symbol.
	 */
	private void drawDebugSymbols(boolean visible) {
		symbolActors[SYMBOL_GAMEHELP].setVisible(false);
	}

	private void drawBook24Actors(GameBook gameBook, int idx, boolean visible) {
		// Each row shows the games24 count at slots 0-1 and a fixed 24 at slots 3-4, with slot 2
		// keeping its fixed frame.
		book24Actor[idx].setVisible(visible);
		int score = gameBook.games24;
		DigitsUtil.updateNumberActors(digitsBook24_0Actor, 0, 2, score, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_0Actor, 3, 2, 24, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_1Actor, 0, 2, score, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_1Actor, 3, 2, 24, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_2Actor, 0, 2, score, 45, false, visible);
		DigitsUtil.updateNumberActors(digitsBook24_2Actor, 3, 2, 24, 45, false, visible);

		digitsBook24_0Actor[2].setVisible(visible);
		digitsBook24_1Actor[2].setVisible(visible);
		digitsBook24_2Actor[2].setVisible(visible);
	}

	/**
	 * idx is a player 0-2 and picks that player's arrays; any other value would leave them null.
	 * Both the normal and the small digit arrays are hidden before the one to use is chosen.
	 */
	private void drawBookActors(int[] gamesWon, int[] gamesLost, int[] scores, int idx, boolean visible) {
		bookActor[idx].setVisible(visible);
		TextureSActor[] decoActor = null;
		if (idx == 0) {
			decoActor = decoBook0Actor;
		}
		if (idx == 1) {
			decoActor = decoBook1Actor;
		}
		if (idx == 2) {
			decoActor = decoBook2Actor;
		}

		TextureSActor[] digitsWinActor = null;
		TextureSActor[] digitsWinActorSmall = null;
		if (idx == 0) {
			digitsWinActor = digitsBookWin0Actor;
		}
		if (idx == 1) {
			digitsWinActor = digitsBookWin1Actor;
		}
		if (idx == 2) {
			digitsWinActor = digitsBookWin2Actor;
		}
		if (idx == 0) {
			digitsWinActorSmall = digitsBookWin0SmallActor;
		}
		if (idx == 1) {
			digitsWinActorSmall = digitsBookWin1SmallActor;
		}
		if (idx == 2) {
			digitsWinActorSmall = digitsBookWin2SmallActor;
		}
		for (int i = 0; i < digitsWinActor.length; i++) {
			digitsWinActor[i].setVisible(false);
		}
		for (int i = 0; i < digitsWinActorSmall.length; i++) {
			digitsWinActorSmall[i].setVisible(false);
		}
		// From 1000 games the four-digit small actors replace the three-digit ones.
		if (gamesWon[idx] >= 1000) {
			digitsWinActor = digitsWinActorSmall;
		}

		TextureSActor[] digitsLossActor = null;
		TextureSActor[] digitsLossActorSmall = null;
		if (idx == 0) {
			digitsLossActor = digitsBookLoss0Actor;
		}
		if (idx == 1) {
			digitsLossActor = digitsBookLoss1Actor;
		}
		if (idx == 2) {
			digitsLossActor = digitsBookLoss2Actor;
		}
		if (idx == 0) {
			digitsLossActorSmall = digitsBookLoss0SmallActor;
		}
		if (idx == 1) {
			digitsLossActorSmall = digitsBookLoss1SmallActor;
		}
		if (idx == 2) {
			digitsLossActorSmall = digitsBookLoss2SmallActor;
		}
		for (int i = 0; i < digitsLossActor.length; i++) {
			digitsLossActor[i].setVisible(false);
		}
		for (int i = 0; i < digitsLossActorSmall.length; i++) {
			digitsLossActorSmall[i].setVisible(false);
		}
		if (gamesLost[idx] >= 1000) {
			digitsLossActor = digitsLossActorSmall;
		}

		TextureSActor[] digitsScoreActor = null;
		if (idx == 0) {
			digitsScoreActor = digitsBookScore0Actor;
		}
		if (idx == 1) {
			digitsScoreActor = digitsBookScore1Actor;
		}
		if (idx == 2) {
			digitsScoreActor = digitsBookScore2Actor;
		}

		for (int i = 0; i < decoBook0Actor.length; i++) {
			decoActor[i].setVisible(visible);
		}

		// Gewonnen Spiele
		int score = gamesWon[idx];
		if (score >= 1000) {
			DigitsUtil.updateNumberDigits(digitsBookWinLossSmall, score, false, false);
			for (int i = 0; i < digitsWinActor.length; i++) {
				// Negative entries in the digit buffer are left hidden, and visible = false hides
				// every digit.
				if ((digitsBookWinLossSmall[i] >= 0) && visible) {
					digitsWinActor[i].setVisible(true);
					digitsWinActor[i].setIndex(digitsBookWinLossSmall[i]);
				} else {
					digitsWinActor[i].setVisible(false);
				}
			}
		} else {
			DigitsUtil.updateNumberDigits(digitsBookWinLoss, score, false);
			for (int i = 0; i < digitsWinActor.length; i++) {
				if ((digitsBookWinLoss[i] >= 0) && visible) {
					digitsWinActor[i].setVisible(true);
					digitsWinActor[i].setIndex(digitsBookWinLoss[i]);
				} else {
					digitsWinActor[i].setVisible(false);
				}
			}
		}
		// The decoration moves by the number of hidden digits: a count under 10 shifts 2, under
		// 100 shifts 1.
		if (score < 10) {
			decoActor[0].setShift(2, 0);
		} else if (score < 100) {
			decoActor[0].setShift(1, 0);
		} else {
			decoActor[0].setShift(0, 0);
		}

		// Verlorene Spiele
		score = gamesLost[idx];
		if (score >= 1000) {
			DigitsUtil.updateNumberDigits(digitsBookWinLossSmall, score, false, false);
			for (int i = 0; i < digitsLossActor.length; i++) {
				if ((digitsBookWinLossSmall[i] >= 0) && visible) {
					digitsLossActor[i].setVisible(true);
					digitsLossActor[i].setIndex(digitsBookWinLossSmall[i]);
				} else {
					digitsLossActor[i].setVisible(false);
				}
			}
		} else {
			DigitsUtil.updateNumberDigits(digitsBookWinLoss, score, false);
			for (int i = 0; i < digitsLossActor.length; i++) {
				if ((digitsBookWinLoss[i] >= 0) && visible) {
					digitsLossActor[i].setVisible(true);
					digitsLossActor[i].setIndex(digitsBookWinLoss[i]);
				} else {
					digitsLossActor[i].setVisible(false);
				}
			}
		}
		if (score < 10) {
			decoActor[1].setShift(2, 0);
		} else if (score < 100) {
			decoActor[1].setShift(1, 0);
		} else {
			decoActor[1].setShift(0, 0);
		}

		// Punkte
		DigitsUtil.updateNumberDigits(digitsBookScore, scores[idx], 11, false);
		for (int i = 0; i < digitsScoreActor.length; i++) {
			if ((digitsBookScore[i] >= 0) && visible) {
				digitsScoreActor[i].setVisible(true);
				digitsScoreActor[i].setIndex(digitsBookScore[i]);
			} else {
				digitsScoreActor[i].setVisible(false);
			}
		}
	}

	private void drawStars(SkatGameState s, boolean visible) {
		for (int k = 0; k < 3; k++) {
			for (int i = 0; i < starsActor[k].length; i++) {
				starsActor[k][i].setVisible(false);
			}
			// Stars stay hidden once the game is done. A player gets one star per trick won; the
			// alone player gets one extra for the dropped skat, and that first star uses frame 1.
			if (visible && !s.gameIsDone) {
				int cnt = s.deck.movesWon(k);
				if ((k == s.alonePlayer) && (s.deck.cardOfDroppedSkat(0) >= 0)) {
					cnt++;
				}
				for (int i = 0; i < cnt; i++) {
					if (k == s.alonePlayer) {
						if (i == 0) {
							starsActor[k][i].setIndex(1);
						} else {
							starsActor[k][i].setIndex(0);
						}
					} else {
						starsActor[k][i].setIndex(0);
					}
					starsActor[k][i].setVisible(true);
				}
			}
		}
	}

	/**
	 * Swaps the front theme of all card actors and result skat cards, then redraws the whole state
	 * so the new theme is applied everywhere.
	 */
	public void changeCards(WorldState world) {
		for (int i = 0; i < cardActors.length; i++) {
			if (!world.gameState.forceSD) {
				cardActors[i].changeTheme(cardHD);
			} else {
				cardActors[i].changeTheme(cardSD);
			}
		}
		for (int i = 0; i < winSkatActor.length; i++) {
			if (!world.gameState.forceSD) {
				winSkatActor[i].changeTheme(cardHD);
			} else {
				winSkatActor[i].changeTheme(cardSD);
			}
		}

		viewGameState(world);
	}

	public void resize(int width, int height) {
		emptyGarbage();
		// In landscape the bubbles of players 1 and 2 (indices 3-8) are flipped on y; in portrait
		// they are not.
		if (Theme.it().orientation() == Orientation.LANDSCAPE) {
			reizBubbleActor[3].setFlipY(true);
			reizBubbleActor[4].setFlipY(true);
			reizBubbleActor[5].setFlipY(true);

			reizBubbleActor[6].setFlipY(true);
			reizBubbleActor[7].setFlipY(true);
			reizBubbleActor[8].setFlipY(true);
		} else {
			reizBubbleActor[3].setFlipY(false);
			reizBubbleActor[4].setFlipY(false);
			reizBubbleActor[5].setFlipY(false);

			reizBubbleActor[6].setFlipY(false);
			reizBubbleActor[7].setFlipY(false);
			reizBubbleActor[8].setFlipY(false);
		}
	}

	public void emptyGarbage() {
	}

	public void initGame() {
		debugOpenCards = false;
	}

	/**
	 * Halts card, result and smiley animations, clears yellow markers and hides countdowns; an
	 * exception is logged instead of passed on.
	 */
	public void stop() {
		try {
			for (int i = 0; i < cardActors.length; i++) {
				cardActors[i].stop();
				cardActors[i].setYellow(false);
			}
			gameOverGroup.stop();
			for (int i = 0; i < smileyJumpActor.length; i++) {
				smileyJumpActor[i].stop();
			}
			for (int i = 0; i < inputDeviceFeedbacks.length; i++) {
				countdownActor[i].setVisible(false);
			}
		} catch (Exception ex) {
			Gdx.app.error(Config.instance().TAG(), "Game view stop error " + ex);
		}
	}

	public void debug(boolean debugActive) {
		debugOpenCards = debugActive;
		Gdx.app.log(Config.instance().TAG(), "VIEW debug opencards=" + debugActive);
	}

	/**
	 * Mirrors the autoplay state on the toggle button.
	 */
	public void setAutoPlay(boolean value) {
		symbolActors[SYMBOL_AUTOPLAY].setChecked(value);
	}

	/**
	 * Updates scores, help overlays, countdowns and symbols
	 */
	public void update(WorldState world, float time) {
		SkatGameState gameState = world.gameState;
		{
			// While a non-Null game is being played with game points turned off, the score rows
			// receive -1 instead of the scores.
			if (gameState.nouseGamePoints && gameState.isPlaying() && (gameState.trump.suite != Suite.Null)) {
				updateNumberActor(score0Actor, -1, 4);
				updateNumberActor(score1Actor, -1, 4);
				updateNumberActor(score2Actor, -1, 4);
			} else {
				updateNumberActor(score0Actor, gameState.scoreValues[0], 4);
				updateNumberActor(score1Actor, gameState.scoreValues[1], 4);
				updateNumberActor(score2Actor, gameState.scoreValues[2], 4);
			}
		}
		if (world.helpCnts[WorldState.HELP_STATE_PLAY] >= 20) {
			symbolActors[SYMBOL_BUG].setVisible(true);
		} else {
			symbolActors[SYMBOL_BUG].setVisible(false);
		}
		if (!world.gameState.isGameOver() && !world.gameState.isPlaying()) {
			symbolActors[SYMBOL_BUG].setVisible(false);
		}
		if ((world.flags & WorldState.FLAG_FEEDBACK) != 0L) {
			symbolActors[SYMBOL_BUG].setVisible(false);
		}

		// The bug report symbol always stays hidden
		symbolActors[SYMBOL_BUG].setVisible(false);

		for (int i = 0; i < cpuActor.length; i++) {
			cpuActor[i].setVisible(false);
		}
		if (inputDeviceFeedbacks != null) {
			for (int i = 0; i < inputDeviceFeedbacks.length; i++) {
				// The CPU marker is shown only when the player's input device uses a CPU and the
				// thread pool reports itself slow.
				if (inputDeviceFeedbacks[i].hasCPU() && ThreadPoolFactory.it().isSlow()) {
					cpuActor[i].setVisible(true);
				}
			}
		}

		for (int i = 0; i < nnreizActor.length; i++) {
			nnreizActor[i].setVisible(false);
			nnreizhActor[i].setVisible(false);
			nnreizIconActor[i].setVisible(false);
		}
		// Help frames need game help and a local feedback; each game type shows its hand and
		// non-hand frames only when the feedback returns a result, and all of them follow
		// showReizResult.
		if (gameState.useGameHelp && (inputDeviceFeedbacks[0] != null)) {
			boolean showReiz = (inputDeviceFeedbacks[0].showReizResult());
			for (int i = 0; i < nnreizActor.length; i++) {
				nnreizIconActor[i].setVisible(showReiz);
			}

			ReizResult rch = inputDeviceFeedbacks[0].reizResult(Suite.Club, true);
			ReizResult rc = inputDeviceFeedbacks[0].reizResult(Suite.Club, false);

			ReizResult rsh = inputDeviceFeedbacks[0].reizResult(Suite.Spade, true);
			ReizResult rs = inputDeviceFeedbacks[0].reizResult(Suite.Spade, false);

			ReizResult rhh = inputDeviceFeedbacks[0].reizResult(Suite.Heart, true);
			ReizResult rh = inputDeviceFeedbacks[0].reizResult(Suite.Heart, false);

			ReizResult rdh = inputDeviceFeedbacks[0].reizResult(Suite.Diamond, true);
			ReizResult rd = inputDeviceFeedbacks[0].reizResult(Suite.Diamond, false);

			ReizResult rgh = inputDeviceFeedbacks[0].reizResult(Suite.Grand, true);
			ReizResult rg = inputDeviceFeedbacks[0].reizResult(Suite.Grand, false);

			ReizResult rnh = inputDeviceFeedbacks[0].reizResult(Suite.Null, true);
			ReizResult rn = inputDeviceFeedbacks[0].reizResult(Suite.Null, false);

			if (rch != null) {
				nnreizhActor[MODT_ID_CLUB].setIndex(0 + frameFromReizResult(rch));
				nnreizhActor[MODT_ID_CLUB].setVisible(showReiz);
			}
			if (rsh != null) {
				nnreizhActor[MODT_ID_SPADE].setIndex(0 + frameFromReizResult(rsh));
				nnreizhActor[MODT_ID_SPADE].setVisible(showReiz);
			}
			if (rhh != null) {
				nnreizhActor[MODT_ID_HEART].setIndex(0 + frameFromReizResult(rhh));
				nnreizhActor[MODT_ID_HEART].setVisible(showReiz);
			}
			if (rdh != null) {
				nnreizhActor[MODT_ID_DIAMOND].setIndex(0 + frameFromReizResult(rdh));
				nnreizhActor[MODT_ID_DIAMOND].setVisible(showReiz);
			}
			if (rgh != null) {
				nnreizhActor[MODT_ID_GRAND].setIndex(0 + frameFromReizResult(rgh));
				nnreizhActor[MODT_ID_GRAND].setVisible(showReiz);
			}
			if (rnh != null) {
				nnreizhActor[MODT_ID_NULL].setIndex(0 + frameFromReizResult(rnh));
				nnreizhActor[MODT_ID_NULL].setVisible(showReiz);
			}

			if (rc != null) {
				nnreizActor[MODT_ID_CLUB].setIndex(0 + frameFromReizResult(rc));
				nnreizActor[MODT_ID_CLUB].setVisible(showReiz);
			}
			if (rs != null) {
				nnreizActor[MODT_ID_SPADE].setIndex(0 + frameFromReizResult(rs));
				nnreizActor[MODT_ID_SPADE].setVisible(showReiz);
			}
			if (rh != null) {
				nnreizActor[MODT_ID_HEART].setIndex(0 + frameFromReizResult(rh));
				nnreizActor[MODT_ID_HEART].setVisible(showReiz);
			}
			if (rd != null) {
				nnreizActor[MODT_ID_DIAMOND].setIndex(0 + frameFromReizResult(rd));
				nnreizActor[MODT_ID_DIAMOND].setVisible(showReiz);
			}
			if (rg != null) {
				nnreizActor[MODT_ID_GRAND].setIndex(0 + frameFromReizResult(rg));
				nnreizActor[MODT_ID_GRAND].setVisible(showReiz);
			}
			if (rn != null) {
				nnreizActor[MODT_ID_NULL].setIndex(0 + frameFromReizResult(rn));
				nnreizActor[MODT_ID_NULL].setVisible(showReiz);
			}
		}
		// Result skat slots 0-1 show the skat as dealt and slots 2-3 the cards put away; after a
		// failed bidding both pairs show the current skat. A negative card leaves the slot as it
		// was.
		for (int i = 0 ; i < 2 ; i++) {
			int cd;
			if (gameState.failedReizen) {
				cd = gameState.deck.cardOfSkat(i) ;
			} else {
				cd = gameState.deck.cardOfBackupSkat(i) ;
			}
			if (cd >= 0) {
				winSkatActor[i].setCardIndex(cd); // Backup
			}
		}
		for (int i = 0 ; i < 2 ; i++) {
			int cd;
			if (gameState.failedReizen) {
				cd = gameState.deck.cardOfSkat(i) ;
			} else {
				cd = gameState.deck.cardOfDroppedSkat(i) ;
			}
			if (cd >= 0) {
				winSkatActor[i+2].setCardIndex(cd); // New
			}
		}

		// Count down
		for (int i = 0; i < inputDeviceFeedbacks.length; i++) {
			int w = inputDeviceFeedbacks[i].waiting();
			if (w < 0) {
				countdownActor[i].setVisible(false);
			} else {
				countdownActor[i].setVisible(true);
				int s;
				// From 100 to 0
				if (w > 86) {
					s = 0;
				} else if (w > 72) {
					s = 1;
				} else if (w > 58) {
					s = 2;
				} else if (w > 44) {
					s = 3;
				} else if (w > 30) {
					s = 4;
				} else if (w > 16) {
					s = 5;
				} else {
					s = 6;
				}
				countdownActor[i].setIndex(s);
			}
		}

		symbolActors[SYMBOL_SCORE].setVisible(false);
		symbolActors[SYMBOL_SCORE_RED].setVisible(false);
		// In 24-game mode the normal score symbol shows until the tournament is done, then the red
		// one.
		if (world.gameMode == WorldState.GAME_MODE_24) {
			symbolActors[SYMBOL_SCORE].setVisible(!world.gameBook.tournament24Done());
			symbolActors[SYMBOL_SCORE_RED].setVisible(world.gameBook.tournament24Done());
		}
		if (!debugOpenCards && world.gameState.isInGame()) {
			symbolActors[SYMBOL_GAMEHELP].setEnabled(true);
		} else {
			symbolActors[SYMBOL_GAMEHELP].setEnabled(false);
		}
		if (world.gameState.forceSD) {
			symbolActors[SYMBOL_SDHD].setChecked(true);
		} else {
			symbolActors[SYMBOL_SDHD].setChecked(false);
		}

		symbolActors[SYMBOL_AUTOPLAY].setVisible(gameState.isPlaying());

		// Play is enabled when no game is running, except in 24-game mode after the tournament is
		// done; autoplay is hidden then.
		if (!world.isGameOngoing() && (!world.gameBook.tournament24Done() || world.gameMode != WorldState.GAME_MODE_24)) {
			symbolActors[SYMBOL_PLAY].setEnabled(true);
			symbolActors[SYMBOL_AUTOPLAY].setVisible(false);
		} else {
			symbolActors[SYMBOL_PLAY].setEnabled(false);
		}

		// Each help arrow shows until its help counter reaches 1, and only while its button is
		// visible; the get-all arrow also needs that button enabled.
		if (world.helpCnts[WorldState.HELP_STATE_GETALL] < 1) {
			helpActor[HELP_ID_GETALL].setVisible(throwActor[2].isVisible() && !throwActor[2].isDisabled());
		} else {
			helpActor[HELP_ID_GETALL].setVisible(false);
		}
		if (world.helpCnts[WorldState.HELP_STATE_STATISTIC] < 1) {
			helpActor[HELP_ID_STATISTIC].setVisible(symbolActors[SYMBOL_STATISTIC].isVisible());
		} else {
			helpActor[HELP_ID_STATISTIC].setVisible(false);
		}

		for (int i = 0; i < winGlowActor.length; i++) {
			// Pulses alpha between 0 and 0.65 from a sine of time / 750; odd slots run a third of
			// a cycle ahead of even ones.
			float factor = (MathUtils.sin(time / 750f + MathUtils.PI2 / 3 * (i % 2)) / 2 + 0.5f);
			winGlowActor[i].setVisible(winModActor[i].isVisible());
			winGlowActor[i].setColor(1, 1, 1, 0.65f * factor);
		}
	}

	private int frameFromReizResult(ReizResult reizResult) {
		// Clamps the score to REIZ_RESULT_FROM..1000 and scales it to frames 0-13, so 500 gives 6
		// and 1000 gives 13.
		return (int) (13f * Math.min(1000f, Math.max(REIZ_RESULT_FROM, reizResult.score)) / 1000f);
	}

	@Override
	public void draw(ShapeRenderer shapeRenderer, ShapeRenderer.ShapeType shapeType) {
		if (!CommonConfig.instance().DEBUG_GUI()) {
		}
	}

	public void debug() {
	}

	public void gfx(Batch batch, float time) {
	}
}
