/*
 * Lets a human play Skat through screen controls, with optional neural-network hints and optional
 * hand-over of card play to an AI player. Each phase has a start method that resets activeResult
 * to -1, sets gameState().useGUIQuery and enables view controls. A matching poll method
 * (checkHand, sagen, hoeren, selectTrump, play) returns that pending answer, which stays -1 or
 * null until the view reports a touch or button press through playSelectionTouched,
 * skatSelectionTouched or buttonChanged. setView and initInputDevice must run before any start
 * method, since these use view and gameState().
 */
package de.teltavia.skat.input.gui;

import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.util.Rnd;
import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.ai.coloragent.ColorAgent;
import de.teltavia.skat.ai.coloragent.GrandAgent;
import de.teltavia.skat.ai.reizen.NNRZ.ReizHandlerNNRZ;
import de.teltavia.skat.ai.reizen.ReizHandlerBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.input.aiplayer.DeniseInputDevice;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldStateHandler;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.nn.DoubleNetwork;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.NNFactory;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * screen player input device
 */
public class GUIInputDevice extends AbstractInputDevice implements ButtonInterface {

	/**
	 * Passed to reizHandler in startPrepareReizen, startSagen and startHoeren.
	 */
	private static final int REIZ_LEVEL = 2;
	
	/**
	 * Bid value offered in the current Sagen or Hoeren phase; buttons 3 and 4 copy it into
	 * activeResult.
	 */
	private int queryReizwert = -1;
	/**
	 * Pending answer for the current poll method; -1 means the user has not chosen yet. It holds a
	 * card code in play, the bid or 0 for pass in bidding, 0 or 1 in the hand check, and any
	 * non-negative value as the trump confirmation.
	 */
	private int activeResult = -1;
	/**
	 * Trump choice built up by buttons 10 to 22; recreated in startSelectTrump and handed out by
	 * selectTrump.
	 */
	private Trump activeTrump = null;

	/**
	 * Filled by play() and passed to the view when a touched card is not legal; unused slots stay
	 * -1.
	 */
	transient private int[] allowedCards = new int[10];
	transient private int[] forbiddenCards = new int[10];

	private GUIHandlerViewInterface view = null;

	/**
	 * Hint strength per card code, -1 for no hint; filled by calculateNNLevels and read through
	 * level().
	 */
	private double[] cardLevels = new double[32];

	/**
	 * Whether card hints (showLevels) and bidding hints (showReizen) are exposed to the view; both
	 * are cleared by init().
	 */
	private boolean showLevels = false;
	private boolean showReizen = false;
	private boolean debugPrint = false;

	/**
	 * Bidding hints from reizHandler.agentResults, searched by reizResult().
	 */
	private List<ReizResult> reizResults = null;
	/** AI player used for autoplay. */
	private DeniseInputDevice denise = null;

	/**
	 * isUsingAutoplay is the user option; autoPlayIsOn marks that the current trick is delegated
	 * to denise and is cleared once denise returns a card.
	 */
	private boolean isUsingAutoplay = false;
	private boolean autoPlayIsOn = false;

	private ReizHandlerBase reizHandler;
	private ColorAgent colorAgent;
	private GrandAgent grandAgent;
	
	/**
	 * reizHandler and both agents are keyed to id(); denise gets the same position and world later
	 * in initInputDevice.
	 */
	public GUIInputDevice(Monitor monitor, int type) {
		this.type = type;
		this.reizHandler = new ReizHandlerNNRZ(id(), true);
		this.colorAgent = new ColorAgent(monitor, id());
		this.grandAgent = new GrandAgent(monitor, id());
        denise = new DeniseInputDevice(monitor, 5);
        denise.setFastPlay(true);
	}

    public void setUsingAutoplay(boolean b) {
        isUsingAutoplay = b;
    }

    public boolean isUsingAutoplay() {
        return isUsingAutoplay;
    }

    public String id() {
		return "Human";
	}

	public void resetView() {
	}

	/** @return output reiz value */
	public int getReizLevel(int suiteIdx) {
		return 0;
	}

	public void setView(GUIHandlerViewInterface view)
		{ this.view = view; }

	public boolean hasCPU() {
		return false;
	}

	/**
	 * Maps a level to 0..100 for display, e.g. 0.456 gives (int) 46.6 = 46 and 1.0 gives 101,
	 * capped to 100; a negative level gives 0. Returns -1 when hints are hidden or the card is
	 * negative.
	 */
	public int level(int card) {
		return (card >= 0) && showLevels ? ((cardLevels[card]<0)?0:Math.min(100, (int) (cardLevels[card]*100+1))) : -1;
	}

