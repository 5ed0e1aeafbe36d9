/*
 * Drives a computer player through each phase of a game by turning the shared game state into
 * DeckProperties and asking handlers and agents for a decision. Each phase is a pair of calls: a
 * start method records startTime, clears useGUIQuery and sets the phase, and the matching query
 * method is then polled. The query method returns -1 or null until the think or move delay has
 * passed, unless Config.AI_FAST_PLAY is set. Hand checks, trump choice and auction values go to
 * reizHandler, which subclasses assign after this constructor, with oldReizHandler as fallback at
 * the override level. Druecken goes to a DrueckAgent created per call, and card play goes to one
 * of four agents built once in the constructor. When an agent gives no usable answer, random
 * choices are made instead, limited to playable cards during play.
 */
package de.teltavia.skat.input.aiplayer;

import de.teltavia.common.util.ArrayUtil;
import de.teltavia.common.util.Rnd;
import de.teltavia.skat.AISettings;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.coloragent.ColorAgent;
import de.teltavia.skat.ai.coloragent.GrandAgent;
import de.teltavia.skat.ai.coloragent.RamschAgent;
import de.teltavia.skat.ai.druecken.DrueckAgent;
import de.teltavia.skat.ai.druecken.DrueckColorGrandAgent;
import de.teltavia.skat.ai.druecken.DrueckNullAgent;
import de.teltavia.skat.ai.nullagent.NullAgent;
import de.teltavia.skat.ai.reizen.ReizHandlerBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.ai.reizen.oldRZ.ReizHandlerOldRZ;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;

import java.util.Random;

/**
 * Common input device for simple combined chooser interface
 */
public abstract
class CommonInputDeviceBase extends AbstractInputDevice {
    
    private static final int BAD_RW_HOEREN = 0;
    /**
     * Compared with the value about to be offered; when the fallback handler supplies a ceiling at
     * exactly this value, WorldTransient.reiz_oldoverride is counted.
     */
    private static final int BAD_RW_SAGEN = 18;
    
    /**
     * Shared random source from the Rnd singleton, used both by the play agents and by every
     * random fallback choice here.
     */
    protected Random rnd = Rnd.instance().rnd();
    /**
     * Set by the start methods; each polled query compares the current time in milliseconds
     * against it to hold back its answer.
     */
    protected long startTime = 0;
    /**
     * Time of the last auction query whose handler returned null; it is zero after startSagen or
     * startHoeren, so that first query is not held back by it.
     */
    protected long aiWaitTime = 0;
    
    // reiz level for each reiz modification
    protected int[] reizLevel = null;
    
    // make AI always pass at reizen
    private boolean AI_PASS_ALL = false;
    
    // force agent to handgame
    protected boolean AI_FORCE_HANDGAME = false;
    
    // force to ouvert
    protected boolean AI_FORCE_OUVERT = false;
    
    /**
     * Stores the flags and preloads the play agents, so subclasses can adjust them right after
     * super returns. reizHandler is left null and must be set by the subclass before checkHand,
     * druecken, selectTrump, startPrepareReizen or the auction methods run, since they call it
     * without a null check. id() is called here before any subclass fields are set, so overrides
     * must not rely on instance state; the subclasses shown return a static constant.
     */
    public CommonInputDeviceBase(
            Monitor monitor,
            boolean isRisky,
            int type) 
    {
        this.isRisky = isRisky;
        this.monitor = monitor;
        this.type = type; 
        
        reizHandler = null; 
        // immutable reiz handler as callback
        oldReizHandler = new ReizHandlerOldRZ(id(), isRisky);
        
        // Null Agent for Null games
        nullAgent = new NullAgent(monitor, id());
        
        // Color Agent for Color games
        colorAgent = new ColorAgent(monitor, id());
        
        // Grand Agent for Grand games
        grandAgent = new GrandAgent(monitor, id());
        
        // Ramsch Agent for Ramsch games
        ramschAgent = new RamschAgent(monitor, id());
    }
    
    /**
     * Indexes reizLevel by the modification value from the game state, so a set array must have an
     * entry at that index. With no array set, it prints an error and falls back to level 0.
     */
    @Override
    public int getReizLevel(int reizModification) {
        
        int i;
        
        if (reizLevel == null) {
            System.err.println("REIZLEBELSD NULL");
            i = 0;
        }
        else {
            i = reizLevel[reizModification];
        }
        return i;
    }
    
