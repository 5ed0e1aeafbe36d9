/*
 * Shows the statistics for a finished Skat deal. It lays out the three hands as 30 cards and the
 * two Skat cards before and after the exchange, along with the bid value, trump, hand marker, the
 * solo player's crown and the player faces. show and resume put a State machine back to NOP and
 * then set INIT, whose transition builds a sorted Deck from the game deck and picks the card
 * themes. update refreshes every actor from the world state each frame and reads that deck.
 * Buttons and the back key store a target screen id and set LEAVE, whose transition switches to
 * that screen.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.actors.DigitsUtil;
import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.SymbolSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.actors.interfaces.ThemePropertyPositionProvider;
import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.game.AdvancedGame;
import de.teltavia.common.model.State;
import de.teltavia.common.model.StateInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.skat.Config;
import de.teltavia.skat.actor.CardActor;
import de.teltavia.skat.basics.cards.Deck;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldState;

public class StatisticScreen2 extends ScreenStage implements
		StateInterface<HelpStateEnum>, ButtonInterface, TouchInterface {
	
	private Group topGroup;
	private Group menuGroup;
	/**
	 * Target screen id used by transition_leave; -1 means no switch is pending.
	 */
	private int nextScreen;
	private TextureSActor titleActor;
	private TextureSActor handActor;
	private FillSActor[] fillActor;
	private TextureSActor[] failedActor;
	private TextureSActor[] trumpActor;
	private TextureSActor[] playerNumberActor;
	private TextureSActor[] reizActor;
	private TextureSActor[] crownActor;
	private State<HelpStateEnum> screenState;
	private CardActor[] cardsActor;
	private Deck deck;
	private SymbolSActor[] symbolActor;
	/**
	 * These indices also serve as the button ids given to each SymbolSActor, so buttonChanged can
	 * switch on them directly.
	 */
	private static final int SYMBOL_AMOUNT = 3;
	private static final int SYMBOL_RETURN = 0;
	private static final int SYMBOL_REPEAT = 1;
	private static final int SYMBOL_PREV = 2;
	/**
	 * Theme names for the high and low detail card images; changeCards picks one by the forceSD
	 * flag.
	 */
	private static final String cardHD = "card_hd(stat2)";
	private static final String cardSD = "card_sd(stat2)";
	/**
	 * Indices 0 and 1 show the backup Skat and indices 2 and 3 show the dropped Skat, as filled in
	 * update.
	 */
	private CardActor[] winSkatActor;
	private TextureSActor[] faceActor;
	private TextureSActor winSkatArrowActor;
	

	/**
	 * Actors are built in create, so every actor field stays null until create runs.
	 */
	public StatisticScreen2(AdvancedGame aGame) {
		super(aGame);
		screenState = null;
		nextScreen = -1;
		deck = null;
	}

	@Override
	public void create () {
		super.create ();
		
		topGroup = new Group();
		stage.addActor(topGroup);
		menuGroup = new Group();
		topGroup.addActor(menuGroup);
		titleActor = new TextureSActor(this, "title");
		topGroup.addActor(titleActor);
		
		fillActor = new FillSActor[2];
		fillActor[0] = new FillSActor(this, "iconBoxA(stat2)");
		fillActor[1] = new FillSActor(this, "iconBoxB(stat2)");
		for ( int i = 0; i < fillActor.length; i++ ) {
			menuGroup.addActor( fillActor[i] );
		}
		
		trumpActor = new TextureSActor[2];
		for ( int i = 0; i < trumpActor.length; i++ ) {
			trumpActor[i] = new TextureSActor(this, "trump(stat2)");
			trumpActor[i].setVisible(false);
			topGroup.addActor(trumpActor[i]);
			// Start frame only; update sets the real index once a trump is known.
			trumpActor[i].setIndex(0);
			trumpActor[i].setShift(i, 0.0f);
		}
		
		failedActor = new TextureSActor[2];
		for ( int i = 0; i < failedActor.length; i++ ) {
			failedActor[i] = new TextureSActor(this, "failed(stat2)");
			failedActor[i].setVisible(false);
			topGroup.addActor(failedActor[i]);
			failedActor[i].setShift(i, 0.0f);
		}
		
		handActor = new TextureSActor(this, "handFat(stat2)");
		handActor.setVisible(false);
		handActor.setIndex(1);
		topGroup.addActor(handActor);
		
		winSkatActor = new CardActor[4];
		for ( int i = 0; i < winSkatActor.length; i++ ) {
			winSkatActor[i] =
				new CardActor( this, new String[]{ cardHD, "cardback(game)", "overlayGlow(game)" }, null);
			winSkatActor[i].setAutoTheme(true);
			winSkatActor[i].setAlignFromTheme(true);
			winSkatActor[i].setAlignment(Align.center);
			winSkatActor[i].setRotation(0.0f);
			winSkatActor[i].setBackIndex(0);
	    	winSkatActor[i].setGlow(false);
	    	winSkatActor[i].setFront(true);
	    	winSkatActor[i].setVisible(false);
	    	winSkatActor[i].setPosition(0, 0);
	    	winSkatActor[i].setScale(0.66f);
	    	ThemePropertyPositionProvider pos;
	    	// The first two cards use the backup position with shifts 0 and 1, and the last two
	    	// use the new position with shifts from i-2; for example, i=3 gets shift 1.
	    	if ( i < 2 ) {
	    		pos = new ThemePropertyPositionProvider( "cardsWonSkatBackup[pos](stat2)" );
	    		pos.setShift(i, 0.0f);
	    		winSkatActor[i].setShift(i, 0.0f);
	    	}
	    	else {
	    		pos = new ThemePropertyPositionProvider( "cardsWonSkatNew[pos](stat2)" );
	    		pos.setShift(i-2, 0.0f);
	    		winSkatActor[i].setShift(i-2, 0.0f);
	    	}
	        winSkatActor[i].setPositionProvider(pos);
	        topGroup.addActor(winSkatActor[i]);
		}
		
		// Three face fields: update pins index 2 to frame 0 and takes the other two frames from
		// inputDeviceType.
		faceActor = new TextureSActor[3];
		for ( int i = 0; i < faceActor.length; i++ ) {
			if ( i == 0 ) {
				faceActor[i] = new TextureSActor( this, "faceField0(stat2)" );
			}
			if ( i == 1 ) {
				faceActor[i] = new TextureSActor( this, "faceField1(stat2)" );
			}
			if ( i == 2 ) {
				faceActor[i] = new TextureSActor( this, "faceField2(stat2)" );
			}
			topGroup.addActor( faceActor[i] );
			faceActor[i].setVisible(false);
		}
 		
		playerNumberActor = new TextureSActor[2];
		playerNumberActor[0] = new TextureSActor(this, "playerNumberA(stat2)");
		playerNumberActor[1] = new TextureSActor(this, "playerNumberB(stat2)");
		for ( int i = 0; i < playerNumberActor.length; i++ ) {
			topGroup.addActor( playerNumberActor[i] );
			playerNumberActor[i].setVisible(true);
			// playerNumberA gets frame 1 and playerNumberB gets frame 2, both drawn at 35 percent
			// alpha.
			playerNumberActor[i].setIndex(i + 1);
			playerNumberActor[i].setColor(1, 1, 1, 0.35f);
		}
		
		crownActor = new TextureSActor[3];
		crownActor[0] = new TextureSActor( this, "crownA(stat2)" );
		crownActor[1] = new TextureSActor( this, "crownB(stat2)" );
		crownActor[2] = new TextureSActor( this, "crownC(stat2)" );
		for ( int i = 0; i < crownActor.length; i++ ) {
			topGroup.addActor( crownActor[i] );
			crownActor[i].setVisible(false);
		}

		// Digit actors for the bid value, filled by DigitsUtil.updateNumberActors in update.
		reizActor = new TextureSActor[3];
 		for ( int i = 0; i < reizActor.length; i++ ) {
			reizActor[i] = new TextureSActor(this, "reizNumberA(stat2)");
			topGroup.addActor( reizActor[i] );
			reizActor[i].setVisible(false);
			reizActor[i].setShift(i, 0.0f);
 		}
 		// Cards 0-9 use the A position and cards 10-29 use the B position. Each card is shifted by
 		// column dx and row 1-dy, so i=5 gives (5,1), i=12 gives (2,1) and i=25 gives (5,0).
 		cardsActor = new CardActor[30];
		for ( int i = 0; i < cardsActor.length; i++ ) {
			cardsActor[i] =
				new CardActor( this, new String[]{ cardHD, "cardback(game)", "overlayGlow(game)" }, null);
			cardsActor[i].setAutoTheme(true);
			cardsActor[i].setAlignFromTheme(true);
			cardsActor[i].setAlignment(Align.center);
			cardsActor[i].setRotation(0.0f);
			cardsActor[i].setBackIndex(0);
	    	cardsActor[i].setGlow(false);
	    	cardsActor[i].setFront(true);
	    	cardsActor[i].setVisible(false);
	    	cardsActor[i].setPosition(0, 0);
	        ThemePropertyPositionProvider pos;
	        if ( i < 10 ) {
	        	int dx = (i+0) % 10;
	        	int dy = (i+0) / 10;
				pos = new ThemePropertyPositionProvider( "cardsA1[pos](stat2)" );
				pos.setShift(0, 0);
		        cardsActor[i].setShift(dx, 1-dy);
	        }
	        else {
	        	int dx = (i-10) % 10;
	        	int dy = (i-10) / 10;
				pos = new ThemePropertyPositionProvider( "cardsB1[pos](stat2)" );
				pos.setShift(0, 0);
		        cardsActor[i].setShift(dx, 1-dy);
	        }
	        cardsActor[i].setPositionProvider(pos);
	        topGroup.addActor(cardsActor[i]);
		}
 		
		winSkatArrowActor = new TextureSActor(this, "cardsWonSkatArrow(stat2)");
		winSkatArrowActor.setVisible(true);
		topGroup.addActor(winSkatArrowActor);
 		
		symbolActor = new SymbolSActor[SYMBOL_AMOUNT];
		symbolActor[SYMBOL_RETURN] = new SymbolSActor( this, "symbolReturn(stat2)", "128", 0, false);
		symbolActor[SYMBOL_REPEAT] = new SymbolSActor( this, "symbolRepeat(stat2)", "128", 1, false);
		symbolActor[SYMBOL_PREV]   = new SymbolSActor( this, "symbolPrev(stat2)"  , "128", 2, false);
		for ( int i = 0; i < symbolActor.length; i++ ) {
			menuGroup.addActor( symbolActor[i] );
			// Button presses come back to buttonChanged with the id passed to the SymbolSActor
			// constructor.
			symbolActor[i].setButtonListener(this);
		}
		// No listener is attached yet; enter registers this screen so that later state changes
		// reach transition.
		screenState = new State<HelpStateEnum>();
		screenState.set(HelpStateEnum.NOP);
	}

	/**
	 * Applies the same HD or SD theme to all 30 hand cards and all 4 Skat cards, following the
	 * game's forceSD flag.
	 */
	private void changeCards( WorldState worldState ) {
		for ( int i = 0; i < cardsActor.length; i++ ) {
			if ( !worldState.gameState.forceSD ) {
				cardsActor[i].changeTheme(cardHD);
			}
			else {
				cardsActor[i].changeTheme(cardSD);
			}
		}
		for ( int i = 0; i < winSkatActor.length; i++ ) {
			if ( !worldState.gameState.forceSD ) {
				winSkatActor[i].changeTheme(cardHD);
			}
			else {
				winSkatActor[i].changeTheme(cardSD);
			}
		}
	}
	
	@Override
	public void dispose () {
		super.dispose();
	}

	@Override
	public void resize( int width, int height ) {
		super.resize( width, height );
	}

	@Override
	public void show () {
		super.show();
		// Going back to NOP before enter sets INIT means every show passes through INIT again, so
		// transition_init rebuilds the deck for the current game.
		screenState.set( HelpStateEnum.NOP );
		enter();
	}
	
	/**
	 * Catches the back key so BACK reaches keyEvent. The listener is attached before INIT is set,
	 * so transition_init runs.
	 */
	private void enter() {
		catchBackKey();
		screenState.setNotify(this);
		screenState.set( HelpStateEnum.INIT );
	}

	@Override
	public void hide () {
		// Detaches the listener so that state changes made while the screen is hidden do not
		// trigger transitions.
		screenState.setNotify(null);
		super.hide();
	}
	
	private void leave() {
	}

	@Override
	public void pause () {
		super.pause();
		leave();
	}

	@Override
	public void resume() {
		super.resume();
		screenState.set( HelpStateEnum.NOP );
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
	protected void update( float t, float dt ) {
		// Runs every frame and derives all visibility and frames from the world state. The deck it
		// reads is built in transition_init.
		WorldState state = (WorldState)game.getWorldState();
		SkatGameState local = state.gameState;
		screenState.update(t);
	    int rw = local.currentReizwert;
	    DigitsUtil.updateNumberActors(reizActor, rw, 45, true);
	    int alone = local.alonePlayer;
	    for ( int i = 0; i < crownActor.length; i++ ) {
	    	crownActor[i].setVisible(false);
	    }
	    // Only a solo player index from 0 to 2 shows a crown; any other value, such as -1, leaves
	    // all three hidden.
	    if ( alone >= 0 && alone < 3 ) {
	    	crownActor[alone].setVisible(true);
	    }
	    int moves = local.moves;
		boolean ramsch = false;
		if ( local.trump != null && local.trump.suite == Suite.Ramsch ) {
			ramsch = true;
		}
	    if ( local.trump != null && local.trump.suite == Suite.Ramsch && local.result.isOpponentSchwarz ) {
	    }
	    boolean durchmarsch = false;
	    if ( local.trump != null && local.trump.suite == Suite.Ramsch && local.result.isAloneSchwarz ) {
	    	durchmarsch = true;
	    }
	    boolean isHand = state.gameState.handSpiel;
	    // A Ramsch game never shows the hand marker, even when handSpiel is set.
	    if ( ramsch ) {
	    	isHand = false;
	    }
		// Picks the trump frame: Ramsch with durchmarsch uses the Ramsch value, plain Ramsch uses
		// that value plus 10, and any other game uses its own suite value.
		if ( local.trump != null && local.trump.suite!= null ) {
			for ( int i = 0; i < trumpActor.length; i++ ) {
				trumpActor[i].setVisible(true);
				if ( ramsch && durchmarsch ) {
					trumpActor[i].setIndex(Suite.Ramsch.value());
				}
				else {
					if ( ramsch ) {
						trumpActor[i].setIndex(Suite.Ramsch.value()+10);
					}
					else {
						trumpActor[i].setIndex(local.trump.suite.value());
					}
				}
			}
		}
		handActor.setVisible(isHand);
	    boolean failed = state.gameState.failedReizen;
	    // When bidding failed, the bid digits, hand marker, trump and Skat arrow are hidden and
	    // the failed markers are shown instead; this overrides the choices made above.
	    if ( failed ) {
			for ( int i = 0; i < reizActor.length; i++ ) {
				reizActor[i].setVisible(false);
			}
		    handActor.setVisible(false);
			for ( int i = 0; i < trumpActor.length; i++ ) {
				trumpActor[i].setVisible(false);
			}
			for ( int i = 0; i < failedActor.length; i++ ) {
				failedActor[i].setVisible(true);
			}
			winSkatArrowActor.setVisible(false);
	    }
	    else {
			for ( int i = 0; i < failedActor.length; i++ ) {
				failedActor[i].setVisible(false);
			}
			winSkatArrowActor.setVisible(true);
	    }
		faceActor[2].setVisible(true);
		faceActor[2].setIndex(0);
		faceActor[1].setVisible(true);
		// faceActor[1] follows inputDeviceType[1] and faceActor[0] follows inputDeviceType[2].
		faceActor[1].setIndex(state.gameState.inputDeviceType[1]);
		faceActor[0].setVisible(true);
		faceActor[0].setIndex(state.gameState.inputDeviceType[2]);
		// Actors 0-9 show deck slots 20-29, actors 10-19 show slots 10-19, and actors 20-29 show
		// slots 0-9; for example, i=3 reads slot 23 and i=22 reads slot 2. A negative card hides
		// the actor.
		for ( int i = 0; i < 30; i++ ) {
			int idx;
			if ( i < 10 ) {
				idx = i + 20;
			}
			else if ( i < 20 ) {
				idx = i;
			}
			else {
				idx = i - 20;
			}
			int cd = deck.card(idx);
			if ( cd >= 0 ) {
				cardsActor[i].setCardIndex(cd);
				cardsActor[i].setVisible(true);
			}
			else {
				cardsActor[i].setVisible(false);
			}
		}
		// The two backup Skat cards fill winSkatActor 0 and 1.
		for ( int i = 0; i < 2; i++ ) {
			int cd = deck.cardOfBackupSkat(i);
			if ( cd >= 0 ) {
				winSkatActor[i].setCardIndex(cd);
				winSkatActor[i].setVisible(true);
			}
			else {
				winSkatActor[i].setVisible(false);
			}
		}
		// The two dropped Skat cards fill winSkatActor 2 and 3.
		for ( int i = 0; i < 2; i++ ) {
			int cd = deck.cardOfDroppedSkat(i);
			if ( cd >= 0 ) {
				winSkatActor[i+2].setCardIndex(cd);
				winSkatActor[i+2].setVisible(true);
			}
			else {
				winSkatActor[i+2].setVisible(false);
			}
		}
		// Actors advance only after all of their values for this frame are set.
		stage.act(dt);
	}
	
	private void transition_leave() {
		// Clears the target after switching so that a stale id is not reused.
		game.setScreen( nextScreen );
		nextScreen = -1;
	}
	
	private void transition_init() {
		WorldState state = (WorldState)game.getWorldState();
		// The deck is rebuilt from the game's deck with all played cards restored, so each hand
		// shows its full set. Each of the three hands is then sorted by the trump suite.
		deck = new Deck( state.gameState.deck );
		deck.unplayAllCards();
		deck.sortCards( 0,  state.gameState.trump.suite, 0 );
		deck.sortCards( 1,  state.gameState.trump.suite, 0 );
		deck.sortCards( 2,  state.gameState.trump.suite, 0 );
		boolean failed = state.gameState.failedReizen;
		// The previous statistics page is unavailable when bidding failed.
		symbolActor[SYMBOL_PREV].setEnabled(!failed);
		changeCards(state);
	}
	
	@Override
	public void transition ( HelpStateEnum prevState, HelpStateEnum newState ) {
		if ( newState == HelpStateEnum.INIT ) {
			transition_init();
		}
		if ( newState == HelpStateEnum.LEAVE ) {
			transition_leave();
		}
	}

	@Override
	public void execute(HelpStateEnum currentState) {
	}

	@Override
	protected void keyEvent (int keycode) {
		WorldState worldState = (WorldState)game.getWorldState();
		// BACK leaves for the help screen through the LEAVE transition.
		if(keycode==Keys.BACK) {
			nextScreen = Config.ID_SCREEN_HELP;
			screenState.set(HelpStateEnum.LEAVE);
		}
	}

	@Override
	public void buttonChanged( int buttonId, boolean isChecked, int idx ) {
		WorldState state = (WorldState)game.getWorldState();
		int nextScreen = state.nextScreen;
		switch ( buttonId ) {
		// Repeat sets the replay flag and seed so the game screen can replay this deal, starting
		// with the dealer before the current one.
		case SYMBOL_REPEAT:
			this.nextScreen = Config.ID_SCREEN_GAME;
			state.replayGame = 1;
			state.replaySeed = state.gameState.rndSeed;
			state.replayDealer = state.dealer()-1;
			// Wraps into the range 0 to 2; for example, dealer 0 gives -1, which becomes 2.
			if ( state.replayDealer < 0 ) {
				state.replayDealer += 3;
			}
			screenState.set(HelpStateEnum.LEAVE);
			break;
		case SYMBOL_RETURN:
			this.nextScreen = Config.ID_SCREEN_GAME;
			screenState.set(HelpStateEnum.LEAVE);
			break;
		// Goes back to the first statistics screen.
		case SYMBOL_PREV:
			this.nextScreen = Config.ID_SCREEN_STATISTIC;
			screenState.set(HelpStateEnum.LEAVE);
			break;
		}
	}

	@Override
	public void drag(Actor actor, float x, float y, float deltaX, float deltaY, int pointer) {
	}

	@Override
	public void touched(Actor actor, int pointer) {
	}

	@Override
	public void dragged(Actor actor, float deltaX, float deltaY, int pointer) {
	}

}
