package de.teltavia.skat.model;

import de.teltavia.skat.basics.cards.Deck;
import de.teltavia.skat.basics.game.GameHistory;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.basics.game.GameResult;
import de.teltavia.skat.basics.game.PlayerUtil;
import de.teltavia.skat.basics.game.Trump;

import java.util.Arrays;

/**
 * container for global game data
 *
 */
public class SkatGameState
{
  /**
   * Device type ids. AI types run from INPUT_DEVICE_AI_MIN to INPUT_DEVICE_AI_MAX inclusive. MIN
   * equals ALICE and MAX equals FIONA, so adding an AI also means moving MAX.
   */
  public static final int INPUT_DEVICE_HUMAN= 0;
  public static final int INPUT_DEVICE_AI_MIN= 2;
  public static final int INPUT_DEVICE_AI_ALICE= 2;
  public static final int INPUT_DEVICE_AI_BOB= 3;
  public static final int INPUT_DEVICE_AI_CHARLIE= 4;
  public static final int INPUT_DEVICE_AI_DENISE= 5;
  public static final int INPUT_DEVICE_AI_ERIK= 6;
  public static final int INPUT_DEVICE_AI_FIONA= 7;
  public static final int INPUT_DEVICE_AI_MAX= 7;

  // --- bug flags
  public int bugFlags= 0;
  // --- start time of game
  public long startTime;
  // -- current (to be played) game phase in SkatLogic
  public SkatGamePhases previousGamePhase= null;
  /**
   * Null until a phase is set. The is... checks switch on it and throw NullPointerException while
   * it is null.
   */
  public SkatGamePhases currentGamePhase= null;
  public SkatGamePhases nextGamePhase= null;
  // --- random seed value
  public long rndSeed= 0;

  // --- trump of game
  public Trump trump;

  // --- current game that is to be played
  public GameResult result;

  // --- played cards
  public Deck deck;
  /**
   * -1 on a fresh instance, 0 after reset.
   */
  public int moves;
  public int subMove;
  // --- last played card
  public int playedCard;

  // --- the dealer position
  public int dealer;

  // --- the current player
  public int currentPlayer;
  // --- the previous player
  public int previousPlayer;

  // --- the current ausspieler
  public int ausspieler;
  // --- the next ausspieler
  public GamePosition nextAusspieler;

  // --- the player who plays alone (or nobody)
  public int alonePlayer;

  // --- reizen data: which player passed
  public boolean[] werHatGepasst;
  // --- current reizen value
  public int currentReizwert;
  @Deprecated
  public Trump[] maxReizwerts;
  // --- indicates failed reizen
  public boolean failedReizen;

  // --- general input data: queried values
  public int useGUIQuery;
  // --- mark cards to be dropped
  public int markGUIDropCards;
  // --- reizen hoeren or selected reizen value
  public int hoerenReizwert;

  // --- sagen values
  public int[] sagenReizwerts;
  // --- score values
  public int[] scoreValues;

  // --- reizen data: mit and ohne Spitzen
  public int mitOhne;
  public int spitzen;
  // --- hand game flag
  public boolean handSpiel;

  // --- current jack value
  public int currentJackValue;
  // --- is true, in case the game was thrown in
  public boolean thrownGame;
  public boolean forceSD;
  public boolean forceEmail;
  public boolean makeNewGame;
  public int gameShortcut;
  public boolean gameShortCutAutoplay;

  // --- AI level for REIZEN decisions
  public int reizAgentLevel;
  // --- indicates how an AI level for REIZEN decision is determined by positive int modification (NORMAL: 1)
  public int reizModification;
  // --- indicates how an AI level for any HELP decision is determined by positive int modification (NORMAL: 1)
  @Deprecated
  public int helpModification;
  // --- flag which presets all necessary values for a ramsch game
  public boolean useRamsch;
  // --- flag which turns ON and OFF the assistant
  public boolean useGameHelp;
  // --- flag which turns OFF the red button
  public boolean nouseRedButton;
  // --- flag which turns OFF the game points display
  public boolean nouseGamePoints;
  // --- flag which turns OFF the spitzen display
  public boolean nouseSpitzen;
  // --- flag which turns ON the emulate doubleclick on mouse play-drop event
  public boolean useDoubleclick;
  // --- flag for good deal
  public boolean useGoodDeal;
  // --- flag for extra shuffle
  public boolean useExtraShuffle;

  // --- reiz level ids
  public int[] reizLevelIds;
  // --- saved scores
  public GameSave[] gameSave;

  // --- input device type per player
  public int[] inputDeviceType;

  // --- game history
  public GameHistory gameHistory;

  // --- config: card sort method
  public int sortCardsMethod;
  // --- game over was evaluated
  public boolean gameOverEvaluated;

  // --- game is done flag
  public boolean gameIsDone;

  /**
   * True only during card play, a subset of isInGame.
   */
  public boolean isPlaying()
  {
    boolean result= false;
    switch (currentGamePhase)
    {
      case Spielen:
      case EvaluateMove:
      case EndRound:
      case StartNewRound:
      case MoveDone:
        result= true;
        break;
    }
    return result;
  }

  public boolean isGameOver()
  {
    boolean result= false;
    switch (currentGamePhase)
    {
      case FailedGame:
      case GameOver:
      case Finished:
        result= true;
        break;
    }
    return result;
  }