    /**
     * The remaining AbstractInputDevice hooks are fixed stubs: no view to reset, nothing at game
     * start, -1 for level and waiting, no CPU, and no reiz result to show.
     */
    @Override
     public void resetView()
         {}
     
    @Override            
    public void beginGame() {}
     
    @Override
    public int level(int card) { return -1; }

    @Override
    public boolean hasCPU() { return false; }

    @Override
    public ReizResult reizResult(Suite trump, boolean hand) { return null; }

    @Override
    public boolean showReizResult() { return false; }

    @Override
    public int waiting() { return -1; }
    
    
    ///////////////// startCheckHand AUCTION CHECK HAND //////////////////////
    
    @Override
    public void init() { 
        // Init reiz handler
        if (reizHandler != null) {
            // Only the subclass's handler is initialised; oldReizHandler gets no init call here.
            reizHandler.init();
        }
    }
    
    @Override
    public void startCheckHand() { 
        
        // The first checkHand answer comes only once Config.AI_THINK_TIME_DELAY milliseconds have
        // passed since this moment.
        startTime = System.currentTimeMillis();
        
        
        setPhase(SkatGameState.SkatGamePhases.CheckHand);
        gameState().useGUIQuery = 0;
    }
    
    /**
     * Polled until it stops returning -1. It returns -1 while the think delay runs, then 1 if
     * reizHandler.playHand returns true for the current reizwert and level, else 0.
     */
    @Override
    public int checkHand() {
        
        int i = 0;
        
        long time = System.currentTimeMillis();
        
        // Example: with a delay of 1000 and 400 ms elapsed, this returns -1 and the caller must
        // ask again later. With AI_FAST_PLAY set, the delay is skipped entirely.
        if ((time - startTime) < Config.AI_THINK_TIME_DELAY && !Config.AI_FAST_PLAY){
            
            i = -1;
            
        } else {
            
            int rw = gameState().currentReizwert;
            GameData gameData = new GameData(gameState());
            DeckProperties dp = new DeckProperties(
                    gameState().gameHistory,
                    gameData,
                    false,
                    false);
            
            int lvl = getReizLevel(gameState().reizModification);
            
            boolean doHand = reizHandler.playHand(dp, rw, lvl);
            
            if (monitor != null) {
                monitor.print(MonitorId.REIZEN, "AI check hand = " + doHand + " rw=" + rw);
            }
            
            
            if (doHand) { 
                i = 1; 
            }
        }
        
        return i;
    }
    
    ///////////////// DRUECKEN /////////////////
    
    @Override
    public void startDruecken() {
        
        // Restarting the clock gives druecken the same think delay as the other phases.
        startTime = System.currentTimeMillis();
        gameState().useGUIQuery = 0;
        setPhase(SkatGameState.SkatGamePhases.Druecken);
    }
    
    /**
     * Returns -1 during the think delay, otherwise two cards packed into one int. Null games use
     * DrueckNullAgent and every suite other than Null and Ramsch uses DrueckColorGrandAgent.
     * Ramsch gets no agent, leaving skat null, so it always ends in the random fallback.
     */
    @Override
    public int druecken() {
        
        long time = System.currentTimeMillis();
        
        int i;
        
        if ((time - startTime) < Config.AI_THINK_TIME_DELAY && !Config.AI_FAST_PLAY) {
            
            i = -1; 
            
        } else {
            
            // vmh is used only in the monitor messages.
            GamePosition vmh = gameState().position2vmh(ourPositionOnTable);
            GameData gameData = new GameData(gameState());
            Suite trump = gameState().trump.suite;
            
            // create deck properties for drop agent
            DeckProperties p = new DeckProperties(
                    gameState().gameHistory,
                    gameData, 
                    gameState().trump.isOuvert, 
                    false);
            
            DrueckAgent agent = null;
            int[] skat = null;
            
            if (trump == Suite.Null) {
                
                agent = new DrueckNullAgent();
                skat = agent.calculate(p);
                
            } else if (trump == Suite.Ramsch){
                
                System.out.println("MH DRUECK RAMSCH SHOULD NEVER HAPPEN  ");
                
            } else {
                
                agent = new DrueckColorGrandAgent();
                skat = agent.calculate(p);
            }
            
            // A result is rejected if it is missing, does not hold exactly two cards, or repeats
            // one card. In that case two entries at different random indices are used instead.
            // Otherwise cards 5 and 17 encode as 5 + 17*1000 + 100000 = 117005.
            if ((skat == null) || (skat.length != 2) || (skat[0] == skat[1])) {
                
                if (monitor != null) {
                    monitor.print(MonitorId.AI_DRUECKEN,
                            "AI: Player DROP ERROR"
                    + ourPositionOnTable 
                    + "="
                    + vmh 
                    + " drueckt: " 
                    + ((skat != null && skat.length == 2)
                            ? CardUtil.name(skat[0]) + " &  " + CardUtil.name(skat[1])
                            : "-")
                    );
                }
                
                // fall back to two random cards
                i = preventErrorInDrop();
                
                System.err.println("ERROR IN DROP");
                
                
            } else {
                
                // return skatMove in format MH_CARDA + MH_CARDB*1000 + 100000
                i = skat[0] + skat[1]* 1000 + 100000;
                
                if (monitor != null) {
                    monitor.print(MonitorId.AI_DRUECKEN,
                            "AI: Player "
                    + ourPositionOnTable
                    + "="
                    + vmh
                    + " drueckt: "
                    + CardUtil.name(skat[0])
                    + " &  "
                    + CardUtil.name(skat[1])
                    );
                }
            }
            
        }
        
        return i;
    }
    