	/**
	 * Returns the first stored hint matching both trump and hand flag, or null when hints are
	 * hidden or none match.
	 */
	public ReizResult reizResult(Suite trump, boolean hand) {
		if (!showReizen)
			return null;
		if (reizResults != null) {
			for (ReizResult rr : reizResults) {
				if (rr.trump == trump && rr.announceHand == hand)
					return rr;
			}
		}
		return null;
	}

	public boolean showReizResult() {
		return showReizen;
	}

	/** the human player never waits. */
	public int waiting() {
		return -1;
	}

	public void init() {
		showLevels = false;
		showReizen = false;
		debugPrint = false;
		reizHandler.init();
	}
	
	/**
	 * Translates the touched slot of the player's hand into a card code; a negative index leaves
	 * the previous choice untouched.
	 */
	public void playSelectionTouched(int posRelative, int _cardIdx) {
		int cardIdx = _cardIdx;
		if (cardIdx >= 0)
			activeResult =
				gameState().deck.cardOfPlayer(posRelative, cardIdx);
	}

	/**
	 * markGUIDropCards packs the hand slot into the low byte and the selected skat slot plus one
	 * into bits 8 to 11. Touching a hand slot (below 10) keeps the skat bits; 10 or 11 selects
	 * skat slot 0 or 1 and keeps the hand slot, e.g. 0x103 then touch 11 gives 0x203. Indices
	 * above 11 are ignored; hand games have no skat, so the mark is -1.
	 */
	public void skatSelectionTouched(int _cardIdx) {
		int cardIdx = _cardIdx;
		if (gameState().handSpiel) {
			gameState().markGUIDropCards = -1;
		} else {
			if (cardIdx < 10) {
				gameState().markGUIDropCards = (gameState().markGUIDropCards & 0xf00) + cardIdx;
			} else if (cardIdx == 10) {
				gameState().markGUIDropCards = (gameState().markGUIDropCards & 0xff) + 0x100;
			} else if (cardIdx == 11) {
				gameState().markGUIDropCards = (gameState().markGUIDropCards & 0xff) + 0x200;
			}
		}
	}

