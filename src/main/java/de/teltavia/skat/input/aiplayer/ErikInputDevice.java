/*
 * For grand and color games, startPlay asks three move-ranking models for their top cards and
 * signals, and chooseSimulationCards reduces these to one or two candidates. When there are two, a
 * multi-card MCTS simulation starts in the background, and play() later polls it. It returns -1
 * and reports progress through waiting until 675 ms have passed and results exist. Without a
 * second candidate, play() only waits 250 ms and plays the preselected card. Null and Ramsch moves
 * go straight to their agents. startPlay has to run before play, because selectedCards and sim are
 * only filled there.
 */
package de.teltavia.skat.input.aiplayer;

import de.teltavia.common.util.ArrayUtil;
import de.teltavia.common.util.MathUtil;
import de.teltavia.common.util.StringUtil;
import de.teltavia.common.util.SystemUtil;
import de.teltavia.skat.AISettings;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.AgentBase;
import de.teltavia.skat.ai.IAgentProvider;
import de.teltavia.skat.ai.coloragent.DeepNetworkSimulationAgent;
import de.teltavia.skat.ai.coloragent.XSkatInterestingMoves;
import de.teltavia.skat.ai.coloragent.ZootInterestingMoves;
import de.teltavia.skat.ai.mcts.ThreadPoolFactory;
import de.teltavia.skat.ai.mcts_new.IMCTSInterestingMove;
import de.teltavia.skat.ai.mcts_new.MCTSSimulation;
import de.teltavia.skat.ai.mcts_new.NNDecision;
import de.teltavia.skat.ai.mcts_new.SimResult;
import de.teltavia.skat.ai.reizen.NNRZ.ReizHandlerNNRZ;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;

import java.util.Arrays;

/** This user input device asks an AI to decide what to do */
public class ErikInputDevice extends CommonInputDeviceBase implements IAgentProvider
{
    /**
     * Static counters shared by every Erik instance, indexed by the branch number 0 to 10 that
     * chooseSimulationCards picks; here they are only incremented and printed in debug output.
     */
    public static int[] branches = new int[11];
    
    // waiting: -1 when idle
    // while waiting for the simulation in play: remaining wait time in percent (100 down to 0)
    // after the move is picked: waiting = -1
    private int                          waiting     = -1;
    /**
     * One simulation object persists between startPlay, which clears and starts it, and play,
     * which polls it for results.
     */
    private MCTSSimulation               sim         = new MCTSSimulation();
    /**
     * Two candidate slots; a -1 in index 1 means there is no second card, so no simulation is run.
     */
    int[] selectedCards = new int[2];
    
    private DeepNetworkSimulationAgent mctsAgent;
    private IMCTSInterestingMove       mctsMover;
    private IMCTSInterestingMove       xSkat;
    private IMCTSInterestingMove       zoot;

    public ErikInputDevice(Monitor monitor, int type)
    {
        super(monitor, true, type);
        this.mctsAgent = new DeepNetworkSimulationAgent(monitor, this.name(), true);
        // A second, separate DeepNetworkSimulationAgent used only to rank moves, while mctsAgent
        // is the one returned by getAgent.
        this.mctsMover = new DeepNetworkSimulationAgent(monitor, this.name(), true);
        this.xSkat  = new XSkatInterestingMoves(monitor, this.name());
        this.zoot   = new ZootInterestingMoves(monitor, this.name());
        this.colorAgent.setModus(1);
        this.grandAgent.setModus(1);
        this.reizHandler = new ReizHandlerNNRZ(this.id(),this.isRisky);
        this.reizLevel      = AISettings.REIZ_LEVEL_ERIK;
    }

    @Override
    public AgentBase getAgent(DeckProperties dp)
    {
        AgentBase agent;
        // Grand and every color trump both map to mctsAgent; only Null and Ramsch get their own
        // agents.
        if (dp.trump() == Suite.Grand)
            agent = this.mctsAgent;
        else if (dp.trump() == Suite.Null)
            agent = this.nullAgent;
        else if( dp.trump() == Suite.Ramsch)
        	agent = this.ramschAgent;
        else
            agent = this.mctsAgent;
        return agent;
    }
    
