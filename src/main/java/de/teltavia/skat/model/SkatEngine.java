package de.teltavia.skat.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import de.teltavia.common.util.Rnd;
import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.reizen.NNRZ.ReizHandlerNNRZ;
import de.teltavia.skat.ai.reizen.ReizHandlerBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Convenience;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.basics.game.GameResult;
import de.teltavia.skat.basics.game.PlayerUtil;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.input.special.CaptureAllInputDevice;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;
import de.teltavia.skat.nn.NNFactory;
import de.teltavia.skat.statistic.HttpPost;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

/**
 * Step-driven state machine for one game. The game data lives in the world state, and the engine
 * fields only hold devices and helpers.
 */
public class SkatEngine {
	// nothing to be transfered to the next step
	private transient SkatGameState.SkatGamePhases nextGameState; ///< enfors a transition to a new game state
	private transient AbstractInputDevice		  inputDevice[] = null; ///< interface to the input devices, one per player
	private transient Monitor				      monitor = null; ///< interface to a logging monitor
	private transient WorldStateHandler           worldStateHandler = null;
	private transient HttpPost statistic = null; ///< object to log the game statistic to the server
	private transient Convenience convenience = null; ///< get all last cards autoplay
	private transient CaptureAllInputDevice captureAll[]=null;
	
	/**
	 * One capture device per seat is bound to its seat index for autoplay. The real input devices
	 * arrive later through setInputDevices.
	 */
	public SkatEngine(Monitor monitor, WorldStateHandler worldStateHandler) {
		this.monitor = monitor;
		this.worldStateHandler = worldStateHandler;

		this.inputDevice = new AbstractInputDevice[3];
		this.statistic = new HttpPost("engine");
		this.convenience = new Convenience();
		
		this.captureAll = new CaptureAllInputDevice[3];
		// init all device for automove
		for( int i=0; i<this.captureAll.length; i++) {
			this.captureAll[i] = new CaptureAllInputDevice(this.monitor);
			this.captureAll[i].initInputDevice(i, worldStateHandler);
		}
	}

	protected SkatGameState gameState() { return worldStateHandler.worldState().gameState; }
	protected GameBook gameBook() {return worldStateHandler.worldState().gameBook;}

	
	/**
	 * The array is stored as given. Each element gets the monitor and must not be null; seats
	 * index it from 0 to 2.
	 */
	public void setInputDevices(AbstractInputDevice[] devices) {
		this.inputDevice = devices;
		
		for( AbstractInputDevice d : devices) {
			d.setMonitor(this.monitor);
		}
	}

	public AbstractInputDevice inputDevice(int id) { return this.inputDevice[id]; }
	
	
	/**
	 * Enforces the engine to change to a new state.
	 * Enforcing the next state is required if the state machine must enter a definitly
	 * state while waiting on the gui 
	 * @param phase   next state
	 * @param resetPrevious if true the previous phase is cleared
	 */
	protected void changeState(SkatGameState.SkatGamePhases phase, boolean resetPrevious) {
		this.gameState().previousGamePhase = this.gameState().currentGamePhase;
		
		this.nextGameState = phase;

		// This runs after the copy, so with resetPrevious the previous phase ends up null. Any
		// entry block then fires, even when the same phase is requested again.
		if( resetPrevious) this.gameState().previousGamePhase = null;
	}

	// changes the current player, should be called only on a change state
	private void changeCurrentPlayer(int newCurrentPlayer) {
		gameState().previousPlayer = gameState().currentPlayer;
		gameState().currentPlayer = newCurrentPlayer;
		gameState().gameHistory.playerPos = newCurrentPlayer;
	}

	private static void changeCurrentPlayer(SkatGameState gameState, int newCurrentPlayer) {
		gameState.previousPlayer = gameState.currentPlayer;
		gameState.currentPlayer = newCurrentPlayer;
		gameState.gameHistory.playerPos = newCurrentPlayer;
	}

	/**
	 * werHatGepasst is indexed by bidding position, not by seat. calculateAlleinSpielerFromPassen
	 * converts seats with position2vmh.
	 */
	protected void setHatGepasst( GamePosition vmh) {this.gameState().werHatGepasst[vmh.value()] = true;}
	protected boolean hatGepasst( GamePosition vmh) {return this.gameState().werHatGepasst[vmh.value()];}
	protected boolean alleGepasst() {
		for( int i=0; i<this.gameState().werHatGepasst.length; i++) 
			if( !this.gameState().werHatGepasst[i]) return false;
		return true;
	}
	
	/**
	 * Exactly two, so three passes give false.
	 */
	protected boolean twoGepasst() {
		int cnt = 0;
		for( int i=0; i<this.gameState().werHatGepasst.length; i++) 
			if( this.gameState().werHatGepasst[i]) cnt++;
		return (cnt == 2);
	}

	/**
	 * alonePlayer is the seat whose position has not passed, and -1 unless exactly two passed.
	 */
	private void calculateAlleinSpielerFromPassen() {
		if( !twoGepasst()) {
			gameState().alonePlayer = -1;
		} else {
			for(int i=0; i<3;i++) {
				GamePosition vmh = gameState().position2vmh(i);
				boolean hatGepasst = hatGepasst(vmh);
				if( !hatGepasst) gameState().alonePlayer = i;
			}
		}		
	}

	private SkatGameState.SkatGamePhases gamePhase() {
		return gameState().currentGamePhase;
	}
	/** Checks whether the game is over.
	 *  A NULL game is over as soon as the alone player has won a trick.
	 * */
	private boolean isGameOver() {
		boolean result=true;
	
		Suite trump = gameState().trump.suite;
		
		if ( trump == Suite.Null ) {
			if( gameState().moves < 10 ) {
				int alonePlayer = gameState().alonePlayer;
				for(int i=0; i<10; i++) {
					int moveWinner = gameState().deck.moveWinner(i);
					if( moveWinner>=0 && moveWinner == alonePlayer) {
						if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"NULL IS LOST as alone got trick "+i);
						return result;
					}
				}
				result = false;
			}
		} else {
			if( gameState().moves<10) result = false;
		}
		
