/*
 * Shows a Skat game's trick history: the cards of up to ten tricks, the two picked-up and two
 * dropped skat cards, who led each trick, and the trump symbol. create builds every actor once and
 * hides most of them. Each update frame then reads the WorldState's game state and sets each
 * actor's visibility and image index from it. A State machine with this screen as listener drives
 * the buttons. show and resume go through NOP to INIT, INIT re-themes the cards and moves on to
 * MAIN, the bidding-error symbol opens a QUERY_SEND confirmation, and LEAVE switches to the screen
 * id stored in nextScreen.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.ThemePropertyPositionProvider;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.skat.Config;
import de.teltavia.skat.actor.CardActor;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.basics.game.PlayerUtil;
import de.teltavia.skat.common.WorldStateUtil;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.statistic.HttpPost;

/**
 * Serves as its own state listener through transition and execute, and as button listener for
 * every symbol. Its touch and drag callbacks are empty.
 */
public class StatisticScreen extends ScreenStage implements StateInterface<StatisticStateEnum>, ButtonInterface, TouchInterface {
    
    // Symbol-Konstanten
    public final static int SYMBOL_REIZFEHLER = 70;
    
    /**
     * Sizes symbolActor. Indices 0 to 3 are also the button ids that reach buttonChanged, so
     * SYMBOL_REIZFEHLER must stay outside that range or the switch cases would collide.
     */
    private final static int SYMBOL_AMOUNT = 4;
    private final static int SYMBOL_RETURN = 0;
    private final static int SYMBOL_NEXT = 1;
    private final static int SYMBOL_QUERY_SEND_OK = 2;
    private final static int SYMBOL_QUERY_SEND_CANCEL = 3;

    /**
     * Theme names that changeCards swaps in according to forceSD. The card actors are built with
     * the HD name, so HD is the theme before the first INIT.
     */
    private final static String cardHD = "card_hd(stat)";
    private final static String cardSD = "card_sd(stat)";
    
    // Screenzustand
    private State<StatisticStateEnum> screenState = null;
    
    /**
     * -1 means no target is pending. Button and key handlers set it before entering LEAVE, and
     * transition_leave uses it and then resets it.
     */
    private int nextScreen = -1;

    // IOSystem
    private OSAccess osaccess = null;
    /**
     * Set once a report has been sent and cleared on every INIT, so the report button stays
     * disabled in MAIN for the rest of that visit only.
     */
    private boolean isSend = false;
    private HttpPost quiz;
    
    public StatisticScreen(AdvancedGame game, OSAccess osaccess) {
        super(game);
        this.osaccess = osaccess;
        // One HttpPost is created per screen and reused for every confirmed report.
        quiz = new HttpPost("bug");
    }
    
    private Group topGroup;
    private TextureSActor titleActor;
    private Group cardGroup;
    private Group menuGroup;
    private SymbolSActor[] symbolActor;
    private SymbolSActor symbolReizfehlerActor;

    private CardActor[] cardsActor;
    private CardActor[] winSkatActor;
    private TextureSActor winSkatArrowActor;

    private FillSActor[] fillActor;
    private TextureSActor[] faceActor0;
    private TextureSActor[] faceActor1;
    private TextureSActor[] playerNumberActor;
    private TextureSActor[] moveNumberActor;
    private TextureSActor moveNumberActor10;
    private TextureSActor[] trumpActor;
    