  /**
   * Covers bidding through card play. Idle, Init, PrepareGeben, Geben, DrueckenDone, the game-over
   * phases, ThrowGame and StartRamsch all return false.
   */
  public boolean isInGame()
  {
    boolean result= false;
    switch (currentGamePhase)
    {
      case PrepareReizen:
      case Hoeren:
      case Sagen:
      case WeiterSagen:
      case CheckHand:
      case Druecken:
      case SelectTrump:
      case Spielen:
      case EvaluateMove:
      case EndRound:
      case StartNewRound:
      case MoveDone:
        result= true;
        break;
    }
    return result;
  }

  /**
   * reset runs first. The lines below then overwrite moves and gameHistory, so a fresh instance
   * differs from a reset one: moves is -1 and gameHistory is null.
   */
  public SkatGameState()
  {
    reset();
    moves= -1;
    gameHistory= null;
    sortCardsMethod= 0;
    forceSD= false;
    forceEmail= false;
    makeNewGame= false;
    reizAgentLevel= 0;
    reizModification= 1;
    helpModification= 1;
    useRamsch= false;
    useGameHelp= false;
    nouseRedButton= false;
    nouseGamePoints= false;
    nouseSpitzen= false;
    useDoubleclick= false;
    useGoodDeal= false;
    gameSave= null;
    // Default seating: seat 0 human, seats 1 and 2 AI.
    inputDeviceType= new int[3];
    inputDeviceType[0]= INPUT_DEVICE_HUMAN;
    inputDeviceType[1]= INPUT_DEVICE_AI_DENISE;
    inputDeviceType[2]= INPUT_DEVICE_AI_ERIK;
  }

  /**
   * Resets per-deal state only. Configuration flags, inputDeviceType, rndSeed, startTime and the
   * phase fields keep their values.
   */
  public void reset()
  {
    trump= new Trump();
    result= null;
    deck= new Deck();
    moves= 0;
    subMove= 0;
    currentReizwert= -1;
    sagenReizwerts= new int[3];
    scoreValues= new int[3];
    // Score values start at -1, while sagenReizwerts start at 0.
    Arrays.fill(scoreValues, -1);
    useGUIQuery= 0;
    markGUIDropCards= -1;
    hoerenReizwert= 0;
    failedReizen= false;
    playedCard= -1;
    gameIsDone= false;
    dealer= -1;
    currentPlayer= -1;
    previousPlayer= -1;
    alonePlayer= -1;
    ausspieler= -1;
    nextAusspieler= null;
    gameOverEvaluated= false;
    // A new deal starts as a hand game.
    handSpiel= true;
    currentJackValue= 0;
    spitzen= 0;
    forceEmail= false;
    gameShortcut= 0;
    gameShortCutAutoplay= false;
    werHatGepasst= new boolean[3];
    for (int i= 0; i < werHatGepasst.length; ++i)
      werHatGepasst[i]= false;
    maxReizwerts= null;
    thrownGame= false;
    gameHistory= new GameHistory();
  }

  /**
   * Seat mapping is relative to ausspieler, which reset leaves at -1.
   */
  public int vmh2Position(GamePosition vmh)
  {
    return PlayerUtil.vmh2Position(vmh, ausspieler);
  }

  public GamePosition position2vmh(int playerOnTable)
  {
    return PlayerUtil.position2vmh(playerOnTable, ausspieler);
  }

  /**
   * deck and trump must be non-null. A null result is written as [NULL].
   */
  public String gameToString()
  {
    StringBuilder b= new StringBuilder();
    b.append("GAME:[D:" + dealer + ";A:" + alonePlayer + ";P:");
    for (int i= 0; i < werHatGepasst.length; ++i)
      b.append((werHatGepasst[i] ? "T" : "F"));
    b.append(";");
    b.append("Q:" + (failedReizen ? "Y" : "N"));
    b.append(";");
    b.append("H:" + (handSpiel ? "Y" : "N"));
    b.append(";");
    // The seed is written in hex without a prefix here, e.g. 255 gives "ff". rndSeedString gives
    // "0xffL" instead.
    b.append("RND:" + String.format("%x", rndSeed));
    b.append(";");
    b.append("DECK:" + deck.gameToString() + ":DECK");
    b.append(";");
    b.append("TR:" + trump.gameToString() + ":T");
    b.append(";RES:");
    if (null != result)
      b.append(result.gameToString());
    else
      b.append("[NULL]");
    b.append(":GAME");
    return b.toString();
  }

  public String rndSeedString()
  {
    // The output is a Java long literal, e.g. "0xffL".
    return String.format("0x%xL", rndSeed);
  }

  /**
   * define all necessary phases of a Skat Game
   *
   */
  public enum SkatGamePhases
  {
    Idle,
    Init,
    PrepareGeben,
    Geben,
    PrepareReizen,
    Hoeren,
    Sagen,
    WeiterSagen,
    CheckHand,
    Druecken,
    DrueckenDone,
    SelectTrump,
    Spielen,
    EvaluateMove,
    EndRound,
    FailedGame,
    GameOver,
    StartNewRound,
    MoveDone,
    Finished,
    ThrowGame,
    StartRamsch;
  }
}