	/**
	 * Dispatches by button id; several groups can act in one call, and trump-related buttons end
	 * by refreshing the trump controls with the new game value.
	 */
	public void buttonChanged(int id, boolean isChecked, int userdata) {
		if (activeTrump == null)
			activeTrump = new Trump();
		
		// Bidding answer: 3 and 4 both accept the offered value, 5 passes with 0; the reiz buttons
		// are then disabled.
		if (id == 4 || id==3 || id==5) {
			if (id==4)
				activeResult = queryReizwert;
			if (id==3)
				activeResult = queryReizwert;
			if (id==5)
				activeResult = 0;
			
			// disable reiz buttons
			view.setReizActorsEnabled(false);
		}
		// Hand-check answer 0 or 1, read by checkHand().
		if (id == 60 || id == 61) {
			if (id == 60)
				activeResult = 0;
			if (id == 61)
				activeResult = 1;
			
			// disable reiz buttons
			view.setReizActorsEnabled(false);
		}
		
		boolean updateButtons = false;
		
		// Suit and Grand/Null choice; the hand is resorted in model and view only when the suit
		// actually changed.
		if (id == 14 || id == 10 || id == 11 || id == 12 || id == 13 || id==15) {
			Suite old = activeTrump.suite;
			
			if (id == 14)
				activeTrump.suite = Suite.Grand;
			if (id == 10)
				activeTrump.suite = Suite.Club;
			if (id == 11)
				activeTrump.suite = Suite.Spade;
			if (id == 12)
				activeTrump.suite = Suite.Heart;
			if (id == 13)
				activeTrump.suite = Suite.Diamond;
			if (id == 15)
				activeTrump.suite = Suite.Null;
			
			updateButtons = true;
			
			if (old != activeTrump.suite) {
				// sort, because trump suit changed
				gameState().deck.sortCards(position(), activeTrump.suite, gameState().sortCardsMethod);
				view.sortCard(gameState(), activeTrump.suite);
			}
		}

		// Ouvert is allowed for Null and for hand games; Schneider and Schwarz announcements only
		// for hand suit or Grand games. Flags that are not allowed are cleared here.
		boolean enableOpen = false;
		boolean enable90_120 = false;
		if (activeTrump == null || activeTrump.suite == null) {
			enableOpen = false;
			enable90_120 = false;
		} else {
			if (activeTrump.suite == Suite.Null) {
				enableOpen = true;
				enable90_120 = false;
			} else if (activeTrump.isHand) {
				enableOpen = true;
				enable90_120 = true;
			}
		}
		if (!enableOpen && activeTrump!=null)
			activeTrump.isOuvert = false;
		if (!enable90_120 && activeTrump!=null)
			activeTrump.announceSchneider = activeTrump.announceSchwarz = false;

		// Each toggle sets its flag to the negation of isChecked; announcing Schneider clears
		// Schwarz, and announcing Schwarz clears Ouvert.
		if (id==21) {
			activeTrump.announceSchneider = !isChecked;
			activeTrump.announceSchwarz = false;
			if (!isChecked)
				activeTrump.isOuvert = false;
			updateButtons = true;
		}
		if (id==22) {
			activeTrump.announceSchneider = false;
			activeTrump.announceSchwarz = !isChecked;
			if (isChecked)
				activeTrump.isOuvert = false;
			updateButtons = true;
		}
		// Turning Ouvert on forces Schwarz announced and Schneider off.
		if (id==20) {
			activeTrump.isOuvert = !isChecked;
			if (!isChecked) {
				activeTrump.announceSchneider = false;
				activeTrump.announceSchwarz = true;
			}
			updateButtons = true;
		}

		// In suit and Grand games Ouvert survives only while Schwarz is announced.
		if (activeTrump.suite != null && activeTrump.suite != Suite.Null && !activeTrump.announceSchwarz) {
			activeTrump.isOuvert = false;
			// TODO: und wenn dann doch schwarz?
		}

		// Confirms the trump choice; selectTrump returns activeTrump once activeResult is
		// non-negative.
		if (id==30) {
			activeResult = 1;
			updateButtons = true;
		}

		// The last view argument is true when the chosen game is worth less than the current bid.
		if (updateButtons) {
			boolean isLowValue = false;
			int gameValue = this.gamevalue(activeTrump);
			
			if (gameValue < gameState().currentReizwert)
				isLowValue = true;
			
			view.setTrumpSelectionActors(true, enableOpen, enable90_120, activeTrump, isLowValue);
		}
		
		// Decodes the mark: e.g. 0x203 gives hand slot 3 and skat slot 1. After swapping, the
		// incoming card code is remembered, the hand is resorted, and the loop re-points the mark
		// at the slot where that card landed. A mark of -1 (hand game) skips all this.
		if (id==40) {
			// swap the marked hand card with the marked skat card
			int activeIdx = gameState().markGUIDropCards;
			if (activeIdx>=0) {
				int cardIdx = activeIdx & 0xff;
				int skatIdx =((activeIdx & 0xf00)/256)-1;
				gameState().deck.swapCardWithSkat(position(), cardIdx, skatIdx);
				
				int cardType = gameState().deck.cardOfPlayer(position(), cardIdx);
				gameState().deck.cardOfSkat(skatIdx);
				if (activeTrump != null)
					gameState().deck.sortCards(position(), activeTrump.suite, gameState().sortCardsMethod);
				else
					gameState().deck.sortCards(position(), null, gameState().sortCardsMethod);
				
				// find the swapped-in card again after sorting
				for (int i=0; i<10; i++) {
					int card = gameState().deck.cardOfPlayer(position(), i);
					if (card == cardType) {
						gameState().markGUIDropCards = (i&0xff) + (skatIdx+1)*0x100;
					}
				}
			}
		}
	}

	/**
	 * Null games take their value from CardUtil.nullValue. Otherwise, the jack modifier comes from
	 * the alone player's cards (without skat for hand games, else with skat still hidden). It is
	 * negated when the first jacks entry is false, and its spitzen result enters as an absolute
	 * value. That sum plus the announcement modifier is multiplied by the trump modifier.
	 */
	private int gamevalue(Trump activeTrump) {
		
		Suite trump = activeTrump.suite;
		if (trump == Suite.Null) {
			return CardUtil.nullValue(activeTrump.isHand, activeTrump.isOuvert);
		} else {
			int[] cards = null;
			if (activeTrump.isHand)
				cards = gameState().deck.cardsWithoutSkat(gameState().alonePlayer);
			else
				cards = gameState().deck.cardsWithSkatStillHidden(gameState().alonePlayer);
			boolean[] jacks = gameState().deck.jacks(cards);
			int jackValue = CardUtil.jackModifier(jacks);
			if (!jacks[0])
				jackValue = -jackValue;
			int spitzenValue = CardUtil.spitzenModifier(cards, trump, jackValue, !gameState().nouseSpitzen);
			int value = CardUtil.trumpModifier(trump)
					* (Math.abs(spitzenValue) + CardUtil.modifyGameValue(
					activeTrump, activeTrump.announceSchneider, activeTrump.announceSchwarz));
			return value;
		}
	}