    @Override
    public void create() {
        // cardGroup is added to topGroup before menuGroup and the title, so in scene2d order the
        // card area is drawn beneath the symbols and the title.
        super.create();

        // Top-Gruppe
        topGroup = new Group();
        stage.addActor(topGroup);

        cardGroup = new Group();
        topGroup.addActor(cardGroup);
        
        menuGroup = new Group();
        topGroup.addActor(menuGroup);

        // Titel
        titleActor = new TextureSActor(this, "title");
        topGroup.addActor(titleActor);
       
        // Hintergrundfelder
        fillActor = new FillSActor[2];
        fillActor[0] = new FillSActor(this, "iconBoxA(stat)");
        fillActor[1] = new FillSActor(this, "iconBoxB(stat)");
        // The background boxes go into cardGroup before any card or field actor, so they are drawn
        // under all of them.
        for (int i = 0; i < fillActor.length; i++) {
            cardGroup.addActor(fillActor[i]);
        }

        // Trumpfbild
        this.trumpActor = new TextureSActor[2];
        // Two trump images, told apart only by their horizontal shift of 0 or 1. They stay hidden
        // until update finds a trump suite.
        for (int i = 0; i < trumpActor.length; i++) {
            trumpActor[i] = new TextureSActor(this, "trump(stat)");
            trumpActor[i].setVisible(false);
            cardGroup.addActor(trumpActor[i]);
            trumpActor[i].setIndex(0);
            trumpActor[i].setShift(i, 0.0f);
        }

        // Skat-Karten (aufgenommen und gedrückt)
        this.winSkatActor = new CardActor[4];
        // Slots 0 and 1 hold the picked-up skat and slots 2 and 3 the dropped skat; update fills
        // them in that order. Each card is scaled to 0.66.
        for (int i = 0; i < winSkatActor.length; i++) {
            winSkatActor[i] = new CardActor(this, new String[] {"card_hd(stat)", "cardback(game)", "overlayGlow(game)"}, null );
            winSkatActor[i].setAutoTheme(true);
            winSkatActor[i].setAlignFromTheme(true);
            winSkatActor[i].setAlignment(Align.center);
            winSkatActor[i].setRotation(0.0f);
            winSkatActor[i].setBackIndex(0);
            winSkatActor[i].setGlow(false);
            winSkatActor[i].setFront(true);
            winSkatActor[i].setVisible(false);
            winSkatActor[i].setPosition(0.0f, 0.0f);
            winSkatActor[i].setScale(0.66f);
            ThemePropertyPositionProvider pos;
            // The position provider and the actor both get the same slot shift within their pair.
            // For example, i = 3 uses the "New" provider with shift 1.
            if (i < 2) {
            	pos = new ThemePropertyPositionProvider("cardsWonSkatBackup[pos](stat)");
                pos.setShift(i, 0.0f);
                winSkatActor[i].setShift(i, 0.0f);
            } else {
            	pos = new ThemePropertyPositionProvider("cardsWonSkatNew[pos](stat)");
                pos.setShift(i-2, 0.0f);
                winSkatActor[i].setShift(i-2, 0.0f);
            }            
            winSkatActor[i].setPositionProvider(pos);
            cardGroup.addActor(winSkatActor[i]);
        }    
        
        // Gespielte Karten
        this.cardsActor = new CardActor[30];
        for (int i = 0; i < cardsActor.length; i++) {
            cardsActor[i] = new CardActor(this, new String[] {"card_hd(stat)", "cardback(game)", "overlayGlow(game)"}, null );
            cardsActor[i].setAutoTheme(true);
            cardsActor[i].setAlignFromTheme(true);
            cardsActor[i].setAlignment(Align.center);
            cardsActor[i].setRotation(0.0f);
            cardsActor[i].setBackIndex(0);
            cardsActor[i].setGlow(false);
            cardsActor[i].setFront(true);
            cardsActor[i].setVisible(false);
            cardsActor[i].setPosition(0.0f, 0.0f);
            ThemePropertyPositionProvider pos;
            // Six cards form a row of two tricks. dx / 3 picks the first or second trick's
            // provider and dx % 3 the card within the trick. The provider shifts rows by dy while
            // the actor counts rows downward as 1 - dy. For example, i = 7 gives dx 1, dy 1,
            // provider A1 with shift (1,1) and actor shift (1,0).
            if (i < 12) {
                int dx = (i + 0) % 6;
                int dy = (i + 0) / 6;
                int x2 = dx / 3;
                int y2 = dx % 3;
                if (x2 == 0) {
                    pos = new ThemePropertyPositionProvider("cardsA1[pos](stat)");
                } else {
                    pos = new ThemePropertyPositionProvider("cardsA2[pos](stat)");
                }
                pos.setShift(y2, dy);                            
                cardsActor[i].setShift(y2, 1-dy);
            } else {
                // The B block has three rows, so the actor row is 2 - dy. For example, i = 29
                // gives dx 5, dy 2, provider B2 with shift (2,2) and actor shift (2,0).
                int dx = (i - 12) % 6;
                int dy = (i - 12) / 6;
                int x2 = dx / 3;
                int y2 = dx % 3;
                if (x2 == 0) {
                    pos = new ThemePropertyPositionProvider("cardsB1[pos](stat)");
                } else {
                    pos = new ThemePropertyPositionProvider("cardsB2[pos](stat)");
                }
                pos.setShift(y2, dy);                            
                cardsActor[i].setShift(y2, 2-dy);
            }
            cardsActor[i].setPositionProvider(pos);
            cardGroup.addActor(cardsActor[i]);
        }
        // Pfeil
        this.winSkatArrowActor = new TextureSActor(this, "cardsWonSkatArrow(stat)");
        winSkatArrowActor.setVisible(true);
        cardGroup.addActor(winSkatArrowActor);

        // Felder für Spieler 0
        faceActor0 = new TextureSActor[10];
        // One field per trick, laid out like the cards: fields 0 to 3 in two rows of two, fields 4
        // to 9 in three rows of two. For example, i = 5 gets shift (1,2).
        for (int i = 0; i < faceActor0.length; i++) {
        	if (i < 4) {
        		faceActor0[i] = new TextureSActor(this, "faceFieldA0(stat)");
        	} else {
        		faceActor0[i] = new TextureSActor(this, "faceFieldB0(stat)");
        	}        	
            cardGroup.addActor(faceActor0[i]);
            faceActor0[i].setVisible(false);
            if (i < 4) {
            	faceActor0[i].setShift(i%2, 1-i/2);
            } else {
            	faceActor0[i].setShift((i-4)%2, 2-(i-4)/2);
            }            
        }
        
        // Felder für Spieler 1 und 2
        faceActor1 = new TextureSActor[10];
        // Same grid as faceActor0. The image index is chosen every frame from the inputDeviceType
        // of the trick's leader.
        for (int i = 0; i < faceActor1.length; i++) {
        	if (i < 4) {
        		faceActor1[i] = new TextureSActor(this, "faceFieldA1(stat)");
        	} else {
        		faceActor1[i] = new TextureSActor(this, "faceFieldB1(stat)");
        	}        	
            cardGroup.addActor(faceActor1[i]);
            faceActor1[i].setVisible(false);
            if (i < 4) {
            	faceActor1[i].setShift(i%2, 1-i/2);
            } else {
            	faceActor1[i].setShift((i-4)%2, 2-(i-4)/2);
            }
        }

        // Spielernummer
        playerNumberActor = new TextureSActor[10];
        for (int i = 0; i < playerNumberActor.length; i++) {
        	if (i < 4) {
        		playerNumberActor[i] = new TextureSActor(this, "playerNumberA(stat)");
        	} else {
        		playerNumberActor[i] = new TextureSActor(this, "playerNumberB(stat)");
        	}        	
            cardGroup.addActor(playerNumberActor[i]);
            playerNumberActor[i].setVisible(false);
            if (i < 4) {
            	playerNumberActor[i].setShift(i%2, 1-i/2);
            } else {
            	playerNumberActor[i].setShift((i-4)%2, 2-(i-4)/2);
            }
            // Player numbers are drawn at 35% opacity over the fields.
            playerNumberActor[i].setColor(1,1,1,0.35f);
        }
        
        // Stichnummer
        moveNumberActor = new TextureSActor[10];
        // Trick numbers use the same two-column grid as the fields. Their digit is set each frame.
        for (int i = 0; i < moveNumberActor.length; i++) {
        	if (i < 4) {
        		moveNumberActor[i] = new TextureSActor(this, "moveNumberA(stat)");
        	} else {
        		moveNumberActor[i] = new TextureSActor(this, "moveNumberB(stat)");
        	}        	
            cardGroup.addActor(moveNumberActor[i]);
            moveNumberActor[i].setVisible(false);
            if (i < 4) {
            	moveNumberActor[i].setShift(i%2, 1-i/2);
            } else {
            	moveNumberActor[i].setShift((i-4)%2, 2-(i-4)/2);
            }
        }
        
        // Stichnummer (10)
        moveNumberActor10 = new TextureSActor(this, "moveNumberBDD(stat)");
        cardGroup.addActor(moveNumberActor10);
        moveNumberActor10.setVisible(false);
        // The extra digit is shifted one step left, in front of the tenth trick's digit.
        moveNumberActor10.setShift(-1f, 0f);

        
        // Symbole
        symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
        symbolActor[SYMBOL_RETURN] = new SymbolSActor(this, "symbolReturn(stat)", "128", SYMBOL_RETURN, false );
        symbolActor[SYMBOL_NEXT] = new SymbolSActor(this, "symbolNext(stat)", "128", SYMBOL_NEXT, false );
        symbolActor[SYMBOL_QUERY_SEND_OK] = new SymbolSActor(this, "queryErrorOk(stat)", "128", SYMBOL_QUERY_SEND_OK, false );
        symbolActor[SYMBOL_QUERY_SEND_CANCEL] = new SymbolSActor(this, "queryErrorCancel(stat)", "128", SYMBOL_QUERY_SEND_CANCEL, false );
        symbolActor[SYMBOL_QUERY_SEND_OK].setVisible(false);
        symbolActor[SYMBOL_QUERY_SEND_CANCEL].setVisible(false);

        // Reizfehler-Symbol mit besonderer Größe
        symbolReizfehlerActor = new SymbolSActor(this, "symbolReizfehler(stat)", "250_120", SYMBOL_REIZFEHLER, false );
        symbolReizfehlerActor.setButtonListener(this);
        menuGroup.addActor(symbolReizfehlerActor);
        
        // These are added after the bidding-error symbol, so they are drawn above it.
        for (int i = 0; i < symbolActor.length; i++) {
            menuGroup.addActor(symbolActor[i]);
            symbolActor[i].setButtonListener(this);
        }
        
        // Starts in NOP with no listener registered; enter registers the listener later.
        screenState = new State<>();
        screenState.set(StatisticStateEnum.NOP);
        
    }

