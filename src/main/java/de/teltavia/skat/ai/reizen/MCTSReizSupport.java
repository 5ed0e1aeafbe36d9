/*
 * Builds a Monte Carlo tree search that rates a bidding hand by playing it out from the current
 * deck. The trump in the deck decides whether a Grand or a color neural agent plays the moves. The
 * work happens on a copy of the deck: first the points of status-4 cards are added, then the cards
 * of the players who lead before us are placed on the table, and then a first card is chosen for
 * our seat. The returned search is later read through getSimulations, which passes its
 * isAlonePlayer flag straight on.
 */
package de.teltavia.skat.ai.reizen;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.AISettings;
import de.teltavia.skat.ai.coloragent.AbstractNNAgent;
import de.teltavia.skat.ai.coloragent.ColorAgent;
import de.teltavia.skat.ai.coloragent.GrandAgent;
import de.teltavia.skat.ai.druecken.DrueckAgent;
import de.teltavia.skat.ai.druecken.DrueckColorGrandAgent;
import de.teltavia.skat.ai.mcts.MCStatistic;
import de.teltavia.skat.ai.mcts.MCTS;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Random;

public class MCTSReizSupport
{
    public MCTS mctsReizen(DeckProperties dp)
    {
        Random rnd = Rnd.instance().rnd();
        Suite trump = dp.trump();
        int vmh = dp.vmh();
        boolean isHand = dp.data.isHand;

        final AbstractNNAgent agent;

        if (trump == Suite.Grand)
        {
            agent = new GrandAgent(null, this.getClass().getSimpleName());
        }
        else
        {
            agent = new ColorAgent(null, this.getClass().getSimpleName());
        }
        // setModus is called before the agent makes its first move, so every move below uses this
        // mode.
        agent.setModus(1);
        final DrueckColorGrandAgent dgAgent = new DrueckColorGrandAgent();

        // All later changes (added points, cards placed on the table) go to dpMod, not to dp.
        DeckProperties dpMod = dp.copy(false);

        // cards with status 4 are counted to the alone player's points
        for (int i = 0; i < dpMod.data.cardStatus.length; i++)
        {
            if (dpMod.data.cardStatus[i] == 4)
            {
                dpMod.data.alonePoints += CardUtil.getCardValue(CardUtil.cardType(i));
            }
        }
        prepareTable(dpMod, vmh, isHand, agent, dgAgent);

        // A negative return means the agent found no move, so a random legal card is used in its
        // place.
        int okCard = agent.move(dpMod, rnd);
        if (okCard < 0)
        {
            okCard = dpMod.randomPossibleCard(rnd);
            System.out.println("AGebnt move -1 choosing rnd card " + CardUtil.cardName(okCard));
        }
        
        final MCTS mcts = new MCTS(agent);
        // The number of simulations is capped by MC_AMOUNT_REIZ and the run time by
        // MCTS_MAXTIME_REIZEN.
        mcts.startSimulations(dpMod, okCard, AISettings.MC_AMOUNT_REIZ, false, 1, AISettings.MCTS_MAXTIME_REIZEN);
        return mcts;
    }

    public MCStatistic getSimulations(MCTS mcts, boolean isAlonePlayer)
    {
        return mcts.getSimulations(isAlonePlayer);
    }

    /**
     * Plays out the cards that the seats before ours lead in the current trick, using vmh as our
     * seat. For vmh 2 the view is shifted back two seats, and that seat's card goes to table slot
     * 0. The view then moves forward one seat, that seat's card goes to slot 1, and a final shift
     * returns to our seat. For vmh 1 there is one backward shift, one card in slot 0 and one
     * forward shift. Any other vmh leaves the table unchanged. The forward and backward shifts
     * must balance, or dp ends up seen from the wrong seat.
     */
    private void prepareTable(DeckProperties dp, int vmh, boolean isHand, AbstractNNAgent moveAgent, DrueckAgent drueckAgent)
    {
        Random rnd = Rnd.instance().rnd();
        if (vmh == 2)
        {
            dp.shiftUSBackward(false);
            dp.shiftUSBackward(false);
            int okCard = moveAgent.move(dp, rnd);
            if (okCard < 0)
            {
                okCard = dp.randomPossibleCard(rnd);
            }
            dp.cardToTable(0, okCard);
            
            dp.shiftUSForward(false);
            okCard = moveAgent.move(dp, rnd);
            if (okCard < 0)
            {
                okCard = dp.randomPossibleCard(rnd);
            }
            dp.cardToTable(1, okCard);
            dp.shiftUSForward(false);
        }
        else if (vmh == 1)
        {
            dp.shiftUSBackward(false);
            int okCard = moveAgent.move(dp, rnd);
            if (okCard < 0)
            {
                okCard = dp.randomPossibleCard(rnd);
            }
            dp.cardToTable(0, okCard);
            dp.shiftUSForward(false);
        }
    }

}