    /**
     * checkHand() keeps returning -1 until button 60 or 61 is pressed.
     */
    public void startCheckHand() {
        setPhase(SkatGameState.SkatGamePhases.CheckHand);
		activeResult = -1;
        gameState().useGUIQuery = 1;
		view.setHandActorsEnabled(true);
    }
	
    public int checkHand() {
	    return activeResult;
	}
	
    /**
     * No GUI query is needed here: the skat was already exchanged through button 40, so druecken()
     * just reads it.
     */
    public void startDruecken() {
        setPhase(SkatGameState.SkatGamePhases.Druecken);
		activeResult = -1;
        gameState().useGUIQuery = 0;
	}
	
    /**
     * Packs both skat cards into one number, e.g. skatA 5 and skatB 17 give 5 + 17000 + 100000 =
     * 117005.
     */
    public int druecken() {
		int skatA = gameState().deck.cardOfSkat(0);
		int skatB = gameState().deck.cardOfSkat(1);

		int result = skatA + skatB*1000 + 100000;

		return result;
	}
	
    public void beginGame() {
		showReizen = false;
	}
	
    /**
     * For a non-hand game the mark starts at 0x100: hand slot 0 with skat slot 0 selected.
     */
    public void startSelectTrump() {
		debugPrint = false;
		
        setPhase(SkatGameState.SkatGamePhases.SelectTrump);
		this.activeResult = -1;
		this.activeTrump = new Trump();
		activeTrump.isHand = gameState().handSpiel;
        gameState().useGUIQuery = 1;
		if (gameState().handSpiel)
			gameState().markGUIDropCards = -1;
		else {
			gameState().markGUIDropCards = 0x100;
		}
		view.setTrumpSelectionActors(true, false, false, activeTrump, false);
		view.setDropActorsEnabled(true);
	}
	
    /**
     * Returns null until button 30. Before returning, it strips announcements that are not
     * allowed: Null keeps only Ouvert, non-hand suit or Grand games lose Schneider, Schwarz and
     * Ouvert.
     */
    public Trump selectTrump() {
		if (activeResult < 0)
			return null;

		showReizen = false;
		view.setTrumpSelectionActors(false, false, false, activeTrump, false);

		if (activeTrump.suite == Suite.Null) {
			activeTrump.announceSchneider = false;
			activeTrump.announceSchwarz = false;
		} else if (!activeTrump.isHand) {
			activeTrump.announceSchneider = false;
			activeTrump.announceSchwarz = false;
			activeTrump.isOuvert = false;
		}

		return activeTrump;
	}