    /**
     * Called on each INIT, so a change of forceSD between visits takes effect for all 34 card
     * actors the next time the screen opens.
     */
    private void changeCards(WorldState state) {
        // In SD-Modus?
        for (int i = 0; i < cardsActor.length; i++) {
            if (!state.gameState.forceSD) {
                cardsActor[i].changeTheme(cardHD);
            } else {
                cardsActor[i].changeTheme(cardSD);
            }
        }
        for (int i = 0; i < winSkatActor.length; i++) {
            if (!state.gameState.forceSD) {
                winSkatActor[i].changeTheme(cardHD);
            } else {
                winSkatActor[i].changeTheme(cardSD);
            }
        }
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
        // Forcing NOP first means the state always passes NOP before INIT, whatever state it was
        // left in, for example LEAVE.
        screenState.set(StatisticStateEnum.NOP);
        enter();
    }
    
    private void enter() {
        catchBackKey();
        // The listener must be registered before INIT is set so that transition() runs
        // transition_init.
        screenState.setNotify(this);
        screenState.set(StatisticStateEnum.INIT);
    }
    
    @Override
    public void hide() {
        // Unregistering first stops state changes made while hidden from calling the transition
        // handlers.
        screenState.setNotify(null);
        super.hide();
    }
    
    private void leave() {
    }
    