    /**
     * Picks two different random indices from the first 12 entries of the hand including the still
     * hidden skat, and encodes them as first + second*1000 + 100000.
     */
    private int preventErrorInDrop() {
        
        // Only indices 0 to 11 are drawn, so this array must hold at least 12 entries.
        int[] cards = gameState().deck.cardsWithSkatStillHidden(ourPositionOnTable);
        
        int r0 = rnd.nextInt(12);
        // Starting equal to r0 forces at least one draw. The loop ends on the first differing
        // index: r0 = 4 with draws 4, 4, 9 gives r1 = 9.
        int r1 = r0;

        // 2nd index must be different to r0. Loop till different
        while (r1 == r0) {
            r1 = rnd.nextInt(12);
        }
        
        return cards[r0] + cards[r1] * 1000 + 100000;
    }
    
    /////////////////// SELECT TRUMP //////////////////////////////
    
    @Override
    public void startSelectTrump() {
        
        // Restarts the clock so selectTrump waits out the think delay.
        startTime = System.currentTimeMillis();
        
        gameState().useGUIQuery = 0;
        setPhase(SkatGameState.SkatGamePhases.SelectTrump);
    }
    
    /**
     * Returns null while the think delay runs, otherwise the Trump built from
     * reizHandler.chooseTrump at the current reizwert and level. If that result is flagged
     * emergency and the level equals AISettings.REIZ_LEVEL_OVERRIDE, oldReizHandler is asked with
     * the same inputs. Its result replaces the first only when it is not an emergency itself.
     */
    @Override
    public Trump selectTrump() {
        
        long time = System.currentTimeMillis();
        
        Trump trumpSelection;
        
        if ((time - startTime) < Config.AI_THINK_TIME_DELAY && !Config.AI_FAST_PLAY) {
            
            trumpSelection = null;
            
        } else {
            
            // isHand and vmh feed only the monitor output.
            boolean isHand = gameState().handSpiel;
            GamePosition vmh = gameState().position2vmh(this.ourPositionOnTable);
            ReizResult rr;
            
            if( monitor != null){
                monitor.print(MonitorId.SELECTTRUMP,
                        "PL=" + this.toString()
                        + " "
                        + vmh +" hand="
                        + isHand 
                        + " alone="
                        + gameState().alonePlayer);				
            }
            
            GameData gameData = new GameData(gameState());
            int reizvalue = gameState().currentReizwert;
            
            DeckProperties dp = new DeckProperties(
                    gameState().gameHistory,
                    gameData,
                    false, 
                    false);
            
            int lvl = getReizLevel(gameState().reizModification);
            rr = reizHandler.chooseTrump(dp, reizvalue, lvl);
            
            // override emergency result with OLDRZ
            if (rr != null && rr.emergency && lvl == AISettings.REIZ_LEVEL_OVERRIDE) {
                
                ReizResult orr = oldReizHandler.chooseTrump(dp, reizvalue, lvl);
                
                if (! orr.emergency) {
                    rr = orr;
                }
            }
            
            trumpSelection = rr.toTrump();
            
            // A configured debug suite replaces just the suite of the computed Trump; its other
            // fields stay as chosen.
            if (Config.DEBUG_OVERRIDE_TRUMP != null) {
                trumpSelection.suite = Config.DEBUG_OVERRIDE_TRUMP; 
            }
            
            if (monitor != null) {

                monitor.print(MonitorId.SELECTTRUMP,
                        "AI SELECT TRUMP for pos "
                        + ourPositionOnTable
                        + " vmh "
                        + vmh
                        + " ==> "
                        + trumpSelection
                        + " > official rw="
                        + gameState().currentReizwert);
            }
        }
        
        return trumpSelection;
        
    }
    
