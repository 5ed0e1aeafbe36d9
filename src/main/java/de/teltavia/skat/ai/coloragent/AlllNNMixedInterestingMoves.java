/*
 * Merges the suggestions of three move pickers (a deep simulation agent, XSkat and Zoot) into one
 * card for the MCTS search. Each picker fills its own two-slot buffer on every call. The card is
 * then chosen in a fixed order: agreement between XSkat and Zoot, then one clearly stronger
 * signal, then agreement with the deep agent, then the higher signal. Only slot 0 of the caller's
 * arrays is filled. The buffers are instance fields reused on each call.
 */
package de.teltavia.skat.ai.coloragent;

import de.teltavia.common.util.StringUtil;
import de.teltavia.skat.Config;
import de.teltavia.skat.ai.mcts_new.IMCTSInterestingMove;
import de.teltavia.skat.ai.mcts_new.NNDecision;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.monitor.Monitor;

import java.util.Arrays;
import java.util.Random;

public class AlllNNMixedInterestingMoves implements IMCTSInterestingMove {

    /**
     * Only index 0 of each buffer takes part in the choice; index 1 is filled by the picker but
     * never read.
     */
    private int[] selectedCardsDeep = new int[2];

    private double[] selectedSignalsDeep = new double[2];

    private int[] selectedCardsXSkat = new int[2];
    private double[] selectedSignalsXSkat = new double[2];

    private int[] selectedCardsZoot = new int[2];
    private double[] selectedSignalsZoot = new double[2];

    private IMCTSInterestingMove mctsMover;
    private IMCTSInterestingMove xSkat;
    private IMCTSInterestingMove zoot;

    /**
     * The sub-agents receive id() as their owner string.
     */
    public AlllNNMixedInterestingMoves(Monitor monitor, String  owner)
    {
        mctsMover=new DeepNetworkSimulationAgent(monitor,id(),true);
        xSkat=new XSkatInterestingMoves(monitor,id());
        zoot=new ZootInterestingMoves(monitor,id());

    }

    public String id() {
        return "AlllNNMixedInterestingMoves";
    }

    @Override
    public void chooseInterestingMoves(DeckProperties dp, Random rnd, int[] selectedCards, double[] signals) {
        // Slots after 0 stay at -1 and 0, because only slot 0 is written below.
        Arrays.fill(selectedCards,-1);
        Arrays.fill(signals,0);

        mctsMover.chooseInterestingMoves(dp,rnd,selectedCardsDeep,selectedSignalsDeep);
        xSkat.chooseInterestingMoves(dp,rnd,selectedCardsXSkat,selectedSignalsXSkat);
        zoot.chooseInterestingMoves(dp,rnd,selectedCardsZoot,selectedSignalsZoot);

        if (Config.DEBUG_SHOW_NN_DECISION)
            System.out.println("=============== ALLMIX ALONE "+dp.isAlleinSpieler()+" VMH "+dp.vmh()+" ================");


        if (Config.DEBUG_SHOW_NN_DECISION)
        {
            // Switches NNDecision's static debug flag on for all later decisions; nothing here
            // turns it off.
            NNDecision.DEBUG=true;

            System.out.println("ALLMIXh1 DEEP: "+ CardUtil.cardListToString(selectedCardsDeep)
                    +"   NN "+StringUtil.join(selectedSignalsDeep,2));

            System.out.println("ALLMIXh1 XSKAT:"+ CardUtil.cardListToString(selectedCardsXSkat)
                    +"   NN "+StringUtil.join(selectedSignalsXSkat,2));
            System.out.println("ALLMIXh1 ZOOT: "+ CardUtil.cardListToString(selectedCardsZoot)
                    +"   NN "+StringUtil.join(selectedSignalsZoot,2));
        }

        // Examples: on different cards, XSkat 0.85 against Zoot 0.3 picks XSkat. With Zoot 0.6 and
        // XSkat 0.5, neither close to the deep card, Zoot wins on the higher signal. Equal signals
        // fall to XSkat.
        int pickedCard=-1;
        double pickedSignal=0;
        // prefer agreement of the networks, then a clearly stronger signal, then the deep network as tie breaker

        if (CardUtil.isRoughlySimilar(selectedCardsXSkat[0],selectedCardsZoot[0]))
        {
            // When XSkat and Zoot roughly agree, Zoot's card and signal are taken.
            pickedCard=selectedCardsZoot[0];
            pickedSignal=selectedSignalsZoot[0];
        } else
        if (selectedSignalsXSkat[0]>0.8 && selectedSignalsZoot[0]<0.4)
        {
            pickedCard=selectedCardsXSkat[0];
            pickedSignal=selectedSignalsXSkat[0];
        }
        else
            if (selectedSignalsZoot[0]>0.8 && selectedSignalsXSkat[0]<0.4)
            {
                pickedCard=selectedCardsZoot[0];
                pickedSignal=selectedSignalsZoot[0];
            }
        else
            if (CardUtil.isRoughlySimilar(selectedCardsXSkat[0],selectedCardsDeep[0]))
            {
                // XSkat wins when the deep agent backs it, and this test comes before Zoot's.
                pickedCard=selectedCardsXSkat[0];
                pickedSignal=selectedSignalsXSkat[0];
            } else
            if (CardUtil.isRoughlySimilar(selectedCardsZoot[0],selectedCardsDeep[0]))
            {
                pickedCard=selectedCardsZoot[0];
                pickedSignal=selectedSignalsZoot[0];
            } else
            if (selectedSignalsZoot[0]>selectedSignalsXSkat[0])
            {
                pickedCard=selectedCardsZoot[0];
                pickedSignal=selectedSignalsZoot[0];

            } else
            {
                // Also covers equal signals, so ties go to XSkat.
                pickedCard=selectedCardsXSkat[0];
                pickedSignal=selectedSignalsXSkat[0];
            }

        if (Config.DEBUG_SHOW_NN_DECISION)
            System.out.println("ALLMIX PRESELECTS: "+ CardUtil.cardToString(pickedCard)+" signal "+pickedSignal);

        selectedCards[0]=pickedCard;
        signals[0]=pickedSignal;


    }
}