    @Override
    public void pause() {
        super.pause();
        leave();
    }

    @Override
    public void resume() {
        super.resume();
        // Same reset-and-enter sequence as show, so returning from pause restarts at INIT and
        // clears isSend.
        screenState.set(StatisticStateEnum.NOP);
        enter();
    }

    @Override
    protected void gfx(float dt) {
    }

    @Override
    protected void gui(SpriteBatch batch, float dt) {
        super.gui(batch, dt);
    }

    @Override
    protected void update(float t, float dt) {

        // Diese Variablen bequem holen
        WorldState state = (WorldState) game.getWorldState();
        SkatGameState local = state.gameState;
        
        // Eigenen Zustand holen
        screenState.update(t);

        // Kurzschlüsse
        int moves = local.moves;
        boolean ramsch = false;
        // The Ramsch flags pick the trump image: durchmarsch needs both Ramsch trump and
        // isAloneSchwarz.
        if (local.trump!=null && local.trump.suite == Suite.Ramsch) {
            ramsch = true;
        }
        boolean geGegenpartei = false;
        if (local.trump!=null && local.trump.suite == Suite.Ramsch && local.result.isOpponentSchwarz) {
            geGegenpartei = true;
        }
        boolean durchmarsch = false;
        if (local.trump!=null && local.trump.suite == Suite.Ramsch && local.result.isAloneSchwarz) {
            durchmarsch = true;
        }
        
        // Trumpfbild
        for (int i = 0; i < trumpActor.length; i++) {
            // Both trump actors get the same index. Ramsch with durchmarsch uses
            // Suite.Ramsch.value(), other Ramsch games use that value + 10, and any other game
            // uses its trump suite's value.
            if (local.trump!=null && local.trump.suite!=null) {
                trumpActor[i].setVisible(true);
                if (ramsch && durchmarsch) {
                    trumpActor[i].setIndex(Suite.Ramsch.value());
                } else if (ramsch) {
                    trumpActor[i].setIndex(Suite.Ramsch.value()+10);
                } else {
                    trumpActor[i].setIndex(local.trump.suite.value());
                }
            } else {
                // Noch kein Trumpf bestimmt
                trumpActor[i].setVisible(false);
            }
        }
        
        // Erster Ausspieler holen
        final int firstAusspieler = PlayerUtil.nextPlayerOnTable(local.dealer);
        
        // Felder für Spieler 0
        for (int i = 0; i < faceActor0.length; i++) {
            // Dieses Feld hat welche Farbe?
            int win = firstAusspieler;
            // Field i is coloured by whoever leads trick i: the winner of trick i - 1, or for
            // trick 0 the player after the dealer. With moves = 3, only fields 0 to 2 can appear,
            // and only those whose leader is player 0.
            if (i > 0) {
                win = local.deck.moveWinner(i-1);
            }
            faceActor0[i].setVisible(false);
            // The i < moves test hides fields for tricks that have not started.
            if (win == 0 && i < moves) faceActor0[i].setVisible(true);
        }

        // Felder für Spieler 1 und 2
        for (int i = 0; i < faceActor1.length; i++) {
            // Dieses Feld hat welche Farbe?
            int win = firstAusspieler;
            if (i > 0) {
                win = local.deck.moveWinner(i-1);
            }
            faceActor1[i].setVisible(false);
            if (win == 1 && i < moves) {
                faceActor1[i].setVisible(true);
                // Players 1 and 2 share one field image whose index comes from each player's
                // inputDeviceType.
                faceActor1[i].setIndex(state.gameState.inputDeviceType[1]);
            }
            if (win == 2 && i < moves) {
                faceActor1[i].setVisible(true);
                faceActor1[i].setIndex(state.gameState.inputDeviceType[2]);
            }
        }

        // Spielernummern
        for (int i = 0; i < playerNumberActor.length; i++) {
            // Dieses Feld hat welche Farbe?
            int win = firstAusspieler;
            if (i > 0) {
                win = local.deck.moveWinner(i-1);
            }
            playerNumberActor[i].setVisible(false);
            // Only players 1 and 2 get a number, with index 1 or 2; fields led by player 0 have
            // none.
            if (win == 1 && i < moves) {
                playerNumberActor[i].setVisible(true);
                playerNumberActor[i].setIndex(1);
            }
            if (win == 2 && i < moves) {
                playerNumberActor[i].setVisible(true);
                playerNumberActor[i].setIndex(2);
            }
        }
        
        // Stichzählnummer
        for (int i = 0; i < moveNumberActor.length; i++) {
            moveNumberActor[i].setVisible(false);
            if (i < moves) {
            	moveNumberActor[i].setVisible(true);
            }
    	    // The digit is (i + 1) % 10, so the tenth trick shows 0. The separate actor with index
    	    // 1 appears only once moves reaches 10, standing in front of that 0.
    	    moveNumberActor[i].setIndex((i+1) % 10);
        }
        moveNumberActor10.setVisible(moves >= 10);
        moveNumberActor10.setIndex(1);
        
        // Gespielte Karten anzeigen
        for (int i=0; i<30; i++) {
            int move = i/3;
            GamePosition vmh = null;
            if (i % 3 == 0) vmh = GamePosition.Vorhand;
            if (i % 3 == 1) vmh = GamePosition.Mittelhand;
            if (i % 3 == 2) vmh = GamePosition.Hinterhand;
            int cd = local.deck.moveResult(move, vmh);
            if (cd >= 0) {
                cardsActor[i].setCardIndex(cd);
                cardsActor[i].setVisible(true);
            } else {
                cardsActor[i].setVisible(false);
            }
        }
        
        // Aufgenommener Skat
        for (int i=0; i<2; i++) {
            // A negative card index marks an empty skat slot, which is then hidden.
            int cd = local.deck.cardOfBackupSkat(i);
            if (cd >= 0) {
                winSkatActor[i].setCardIndex(cd);
                winSkatActor[i].setVisible(true);
            } else {
                winSkatActor[i].setVisible(false);
            }
        }

        // Gedrückter Skat
        for (int i=0; i<2; i++) {
            int cd = local.deck.cardOfDroppedSkat(i);
            if (cd >= 0) {
                winSkatActor[i+2].setCardIndex(cd);
                winSkatActor[i+2].setVisible(true);
            } else {
                winSkatActor[i+2].setVisible(false);
            }
        }

        // Stage
        stage.act(dt);
       
    }
    