    ///////////////////////////////////// PLAY //////////////////
    
    @Override
    public void startPlay() {
        
        // Play waits Config.AI_MOVE_TIME_DELAY from this time instead of the think delay used by
        // the other phases.
        startTime = System.currentTimeMillis();
        gameState().useGUIQuery = 0;
        setPhase(SkatGameState.SkatGamePhases.Spielen);
    }
    
    /**
     * Returns -1 during the move delay, otherwise a card from the agent for the current trump
     * suite. Suite.Null goes to nullAgent, Suite.Grand to grandAgent, Suite.Ramsch to ramschAgent,
     * and every other suite to colorAgent. Any negative agent result is replaced by a random
     * playable card drawn from p.ourCards().
     */
    @Override
    public int play() {
        
        long time = System.currentTimeMillis();;
        
        int pickedCard;
        
        if ((time - startTime) < Config.AI_MOVE_TIME_DELAY && !Config.AI_FAST_PLAY) {
            
            pickedCard = -1;
            
        } else {
            
            GamePosition vmh = gameState().position2vmh(ourPositionOnTable);
            
            Suite trump = gameState().trump.suite;
            // suiteOfTable is only logged here; randomPossibleCard computes it again for its own
            // check.
            Suite suiteOfTable = gameState().deck.suiteOfTable(trump);
            
            GameData gameData = new GameData(gameState());
            
            DeckProperties p = new DeckProperties(
                    gameState().gameHistory, 
                    gameData, 
                    gameState().trump.isOuvert,
                    false);
            
            // extract array of own cards 
            int[] cards = ArrayUtil.list2Array(p.ourCards());
            
            if (monitor != null) {
                monitor.print(MonitorId.AI_SPIELEN,
                        "BobAlice input play for vmh " 
                        + vmh 
                        + " current player " 
                        + gameState().currentPlayer
                );
            }
            
            
            if (monitor != null) {
                monitor.print(MonitorId.AI_SPIELEN, 
                        "Trump is " 
                        + gameState().trump
                        + " move is "
                        + gameState().moves
                        + " submove is "
                        + gameState().subMove
                        + " Suite of table is " 
                        + suiteOfTable
                );
            }
            
            if (trump == Suite.Null) {
                
                if (monitor != null) {
                    monitor.print(MonitorId.AI_SPIELEN, "Bob Alice making NULL move:");
                }
                
                ////////////////////////////////////////
                //
                // Play NULL 
                //
                ////////////////////////////////////////
                
                // move() returns result or neg error
                pickedCard = nullAgent.move(p, rnd);
                
                // This only reports the failure; the random replacement happens after the
                // dispatch, for all game types alike.
                if (pickedCard < 0) {
                    System.err.println("ERROR: BobAlice play cant find card. Choosing random card!!!!");
                }
                
            } else {
                
                
                if (trump == Suite.Grand) {
                    
                    if (monitor != null) {
                        monitor.print(MonitorId.AI_SPIELEN, "Bob Alice making GRAND move:");
                    }
                    
                    ////////////////////////////////////////
                    //
                    // Play GRAND 
                    //
                    ////////////////////////////////////////
                    
                    // move() returns result or neg error
                    pickedCard = grandAgent.move(p, rnd);
                    
                } else {
                    
                    if (trump == Suite.Ramsch) {
                        
                        ////////////////////////////////////////
                        //
                        // Play RAMSCH 
                        //
                        ////////////////////////////////////////
                        
                        pickedCard = ramschAgent.move(p, rnd);
                        
                        // Debug-only console trace of the Ramsch move, independent of the monitor.
                        if (Config.DEBUG_SHOW_NN_MOVES_RAMSCH) {
                            
                            System.out.println("AI common Ramsch "
                                    + "move "
                                    + "vmh "
                                    + vmh.value()
                                    + "/"
                                    + p.moves()
                                    + " x1 to "
                                    + CardUtil.cardName(pickedCard));
                        }
                        
                    } else {
                        if (monitor != null) {
                            monitor.print(MonitorId.AI_SPIELEN, "Bob Alice making COLOR move:");
                        }
                        ////////////////////////////////////////
                        //
                        // Play COLOR 
                        //
                        ////////////////////////////////////////
                        
                        // move() returns result or neg error
                        pickedCard = colorAgent.move(p, rnd);
                        
                    }
                }
            }
            
            boolean errorCard = false;
            
            // errorCard only changes the monitor text below; the returned value is the random card
            // either way.
            if (pickedCard < 0) {
                
                pickedCard = randomPossibleCard(cards);
                errorCard = true;
            }
            
            if (monitor != null) {
                monitor.print(MonitorId.AI_SPIELEN, 
                        "BobAlice  NNA2 result "
                                + pickedCard
                                + " "
                                + CardUtil.name(pickedCard)
                                + " "
                                + (errorCard ? "NO AI RESULT. RND MOVE *********" : "AI ok")
                                );
            }
        }
        
        return pickedCard;
    }
    