		return result;
	}
	
	/**
	 * Runs right after trump selection and before druecken, so the jack and spitzen values are
	 * fixed from the hand before the skat is pushed. The values stored here are read later by
	 * evaluateGameOver and the tournament book.
	 */
	private void evaluateGameValue() {
		if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP,"Evalute game value"+"for alone "+gameState().alonePlayer);
		
		Suite trump = gameState().trump.suite;

		int cards[] = gameState().deck.cardsWithSkatStillHidden(gameState().alonePlayer);
		boolean jacks[] = gameState().deck.jacks(cards);
		int jackValue = CardUtil.jackModifier(jacks);
		int spitzenValue = CardUtil.spitzenModifier(cards, trump, jacks[0] ? jackValue : -jackValue, !gameState().nouseSpitzen);
		int trumpValue = CardUtil.trumpModifier(trump);
		int modifyValue = CardUtil.modifyGameValue(gameState().trump, gameState().trump.announceSchneider, gameState().trump.announceSchwarz);
		
		gameState().currentJackValue = jackValue;
		gameState().spitzen = spitzenValue;
		// 1 stands for "with", -1 for "without", taken from the first jack flag.
		gameState().mitOhne = (jacks[0]) ? 1 : -1;
		
		if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP,"REizwert = "+gameState().currentReizwert+" "+gameState().hoerenReizwert);
		if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP,"Jack valuex = "+jackValue+" ["+Arrays.toString(jacks));
		if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP,"Trump value="+trumpValue+" for "+trump);
		if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP,"Modify value="+modifyValue);
		if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP,"Spitzen value="+spitzenValue);
	}
	
	// evaluates the game over to get the book keeping and the GameResult object
	private void evaluateGameOver() {
		gameState().result = new GameResult();
		int alleinSpieler = gameState().alonePlayer;
		Suite trump = gameState().trump.suite;
		
		boolean thrownGame=gameState().thrownGame;
		
		boolean jungfrau=false;
		boolean durchmarsch=false;
		
		int pts[] = new int[3];
		int trix[] = new int[3];
		
		// handle RAMSCH here
		if( trump == Suite.Ramsch) {
			
			// count trix and points
			for(int i=0; i<10; i++) {
				int winnerMove = gameState().deck.moveWinner(i);
				int pointsMove = gameState().deck.movePoints(i);
				if( winnerMove >= 0 && winnerMove < 3) {
					pts[winnerMove]+=pointsMove;
					trix[winnerMove]++;
				}
			}
			
			alleinSpieler=0;
			// who won most points
			if( pts[2]>=pts[0] && pts[2]>=pts[1]) {
				alleinSpieler=2;
			} else if( pts[1]>=pts[0] && pts[1]>=pts[2]){
				alleinSpieler=1;
			} else if( pts[0]>=pts[1] && pts[0]>=pts[2]){
				alleinSpieler=0;
			}
			
			gameState().alonePlayer=alleinSpieler;
			
			// check special cases
			if( trix[0]==0 || trix[1]==0 || trix[2]==0) jungfrau = true;
			// If one player took all 10 tricks, the others necessarily have none, so jungfrau is
			// cleared in favour of durchmarsch.
			if( trix[alleinSpieler]==10) {
				// no durchmarsch for player 0 in a thrown game
				if( !thrownGame || alleinSpieler!=0) {
					durchmarsch = true;
					jungfrau = false;
				}
			}
		}
		
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Evaluating game over result for "+trump+" Alone is "+alleinSpieler+" "+gameState().trump);
		
		gameState().maxReizwerts = null; // free data

		int sumAlone=0;
		int sumOpp=0;
		boolean schwarzAlone=true;
		boolean schwarzOpp = true;
		boolean schneiderAlone = true;
		boolean schneiderOpp = true;
		for(int i=0; i<10; i++) {
			int winnerMove = gameState().deck.moveWinner(i);
			int pointsMove = gameState().deck.movePoints(i);
			// A trick without a winner was never played, for example in a Null game that ended
			// early. Neither side can then be schwarz.
			if( winnerMove < 0) {
				schwarzAlone = false;
				schwarzOpp = false;
			} else if( winnerMove == alleinSpieler) {
				if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Alone won move "+i+" :: "+winnerMove+" for "+pointsMove+" points");
				sumAlone += pointsMove;
				schwarzAlone = false;
			} else {
				if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Opp won move "+i+" :: "+winnerMove+" for "+pointsMove+" points");
				sumOpp += pointsMove;
				schwarzOpp = false;
			}
		}
		// The skat counts for the alone player only. Schneider flags mean that side took 30 points
		// or fewer.
		sumAlone += gameState().deck.skatPoints();
		if( sumAlone>30) schneiderAlone = false;
		if( sumOpp>30) schneiderOpp = false;
		
		// calculate the game value and compare to the reizwert
		boolean aloneWon;
		int reizvalue =gameState().currentReizwert;
		int gameValue;
		int points;
		if( trump == Suite.Null) {
			gameValue = CardUtil.nullValue(gameState().trump.isHand, gameState().trump.isOuvert);
			if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"NULL "+gameValue);
			aloneWon =  (schwarzAlone)?true:false;
			// A lost Null costs twice the value. For example, value 23 gives -46.
			points = aloneWon ? gameValue : -2*gameValue;
		} else if( trump == Suite.Ramsch) {
			gameValue = pts[alleinSpieler] + gameState().deck.skatPoints();
			if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"RAMSCH "+gameValue);
			aloneWon = false;
			
			if( durchmarsch) {
				aloneWon = true;
				points = gameValue;
			} else {
				// normal Ramsch win			
				aloneWon = false;
				// The Ramsch loser pays his own points including the skat, doubled with jungfrau.
				// For example, 50 points plus a skat of 10 give -60, or -120 with jungfrau.
				points = -gameValue;
				// Jungfrau
				if( jungfrau) {
					points-=gameValue;
				}
			}
			
			// keep statistic
			if( durchmarsch) {
				WorldTransient.durchmarsch++;
			}
			
		} else {
			// The win condition follows the announcement: schwarz needs every trick, schneider
			// needs the opponents at 30 or fewer, otherwise more than 60 points win. So 61 wins
			// and 60 loses.
			if( gameState().trump.announceSchwarz) aloneWon = (schwarzOpp)?true:false;
			else if( gameState().trump.announceSchneider) aloneWon = (schneiderOpp)?true:false;
			else aloneWon = (sumAlone>60)?true:false;
			
			int jackValue = gameState().currentJackValue;
			int spitzen = gameState().spitzen;
			int trumpValue = CardUtil.trumpModifier(trump);
		
			// The larger of the jack value and the absolute spitzen count is used.
			int jackSpitzen = Math.max(jackValue, Math.abs(spitzen));
			int modifyValue;
			if( aloneWon) {
				modifyValue = CardUtil.modifyGameValue(gameState().trump, schneiderOpp, schwarzOpp);
				// The schneider and schwarz flags of the losing side raise the value. For example,
				// trump modifier 10, jacks 3 and modifier 1 give 40, and a loss books -80.
				gameValue = (trumpValue * (jackSpitzen + modifyValue));
				points = gameValue;
			} else {
				// a lost announcement counts as reached
				modifyValue = CardUtil.modifyGameValue(gameState().trump, schneiderAlone || gameState().trump.announceSchneider || gameState().trump.announceSchwarz, schwarzAlone || gameState().trump.announceSchwarz);
				gameValue = (trumpValue * (jackSpitzen + modifyValue));
				points = -2*gameValue;
			}
			if( monitor != null ) monitor.print(MonitorId.GAMEOVER,  "GAME "+gameValue);
			if( monitor != null ) monitor.print(MonitorId.GAMEOVER,  "Jack value = "+jackValue);
			if( monitor != null ) monitor.print(MonitorId.GAMEOVER,  "Spitzen value = "+spitzen+" => "+jackSpitzen);
			if( monitor != null ) monitor.print(MonitorId.GAMEOVER,  "Trump value="+trumpValue+" for "+trump);
			if( monitor != null ) monitor.print(MonitorId.GAMEOVER,  "Modify value="+modifyValue);
			
		}
		
		
		
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,  "Alone won = "+aloneWon+" game "+trump);
		
		// check for "ueberreizt game"
		// when gamevalue is < RW pull socre to 2x of RW
		if( gameValue < reizvalue) {
			
			// point = 2x RW
			int ueberGV = CardUtil.ueberreiztGameValue(trump, reizvalue);
			System.out.println("ueberreiztGameValue GWx1 "+gameValue+" rw "+reizvalue+" ueberGV="+ueberGV+" hand="+gameState().handSpiel+" TR="+trump+" al="+alleinSpieler+" "+gameState().trump);
			gameState().result.isUeberreizt = true;
			aloneWon = false;
			points = -ueberGV*2;

			if( monitor != null ) monitor.print(MonitorId.REIZEN, "GAME IS UEBERREITZT value="+gameValue+" reizw="+reizvalue+" won="+aloneWon+" skat="+gameState().deck.skat2String()+" hand="+gameState().handSpiel);
		} else {
			gameState().result.isUeberreizt = false;
		}
		
		// finalse that in NULL and RAMSCH no schneider or schwarz rules are applied
		if( trump == Suite.Null || trump == Suite.Ramsch ) {
			schneiderOpp = schneiderAlone = false;
			schwarzAlone = durchmarsch;
			schwarzOpp = jungfrau;
		}
		
		gameState().result.trump = trump;
		gameState().result.points = points;
		gameState().result.reizValue = reizvalue;
		gameState().result.aloneWon = aloneWon;
		gameState().result.gameValue = gameValue;

		gameState().result.isAloneSchneider = schneiderAlone;
		gameState().result.isOpponentSchneider  = schneiderOpp;
		
		gameState().result.isAloneSchwarz = schwarzAlone;
		gameState().result.isOpponentSchwarz = schwarzOpp;

		gameState().result.sumAlone = sumAlone;
		gameState().result.sumOpponent = sumOpp;
		
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Game over Evaluation:");
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Alone player "+alleinSpieler);
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Points alone: "+sumAlone+" won: "+aloneWon+" schneider: "+schneiderAlone+" schwarz: "+schwarzAlone);
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Points opp:   "+sumOpp+" won: "+ !aloneWon+" schneider: "+schneiderOpp+" schwarz: "+schwarzOpp);
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Reizwert="+reizvalue);
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Gamevalue="+gameValue);
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Points "+points);
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Alone won "+aloneWon+" uebereizt "+gameState().result.isUeberreizt);
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"Result:"+gameState().result.toString());		

		// copy the reiz modification over to the input devices
		if( gameState().reizLevelIds != null) {
			boolean isHand = gameState().trump.isHand;
			boolean isUeberreizt = gameState().result.isUeberreizt;
			
			if( gameState().reizLevelIds != null) {
				for( int i=0; i<gameState().reizLevelIds.length; i++) {
					this.inputDevice[i].getReizLevel(gameState().reizModification);
					if( ( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_X) || trump == Suite.Ramsch) continue;
				}
			}
			
		}
	
	}
	
	/**
	 * to evaluate the next move winner
	 */
	private void calculateMoveWinner() {
		if( monitor != null ) monitor.print(MonitorId.ENDROUND, "Calculate calculateMoveWinner:");
		GamePosition nextStartingPosition;
		
		int card0 = gameState().deck.cardsOfTable(GamePosition.Vorhand);
		int card1 = gameState().deck.cardsOfTable(GamePosition.Mittelhand);
		int card2 = gameState().deck.cardsOfTable(GamePosition.Hinterhand);
		
		Suite trump = gameState().trump.suite;
		
		boolean beat10 = CardUtil.beatsFirstCard(card0, card1, trump);
		boolean beat20 = CardUtil.beatsFirstCard(card0, card2, trump);
		boolean beat21 = CardUtil.beatsFirstCard(card1, card2, trump);
		
		// The third card wins if it beats the first card, and either beats the second or the
		// second did not beat the first. Otherwise the second card wins if it beat the first.
		if( beat20 && (beat21 || !beat10) ) nextStartingPosition = GamePosition.Hinterhand;
		else if( beat10) nextStartingPosition = GamePosition.Mittelhand;
		else nextStartingPosition = GamePosition.Vorhand;
		
		if( monitor != null ) monitor.print(MonitorId.ENDROUND, "ER Table is "+CardUtil.name(card0)+" "+CardUtil.name(card1)+" "+CardUtil.name(card2)+" "+trump+": beats="+beat10+" "+beat20+" "+beat21+" winner is "+nextStartingPosition);

		gameState().nextAusspieler = nextStartingPosition;
	}
	
	
	/**
	 * The winner becomes ausspieler, the trick is stored under the current move number, and only
	 * then is moves incremented. moves therefore counts completed tricks.
	 */
	private void clearTable() {

		if( monitor != null ) monitor.print(MonitorId.ENDROUND,"Calculate clearTable:");
		
		if( monitor != null ) monitor.print(MonitorId.ENDROUND, "Previous ausspieler was "+gameState().ausspieler+" "+gameState().position2vmh(gameState().ausspieler));

		gameState().ausspieler = gameState().vmh2Position(gameState().nextAusspieler);
		if( monitor != null ) monitor.print(MonitorId.ENDROUND, "New ausspieler is "+gameState().nextAusspieler+" which is position "+gameState().ausspieler);

		if( monitor != null ) monitor.print(MonitorId.ENDROUND,"cleaning table move #"+gameState().moves+" to winner "+gameState().ausspieler);
		this.gameState().deck.putTableToPlayer(gameState().moves, gameState().ausspieler);
		
		gameState().moves++;

		changeCurrentPlayer(gameState().ausspieler);
		if( monitor != null ) monitor.printGame(MonitorId.ENDROUND, gameState(), "endCurrentRound()");
	}

	/**
	 * Does some basic initialization of the game. 
	 * Assigns the dealer and the inital start player 
	 */
	protected void initGame(int firstPlayer, long seed) {
		restartRnd(seed);

		String hs = String.format(Locale.US, "%x", seed);
		int initRnd = Rnd.instance().rnd().nextInt(10000);
		// init all counters, must be done first
		gameState().reset();

		gameState().deck.init();

		gameState().dealer = firstPlayer;
		gameState().ausspieler = PlayerUtil.nextPlayerOnTable(gameState().dealer);
		gameState().currentPlayer = firstPlayer;
		gameState().subMove = 0;
		gameState().thrownGame=false;
		gameState().startTime = TimeUtils.millis();
		gameBook().gameDone = false;
		
		if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_POINTS) gameBook().gamesBackup++;
		if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_X) gameBook().gamesXBackup++;
		else if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_24) gameBook().games24Backup++;

		this.worldStateHandler.worldState().playCnt++;

		if( !Config.DEBUG_QUIET_MODE) Gdx.app.log(Config.instance().TAG(),"Init game #"+initRnd+":"+firstPlayer+" ["+hs+"]");
		if( monitor != null ) monitor.print(MonitorId.INITGAME,"Init game: dealer: "+gameState().dealer+" "+gameState().position2vmh(gameState().dealer)+" firstPlayer: "+firstPlayer+" ausspieler: "+gameState().ausspieler+" "+gameState().position2vmh(gameState().ausspieler)+" currentPlayer: "+gameState().currentPlayer+" "+gameState().position2vmh(gameState().currentPlayer));		
		if( monitor != null ) monitor.print(MonitorId.INITGAME,"Init game: book "+gameBook().gameToString());
		
		
	}
	
	/**
	 * The deal is reshuffled up to 100 times until checkGoodDeck accepts it for the chosen seat.
	 * If none is accepted, the last shuffle stays. With whoShallWin -1 the first shuffle is always
	 * taken.
	 */
	protected void dealGame() {
		boolean useGoodCards = worldStateHandler.worldState().gameState.useGoodDeal;
		boolean extraShuffle = worldStateHandler.worldState().gameState.useExtraShuffle;
		
		if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_X) {
			// use soft decks for -x-
			Random rnd = Rnd.instance().rnd();
			int winRnd = rnd.nextInt(100);
			// who will win and how good is the deal
			int whoShallWin = -1;
			int minScore=0;
			// Mode 2: 25% of deals need a score of at least 800 for seat 0, 50% at least 450, and
			// the rest are unrated.
			if( winRnd < 25) {
				whoShallWin = 0;
				minScore = 800;
			} else if( winRnd < 75) {
				whoShallWin = 0;
				minScore = 450;
			}
			
			for(int cnt=0; cnt<100; cnt++) {
				gameState().deck.shuffle();
				boolean found = checkGoodDeck(whoShallWin, minScore);
				if( found) break;
			}
			
		} else if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_POINTS) {
			// use medium soft decks for -0-
			
			Random rnd = Rnd.instance().rnd();
			int winRnd = rnd.nextInt(100);
			// who will win and how good is the deal
			int whoShallWin = -1;
			int minScore=0;
			// Mode 0 with good cards: 20% favour seat 0 and 5% each seats 1 and 2. Otherwise 10%,
			// 3% and 3%. The remaining deals are unrated.
			if( useGoodCards) {
				if( winRnd < 20) {
					whoShallWin = 0;
					minScore = 500;
				} else if( winRnd < 25) {
					whoShallWin = 1;
					minScore = 500;
				} else if( winRnd < 30) {
					whoShallWin = 2;
					minScore = 500;
				}
			} else {
				if( winRnd < 10) {
					whoShallWin = 0;
					minScore = 500;
				} else if( winRnd < 13) {
					whoShallWin = 1;
					minScore = 500;
				} else if( winRnd < 16) {
					whoShallWin = 2;
					minScore = 500;
				}
			}
			
			for(int cnt=0; cnt<100; cnt++) {
				gameState().deck.shuffle();
				// With extraShuffle the first shuffle is kept without any rating.
				if( extraShuffle) break;
				boolean found = checkGoodDeck(whoShallWin, minScore);
				if( found) break;
			}

		} else if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_24) {
			// use hard decks for -24-
			Random rnd = Rnd.instance().rnd();
			int winRnd = rnd.nextInt(100);
			// who will win and how good is the deal
			int whoShallWin = -1;
			int minScore=0;
			// Mode 1 with good cards: 15% favour seat 0 and 5% each seats 1 and 2. Otherwise 8%,
			// 3% and 3%.
			if( useGoodCards) {
				if( winRnd < 15) {
					whoShallWin = 0;
					minScore = 500;
				} else if( winRnd < 20) {
					whoShallWin = 1;
					minScore = 500;
				} else if( winRnd < 25) {
					whoShallWin = 2;
					minScore = 500;
				}
			} else {
				if( winRnd < 8) {
					whoShallWin = 0;
					minScore = 500;
				} else if( winRnd < 11) {
					whoShallWin = 1;
					minScore = 500;
				} else if( winRnd < 14) {
					whoShallWin = 2;
					minScore = 500;
				}
			}
			
			for(int cnt=0; cnt<100; cnt++) {
				gameState().deck.shuffle();
				if( extraShuffle) break;
				boolean found = checkGoodDeck(whoShallWin, minScore);
				if( found) break;
			}
			
		} else {
			gameState().deck.shuffle();
		}
		
		// Counts which card lands at each of the 32 deck indices.
		if( WorldTransient.dealStatistic != null ) {
			// compile some statistics on the deal
			for( int i=0; i<32; i++) WorldTransient.dealStatistic[i][gameState().deck.card(i)]++;
		}
		
		changeCurrentPlayer(gameState().dealer);
	}
	
	/**
	 * Checks if the deal is good enough for the given player
	 * @param currentPlayer who can win this deal, negative for any deal
	 * @param score how good the deal must be
	 * @return true if this is a good deal
	 */
	private boolean checkGoodDeck(int currentPlayer, int score) {
		boolean result = false;
		
		if( currentPlayer<0) result = true;
		else {
			if( NNFactory.it().isReady() && !NNFactory.it().isError() ) {

				ReizHandlerBase deckHandler = new ReizHandlerNNRZ("DEAL", true);
				
				// convert the deal into DeckProperties that can be used by the Agent to make a decision
				int savePlayer = gameState().currentPlayer;
				// GameData is built from the current player's view, so the rated seat is made
				// current briefly and restored at once.
				gameState().currentPlayer = currentPlayer;
				GameData gameData = new GameData(gameState());
				gameState().currentPlayer = savePlayer;
				
				DeckProperties dp = new DeckProperties(gameState().gameHistory, gameData, false, false);

				// rate all candidates and take the best score
				List<ReizResult> results = deckHandler.agentResults(dp,  false, false, 18, 4);
				int maxScore=0;
				for( ReizResult r : results) {
					maxScore = r.score>maxScore ? r.score : maxScore;
				}
				
				if( maxScore>=score) result = true;
				
				return result;
			} else {
				result = true;	// consider as good deal
			}
		}
		
		return result;
	}
	
	/**
	 * Each seat is made current in turn before its device is prepared, so the device sees itself
	 * as the current player. The dealer is current afterwards.
	 */
	protected void startPrepareReizen() {
		
		// no REIZ level for players
		if( gameState().reizLevelIds == null ) gameState().reizLevelIds = new int[3];
		
		for( int i=0; i<this.inputDevice.length; i++) {
			gameState().reizLevelIds[i] = 0;
			changeCurrentPlayer(i);
			this.inputDevice[i].startPrepareReizen();
		}
		changeCurrentPlayer(gameState().dealer);
		
	}
	
	/**
	 * The first case must be checked before the second, because it also has Mittelhand passed and
	 * would otherwise fall into the second branch.
	 */
	protected void startSagen( ) {
		if( hatGepasst(GamePosition.Hinterhand) && hatGepasst(GamePosition.Mittelhand) && gameState().currentReizwert<0) {
			// Mittelhand and Hinterhand passed without a bid, Vorhand decides
			changeCurrentPlayer(PlayerUtil.nextPlayerOnTable(gameState().dealer));
			if( monitor != null ) monitor.print(MonitorId.SAGEN,"CHECK VORHAND IN ENGINE cpl "+gameState().position2vmh(gameState().currentPlayer));
		} else if( hatGepasst(GamePosition.Vorhand) || hatGepasst(GamePosition.Mittelhand)) { 
			// in case a not dealer was passed which means the second one could bid once
			changeCurrentPlayer(gameState().dealer);
		} else {
			// start with Mittelhand
			changeCurrentPlayer(PlayerUtil.previousPlayerOnTable(gameState().dealer));
		}
		if( monitor != null ) monitor.print(MonitorId.SAGEN,"Start sagen for "+gameState().currentPlayer+" = "+gameState().position2vmh(gameState().currentPlayer));
	}
	
	/**
	 * Return codes: above 0 is a bid, 0 is a pass, and a negative value means no decision yet, so
	 * step() stays in Sagen.
	 */
	protected int doSagen() {
		int rw = this.inputDevice[gameState().currentPlayer].sagen(gameState().currentReizwert);
		return rw;
	}
	
	
	protected void startCheckHand() {
		if( monitor != null ) monitor.print(MonitorId.CHECKHAND, "Start checking hand game");
		
		// the alone player decides about the hand game
		changeCurrentPlayer(gameState().alonePlayer);
		this.inputDevice[gameState().currentPlayer].startCheckHand();
	}

	protected int doCheckHand() {
		int hand = this.inputDevice[gameState().currentPlayer].checkHand();
		return hand;
	}

	
	protected void startDuecken() {
		if( monitor != null ) monitor.print(MonitorId.DRUECKEN,"Start druecken");
		changeCurrentPlayer(gameState().alonePlayer);
		this.inputDevice[gameState().currentPlayer].startDruecken();
	}

	/**
	 * Returns 1 once both cards are chosen, or -1 while the device is still deciding. For example,
	 * cards 7 and 23 arrive as 123007. Card ids must stay below 1000 for this split.
	 */
	protected int doDruecken() {
		

		int drop = this.inputDevice[gameState().currentPlayer].druecken();
		if( drop>=0) {
			// both dropped cards are encoded as 100000 + card2*1000 + card1
			drop = drop-100000;
			int move1 = drop % 1000;
			int move2 = drop / 1000;
			int skat[] = new int[] {move1, move2};
			for( int skatIdx=0; skatIdx<2; skatIdx++) {
				for( int i=0; i<gameState().deck.size(); i++) {
					if( gameState().deck.card(i) == skat[skatIdx]) {
						gameState().deck.exchangeCardToSkat(i, skatIdx);
						if(monitor != null ) monitor.print(MonitorId.DRUECKEN, "Engine drops: "+CardUtil.name(skat[skatIdx]));
					}
				}
			}
			if( monitor != null ) monitor.print(MonitorId.DRUECKEN,"Engine perfromed druecken. Game is now:");
			if( monitor != null ) monitor.printGame(MonitorId.DRUECKEN, gameState(), "doDruecken()");
			return 1;
		}
		return -1;
	}

	
	protected void startSelectTrump() {
		if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP,"Start select trump");
		changeCurrentPlayer(gameState().alonePlayer);

		this.inputDevice[gameState().currentPlayer].startSelectTrump();
	}

	/**
	 * A null selection means the player is still deciding. The step remains in SelectTrump.
	 */
	protected int doSelectTrump() {

		Trump trumpSelection = this.inputDevice[gameState().currentPlayer].selectTrump();
		if( trumpSelection == null) return -1;
		
		gameState().trump = trumpSelection;

		return 1;
	}
	
	/**
	 * subMove 0 is the leader, 1 the next seat and 2 the previous seat. Any other value leaves the
	 * current player unchanged.
	 */
	private void calculateCurrentPlayer() {
		if( gameState().subMove == 0) {
			changeCurrentPlayer(gameState().ausspieler);
		} else if( gameState().subMove == 1) {
			changeCurrentPlayer(PlayerUtil.nextPlayerOnTable(gameState().ausspieler));
		} else if( gameState().subMove == 2) {
			changeCurrentPlayer(PlayerUtil.previousPlayerOnTable(gameState().ausspieler));
		}
	}

	/**
	 * Calculates the current player on the given game state
	 * @param gameState
	 */
	public static void calculateCurrentPlayer(SkatGameState gameState) {
		if( gameState.subMove == 0) {
			changeCurrentPlayer(gameState, gameState.ausspieler);
		} else if( gameState.subMove == 1) {
			changeCurrentPlayer(gameState, PlayerUtil.nextPlayerOnTable(gameState.ausspieler));
		} else if( gameState.subMove == 2) {
			changeCurrentPlayer(gameState, PlayerUtil.previousPlayerOnTable(gameState.ausspieler));
		}
	}

	
	protected void startSpielen() {
		calculateCurrentPlayer();
		if( monitor != null ) monitor.print(MonitorId.SPIELEN,"Start spielen move#"+gameState().moves+" "+gameState().subMove+" current="+gameState().currentPlayer);

		inputDevice[gameState().currentPlayer].startPlay();
	}
	
	// in case of success from input device returns 1, otherwise -1
	protected int doSpielen() {

		if( NNFactory.it().isReady() && !NNFactory.it().isError() ) {
			
			int card;
			if( this.gameState().gameShortCutAutoplay && this.gameState().trump.suite != Suite.Ramsch ) {
				card = captureAll[this.gameState().currentPlayer].play();
				System.out.println("Automove for "+this.gameState().currentPlayer+" "+CardUtil.cardName(card)+" @ "+this.gameState().position2vmh(this.gameState().currentPlayer));
			} else {
				card = this.inputDevice[gameState().currentPlayer].play();
			}
			
			if( card >=0 ) {
				if( monitor != null ) monitor.print(MonitorId.SPIELEN,"doSpielex4: Player "+gameState().currentPlayer+" submove="+gameState().subMove+" plays "+CardUtil.name(card));
				
				// check if suite bedient was checked
				Suite trump = gameState().trump.suite;
				Suite tableSuite = gameState().deck.suiteOfTable(trump);
				Suite playedSuite = CardUtil.cardSuite(card);
				CardType playedCT = CardUtil.cardType(card);

				
				if( monitor != null ) monitor.print(MonitorId.SPIELEN,"Which is "+playedSuite+" & "+playedCT+" TABKE US "+tableSuite);
				
				// add the cards that the player played
				gameState().gameHistory.addSequence(gameState().moves, gameState().position2vmh(gameState().currentPlayer).value(), gameState().currentPlayer, card);
				
				//  the Jack can be a trump in non NULL games, has no effect in null games
				if( trump != Suite.Null && playedCT == CardType.Jack) playedSuite = trump;
				
				// table suite can be null in the 1st turn
				if( tableSuite != null && tableSuite != playedSuite)  {
					// add the information that the player did not bedient to the table suite
					if( playedSuite != trump) gameState().gameHistory.addAbgeworfen(gameState().currentPlayer, playedSuite);
					
					gameState().gameHistory.addFehlfarbe(gameState().currentPlayer, tableSuite);
				}
				
				gameState().playedCard = card;
				
				if( monitor != null ) monitor.printGame(MonitorId.SPIELEN, gameState(), "doSpielen()");
				return 1;
			}
			
			return -1;
		} else {
			if( monitor != null ) monitor.print(MonitorId.SYSTEM,"NN not yet available "+NNFactory.it().isReady()+" "+NNFactory.it().isError());
			return -1;
		}
		
		
	}
	
	/**
	 * executeMove reads subMove for the table slot before the increment. currentPlayer is not
	 * advanced here.
	 */
	public static void playCard(SkatGameState gameState, int card) {
		gameState.playedCard = card;
		executeMove(gameState, null);
		gameState.subMove++;
	}
	
	/**
	 * Moves the played card from the hand to the table slot of the current submove. Clearing
	 * playedCard marks the card as consumed.
	 */
	public static void executeMove(SkatGameState gameState, Monitor monitor) {
		int card = gameState.playedCard;
		GamePosition vmh = GamePosition.get(gameState.subMove);
		for( int i=0; i<gameState.deck.size(); i++) {
			if( gameState.deck.card(i) == card) {
				gameState.deck.cardToTable(i,vmh);
			}
		}
		
		gameState.gameHistory.addSequence(gameState.moves, gameState.position2vmh(gameState.currentPlayer).value(), gameState.currentPlayer, card);
		
		gameState.playedCard = -1;
		if( monitor != null ) monitor.print(MonitorId.SPIELEN,"Engine executed play "+gameState.subMove+"="+vmh+". Game is now.");
	}

	
	private void executeMove() {
		int card = gameState().playedCard;
		
		GamePosition vmh = GamePosition.get(gameState().subMove);

		for( int i=0; i<gameState().deck.size(); i++) {
			if( gameState().deck.card(i) == card) {
				gameState().deck.cardToTable(i,vmh);
			}
		}
		
		gameState().playedCard = -1;
		if( monitor != null ) monitor.print(MonitorId.SPIELEN,"Engine executed play "+gameState().subMove+"="+vmh+". Game is now.");
	}
	
	/**
	 * The listener is the seat after the dealer, unless Vorhand has already passed; then it is the
	 * seat before the dealer.
	 */
	protected void startHoeren() {
		if( gameState().werHatGepasst[GamePosition.Vorhand.value()]) {
			// Vorhand has passed, Hinterhand hoert
			changeCurrentPlayer(PlayerUtil.previousPlayerOnTable(gameState().dealer));
		} else {
			// Vorhand hoert
			changeCurrentPlayer(PlayerUtil.nextPlayerOnTable(gameState().dealer));
		}
		
	}
	
	protected int doHoeren() {
		int rw = this.inputDevice[gameState().currentPlayer].hoeren(gameState().currentReizwert);
		return rw;
	}
	
	
	protected void startGameOver() {
		if( monitor != null ) monitor.print(MonitorId.GAMEOVER,"GAME OVER DETECTED !!!");
	}
	
	
	private void restartRnd(long seed) {
		Random rnd = Rnd.instance().rnd();
		// The shared generator is reseeded, so all later shuffles and deal ratings follow from
		// rndSeed and a game can be replayed from the logged seed.
		rnd.setSeed(seed);
		gameState().rndSeed = seed;
		
		// This draw shifts everything that later comes from the generator. Removing or moving it
		// changes every deal reproduced from a given seed.
		int firstRnd = rnd.nextInt(1000000);
		String.format(Locale.US, "%x", seed);
		if(  !Config.DEBUG_QUIET_MODE) Gdx.app.log(Config.instance().TAG(),"RND START AT "+(firstRnd));
	}

	/**
	 * For example, 7 booked games give dealer seat 1.
	 */
	private int calculateDealer(int bookAmount) {
		return bookAmount % 3;
	}
	
	
	// ==========================================================================================
	// =========================== public functions =============================================
	// ==========================================================================================

	
	/**
	 * Checks whether the state is a re-entry state.
	 * A re-entry state is a state which can be entered over another path then normal
	 * forward progression. In this case extra steps need to be done (init e.g.)
	 * @param phase
	 * @return true if the phase can be reentered by a different path
	 */
	public boolean reenterStepInitOnPhase( SkatGameState.SkatGamePhases phase) {
		return phase == SkatGameState.SkatGamePhases.CheckHand || phase == SkatGameState.SkatGamePhases.SelectTrump || phase == SkatGameState.SkatGamePhases.Druecken || phase == SkatGameState.SkatGamePhases.Spielen;
	}
	
	/**
	 * Clear the inputDevice to ensure that late events like a delayed sagen can be thrown away
	 * @param phase
	 */

	public void reenterClearInputDevice(SkatGameState.SkatGamePhases phase) {
		if( phase == SkatGameState.SkatGamePhases.Sagen) this.inputDevice[this.gameState().currentPlayer].clearPhase();
		if( phase == SkatGameState.SkatGamePhases.Hoeren) this.inputDevice[this.gameState().currentPlayer].clearPhase();
	}
	
	
	/**
	 * Does one Step of the game.
	 * A step is defined as one game transition. The detailed steps can
	 * be observed using the monitor and the GameStateIds set.
	 * 
	 * Some states can not advance by them self ( like "Sagen" e.g.) the depend on inputs from the gui.
	 * The input devices are interface to the gui (== calls modal functions in gui until input is ready)
	 * and to the AI which does its processing in the background (its still modal but in a separated thread)
	 * 
	 * This function is re-entrant.
	 * @return the next game phase
	 */
	public SkatGameState.SkatGamePhases step() {
		
		Random rnd = Rnd.instance().rnd();
		
		if( monitor != null ) monitor.print(MonitorId.STEP,"Skat engine step("+gamePhase()+") prev "+gameState().previousGamePhase);

		if( gamePhase() == SkatGameState.SkatGamePhases.Init) {
			// inits RND too
			
			if( gameState().reizLevelIds == null ) gameState().reizLevelIds = new int[3];


			this.worldStateHandler.worldState().mctsStatistic = null;
			
			worldStateHandler.worldState().gameCounter++;
			
			// get book ID, required to get the dealer
			int bookCounter=0;
			if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_POINTS) bookCounter = gameBook().games;
			if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_X) bookCounter = gameBook().gamesX;
			if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_24) bookCounter = gameBook().games24;
			
			// A new tournament starts only from a non-replay game in mode 1.
			if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_24 && ( this.worldStateHandler.worldState().replayGame == 0) ) gameBook().tournament24Done = false;
			
			this.worldStateHandler.worldState().gameModeRunning = this.worldStateHandler.worldState().gameMode;
			// The dealer rotates with the number of games booked in the running mode. For example,
			// 7 games give dealer seat 1.
			int dealer = calculateDealer(bookCounter);
			if( this.worldStateHandler.worldState().replayGame > 0 ) dealer = this.worldStateHandler.worldState().replayDealer;
			
			// set fixed seed to repeat a scenario from log
			long seed = Config.RANDOM_SEED_FOR_REPLAY;
			if( this.worldStateHandler.worldState().replayGame > 0 ) {
				seed = this.worldStateHandler.worldState().replaySeed;
				this.worldStateHandler.worldState().replaySeed = 0;
				Gdx.app.log(Config.instance().TAG(),"REPLAY: Enforcing random number seed "+seed);
			}
			
			// A seed of 0, configured or from a replay, means a fresh random seed. The dealer
			// override applies only when a non-zero seed is forced.
			if( seed == 0 ) {
				seed=rnd.nextLong();
				Gdx.app.log(Config.instance().TAG(),"Random numbers are normal games="+worldStateHandler.worldState().gameCounter+" "+rnd.getClass().getSimpleName());
			} else {
				if( !Config.DEBUG_QUIET_MODE) Gdx.app.log(Config.instance().TAG(),"WARNING: Enforcing random number seed "+seed);
				if( Config.DEALER_SEED_FOR_REPLAY >= 0) {
					dealer = Config.DEALER_SEED_FOR_REPLAY;
					Gdx.app.log(Config.instance().TAG(),"WARNING: Enforcing DEAKLER on position "+dealer);
				}
			}
			
			initGame(dealer, seed);
			for( int i=0; i<this.inputDevice.length; i++) this.inputDevice[i].init();
			// do not use transition
			changeState(SkatGameState.SkatGamePhases.PrepareGeben, false);	
		} else if( gamePhase() == SkatGameState.SkatGamePhases.PrepareGeben) {
			// do this only trigered by the state machine
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();	
				
				dealGame();
				gameState().deck.sortCards(0, null, gameState().sortCardsMethod);
			}
			if( monitor != null ) monitor.printGame(MonitorId.GEBEN, gameState(), "SkatGamePhases.PrepareGeben");
			changeState(SkatGameState.SkatGamePhases.Geben, false);	
		} else if( gamePhase() == SkatGameState.SkatGamePhases.Geben) {
			if( monitor != null ) monitor.printGame(MonitorId.GEBEN, gameState(), "SkatGamePhases.Geben");
			changeState(SkatGameState.SkatGamePhases.PrepareReizen, false);	
			if( monitor != null ) monitor.printGame(MonitorId.INITGAME, gameState(), "Input device "+StringUtil.join(gameState().inputDeviceType));
		} else if( gamePhase() == SkatGameState.SkatGamePhases.PrepareReizen) {
			// do this only trigered by the state machine
			startPrepareReizen();
			if( monitor != null ) monitor.print(MonitorId.REIZEN,"SkatGamePhases.PrepareReizen done");
			changeState(SkatGameState.SkatGamePhases.Sagen, false);	
		} else if( gamePhase() == SkatGameState.SkatGamePhases.Sagen) {
			// do this only trigered by the state machine
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				startSagen();
				this.inputDevice[gameState().currentPlayer].clearPhase();
			}
			
			//  might double trigger is input device was not yet ready, e.g for human
			if( !this.inputDevice[gameState().currentPlayer].isSamePhase(SkatGameState.SkatGamePhases.Sagen)) {
				this.inputDevice[gameState().currentPlayer].startSagen(gameState().currentReizwert);
			}
			int rw = doSagen();	
			
			int currentSager=gameState().currentPlayer;
			
			if( rw>0 && monitor!=null) monitor.print(MonitorId.SAGEN,"Got SAGEN X11 FROM INPUT "+rw+" from #"+currentSager+" = "+gameState().position2vmh(currentSager) );

			// A bid resets the listener's answer. scoreValues show bid values until StartNewRound
			// clears them for the first trick.
			if( rw > 0) { // take or make bid
				
				gameState().currentReizwert  = rw;
				gameState().sagenReizwerts[gameState().currentPlayer] = rw;
				gameState().scoreValues[ gameState().currentPlayer ]  = rw;
				gameState().hoerenReizwert = 0;
				
				if( twoGepasst()) {
					if( monitor != null ) monitor.print(MonitorId.REIZEN,"REIZEN DONE X21 sager got it two gepasst");
					calculateAlleinSpielerFromPassen();
					if( monitor != null ) monitor.printGame(MonitorId.REIZEN, gameState(), "twoGepasst() SAGEN");
					changeState(SkatGameState.SkatGamePhases.CheckHand, false);
				} else {
					changeState(SkatGameState.SkatGamePhases.Hoeren, false);
				}
			} else if( rw == 0) { // =  passed
				
				gameState().sagenReizwerts[gameState().currentPlayer] = -1;
				
				if( monitor != null ) monitor.print(MonitorId.SAGEN,gameState().position2vmh(currentSager)+" PASSE x11");
				setHatGepasst(gameState().position2vmh(currentSager));

				// check if alle gepasst from prev players
				if( alleGepasst()) {
					if( monitor != null ) monitor.print(MonitorId.REIZEN,"REIZEN DONE X11 ALLE GEPQASST ");
					if( monitor != null ) monitor.printGame(MonitorId.REIZEN, gameState(), "alleGepasst()");

					// start ramsch
					if( worldStateHandler.worldState().gameState.useRamsch) {
						changeState(SkatGameState.SkatGamePhases.StartRamsch, false);
					} else {
						// game cannot be played
						changeState(SkatGameState.SkatGamePhases.FailedGame, false);
					}
				} else {
					
					// Two passes without any bid give the remaining position one chance to bid,
					// through WeiterSagen.
					if( twoGepasst() && gameState().currentReizwert<0) {
						// check vorhand if it wants to play its own hand
						if( monitor != null ) monitor.print(MonitorId.REIZEN,"NO BET FROM MH X11 CHECK VORHAND");
						changeState(SkatGameState.SkatGamePhases.WeiterSagen, false);
					} else if( twoGepasst()) {
						if( monitor != null ) monitor.print(MonitorId.REIZEN,"REIZEN DONE X11");
						calculateAlleinSpielerFromPassen();
						if( monitor != null ) monitor.printGame(MonitorId.REIZEN, gameState(), "twoGepasst() SAGEN WEG");
						changeState(SkatGameState.SkatGamePhases.CheckHand, false);
					} else if( hatGepasst(GamePosition.Mittelhand) ) {
						if( monitor != null ) monitor.print(MonitorId.REIZEN,"WEITERSAGEN to HINTERHAND X11");
						changeState(SkatGameState.SkatGamePhases.WeiterSagen, false);
					}
				}
			
			}
		
		} else if( gamePhase() == SkatGameState.SkatGamePhases.WeiterSagen) {
			SkatGameState.SkatGamePhases prev = gameState().previousGamePhase;
			
			// Going through WeiterSagen leaves Sagen with WeiterSagen as its previous phase, so
			// Sagen's entry block runs again and startSagen picks the new bidder. A direct Sagen
			// to Sagen change would leave previous equal to Sagen and skip that.
			changeState( SkatGameState.SkatGamePhases.Sagen, false);	
			
		} else if( gamePhase() == SkatGameState.SkatGamePhases.Hoeren) {
			// do this only trigered by the state machine
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				startHoeren();		// sets current player reliable one way or another
				this.inputDevice[gameState().currentPlayer].clearPhase();
				
				gameState().sagenReizwerts[gameState().currentPlayer] = 0;
				gameState().hoerenReizwert = 0;
			}
			
			//  might double trigger is input device was not yet ready
			if( !this.inputDevice[gameState().currentPlayer].isSamePhase(SkatGameState.SkatGamePhases.Hoeren)) {	
				this.inputDevice[gameState().currentPlayer].startHoeren(gameState().currentReizwert);
			}

			int currentHoerer=gameState().currentPlayer;
			int rw = doHoeren();
			if( rw>=0 && monitor!=null) monitor.print(MonitorId.HOEREN,"Got HOEREN "+rw+" from #"+currentHoerer+" = "+gameState().position2vmh(currentHoerer)  );

			// Return codes as in Sagen: above 0 holds the bid, 0 passes, and a negative value
			// waits.
			if( rw > 0) { // the player counts
				
				gameState().hoerenReizwert = rw;
				gameState().scoreValues[ gameState().currentPlayer ] = rw;

				// Coming from Hoeren also reruns Sagen's entry block, so startSagen reselects the
				// bidder for the next bid.
				changeState(SkatGameState.SkatGamePhases.Sagen, false);
			} else if( rw == 0) {
				// player has passed
				gameState().hoerenReizwert = -1;
				
				if( monitor != null ) monitor.print(MonitorId.REIZEN,gameState().position2vmh(currentHoerer)+" PASSE HOERER");
				setHatGepasst(gameState().position2vmh(currentHoerer));

				// check if the other has passed earlier
				if( twoGepasst()) {
					if( monitor != null ) monitor.print(MonitorId.REIZEN,"REIZEN DONE");
					calculateAlleinSpielerFromPassen();
					if( monitor != null ) monitor.printGame(MonitorId.REIZEN, gameState(), "twoGepasst() x2");

					changeState(SkatGameState.SkatGamePhases.CheckHand, false);
				} else {
					if( monitor != null ) monitor.print(MonitorId.REIZEN,"WEITERSAGEN to HINTERHAND");
					// The listener's pass is recorded before this, so startSagen now sees one more
					// pass and chooses the remaining bidder.
					changeState(SkatGameState.SkatGamePhases.Sagen, false);
				}
				

			} else {
				// player has not or not yet decided
				gameState().hoerenReizwert = 0;
			}
		
			

		} else if( gamePhase() == SkatGameState.SkatGamePhases.CheckHand) {
			// do this only trigered by the state machine
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				startCheckHand();		// current player is the alone player
			}
			
			int hand = doCheckHand();
			if( hand == 0) {
				if( monitor != null ) monitor.print(MonitorId.CHECKHAND, "No handgame "+gameState().position2vmh(gameState().alonePlayer));
				gameState().handSpiel = false;
				changeState(SkatGameState.SkatGamePhases.SelectTrump, false);
			} else if( hand == 1) {
				if( monitor != null ) monitor.print(MonitorId.CHECKHAND, "HANDGAME "+gameState().position2vmh(gameState().alonePlayer));
				gameState().handSpiel = true;
				changeState(SkatGameState.SkatGamePhases.SelectTrump, false);
			}
			
		} else if( gamePhase() == SkatGameState.SkatGamePhases.SelectTrump) {

			// do this only trigered by the state machine
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				startSelectTrump();		// current player is the alone player
				gameState().failedReizen=false;
			}
			
			int done = doSelectTrump();
			if( done == 1) {
				// The trump object's hand flag is overwritten with the CheckHand decision. Hand
				// games skip Druecken.
				gameState().trump.isHand = gameState().handSpiel;

				evaluateGameValue();	// trump is set by doSelectTrump()
				
				if( monitor != null ) monitor.setTrump(gameState().trump.suite);
				if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP,"Trump chosen "+gameState().trump+" for "+gameState().position2vmh(gameState().alonePlayer));
				if( monitor != null ) monitor.printGame(MonitorId.SELECTTRUMP, gameState(), "SelectTrump");

				if( gameState().trump.isHand) {
					changeState(SkatGameState.SkatGamePhases.DrueckenDone, false);
				} else {
					changeState(SkatGameState.SkatGamePhases.Druecken, false);
				}
			}
		} else if( gamePhase() == SkatGameState.SkatGamePhases.Druecken) {
			// do this only trigered by the state machine
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				startDuecken();
			}
			
			int done = doDruecken();
			if( done == 1) {
				if( monitor != null ) monitor.print(MonitorId.DRUECKEN, "Druecken done "+gameState().position2vmh(gameState().alonePlayer));
				changeState(SkatGameState.SkatGamePhases.DrueckenDone, false);
			}
		} else if( gamePhase() == SkatGameState.SkatGamePhases.DrueckenDone) {
			// do this only triggered by the state machine
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				gameState().deck.dropSkat();	// move cards to position
				
				// The ouvert hand is sorted by trump only for seats 1 and 2.
				if( gameState().trump.isOuvert && gameState().alonePlayer > 0) {	// sort the open cards of the alone player
					if( monitor != null ) monitor.print(MonitorId.SELECTTRUMP, "Sorting cards for PLayer "+gameState().alonePlayer);
					gameState().deck.sortCards(gameState().alonePlayer, gameState().trump.suite, gameState().sortCardsMethod);
				}
				
				
				
				for( int i=0; i<this.inputDevice.length; i++) {
					this.inputDevice[i].beginGame();
				}
			}
			changeState(SkatGameState.SkatGamePhases.StartNewRound, false);
		} else if( gamePhase() == SkatGameState.SkatGamePhases.StartRamsch) {
			// Ramsch skips CheckHand, SelectTrump and Druecken, so evaluateGameValue never runs
			// for it. The alone player is decided in evaluateGameOver.
			if( gameState().previousGamePhase != gamePhase()) {
				// set all trump data to RAMSCH
				gameState().handSpiel = true;
				gameState().failedReizen = false;
				Trump trumpSelection = new Trump();
				trumpSelection.isHand = true;
				trumpSelection.suite = Suite.Ramsch;
				gameState().trump = trumpSelection;
			}
			changeState(SkatGameState.SkatGamePhases.DrueckenDone, false);
		} else if( gamePhase() == SkatGameState.SkatGamePhases.StartNewRound) {

			// The first trick clears the bid values kept in scoreValues during the auction.
			if( gameState().moves == 0 ) {
				// first round: sort the cards and reset the scores
				gameState().deck.sortCards(0, gameState().trump.suite, 0 );	// normal sort
			
				gameState().scoreValues[0] = 0;
				gameState().scoreValues[1] = 0;
				gameState().scoreValues[2] = 0;
				if( !gameState().handSpiel && gameState().alonePlayer == 0) {
					// vorhand can look at skat so he can take the points
					gameState().scoreValues[gameState().alonePlayer] += gameState().deck.skatPoints();
				}
			}
			
			if( monitor != null ) monitor.print(MonitorId.NEWROUND,"");
			if( monitor != null ) monitor.print(MonitorId.NEWROUND,"++++++++++++++++++++++ STARTING NEW ROUND ("+gameState().moves+") +++++++++++++++++++++++++");
			// register ausspiel to evaluate who has won the trillk
			gameState().deck.setAusspielerHistory(gameState().moves, gameState().ausspieler);
			gameState().subMove = 0;
			// subMove is reset before this, so the leader of the trick becomes current.
			calculateCurrentPlayer();
			
			//------------------ mark color of ALONE in OUVERT GAME as 'no color' -------------
			if( gameState().trump.isOuvert ) {
				
				
				GameData gameData = new GameData(gameState());
				int posAlone = gameState().alonePlayer;
				int currentPlayer = gameState().currentPlayer;
				
				// get informations about hidden cards to complete the informations of the player
				setFehlFarbeInOuvert(gameData, posAlone);
			}
			
			changeState(SkatGameState.SkatGamePhases.Spielen, false);
		} else if( gamePhase() == SkatGameState.SkatGamePhases.Spielen) {
			// do this only trigggered by the state machine to init the enviroment once
			
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				startSpielen();
				// The entry block runs once per card: EvaluateMove leaves EvaluateMove as previous
				// phase, so every return to Spielen re-enters here. Clearing playedCard marks that
				// no card has been chosen for this submove yet.
				gameState().playedCard=-1;
				
				// make SHORTCUT
				if( gameState().currentPlayer == gameState().alonePlayer) {
					// The shortcut is checked only when the alone player is to move and autoplay
					// is not already active.
					if( !gameState().gameShortCutAutoplay)
					{
						// check
						int shortcut = this.convenience.checkGetAll(this.gameState());
						if( gameState().trump.suite == Suite.Ramsch ) shortcut = 0;	// no autoplay in RAMSCH
						gameState().gameShortcut = shortcut;
						
						// enforece shortcut
						if( shortcut != 0 && Config.DEBUG_GAME_AI_SHORTCUT_AUTO) {
							System.out.println(">>>>>>>> Enforcing autoplay for "+gameState().currentPlayer+" "+gameState().alonePlayer+" "+gameState().trump.suite+" mv "+gameState().moves+" ptS = ");
							gameState().gameShortCutAutoplay = true;
						}
						
					}
				} 
			}
			
			// let player play (doSpielen is reentrant because the next move can be enforced by input)
			int status = doSpielen();
				
			// doSpielen returns only 1 or -1, so this branch means a card was chosen. On -1 the
			// phase stays Spielen and the device is asked again on the next step.
			if( status >=0) {
				changeState(SkatGameState.SkatGamePhases.MoveDone, false);
			}
		} else if( gamePhase() == SkatGameState.SkatGamePhases.MoveDone) {
			
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				if( monitor != null ) monitor.printGame(MonitorId.EVALUATEMOVE, gameState(), "MoveDone entering");
				// executeMove reads subMove to pick the table slot, so it must run before the
				// increment. The entry guard keeps a repeated MoveDone step from placing or
				// counting the card twice.
				executeMove();
				gameState().subMove++;
			}
			
			changeState(SkatGameState.SkatGamePhases.EvaluateMove, false);
		} else if( gamePhase() == SkatGameState.SkatGamePhases.EvaluateMove) {
			
			if( monitor != null ) monitor.print(MonitorId.EVALUATEMOVE, "+++ Evaluate move submove is "+gameState().subMove);
			
			// After the increment in MoveDone, a value of 3 means all three cards are on the
			// table.
			if( gameState().subMove>2) {
				if( monitor != null ) monitor.print(MonitorId.EVALUATEMOVE, "Doing end of current round submove is "+gameState().subMove);
				calculateMoveWinner();	// winner is calculated here, because during playing NNetwork might ask him
				changeState(SkatGameState.SkatGamePhases.EndRound, false);
			} else {
				changeState(SkatGameState.SkatGamePhases.Spielen, false);
			}

		} else if( gamePhase() == SkatGameState.SkatGamePhases.EndRound) {
		
			if( monitor != null ) monitor.print(MonitorId.EVALUATEMOVE, "+++ Evaluate move submove is "+gameState().subMove);

			// Called before clearTable, while all three cards of the trick are still on the table.
			for( AbstractInputDevice d : this.inputDevice) d.roundOver(gameState());
			if( monitor != null ) monitor.print(MonitorId.EVALUATEMOVE, "Doing end of current round submove is "+gameState().subMove);
			
			// uses the winner from EvaluateMove
			clearTable();

			// realign cards and calculate scoring values where required
			gameState().deck.alignCards();
			updateScoreValues();
			
			
			// evaluate run is over
			if( monitor != null ) monitor.print(MonitorId.EVALUATEMOVE, "checking game over" + " [not working yet]");
			if(isGameOver()) {
				if( monitor != null ) monitor.print(MonitorId.GAMEOVER, "Game over detected");
				changeState(SkatGameState.SkatGamePhases.GameOver, false);
			}
			else {
				// A game still running after 10 tricks is ended anyway, so StartNewRound never
				// sees an 11th trick.
				if( gameState().moves >=10) {
					System.err.println("ERROR1001: More than 10 moves and going to new round. BUG");
					changeState(SkatGameState.SkatGamePhases.GameOver, false);
				}
				else changeState(SkatGameState.SkatGamePhases.StartNewRound, false);
			}
		}else if( gamePhase() == SkatGameState.SkatGamePhases.ThrowGame) {
			changeState(SkatGameState.SkatGamePhases.GameOver, false);
		} else if( gamePhase() == SkatGameState.SkatGamePhases.GameOver) {
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				startGameOver();
				if( monitor != null ) monitor.printGame(MonitorId.GAMEOVER, gameState(), "GameOver");
			}
			
			// all game over (book keeping and score update) is done in the game over state, but just once
			// do the recalculation of the game over entry state, because we want to allow the user to inspect the 
			// game
			if( !gameState().gameOverEvaluated ) {
				if( monitor != null ) monitor.printGame(MonitorId.GAMEOVER, gameState(), "GameOver BOOK and SCORE UPDATE. Should only happen once.");
				evaluateGameOver();
				gameState().gameOverEvaluated = true;
			
				// Replayed games never count in statistics or in the book. Replay state is cleared
				// here so only one game uses the replay seed and dealer.
				boolean isReplay = (this.worldStateHandler.worldState().replayGame > 0);
				this.worldStateHandler.worldState().replayGame = 0;
				this.worldStateHandler.worldState().replaySeed = 0;
				
				//-------------------- log game into the statistic -----------------------------
				if( this.worldStateHandler.worldState().gameMode != WorldState.GAME_MODE_X && !isReplay ) worldStateHandler.worldState().statistic.addGame(monitor, gameState());
				

				//-------------------- update book ----------------------------------------
				gameBook().gameDone = true;
				gameBook().assureArrays();

				if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_POINTS && !isReplay) {
					gameBook().games++;
					
					if( gameState().result.aloneWon ) gameBook().gamesWon[gameState().alonePlayer]++;
					else gameBook().gamesLost[gameState().alonePlayer]++;
					
					gameBook().scores[ gameState().alonePlayer] += gameState().result.points;
				}
				
				if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_X && !isReplay ) {
					gameBook().gamesX++;
					
					if( gameState().result.aloneWon ) gameBook().gamesXWon[gameState().alonePlayer]++;
					else gameBook().gamesXLost[gameState().alonePlayer]++;
					
					gameBook().scoresX[gameState().alonePlayer] += gameState().result.points;
				} 
					
				if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_24 && !isReplay) {
					if( gameBook().result24 == null) gameBook().result24 = new GameResult24[24];
						// The tournament holds at most 24 entries, stored at index games24. Once
						// the 24th is written the tournament is marked done and further games are
						// not booked here.
						if( gameBook().games24<24) {
							GameResult24 gr24 = new GameResult24();
							
							gameBook().result24[gameBook().games24] = gr24;
							
							gr24.aborted = false;
							gr24.alleinspieler = gameState().alonePlayer;
							gr24.score = gameState().result.points;
							gr24.trump = gameState().trump.suite;
							gr24.hand = gameState().trump.isHand;
							
							gr24.schneider = gameState().result.isAloneSchneider | gameState().result.isOpponentSchneider;
							gr24.schwarz = gameState().result.isAloneSchwarz | gameState().result.isOpponentSchwarz;
							gr24.schneider_angesagt = gameState().trump.announceSchneider;
							gr24.schwarz_angesagt = gameState().trump.announceSchwarz;
							gr24.offen = gameState().trump.isOuvert;
							// Stores the spitzen count signed by with/without. For example,
							// spitzen -3 with mitOhne -1 gives -3, and spitzen 2 with mitOhne 1
							// gives 2.
							gr24.spitzen = Math.abs( gameState().spitzen) * gameState().mitOhne;
					
							gameBook().games24++;
							if( gameBook().games24 == 24) gameBook().tournament24Done = true;
					}
				}
				
				//--------------------- update scoring value -----------------------
				for( int pl=0; pl<3; pl++) {
					// After the game, Null shows tricks taken. Other games show card points, with
					// the skat added for the alone player whatever the seat or hand state. This
					// differs from updateScoreValues during play.
					if( gameState().trump.suite == Suite.Null) gameState().scoreValues[ pl] = gameState().deck.hitsOfPlayer(pl); 
					else {
						gameState().scoreValues[ pl] = gameState().deck.pointsOfPlayer(pl); 
						if( pl == gameState().alonePlayer ) gameState().scoreValues[ pl] +=  gameState().deck.skatPoints();
					}
				}
				
				// trigger the server to write the last statistic entry
				statistic.postStatistic(worldStateHandler.worldState());
			}
			changeState(SkatGameState.SkatGamePhases.Finished, false);
		
		} else if( gamePhase() == SkatGameState.SkatGamePhases.FailedGame) {
			// betting could not resolve a usable verdict
			// used when 'no ramsch' option was choosen for a tournament
			// doing the same thing as game over but adding an abort just to
			// get the counters
			if( gameState().previousGamePhase != gamePhase()) {
				gameState().previousGamePhase = gamePhase();
				if( monitor != null ) monitor.print(MonitorId.GAMEOVER, "Enter FAILED GAME");
			}

			if( !gameState().gameOverEvaluated ) {

				// As at GameOver, a replay is neither booked nor counted, and its state is cleared.
				boolean isReplay = (this.worldStateHandler.worldState().replayGame > 0);
				this.worldStateHandler.worldState().replayGame = 0;
				this.worldStateHandler.worldState().replaySeed = 0;

				// Besides adding an aborted entry, a failed auction counts as a played game in the
				// book for the current mode. No score or won or lost count changes.
				if (this.worldStateHandler.worldState().gameMode != WorldState.GAME_MODE_X && !isReplay) {
					worldStateHandler.worldState().statistic.addAborted(gameState());

					if (gameState().reizLevelIds != null) {
						for (int i = 0; i < gameState().reizLevelIds.length; i++) {
							this.inputDevice[i].getReizLevel(gameState().reizModification);
						}
					}
				}


				gameBook().gameDone = true;
				
				if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_POINTS && !isReplay) gameBook().games++;
				if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_X && !isReplay) gameBook().gamesX++;
				if( this.worldStateHandler.worldState().gameMode == WorldState.GAME_MODE_24 && !isReplay) {
					if( gameBook().result24 == null) gameBook().result24 = new GameResult24[24];
					
					if( gameBook().games24<24) {
						GameResult24 gr24 = new GameResult24();
						gr24.aborted = true;
						gameBook().result24[ gameBook().games24 ] = gr24;
						gameBook().games24++;
						if( gameBook().games24 == 24) gameBook().tournament24Done = true;
					}
				}
					
				gameState().gameOverEvaluated = true;
				gameState().failedReizen = true;
				
				statistic.postStatistic(worldStateHandler.worldState());
			}
			
			changeState(SkatGameState.SkatGamePhases.Finished, false);
		} else if( gamePhase() == SkatGameState.SkatGamePhases.Finished) {
			if( gameState().previousGamePhase != gamePhase()) {
				// Autoplay flags are per game and must not carry over. gameModeRunning -1 marks
				// that no game is running.
				gameState().gameShortcut=0;
				gameState().gameShortCutAutoplay = false;
				gameState().previousGamePhase = gamePhase();
				this.worldStateHandler.worldState().gameModeRunning = -1;
				
				if( monitor != null ) monitor.print(MonitorId.GAMEOVER, "Enter FINISH STATE");
				if( monitor != null ) monitor.print(MonitorId.GAMEOVER, "BOOK in finish is "+gameBook().gameToString());
				
				String hs = String.format(Locale.US, "%x", gameState().rndSeed);
				// This draw advances the shared generator. When no fixed seed is configured, it
				// changes the seed the next Init draws with nextLong.
				if( monitor != null ) monitor.print(MonitorId.SYSTEM, "Game was with random seed="+hs+" rnd0="+rnd.nextInt(1000));
				
			}
			
		}
		
		// monitor possible states
		if( monitor != null ) monitor.exit();
				
		return nextGameState==null ? gamePhase() :nextGameState;
	}
	
	
	
	
	/**
	 * Null tracks tricks taken, other games card points.
	 */
	private void updateScoreValues() {
		for( int pl=0; pl<3; pl++) {
			if( gameState().trump.suite == Suite.Null) gameState().scoreValues[ pl] = gameState().deck.hitsOfPlayer(pl); 
			else {
				gameState().scoreValues[ pl] = gameState().deck.pointsOfPlayer(pl); 
				// the skat points are only added for player 0 as alone player
				// who has seen the skat
				if( !gameState().handSpiel && pl == gameState().alonePlayer && pl ==0) gameState().scoreValues[ pl] +=  gameState().deck.skatPoints();
			}
		}
		
		
	}
	
	
	/**
	 * Make all players playing automatically each card of them.
	 * This is enforced
	 */
	public void startGetAllAutoPlay() {
		System.out.println(">>>>>>>> Starting autoplay for "+gameState().currentPlayer+" "+gameState().alonePlayer+" "+gameState().trump.suite+" mv "+gameState().moves+" ptS = ");
		gameState().gameShortCutAutoplay = true;
	}
	
	/**
	 * Throws the game. All remaining cards are given to one player
	 * and the state changes to ThrowGame.
	 */
	public void throwGame() {
		int playerIndex;
		
		if( gameState().trump.suite == Suite.Null) playerIndex = 0;
		else if( gameState().trump.suite == Suite.Ramsch) playerIndex = 0;
		else if( gameState().alonePlayer == 0) playerIndex = 1;
		else playerIndex = gameState().alonePlayer;
		
		gameState().thrownGame = true;
		
		gameState().moves = gameState().deck.allCardsToPlayer(gameState().moves,  playerIndex);
		updateScoreValues();
		changeState(SkatGameState.SkatGamePhases.ThrowGame, false);
	}
	
	/**
	 * Records every suit group missing from the alone player's open cards as fehlfarbe.
	 * aloneStatus gives the alone player's offset from the viewer: for example, viewer 2 and alone
	 * 0 give (2+1)%3 = 0, so status 2. Jacks count as trump, or as the Grand group in Grand and
	 * Ramsch, and as their own suit in Null. Since only Grand and Ramsch add Suite.Grand, Grand is
	 * always recorded as missing in Null and suit games.
	 */
	private void setFehlFarbeInOuvert(GameData data, int posAlone) {
		Suite trump = data.trump;
		int vmh=data.vmh;
		int vmhAlone = data.vmh_of_AlleinSpieler;
		int aloneStatus;
		
		if( vmh == vmhAlone) aloneStatus=1;
		else if( ((vmh+1)%3) == vmhAlone) aloneStatus=2;
		else aloneStatus=3;
		
		Set<Suite> hasColor = new HashSet<Suite>();
		
		for(int i=0; i<data.cardStatus.length; i++) {
			if( data.cardStatus[i] == aloneStatus) {
				CardType type = CardUtil.cardType(i);
				Suite suite = CardUtil.cardSuite(i);
				
				if( trump == Suite.Null) {
					hasColor.add(suite);
				} else if( trump == Suite.Grand || trump ==  Suite.Ramsch) {
					if( type == CardType.Jack) {
						hasColor.add(Suite.Grand);
					} else {
						hasColor.add(suite);
					}	
				} else {
					if( type == CardType.Jack) {
						hasColor.add(trump);
					} else {
						hasColor.add(suite);
					}
				}
			}
		}
		
		if( !hasColor.contains(Suite.Club))    gameState().gameHistory.addFehlfarbe(posAlone, Suite.Club);
		if( !hasColor.contains(Suite.Spade))   gameState().gameHistory.addFehlfarbe(posAlone, Suite.Spade);
		if( !hasColor.contains(Suite.Heart))   gameState().gameHistory.addFehlfarbe(posAlone, Suite.Heart);
		if( !hasColor.contains(Suite.Diamond)) gameState().gameHistory.addFehlfarbe(posAlone, Suite.Diamond);
		if( !hasColor.contains(Suite.Grand))   gameState().gameHistory.addFehlfarbe(posAlone, Suite.Grand);

	}
	
}