    @Override
    public void resetView()
    {
        this.waiting = -1;
    }

    @Override
    public String toString()
    {
        return "Erik [risky=" + this.isRisky + "] pos=" + ourPositionOnTable;
    }

    @Override
    public String id()
    {
        return ErikInputDevice.name();
    }

    public static String name()
    {
        return "Erik";
    }

    @Override
    public int waiting()
    {
        return this.waiting;
    }

    private void chooseSimulationCards(DeckProperties dp, int[] selectedCards)
    {
        int branch = 0;
        
        int[] selectedCardsDeep; // choose the most interesting not the best!
        double[] selectedSignalsDeep;
        int[] selectedCardsXSkat; // choose the most interesting not the best!
        double[] selectedSignalsXSkat;
        int[] selectedCardsZoot; // choose the most interesting not the best!
        double[] selectedSignalsZoot;
        
        // Each model fills two cards and two signals; index 0 is treated as its pick and index 1
        // as its runner-up, which the agreement checks below read.
        selectedCardsDeep = new int[2];
        selectedSignalsDeep = new double[2];
        selectedCardsXSkat = new int[2];
        selectedSignalsXSkat = new double[2];
        selectedCardsZoot = new int[2];
        selectedSignalsZoot = new double[2];
        
        this.mctsMover.chooseInterestingMoves(dp,this.rnd,selectedCardsDeep,selectedSignalsDeep);
        this.xSkat.chooseInterestingMoves(dp,this.rnd,selectedCardsXSkat,selectedSignalsXSkat);
        this.zoot.chooseInterestingMoves(dp,this.rnd,selectedCardsZoot,selectedSignalsZoot);
        
        if(Config.DEBUG_SHOW_NN_MOVES)
        {
        	System.out.println("=============== ERIK ALONE "+ dp.isAlleinSpieler()+" VMH "+dp.vmh()+" ================");
        	NNDecision.DEBUG = true;
            System.out.println("ERIKh1 DEEP: " + CardUtil.cardListToString(selectedCardsDeep)+"   NN "+StringUtil.join(selectedSignalsDeep, 2));
            System.out.println("ERIKh1 XSKAT:" + CardUtil.cardListToString(selectedCardsXSkat)+"   NN "+StringUtil.join(selectedSignalsXSkat, 2));
            System.out.println("ERIKh1 ZOOT: " + CardUtil.cardListToString(selectedCardsZoot)+"   NN "+StringUtil.join(selectedSignalsZoot, 2));
        }
        // a pair of models agreeing is only valid if both best signals are >= 0.0 or the third model's best signal is < 0.0
        boolean deepxskatvalid = (selectedSignalsDeep[0] >= 0.0 && selectedSignalsXSkat[0] >= 0.0 || selectedSignalsZoot[0] < 0.0);
        boolean deepzootvalid = (selectedSignalsDeep[0] >= 0.0 && selectedSignalsZoot[0] >= 0.0 || selectedSignalsXSkat[0] < 0.0);
        boolean xskatzootvalid = (selectedSignalsXSkat[0] >= 0.0 && selectedSignalsZoot[0] >= 0.0 || selectedSignalsDeep[0] < 0.0);
        
        // Slots that no branch sets stay -1, which startPlay reads as "single card, no
        // simulation".
        Arrays.fill(selectedCards, -1);
        
        // The cases are tried in order: all three agree gives branch 0, all three differ gives 8,
        // 9 or 10, and a valid agreeing pair gives 2 to 7. If two agree but the pair is invalid,
        // the agreed card is played alone and branch stays 0.
        if( CardUtil.isSimilar(selectedCardsDeep[0], selectedCardsXSkat[0]) && 
        		CardUtil.isSimilar( selectedCardsXSkat[0], selectedCardsZoot[0]) )
        {
        	selectedCards[0] = selectedCardsDeep[0];
        	branch = 0;
        }
        else if( !CardUtil.isSimilar(selectedCardsDeep[0], selectedCardsXSkat[0]) && 
        		!CardUtil.isSimilar( selectedCardsDeep[0], selectedCardsZoot[0]) 
        		&& !CardUtil.isSimilar( selectedCardsXSkat[0], selectedCardsZoot[0]) )
        {
        	// lets proof the deep card - maybe we get a better result
        	if( !(selectedSignalsDeep[0] >=0.0) && xskatzootvalid ) 
        	{
        		// lets punkten und hope Tricks
        		selectedCards[0] = selectedCardsZoot[0];
        		// Branch 10: all three models differ, Deep's top signal is negative and the
        		// XSkat/Zoot pair is valid, so Deep's card is dropped and Zoot and XSkat are
        		// simulated against each other.
        		selectedCards[1] = selectedCardsXSkat[0];
        		branch = 10;
        	}
        	else
        	{
	        	// two candidates
	        	selectedCards[0] = selectedCardsDeep[0];
	        	// Otherwise Deep's card is always simulated against whichever of the other two has
	        	// the higher signal; a tie goes to Zoot (branch 9).
	        	if( selectedSignalsXSkat[0] > selectedSignalsZoot[0] )
	        	{
	        		selectedCards[1] = selectedCardsXSkat[0];
	        		branch = 8;
	        	}
	        	else
	        	{
	        		selectedCards[1] = selectedCardsZoot[0];
	        		branch = 9;
	        	}
        	}
        }
        else if( CardUtil.isSimilar(selectedCardsDeep[0], selectedCardsXSkat[0]) && deepxskatvalid )
        {
        	// lets proof the zoot card - maybe we get a better result
        	if( Math.abs(selectedSignalsZoot[0]-selectedSignalsZoot[1])<0.4 && 
        			CardUtil.isSimilar(selectedCardsDeep[0], selectedCardsZoot[1]) )
        	{
        		// lets punkten we win that
        		selectedCards[0] = selectedCardsDeep[0];
        		// Branch 2: Zoot's runner-up matches the agreed card and lies within 0.4 of Zoot's
        		// top signal (for example 0.5 and 0.3, a gap of 0.2), so the three models are
        		// taken as agreeing and the card is played without simulation.
        		branch = 2;
        	}
        	else
        	{
        		selectedCards[0] = selectedCardsDeep[0];
        		// Branch 3: Zoot clearly prefers another card, so that card is simulated against
        		// the card Deep and XSkat agree on.
        		selectedCards[1] = selectedCardsZoot[0];
        		branch = 3;
        	}
        }
        else if( CardUtil.isSimilar(selectedCardsDeep[0], selectedCardsZoot[0]) && deepzootvalid )
        {
        	// lets proof the xskat card - maybe we get a better result
        	if( Math.abs(selectedSignalsXSkat[0]-selectedSignalsXSkat[1])<0.4 && 
        			CardUtil.isSimilar(selectedCardsDeep[0], selectedCardsXSkat[1]) )
        	{
        		// lets punkten we win that
        		selectedCards[0] = selectedCardsDeep[0];
        		// Branch 4: the same check as branch 2, with XSkat as the dissenting model.
        		branch = 4;
        	}
        	else
        	{
        		selectedCards[0] = selectedCardsDeep[0];
        		// Branch 5: XSkat's own pick is simulated against the card Deep and Zoot agree on.
        		selectedCards[1] = selectedCardsXSkat[0];
        		branch = 5;
        	}
        }
        else if( CardUtil.isSimilar(selectedCardsXSkat[0], selectedCardsZoot[0]) && xskatzootvalid )
        {
        	// lets proof the deep card - maybe we get a better result
        	if( Math.abs(selectedSignalsDeep[0]-selectedSignalsDeep[1])<0.4 && 
        			CardUtil.isSimilar(selectedCardsXSkat[0], selectedCardsDeep[1]) )
        	{
        		// lets punkten we win that
        		selectedCards[0] = selectedCardsZoot[0];
        		// Branch 6: Deep's runner-up matches the XSkat/Zoot card within 0.4 of Deep's top
        		// signal, so that card is played alone.
        		branch = 6;
        	}
        	else
        	{
        		selectedCards[0] = selectedCardsZoot[0];
        		// Branch 7: Deep's dissenting pick becomes the second candidate for simulation.
        		selectedCards[1] = selectedCardsDeep[0];
        		branch = 7;
        	}
        }
        else
        {
        	// two models agree but the pair is not valid: play the agreed card without simulation
        	selectedCards[0] = CardUtil.isSimilar(selectedCardsXSkat[0], selectedCardsZoot[0]) ? selectedCardsZoot[0] : selectedCardsDeep[0];
        }
        // Index 0 counts both a unanimous pick and an agreeing pair that is not valid.
        branches[branch]++;
        if(Config.DEBUG_SHOW_NN_MOVES)
        	System.out.println("ERIKh1 PRESELECTS: "+CardUtil.cardListToString(selectedCards)+" with branches["+branch+"] = "+StringUtil.join(branches) + " sum "+MathUtil.sum(branches)+" percent "+StringUtil.join(MathUtil.percent(branches),3) );
    }