	/**
	 * Leaves every level -1 unless game help is on and the trump is a suit or Grand. Builds inputs
	 * from the agent's sensors and strategies for this seat (vmh) and role, then runs the matching
	 * network and applies the correctors. Each strategy's proposed card gets its corrected output
	 * divided by the largest output, which is capped to (0, 1]. E.g. outputs 0.2 and 0.5 give 0.4
	 * and 1.0. Illegal cards get -1, a sole legal card gets 1.0, and a card proposed twice keeps
	 * the higher level. Any exception hides the hints.
	 */
	private void calculateNNLevels() {
		Random rnd = Rnd.instance().rnd();

		Arrays.fill(cardLevels, -1.0);
		showLevels = false;

		if (!gameState().useGameHelp)
			return;

		Suite trump = gameState().trump.suite;	
		if (trump == Suite.Ramsch)
			return;
		if (trump == Suite.Null)
			return;
		if (trump == null)
			return;

		try {
			showLevels = true;
	
			Suite suiteOfTable = gameState().deck.suiteOfTable(trump);			
	
	        GameData gameData = new GameData(gameState());
	 
	        DeckProperties dp = new DeckProperties(gameState().gameHistory,
				gameData,
				gameState().trump.isOuvert,
				false);

			boolean alone = dp.data.isAlleinSpieler;
			int vmh = dp.data.vmh;
	
				List<StrategyBase> strategies = null;
				List<SensorBase> sen = null;
				List<CorrectorBase> corr = null;
				
				if (trump == Suite.Grand) {
					strategies = grandAgent.strategy(vmh, alone);
					sen = grandAgent.sensor(vmh, alone);
					corr = grandAgent.correctors(vmh, alone);
				} else if (trump == Suite.Null) {
					return;
				} else {
					strategies = colorAgent.strategy(vmh, alone);
					sen = colorAgent.sensor(vmh, alone);
					corr = colorAgent.correctors(vmh, alone);
				}
				
				GameToNNConverter converter = new GameToNNConverter(
						sen.size() + strategies.size()*2, strategies.size(), false);

			    double[] inputs = converter.toInputS(sen, strategies, dp);

			    List<Integer> cardUs = dp.ourCards();
			    CardUtil.listToArray(cardUs);
			    int[] possibleCards = CardUtil.possibleCardValues(dp.ourCards(), suiteOfTable, trump);
				boolean[] possible = CardUtil.possibleCards(cardUs, suiteOfTable, trump);
				int cntPossible = CardUtil.countPossible(possible);

				// The network is selected by trump, seat and whether we play alone.
				DoubleNetwork dblNetwork = NNFactory.it().networkDBL(trump, vmh, alone, 1);
			    
			    double[] computes = new double[dblNetwork.getOutputCount()];
				dblNetwork.compute(inputs, computes);
				
				double[] computesCorrected = Arrays.copyOf(computes, computes.length);
				WorldTransient.printDebug = false;
				CorrectorData data = new CorrectorData(dp, strategies);
				for (CorrectorBase c : corr)
					c.correct("GUIHelp", computesCorrected, data, rnd);
				WorldTransient.printDebug = false;
									
				double fMax = 0.0;
				for (int i=0; i<strategies.size(); i++) {
					if (computesCorrected[i] > fMax)
						fMax = computesCorrected[i];
				}
				if (fMax <= 0.0)
					fMax = 1.0;
				if (fMax>1.0)
					fMax = 1.0;

				for (int i=0; i<strategies.size(); i++) {
					StrategyBase sb = strategies.get(i);

					int compCard = sb.act(dp);

					if (compCard >= 0) {
						boolean isPossibleCard = false;
						for (int l=0; l<possibleCards.length; l++) {
							if (compCard == possibleCards[l])
								isPossibleCard = true;
						}
						
						if (!isPossibleCard) {
					        cardLevels[compCard] = -1.0;
						} else {
							double v = computesCorrected[i];
							if (v<0)
								v = 0;
							if (v>1)
								v = 1;
							if (cntPossible == 1)
								v = 1.0;
							
							// normalise to the strongest signal
							cardLevels[compCard] = Math.max(cardLevels[compCard], v/fMax);
						}
					}
				}
			} catch (Exception e) {
				System.out.println("ERRORtg12 in show gzui help"+e);
				showLevels = false;
			}

	}
	
    /**
     * Forwards the same position and world to denise so autoplay sees this player's state.
     */
    public void initInputDevice(int position, WorldStateHandler gameWorldHandler) {
    	super.initInputDevice(position, gameWorldHandler);
        if (denise != null)
            denise.initInputDevice(position, gameWorldHandler);
    }

    /**
     * Hints are computed before the phase switch; autoplay is armed only when the user option is
     * on.
     */
    public void startPlay() {
		this.activeResult = -1;
		calculateNNLevels();
        gameState().useGUIQuery = 1;
        autoPlayIsOn = false;
        if (denise != null && isUsingAutoplay) {
            denise.startPlay();
            autoPlayIsOn = true;
        }
        setPhase(SkatGameState.SkatGamePhases.Spielen);
	}
	
