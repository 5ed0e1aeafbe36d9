/*
 * Chooses a card for an AI seat during the play phase. play() rebuilds a DeckProperties view from
 * the shared game state on each call, then hands the decision to the null agent, the Ramsch agent,
 * or a mixed neural move chooser for grand and color games. Until 250 ms have passed since
 * startTime it returns -1, so the caller has to poll again; Config.AI_FAST_PLAY or
 * setFastPlay(true) removes that delay. If an agent returns a negative card, a random card from
 * the hand is used. The constructor sets the agent modes and the bidding handler once.
 */
package de.teltavia.skat.input.aiplayer;

import de.teltavia.common.util.ArrayUtil;
import de.teltavia.skat.AISettings;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.coloragent.AlllNNMixedInterestingMoves;
import de.teltavia.skat.ai.mcts_new.IMCTSInterestingMove;
import de.teltavia.skat.ai.reizen.NNRZ.ReizHandlerNNRZ;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.GamePosition;
import de.teltavia.skat.monitor.Monitor;
import de.teltavia.skat.monitor.MonitorId;

/** This user input device asks an AI to decide what to do */
public class DeniseInputDevice extends CommonInputDeviceBase
{
    /**
     * selectedCards and signals are one-slot buffers reused on every move; the mixed mover writes
     * its pick and signal into index 0, and only that card is read.
     */
    private int[] selectedCards = new int[1];
    private double[] signals = new double[1];
    /**
     * When true, play skips the 250 ms minimum delay, the same as Config.AI_FAST_PLAY.
     */
    private boolean isFastPlay = false;
    
    private IMCTSInterestingMove mixedMover;

    public DeniseInputDevice(Monitor monitor, int type)
    {
        super(monitor, true, type);
        this.mixedMover = new AlllNNMixedInterestingMoves(monitor, this.name());
        this.grandAgent.setModus(1);
        this.colorAgent.setModus(1);
        this.grandAgent.setModus2(1);
        this.colorAgent.setModus2(1);
        // The bidding handler is keyed by id(), which always returns the fixed name, and takes the
        // inherited isRisky flag.
        this.reizHandler = new ReizHandlerNNRZ(this.id(),this.isRisky);
        this.reizLevel      = AISettings.REIZ_LEVEL_DENISE;
    }
    
    public void setFastPlay(boolean fastplay)
    {
    	this.isFastPlay = fastplay;
    }


    @Override
    public String toString()
    {
        return "Denise [risky=" + this.isRisky + "] pos=" + ourPositionOnTable;
    }

    @Override
    public String id()
    {
        return DeniseInputDevice.name();
    }

    public static String name()
    {
        return "Denise";
    }

    @Override
    public int play()
    {
        long time = System.currentTimeMillis();

        final GamePosition vmh = gameState().position2vmh(ourPositionOnTable);
        final Suite trump = gameState().trump.suite;
        final Suite suiteOfTable = gameState().deck.suiteOfTable(trump);

        GameData gameData = new GameData(gameState());
        DeckProperties dp = new DeckProperties(gameState().gameHistory, gameData, gameState().trump.isOuvert,false);
        
        final int[] cards = ArrayUtil.list2Array(dp.ourCards());
        // okCards holds the legal cards for the suit on the table and the trump; here it only
        // decides whether a single card can be played without asking the mover.
        final int[] okCards = CardUtil.possibleCardValues(cards, dp.suiteOfTable(), dp.trump());

        if (monitor != null)
            monitor.print(MonitorId.AI_SPIELEN, "Denise input play for vmh " + vmh + " current player "
                + gameState().currentPlayer);

        if (monitor != null)
            monitor.print(MonitorId.AI_SPIELEN,
                "Trump is " + gameState().trump + " move is " + gameState().moves + " submove is "
                    + gameState().subMove + " Suite of table is " + suiteOfTable);

        int pickedCard;
        // NULL
        if (trump == Suite.Null)
        {
            // Returning -1 means "no move yet"; the same check is repeated in each branch so every
            // game type waits at least 250 ms after startTime.
            if( ((time-this.startTime)<250 ) && (!Config.AI_FAST_PLAY) && !isFastPlay) return -1; // take at least 250 ms before moving
            
            if (monitor != null)
                monitor.print(MonitorId.AI_SPIELEN, "Erik making NULL move:");

            pickedCard = this.nullAgent.move(dp, this.rnd);

            if (pickedCard < 0)
                System.err.println("ERROR: Denise play cant find null card. Choosing random card!!!!");
        }
        // RAMSCH
        else if( trump == Suite.Ramsch )
        {
            if( ((time-this.startTime)<250 ) && (!Config.AI_FAST_PLAY) && !isFastPlay) return -1; // take at least 250 ms before moving
            // Ramsch -> Agent
            pickedCard = ramschAgent.move(dp, this.rnd);
            if( Config.DEBUG_SHOW_NN_MOVES_RAMSCH )
            	System.out.println( "AI Erik Ramsch move vmh "+vmh.value() + "/" + dp.moves()+" x1 to " + CardUtil.cardName(pickedCard));
            if (pickedCard < 0)
                System.err.println("ERROR: Denise play cant find ramsch card. Choosing random card!!!!");
        }
        // Grand / Color
        else
        {
            // take at least 250 ms before moving
            if( ((time-this.startTime)<250 ) && (!Config.AI_FAST_PLAY) && !isFastPlay) return -1;

            // With only one legal card there is nothing to choose, so the neural mover is not
            // called.
            if( okCards.length <= 1 )
            	pickedCard = okCards[0];
            else
            {
            	mixedMover.chooseInterestingMoves(dp,this.rnd,this.selectedCards,this.signals);
                pickedCard = this.selectedCards[0];
            }
            if (pickedCard < 0)
                System.err.println("ERROR: Denise play cant find playout card. Choosing random card!!!!");
        }

        // The fallback draws from the whole hand via randomPossibleCard, not from okCards.
        if (pickedCard < 0)
            pickedCard = this.randomPossibleCard(cards);

        return pickedCard;
    }
}