    /**
     * Picks uniformly among the cards that CardUtil.possibleCards marks playable for the current
     * table suite and trump. The flag array runs in parallel with cards. It first counts the
     * flagged entries, draws k below that count, and then walks to the k-th flagged card, so no
     * second list is built.
     */
    protected int randomPossibleCard(int[] cards) {
        
        int pickRandomPossibleCard;
        
        Suite trump = gameState().trump.suite;
        Suite suiteOfTable = gameState().deck.suiteOfTable(trump);
        
        boolean[] possible = CardUtil.possibleCards(cards, suiteOfTable, trump);
        
        // Find all playable cards
        int possibleCnt = 0;
        
        for (int i = 0; i <cards.length; i++) {
            
            if (monitor != null) {
                monitor.print(MonitorId.AI_SPIELEN,
                        "Card[" 
                                + i
                                + "]=" 
                                + CardUtil.name(cards[i])
                                + " "
                                + (possible[i] ? " CAN PLAY" : "--")
                                );
            }
            
            if (possible[i]) {
                possibleCnt++;
            }
        }
        
        if(possibleCnt < 1) {
            
            System.err.println("Play on non existing cards " + possibleCnt);
            
            if (monitor != null) {
                monitor.printGame(MonitorId.ALWAYS, gameState(), "ERROR in play()");
            }
        }
        
        // Choose one of the playable cards
        pickRandomPossibleCard = rnd.nextInt(possibleCnt);
        
        if (monitor != null) {
            monitor.print(MonitorId.AI_SPIELEN, "Rnd is " + pickRandomPossibleCard + " of " + possibleCnt);
        }
        
        // pick the chosen playable card
        int pickedCard = -1;
        // Example: flags F,T,F,T,T with k = 2 count down at index 1 to 1 and at index 3 to 0, then
        // return cards[4].
        for (int i = 0; i <cards.length; i++) {
            
            if (possible[i]) {
                
                if (pickRandomPossibleCard == 0) {
                    
                    pickedCard = cards[i];
                    break;
                }
                // next pick
                pickRandomPossibleCard--;
            }
        }
        
        return pickedCard;
        
    }
    
    /////////////////////////////////////// REIZEN //////////////
    
    // let the reiz handler prepare the auction
    
    @Override
    public void startPrepareReizen() {
        
        // Unlike the other start methods, this works at once and sets no startTime. It passes the
        // hand and level to reizHandler.startPrepareReizen before switching the phase.
        GamePosition vmh = gameState().position2vmh(ourPositionOnTable);
        
        // set reiz id
        if (gameState().reizLevelIds != null) {
            // Records the handler's level ID in the slot for our seat, only when the game state
            // keeps that array.
            gameState().reizLevelIds[ourPositionOnTable] = reizHandler.levelID();
        }
        
        GameData gameData = new GameData(gameState());
        
        DeckProperties dp = new DeckProperties(
                gameState().gameHistory,
                gameData,
                false,
                false);
        
        // get reiz level 
        int lvl = getReizLevel(gameState().reizModification);
        
        reizHandler.startPrepareReizen(dp, lvl);
        
        if (monitor != null) {
            monitor.print(MonitorId.REIZEN,
                    "==========> startPrepareReizen for "
                    + ourPositionOnTable
                    + "="
                    + vmh
                    +" <==========");
        }
        
        gameState().useGUIQuery = 0;
        setPhase(SkatGameState.SkatGamePhases.PrepareReizen);
    }
    