    private void transition_leave() {
        // Switches to the stored screen id and then clears it, so a later LEAVE needs a fresh
        // target.
        game.setScreen(nextScreen);
        nextScreen = -1;
    }
    
    /**
     * INIT applies the card theme, clears isSend and moves straight on to MAIN, so transition_main
     * runs next and sets the buttons.
     */
    private void transition_init() {
        WorldState state = (WorldState) game.getWorldState();
        changeCards(state);
        isSend = false;
        screenState.set(StatisticStateEnum.MAIN);
    }
    
    private void transition_main() {
        symbolActor[SYMBOL_QUERY_SEND_OK].setVisible(false);
        symbolActor[SYMBOL_QUERY_SEND_CANCEL].setVisible(false);
        symbolActor[SYMBOL_NEXT].setEnabled(true);
        symbolActor[SYMBOL_RETURN].setEnabled(true);
        // The bidding-error button is enabled only while no report has been sent during this
        // visit.
        symbolReizfehlerActor.setEnabled(!isSend);
    }

    private void transition_query_send() {
        // Disables navigation and the report button so that only OK and CANCEL act while the
        // question is shown.
        symbolReizfehlerActor.setEnabled(false);
        symbolActor[SYMBOL_QUERY_SEND_OK].setVisible(true);
        symbolActor[SYMBOL_QUERY_SEND_CANCEL].setVisible(true);
        symbolActor[SYMBOL_NEXT].setEnabled(false);
        symbolActor[SYMBOL_RETURN].setEnabled(false);
    }

