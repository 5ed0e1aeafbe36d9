/*
 * Chooses the cards a computer Skat player plays. For colour and grand games, startPlay asks four
 * move suggesters for two candidate cards each, weights their signals, keeps the two strongest and
 * starts a multi-card MCTS simulation on them. The caller then polls play, which returns -1 until
 * enough time has passed and results exist, and then picks a card from those results using the
 * kept signals. Null and Ramsch games skip the simulation and ask their own agents after a short
 * delay. startTime, sim, bestCards and bestSignals are shared, so startPlay must run before play
 * in each game.
 */
package de.teltavia.skat.input.aiplayer;

import de.teltavia.common.util.ArrayUtil;
import de.teltavia.common.util.StringUtil;
import de.teltavia.common.util.SystemUtil;
import de.teltavia.skat.AISettings;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.AgentBase;
import de.teltavia.skat.ai.IAgentProvider;
import de.teltavia.skat.ai.coloragent.DeepNetworkSimulationAgent;
import de.teltavia.skat.ai.coloragent.RandomInterestingMoves;
import de.teltavia.skat.ai.coloragent.XSkatInterestingMoves;
import de.teltavia.skat.ai.coloragent.ZootInterestingMoves;
import de.teltavia.skat.ai.mcts.ThreadPoolFactory;
import de.teltavia.skat.ai.mcts_new.IMCTSInterestingMove;
import de.teltavia.skat.ai.mcts_new.MCTSSimulation;
import de.teltavia.skat.ai.mcts_new.NNDecision;
import de.teltavia.skat.ai.mcts_new.NNSignal;
import de.teltavia.skat.ai.mcts_new.SimResult;
import de.teltavia.skat.ai.reizen.NNRZ.ReizHandlerNNRZ;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;

import java.util.Arrays;
import java.util.List;