    // Start auction for SAGEN ===>
    
    @Override
    public void startSagen(int queriedRW) {
        
        startTime = System.currentTimeMillis();
        // Resetting to 0 lets the second wait in sagen pass on the first query, since the current
        // time minus 0 far exceeds any delay.
        aiWaitTime = 0;
        
        setPhase(SkatGameState.SkatGamePhases.Sagen);
        gameState().useGUIQuery = 0;
    }
    
    /**
     * Proposes the reizwert after the given one and returns it if the ceiling allows, 0 to pass,
     * or -1 to be asked again. -1 comes from the think delay, or from the extra wait started when
     * reizHandler.auction returns null. That extra wait holds off queries for another
     * Config.AI_THINK_TIME_DELAY, and Config.AI_FAST_PLAY does not skip it. Example: a proposal of
     * 24 with a ceiling of 23 returns 0.
     */
    @Override
    public int sagen(int reizwert) {
        
        long time = System.currentTimeMillis();
        
        int r;
        
        if ((time - startTime) < Config.AI_THINK_TIME_DELAY && !Config.AI_FAST_PLAY) {
            
            r = -1;
            
        } else {
        
            if ((time - aiWaitTime) < Config.AI_THINK_TIME_DELAY) {
            
                r = -1;
                
            } else {
            
                // r is both the value handed to the handler and the answer when the ceiling allows
                // it.
                r = CardUtil.nextReizwert(reizwert);
                
                boolean debugStop = false;
                
                ReizResult rr;
                
                if (AI_PASS_ALL) {
                    
                    // auto0 on auction
                    r = 0;
                    
                } else {
    
                    GameData gameData = new GameData(gameState());
                    
                    int lvl = getReizLevel(gameState().reizModification);
                    
                    DeckProperties dp = new DeckProperties(
                            gameState().gameHistory,
                            gameData,
                            false,
                            debugStop);
                    
                    rr = reizHandler.auction(dp, r, lvl);
                    
                    if (rr == null) {
                        
                        // Starts the extra wait; the next poll within the delay returns -1 without
                        // asking the handler.
                        aiWaitTime = time;
                        r = -1;
                        
                    } else {
                        
                        int maxRW;
                        
                        // A result without trump sets the ceiling to 0, which forces a pass for
                        // any positive r. At override level, the old handler may lift it when it
                        // finds a trump; its value is then capped at
                        // AISettings.REIZ_MAX_OLDRZ_OVERRIDE.
                        if (rr.trump == null) {
    
                            maxRW = 0;
                            
                            // run fallback method
                            if (lvl == AISettings.REIZ_LEVEL_OVERRIDE) {
                                
                                ReizResult orr = oldReizHandler.auction(dp, r, lvl);
                                
                                // handle old RZ result override
                                if (orr != null) {					
                                    
                                    if (orr.trump != null) {
    
                                        maxRW = Math.min(orr.resultValue, AISettings.REIZ_MAX_OLDRZ_OVERRIDE);
                                        
                                        if (r == BAD_RW_SAGEN) {
                                            WorldTransient.reiz_oldoverride ++;
                                        }
    
                                    }
                                }
                            
                            }
                        } else {
                            maxRW = rr.resultValue;
                        }
    
                        
                        // debug override
                        if (Config.DEBUG_OVERRIDE_REIZEN != null) {
                            
                            // A non-negative debug entry for our seat replaces the ceiling
                            // whatever the handlers returned; a negative entry leaves it
                            // unchanged.
                            if (Config.DEBUG_OVERRIDE_REIZEN[ourPositionOnTable] >= 0) {
                                
                                maxRW = Config.DEBUG_OVERRIDE_REIZEN[ourPositionOnTable];
                            }
                        }
                        
                        // Equal values are still accepted; only a proposal strictly above the
                        // ceiling becomes 0.
                        if (r > maxRW) {
                            r = 0;
                        }
                    }
                }
            }
        }
        return r;
    }
    