    @Override
    public void transition(StatisticStateEnum prevState, StatisticStateEnum newState) {
        // Each state has its own handler; NOP has none, so entering it changes nothing on screen.
        if (newState == StatisticStateEnum.INIT) transition_init();
        if (newState == StatisticStateEnum.LEAVE) transition_leave();
        if (newState == StatisticStateEnum.MAIN) transition_main();
        if (newState == StatisticStateEnum.QUERY_SEND) transition_query_send();
    }
    @Override
    public void execute(StatisticStateEnum currentState) {
    }

    @Override
    protected void keyEvent(int keycode) {
        WorldState worldState = (WorldState) game.getWorldState();
        // The back key always leaves for the help screen, whatever state the screen is in.
        if (keycode == Keys.BACK) {
            nextScreen = Config.ID_SCREEN_HELP;
            screenState.set(StatisticStateEnum.LEAVE);
        }
    }

    @Override
    public void drag(Actor actor, float x, float y, float startx, float starty, int id) {
    }

    @Override
    public void touched(Actor actor, int id) {}

    @Override
    public void dragged(Actor actor, float x, float y, int id) {}

    @Override
    public void buttonChanged(int buttonId, boolean isChecked, int idx) {
        WorldState state = (WorldState) game.getWorldState();
        int nextScreen  = state.nextScreen;
        switch(buttonId) {
        case SYMBOL_RETURN:
            {
                // Return goes back to the game screen through LEAVE.
                this.nextScreen = Config.ID_SCREEN_GAME;
                screenState.set(StatisticStateEnum.LEAVE);
            }
            break;
        case SYMBOL_NEXT:
            {
                this.nextScreen = Config.ID_SCREEN_STATISTIC2;
                screenState.set(StatisticStateEnum.LEAVE);
            }
            break;
        case SYMBOL_QUERY_SEND_OK:
            {
                // Confirming posts the report, then opens an email with the base64-encoded world
                // state if an OSAccess was supplied. It then marks the report sent, and MAIN keeps
                // the report button disabled.
                quiz.sendQuiz(state, "reizfehler", null);
                if (osaccess != null) {
                    String base64 = WorldStateUtil.base64StateMail(state);
                    osaccess.startEmail("feedback@mail.example", "Skat: Feedback", base64);
                }
                isSend = true;
                screenState.set(StatisticStateEnum.MAIN);
            }
            break;
        case SYMBOL_QUERY_SEND_CANCEL:
            {
                // Cancelling leaves isSend unchanged, so MAIN re-enables the report button if
                // nothing was sent.
                screenState.set(StatisticStateEnum.MAIN);
            }
            break;
        case SYMBOL_REIZFEHLER:
            {
                // The bidding-error symbol only opens the confirmation; nothing is sent until OK
                // is pressed.
                screenState.set(StatisticStateEnum.QUERY_SEND);
            }
            break;
        default:
            break;
        }
    }
    
}