    /**
     * Does nothing until a card was touched or autoplay is armed. The current player's hand is
     * compacted by dropping negative entries, e.g. {4, -1, 9} becomes {4, 9}, before checking
     * legality.
     */
    public int play() {
		
		if (activeResult >=0 || autoPlayIsOn) {

			int[] cards1 = gameState().deck.cards(gameState().currentPlayer);
			int cnti = 0;
			for (int i=0; i<cards1.length; i++) {
				if (cards1[i]>=0)
					cnti ++;
			}
			int[] cards = new int[cnti];
			cnti = 0;
			for (int i=0; i<cards1.length; i++) {
				if (cards1[i]>=0) {
					cards[cnti] = cards1[i];
					cnti ++;
				}
			}
			
			Suite trump = gameState().trump.suite;
			Suite suiteOfTable = gameState().deck.suiteOfTable(trump);
			boolean[] possible = CardUtil.possibleCards(cards, suiteOfTable, trump);
			boolean moveOk = false;
			Arrays.fill(allowedCards, -1);
			Arrays.fill(forbiddenCards, -1);
			int allowCnt = 0;
			int forbidCnt = 0;
			for (int i=0; i<possible.length; i++) {
				if (possible[i]) {
					allowedCards[allowCnt]=cards[i];
					if (activeResult == cards[i])
						moveOk = true;
					allowCnt++;
				} else {
					forbiddenCards[forbidCnt] = cards[i];
					forbidCnt++;
				}
			}
			
            // While denise returns a negative card, autoplay stays on and -1 is passed on, so
            // polling continues.
            if (autoPlayIsOn) {
                activeResult = -1;
                int play = denise.play();
                System.out.println("AI PLAYSE "+CardUtil.cardName(play));
                if (play>=0) {
                    showLevels = false;
                    view.setPossibleCards(null, null);
                    gameState().useGUIQuery = 0;
                    autoPlayIsOn = false;
                }
                return play;
            }

			// A legal touch clears the hints and is returned. An illegal one shows the allowed and
			// forbidden cards and resets activeResult, so a new touch is required.
			if (moveOk) {
				showLevels = false;
				view.setPossibleCards(null, null);
        		gameState().useGUIQuery = 0;
        		autoPlayIsOn = false;
				return activeResult;
			} else {
				view.setPossibleCards(allowedCards, forbiddenCards);
				activeResult = -1;
			}
		}
		return -1;
	}

	/**
	 * Prepares the bidding handler from a view of the deck with Ouvert off.
	 */
	public void startPrepareReizen() {
		debugPrint = true;
		this.reizResults = null;

        GameData gameData = new GameData(gameState());
        DeckProperties dp = new DeckProperties(gameState().gameHistory,
				gameData,
				false,
				false);
		
        reizHandler.startPrepareReizen(dp, REIZ_LEVEL);

        setPhase(SkatGameState.SkatGamePhases.PrepareReizen);
	}
	
	/**
	 * Offers the next bid above the current one. Hints are computed for the next value above the
	 * reizwert argument, which can differ from the offered value. sagen() returns that value, 0
	 * for pass, or -1 while waiting.
	 */
	public void startSagen(int reizwert) {
        setPhase(SkatGameState.SkatGamePhases.Sagen);
		int r = CardUtil.nextReizwert(gameState().currentReizwert);
		this.activeResult = -1;
		this.queryReizwert = r;
        gameState().useGUIQuery = r;
		if (gameState().useGameHelp)
			showReizen = true;
		else
			showReizen = false;

		if (showReizen) {
			reizwert = CardUtil.nextReizwert(reizwert);
	        GameData gameData = new GameData(gameState());
	        DeckProperties dp = new DeckProperties(gameState().gameHistory, gameData, false, false);
	        reizResults = reizHandler
                    .agentResults(dp, false, null, reizwert, REIZ_LEVEL);
		}

		view.setReizActorsEnabled(true);
	}
	
	public int sagen(int reizwert) {
		return activeResult;
	}
	
	/**
	 * The listener is offered the current bid itself; hints again use the next value above the
	 * argument.
	 */
	public void startHoeren(int reizwert) {
        setPhase(SkatGameState.SkatGamePhases.Hoeren);
		this.activeResult = -1;
		queryReizwert = gameState().currentReizwert;
        gameState().useGUIQuery = gameState().currentReizwert;
		if (gameState().useGameHelp)
			showReizen = true;
		else
			showReizen = false;

		if (showReizen) {
			int r = CardUtil.nextReizwert(reizwert);
	        GameData gameData = new GameData(gameState());
	        DeckProperties dp = new DeckProperties(gameState().gameHistory, gameData, false, false);
	        reizResults = reizHandler
                    .agentResults(dp, false, null, r, REIZ_LEVEL);
		}

		view.setReizActorsEnabled(true);
	}

	public int hoeren(int reizwert) {
		return activeResult;
	}
}