    // Start auction for Hoeren ===>
    
    @Override
    public void startHoeren(int queriedRW) {
        
        startTime = System.currentTimeMillis();
        // As in startSagen, clearing aiWaitTime keeps the first hoeren query from being held by
        // the extra wait.
        aiWaitTime = 0;
        
        setPhase(SkatGameState.SkatGamePhases.Hoeren);
        gameState().useGUIQuery = 0;
    }
    
    /**
     * Works like sagen, except the value checked is the queried reizwert itself rather than the
     * next one. The result is that same value when the ceiling allows, 0 to pass, or -1 to be
     * asked again. Example: queried 20 with ceiling 20 returns 20; with ceiling 18 it returns 0.
     */
    @Override
    public int hoeren(int reizwert) {
        
        long time = System.currentTimeMillis();
        
        int r;
        
        if ((time - startTime) < Config.AI_THINK_TIME_DELAY && !Config.AI_FAST_PLAY) {
            
            r = -1;
            
        } else {
        
            if ((time - aiWaitTime) < Config.AI_THINK_TIME_DELAY) {
            
                r = -1;
                
            } else {
                
                // default: accept the queried reizwert
                r = reizwert;
                
                boolean debugStop = false;
                
                ReizResult rr;
                
                if (AI_PASS_ALL) {
                    
                    // auto0 on auction
                    r = 0;
                    
                } else {
                    
                    GameData gameData = new GameData(gameState());
                    
                    int lvl = getReizLevel(gameState().reizModification);
                    
                    DeckProperties dp = new DeckProperties(
                            gameState().gameHistory,
                            gameData,
                            false,
                            debugStop);
                         
                    rr = reizHandler.auction(dp, r, lvl);
                    
                    if (rr == null) {
                        
                        // Same extra wait as in sagen: queries within the next think delay return
                        // -1.
                        aiWaitTime = time;
                        r = -1;
                        
                    } else {
                        
                        int maxRW;
                        
                        // Same fallback as in sagen. The ceiling is 0 unless, at override level,
                        // the old handler finds a trump; its value is then capped at
                        // AISettings.REIZ_MAX_OLDRZ_OVERRIDE.
                        if (rr.trump == null) {
                            
                            maxRW = 0;
                            
                            // run fallback method
                            if (lvl == AISettings.REIZ_LEVEL_OVERRIDE) {
                                
                                ReizResult orr = oldReizHandler.auction(dp, r, lvl);
                                
                                // handle old RZ result override
                                if (orr != null) {					
                                    
                                    if (orr.trump != null) {
    
                                        maxRW = Math.min(orr.resultValue, AISettings.REIZ_MAX_OLDRZ_OVERRIDE);
                                        
                                        if (r == BAD_RW_SAGEN) {
                                            WorldTransient.reiz_oldoverride ++;
                                        }
                                    }
                                }
                            
                            }
                        } else {							
                            maxRW = rr.resultValue;
                        }

                        
                        // debug override
                        if (Config.DEBUG_OVERRIDE_REIZEN != null) {
                            
                            // A non-negative debug entry for our seat overrides the ceiling,
                            // exactly as in sagen.
                            if (Config.DEBUG_OVERRIDE_REIZEN[ourPositionOnTable] >= 0) {
                                
                                maxRW = Config.DEBUG_OVERRIDE_REIZEN[ourPositionOnTable];
                            }
                        }
                        
                        if (r > maxRW) {
                            r = 0;
                        }
                    }
                }
            }
        }
        
        return r;
    }
    
    
    /**
     * Passed to both reiz handlers; the subclasses read it after super has set it.
     */
    protected boolean isRisky;
    protected Monitor monitor;
    /**
     * Always a ReizHandlerOldRZ. It is consulted only at AISettings.REIZ_LEVEL_OVERRIDE, when the
     * main handler's trump result is an emergency or its auction result has no trump.
     */
    protected ReizHandlerBase oldReizHandler; // callback
    
    // agent preloaded
    protected NullAgent nullAgent;
    /**
     * Built once per device and reused for every move; CharlieInputDevice changes the modus of
     * this agent and grandAgent right after construction.
     */
    protected ColorAgent colorAgent;
    protected GrandAgent grandAgent;
    protected RamschAgent ramschAgent;
    
}