    @Override
    public void startPlay()
    {
        // All waiting in play is measured from this timestamp, so it has to be set before any
        // play() call of this move.
        this.startTime = System.currentTimeMillis();
        gameState().useGUIQuery = 0;
        this.setPhase(SkatGameState.SkatGamePhases.Spielen);

        // Clearing both slots means Null and Ramsch games, which skip the preselection, leave
        // index 1 at -1, and play never waits on the simulation for them.
        Arrays.fill(selectedCards,-1);
        final Suite trump = gameState().trump.suite;
        
        GameData gameData = new GameData(gameState());
        DeckProperties dp = new DeckProperties(gameState().gameHistory, gameData, gameState().trump.isOuvert,false);
        
        // Cleared before a new run so play cannot read a result left over from the previous move.
        this.sim.clearMCTSMove();
        if (trump.isColor() || trump.isGrand())
        {
        	chooseSimulationCards(dp,selectedCards);
        	if( selectedCards[1] >= 0 )
        	{
	        	// The same 675 ms limit is used in play before results are read.
	        	int MCTS_LIMIT = 675;
	            this.sim.startMultiCardSimulation(dp, selectedCards, AISettings.MCTS_SHUFFLES, MCTS_LIMIT, this, this.rnd);
        	}
        }
        // The simulation is not waited on here; waiting becomes a percentage only while play
        // polls.
        this.waiting = -1;
    }