public class FionaInputDevice extends CommonInputDeviceBase
		implements IAgentProvider {
	
	/**
	 * Progress percentage reported by waiting(); -1 means nothing is pending, and resetView,
	 * startPlay and play all set it back to -1.
	 */
	private int			waiting	= -1;

	/**
	 * Simulation shared by two methods: startPlay clears and starts it, and play reads its
	 * results.
	 */
	private MCTSSimulation		sim					= new MCTSSimulation();
	
	/**
	 * The two candidates that NNDecision picks in startPlay, kept index-aligned with their signals
	 * because play hands bestSignals to the result evaluation; the size 2 matches the count passed
	 * to selectSimulations.
	 */
	private double[]	bestSignals			= new double[2];
	private int[]		bestCards			= new int[2];
	
	/**
	 * Output buffers for one suggester each; chooseInterestingMoves fills each pair with two cards
	 * and their matching signals.
	 */
	private double[]	selectedSignalsDeep	= new double[2];
	private int[]		selectedCardsDeep	= new int[2];
	
	private double[]	selectedSignalsXSkat	= new double[2];
	private int[]		selectedCardsXSkat	= new int[2];

	private double[]	selectedSignalsZoot	= new double[2];
	private int[]		selectedCardsZoot	= new int[2];
	
	private double[]	selectedSignalsRnd	= new double[2];
	private int[]		selectedCardsRnd	= new int[2];

	/**
	 * Suggesters queried in startPlay; getAgent also returns mctsAgent as the playing agent for
	 * colour and grand.
	 */
	private DeepNetworkSimulationAgent	mctsAgent;
	private IMCTSInterestingMove		xSkat;
	private IMCTSInterestingMove		zoot;
	private IMCTSInterestingMove		rndmove;
	

	/**
	 * Replaces the bidding handler with the NNRZ one and sets the Fiona bidding level. It also
	 * puts the grand and colour fallback agents, used by play when MCTS finds no move, into mode
	 * 1.
	 */
	public FionaInputDevice(Monitor mo, int AGType) {
		super(mo, true, AGType);

		mctsAgent		= new DeepNetworkSimulationAgent(mo, name(), true);
		xSkat			= new XSkatInterestingMoves(mo, name());
		zoot			= new ZootInterestingMoves(mo, name());
		rndmove			= new RandomInterestingMoves(mo, name());
		grandAgent.setModus(1);
		colorAgent.setModus(1);
		reizHandler 	= new ReizHandlerNNRZ(id(), isRisky);
		reizLevel 		= AISettings.REIZ_LEVEL_FIONA;
		
	}

    @Override
    public AgentBase getAgent(DeckProperties dp) {
        
        AgentBase agent;
        if(dp.trump() == Suite.Grand) { 
            agent = mctsAgent;
        }
        else if(dp.trump() == Suite.Null) {
            agent = nullAgent;
        }
        else if(dp.trump() == Suite.Ramsch) {
            agent = ramschAgent;
        }
        else {
            agent      = mctsAgent; 
        }
        return agent;
        
    }

    @Override
    public String toString() {
		return "Fiona [risky=" + isRisky + "] pos=" + ourPositionOnTable;
	}

	@Override
	public String id() {
		return name();
	}

	/**
	 * Static name that id() returns and that every suggester is given at construction.
	 */
	public static String name() {
		return "Fiona";
	}

	@Override
	public void resetView() {
		waiting = -1;
	}

	@Override
	public int waiting() {
		return waiting;
	}

	@Override
	public boolean hasCPU() {
		return true;
    }

    @Override
    public void startPlay() {
        // Prepare MCTS Simulation
        startTime      = System.currentTimeMillis();
        
        gameState().useGUIQuery = 0;   // play ALWAYS if we are ready ....
        setPhase(SkatGameState.SkatGamePhases.Spielen);
        Arrays.fill(bestCards, -1);
        Arrays.fill(bestSignals, 0);

        Suite trump = gameState().trump.suite;

        GameData gameData = new GameData(gameState()); 
        DeckProperties dp = new DeckProperties(gameState().gameHistory, gameData, gameState().trump.isOuvert, false);
        
        // no matter how many cards the player has at all the AI will select and pick only 2 informations per player 
        if(trump!=Suite.Null && trump!=Suite.Ramsch) {
            if(trump == Suite.Grand) { 
            }
            else {
            }
        }
        // cleanup data
        sim.clearMCTSMove();
        
        // Only colour and grand games simulate; for Null and Ramsch, startPlay just resets state,
        // and play later asks the dedicated agents.
        if(trump.isColor() || trump.isGrand()) {
            
            int[] ucs = CardUtil.possibleCardValues(dp.ourCards(), dp.suiteOfTable(), dp.trump());
            if (Config.DEBUG_SHOW_NN_DECISION) System.out.println("Start fiona ex mover " + dp.vmh() + " " + dp.vmh_of_AlleinSpieler() + " cards "+ucs.length);

            // Each suggester writes into its own buffers; all four draw from the same rnd, so
            // their results depend on this call order.
            mctsAgent.chooseInterestingMoves  (dp, rnd, selectedCardsDeep,   selectedSignalsDeep);
            xSkat.chooseInterestingMoves      (dp, rnd, selectedCardsXSkat,  selectedSignalsXSkat);
            zoot.chooseInterestingMoves       (dp, rnd, selectedCardsZoot,   selectedSignalsZoot);
            rndmove.chooseInterestingMoves    (dp, rnd, selectedCardsRnd,    selectedSignalsRnd);

            if (Config.DEBUG_SHOW_NN_DECISION) {
                System.out.println();
                System.out.println("FIONA TRIAL MOVES H661a alone "+dp.isAlleinSpieler()+" " + CardUtil.cardListToString(selectedCardsDeep) + " " + StringUtil.join(selectedSignalsDeep, 2));
                System.out.println("FIONA TRIAL MOVES H661a zoot "+dp.isAlleinSpieler()+" " + CardUtil.cardListToString(selectedCardsZoot) + " " + StringUtil.join(selectedSignalsZoot, 2));
                System.out.println("FIONA TRIAL MOVES H661a xskaz "+dp.isAlleinSpieler()+" " + CardUtil.cardListToString(selectedCardsXSkat) + " " + StringUtil.join(selectedSignalsXSkat, 2));
                System.out.println("FIONA TRIAL MOVES H661a rnd "+dp.isAlleinSpieler()+" " + CardUtil.cardListToString(selectedCardsRnd) + " " + StringUtil.join(selectedSignalsRnd, 2));
            }
            
            // Weights rank the suggesters: deep network 2.0, XSkat 1.0 and random 0.05, while Zoot
            // gets 1.5 when we are the soloist and 0.5 as a defender.
            NNSignal mctsSignal0 = new NNSignal(selectedCardsDeep[0], selectedSignalsDeep[0], 2.0);;
            NNSignal mctsSignal1 = new NNSignal(selectedCardsDeep[1], selectedSignalsDeep[1], 2.0);;

            NNSignal zootSignal0 = new NNSignal(selectedCardsZoot[0], selectedSignalsZoot[0], dp.isAlleinSpieler() ? 1.5 : 0.5);
            NNSignal zootSignal1 = new NNSignal(selectedCardsZoot[1], selectedSignalsZoot[1], dp.isAlleinSpieler() ? 1.5 : 0.5);
            
            NNSignal xskatSignal0 = new NNSignal(selectedCardsXSkat[0], selectedSignalsXSkat[0], 1.0);
            NNSignal xskatSignal1 = new NNSignal(selectedCardsXSkat[1], selectedSignalsXSkat[1], 1.0);
            

            NNSignal rndSignal0 = new NNSignal(selectedCardsRnd[0], selectedSignalsRnd[0], 0.05);
            NNSignal rndSignal1 = new NNSignal(selectedCardsRnd[1], selectedSignalsRnd[1], 0.05);
            
            // Picks 2 of the eight weighted candidates; the loop below copies them into bestCards
            // and bestSignals, and any slot left unfilled keeps the -1 and 0 set at the top of
            // startPlay.
            List<NNSignal> signalResults = NNDecision.selectSimulations(
                    2, 
                    mctsSignal0, mctsSignal1, 
                    zootSignal0, zootSignal1, 
                    xskatSignal0, xskatSignal1,
                    rndSignal0, rndSignal1
                    );
            
  
            for(int i=0; i<signalResults.size(); i++) {
                NNSignal current = signalResults.get(i);
                bestCards[i] = current.card;
                bestSignals[i] = current.signal;
            }

            if (Config.DEBUG_SHOW_NN_DECISION) {
                System.out.println("FIONA TRIAL MOVES H661a BEST "+dp.isAlleinSpieler()+" " + CardUtil.cardListToString(bestCards) + " " + StringUtil.join(bestSignals, 2));
            }
            if (Config.DEBUG_SHOW_NN_DECISION) System.out.println("FIONA STARTS TRIAL MOVES H661b alone "+dp.isAlleinSpieler()+" " + CardUtil.cardListToString(bestCards));
            // for debugging reasons only

            if (Config.DEBUG_SHOW_NN_DECISION) WorldTransient.debugS1 = "STARTS TRIAL " + CardUtil.cardListToString(bestCards);
	    
            // Cleared again right before the start so the run begins with no stored move; it is
            // given MCTS_SHUFFLES, the MCTS_MAXTIME budget, this device and rnd.
            sim.clearMCTSMove();
            // now start play with all choices ... according history and moves ... at best
            sim.startMultiCardSimulation(dp, bestCards, AISettings.MCTS_SHUFFLES, AISettings.MCTS_MAXTIME, this, rnd);

        }
        waiting = -1;
        
    }
    /** query the ai for the next card.
     */
    @Override
    public int play() {
        
        // check for correct conditions ...
        long time = System.currentTimeMillis();
        // Returning -1 tells the caller no card is ready yet and it should poll again; all waits
        // are measured from the startTime set in startPlay.
        GamePosition vmh = gameState().position2vmh(ourPositionOnTable);
        
        Suite trump         = gameState().trump.suite;

        Suite suiteOfTable  = gameState().deck.suiteOfTable(trump);
        GameData gameData = new GameData(gameState());
        DeckProperties dp = new DeckProperties(gameState().gameHistory, gameData, gameState().trump.isOuvert, false);
        
        int cards[]        = ArrayUtil.list2Array(dp.ourCards());
        int     pickedCard = -1;
        // Legal cards for the current trick; their count decides below how long a trump game
        // waits.
        int okCards[]      = CardUtil.possibleCardValues(cards, dp.suiteOfTable(), dp.trump());
        
        if(monitor != null) monitor.print(MonitorId.AI_SPIELEN,"Fiona input play for vmh " + vmh + " current player " + gameState().currentPlayer);

        if(monitor != null) monitor.print(MonitorId.AI_SPIELEN,"Trump is " + gameState().trump + " move is " + gameState().moves + " submove is " + gameState().subMove + " Suite of table is " + suiteOfTable);
        
        // Null and Ramsch wait 250 ms after startPlay unless AI_FAST_PLAY is set, then ask their
        // agent; a negative card falls through to the random choice at the end.
        if(trump == Suite.Null) {
            // wait at least a quarter of a second
            if((time-startTime) < 250 && !Config.AI_FAST_PLAY) {
                return -1;
            }
            if(monitor != null) monitor.print(MonitorId.AI_SPIELEN,"Fiona making NULL move:");
            pickedCard = nullAgent.move(dp, rnd);
            if(pickedCard<0) {
                System.err.println("ERROR: Fiona play cant find card. Choosing random card!!!!");
            }
        }
        else if(trump == Suite.Ramsch) {
            // wait at least a quarter of a second
            if((time-startTime) < 250 && !Config.AI_FAST_PLAY) {
                return -1;
            }
            if(monitor != null) monitor.print(MonitorId.AI_SPIELEN,"Fiona making RAMSCH move:");
            pickedCard = ramschAgent.move(dp, rnd);
            if (pickedCard<0) {
                System.err.println("ERROR: Fiona play cant find card. Choosing random card!!!!");
            }
        }
        else {
            // make trump move ... according SimResult informations ...
            if(monitor != null) monitor.print(MonitorId.AI_SPIELEN,"Fiona making "+trump+" move:");
            // with rising moves and times approaching the timelimit the waiting percentage has to grow down
            waiting  =  (int)(100 - 100*(time - startTime)/(AISettings.MCTS_MAXTIME));
            // With more than one legal card, or before move 8, play waits the full simulation
            // budget; a forced single card from move 8 on needs only 250 ms, so moves = 9 with one
            // legal card returns after 250 ms.
            if(okCards.length > 1 || dp.moves() < 8) {
                // wait for the full simulation time
                if((time-startTime) < (AISettings.MCTS_MAXTIME) && !Config.AI_FAST_PLAY) {
                    return -1;
                }
            }
            else {
                // wait at least a quarter of a second
                if((time-startTime) < 250 && !Config.AI_FAST_PLAY) {
                    return -1;
                }
            }
            SimResult [] result = sim.getResultFromMultiCardSimulation();
            // A null result means the simulation has not delivered yet, so play sleeps 1 ms and
            // returns -1 for another poll.
            if(result == null) {
            	SystemUtil.sleep(1); //Prevent Finished AIs to waste CPU time
                return -1;
            }
            if(gameState().moves > 0) {
                int mctsCnt = 0;
                for(SimResult r : result) {
                    mctsCnt += r.gameCnt;
                }
                // One statistic slot for each trick and seat: moves = 2 with subMove = 1 gives
                // (2-1)*3 + 1 = 4. The 30-entry array holds ten tricks of three, and any index
                // outside it is skipped. Each slot stores the summed gameCnt of all candidate
                // results.
                int moveIdx = (gameState().moves-1)*3 + gameState().subMove;
                if(this.worldStateHandler.worldState().mctsStatistic == null) {
                    this.worldStateHandler.worldState().mctsStatistic = new int[10 * 3];
                }
                if(moveIdx >= 0 && moveIdx < this.worldStateHandler.worldState().mctsStatistic.length) {
                    this.worldStateHandler.worldState().mctsStatistic[moveIdx] = mctsCnt;
                }
            }
            // now trying to make the best of the playable cards
            int mctsCard = MCTSSimulation.evaluteSimResults(dp, result, rnd, bestSignals, false);
            
            ThreadPoolFactory.it().logAmount(result[0].gameCnt);
            
            if(monitor != null) monitor.print(MonitorId.AI_MCTS,"MCTS AM1="+ThreadPoolFactory.it().amountString()+" r#="+result[0].gameCnt);
            
            // Falls back to the rule-based grand or colour agent, which the constructor put into
            // mode 1.
            if(mctsCard<0) {
                System.out.println("MCTS no move found");
                if(trump.isGrand()) {
                    pickedCard = grandAgent.move(dp, rnd);
                }
                else {
                    pickedCard = colorAgent.move(dp, rnd);
                }
            }
            else {
                pickedCard = mctsCard;
            }
        }
        
        // Final fallback for every branch: randomPossibleCard picks a card from the whole hand.
        if(pickedCard < 0) {
            pickedCard = randomPossibleCard(cards);
        }
        // Cleared before returning a card so that waiting() no longer reports progress.
        waiting = -1;
        return pickedCard; 
    }

   
    
}