    @Override
    public int play()
    {
    	int pickedCard;
        long time = System.currentTimeMillis();

        final GamePosition vmh = gameState().position2vmh(ourPositionOnTable);
        final Suite trump = gameState().trump.suite;
        final Suite suiteOfTable = gameState().deck.suiteOfTable(trump);

        GameData gameData = new GameData(gameState());
        DeckProperties dp = new DeckProperties(gameState().gameHistory, gameData, gameState().trump.isOuvert,false);
        
        final int[] cards = ArrayUtil.list2Array(dp.ourCards());
        final int[] okCards = CardUtil.possibleCardValues(cards, dp.suiteOfTable(), dp.trump());

        if (monitor != null)
            monitor.print(MonitorId.AI_SPIELEN, "Doris input play for vmh " + vmh + " current player "
                + gameState().currentPlayer);

        if (monitor != null)
            monitor.print(MonitorId.AI_SPIELEN,
                "Trump is " + gameState().trump + " move is " + gameState().moves + " submove is "
                    + gameState().subMove + " Suite of table is " + suiteOfTable);

        // NULL
        if (trump == Suite.Null)
        {
            // Unlike Denise, there is no per-instance fast-play switch; only Config.AI_FAST_PLAY
            // skips the delay.
            if( ((time-this.startTime)<250 ) && (!Config.AI_FAST_PLAY) ) return -1; // take at least 250 ms before moving

            if (this.monitor != null)
                this.monitor.print(MonitorId.AI_SPIELEN, "Erik making NULL move:");

            pickedCard = this.nullAgent.move(dp, this.rnd);

            if (pickedCard < 0)
                System.err.println("ERROR: Erik play cant find null card. Choosing random card!!!!");
        }
        else if( trump == Suite.Ramsch )
        {
            if( ((time-this.startTime)<250 ) && (!Config.AI_FAST_PLAY) ) return -1; // take at least 250 ms before moving
        	// Ramsch --> Agent
        	pickedCard = this.ramschAgent.move(dp, this.rnd);
        	if( Config.DEBUG_SHOW_NN_MOVES_RAMSCH )
	            System.out.println( "AI Erik Ramsch move vmh "+vmh.value() + "/" + dp.moves()+" x1 to " + CardUtil.cardName(pickedCard));
            if (pickedCard < 0)
                System.err.println("ERROR: Erik play cant find ramsch card. Choosing random card!!!!");
        }
        else
        {
            // MCTS: get multicard simulation result

            // Grand/Color --> Simulation

            if( selectedCards[1] < 0 || okCards.length <= 1 )
            {
	            // No second candidate or only one legal card: the short 250 ms delay applies and
	            // the preselected card, or the only legal card, is played.
	            if( ((time-this.startTime)<250 ) && (!Config.AI_FAST_PLAY) ) return -1; // take at least 250 ms before moving
	            // nothing to simulate - return Best pick of all deepagents.
	            if( okCards.length<=1 )
	            	pickedCard = okCards[0];
	            else
	            	pickedCard = selectedCards[0];
            }
            else
            {
	            if (this.monitor != null)
	                this.monitor.print(MonitorId.AI_SPIELEN, "Erik making " + trump + " MCTS move:");
	
            	final int MCTS_LIMIT = 675;
	            // Remaining time as a percentage of 675 ms: after 200 ms, 100*200/675 is 29 in
	            // integer division, so waiting is 71.
	            this.waiting = (int) (100 - (100 * (time - this.startTime)) / MCTS_LIMIT);
	            if( ((time-this.startTime)<MCTS_LIMIT ) && (!Config.AI_FAST_PLAY) ) return -1;
	
	            // A null result means the simulation has not finished; play sleeps 1 ms and
	            // returns -1 to be polled again.
	            SimResult[] result = this.sim.getResultFromMultiCardSimulation();
	            if( result == null ) 
	            {
	            	SystemUtil.sleep(1);
	            	return -1;
	            }
	            double[] selectedSignals = new double[] {0.4,0.4};
	            final int mctsCard = MCTSSimulation.evaluteSimResults(dp,result,this.rnd,selectedSignals,true);
	            // Only the game count of the first result is logged to the thread pool statistics.
	            ThreadPoolFactory.it().logAmount(result[0].gameCnt);
	            if( this.monitor != null ) this.monitor.print(MonitorId.AI_MCTS,"MCTS AM1="+ThreadPoolFactory.it().amountString() + " r#="+result[0].gameCnt);
	
	            // If the simulation gives no card, the grand or color agent decides; the random
	            // fallback below only catches a negative result from those agents.
	            if (mctsCard < 0)
	            {
	                System.out.println("MCTS no move found");
	                if( trump.isGrand() )
	                	pickedCard = this.grandAgent.move(dp,this.rnd);
	                else
	                	pickedCard = this.colorAgent.move(dp,this.rnd);
	            }
	            else
	                pickedCard = mctsCard;
            }
        }
        

        if (pickedCard < 0)
            pickedCard = this.randomPossibleCard(cards);

        // Back to idle (-1) once a card is returned, so the view no longer shows a wait
        // percentage.
        this.waiting = -1;
        return pickedCard;
    }
}
