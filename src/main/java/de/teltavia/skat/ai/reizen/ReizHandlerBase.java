/*
 * Holds a set of bidding agents and turns their bids into one decision. evaluateAgents asks each
 * eligible agent and keeps the best result by subclass heuristics, in up to three passes: good
 * results, then low ones, then any. It can also switch to the best color-game result. auction,
 * playHand and chooseTrump are the entry points. chooseTrump falls back to evaluateEmergency and
 * finally to an error Null result.
 */
package de.teltavia.skat.ai.reizen;

import de.teltavia.skat.Config;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public abstract class ReizHandlerBase
{	
	/**
	 * Agents are asked in list order. Because results replace each other only on a strictly higher
	 * score, the earliest agent wins a tie.
	 */
	protected List<ReizAgentBase> agents = new LinkedList<ReizAgentBase>();
	protected String owner = null;
	protected boolean isRisky = false;
	
	public ReizHandlerBase(String owner, boolean isRisky)
	{
		this.owner = owner;
		this.isRisky = isRisky;
	}

	public abstract String name();
    public abstract int levelID();
    
	public String owner()
	{
		return this.owner;
	}
	
	public void startPrepareReizen(DeckProperties dp, int level)
    {
		if (agents == null)
		{
		}
    }

	public List<ReizAgentBase> getAgents()
	{
		return agents;
	}
	
    public void init()
    {
    	if (agents != null)
    	{
	        for (ReizAgentBase a: agents)
	        {
	        	a.init();
	        }
    	}
    }

    /**
     * Returns null while any agent is not ready. Otherwise it always returns a result, with an
     * empty ReizResult (null trump) when no agent bids.
     */
    public ReizResult auction(DeckProperties dp, final int currentRW, int level)
    {
    	ReizResult result = null;
    	
		if (dp.vmh_of_AlleinSpieler() >= 0)
		{
			System.out.println("X2 alone set ");
		}
    	
    	for (ReizAgentBase a: agents)
    	{
        	if (!a.isReady()) {
        		return result; // big agent(s) not ready 
        	}
    	}
    	
    	ReizResult r = evaluateAgents(dp, false, null, currentRW, level); 
    	result = r == null ? new ReizResult(null) : r;
	    return result; 
    }
    
    public ReizResult chooseTrump(DeckProperties dp, int currentRW, int level)
    {
		// The skat is seen only for non-hand games, and only agents whose announceHand matches the
		// game take part.
		ReizResult r = evaluateAgents(dp, !dp.data.isHand, dp.data.isHand, currentRW, level); 
		if (r == null)
		{
			r = evaluateEmergency(dp, !dp.data.isHand, dp.data.isHand, currentRW, level);
			if (r != null)
			{
				r.emergency = true;
			}
		}

        // The result is never null: when even the emergency pass finds nothing, Null is returned
        // with error set.
        if (r == null)
        {
        	System.out.println(owner +": ++++++++++++ NO TRUMP in chooseTrump srelcet null");
        	r = new ReizResult(Suite.Null);
        	r.error = true;
        }
        
        return r;
    }
    
    public boolean playHand(DeckProperties dp, final int currentRW, int level)
    {
    	boolean hand = false;
    	
    	// When DEBUG_PREVENT_HAND is set, the answer is always false and no agent is asked.
    	if (!Config.DEBUG_PREVENT_HAND)
    	{
	    	ReizResult r = evaluateAgents(dp, false, null, currentRW, level);
	    	if (r != null)
	    	{
	    		hand = r.announceHand;
	    	}
    	}
    	
    	return hand;
    }
    
    // handGame can be null
    public List<ReizResult> agentResults(DeckProperties dp, boolean seeSkat, final Boolean handGame, final int currentRW, int level)
    {
		final List<ReizResult> result = new LinkedList<>();
	    
        for (ReizAgentBase a: agents)
        {
        	// An agent is skipped only when handGame is true and it does not announce hand, or
        	// when handGame is false and it does; with null, every agent is asked.
        	if ( ! (handGame != null && (handGame && !a.announceHand || !handGame && a.announceHand)))
        	{
		       	 final ReizResult r = a.bid(dp, seeSkat, currentRW, true, level);
	   			 if (r != null)
				 {
					result.add(r);
				 }
        	}
        }
        
        return result;
    }
    
    /**
     * Evaluate all agents
     * 
     * @param handGame null if any game is allowed, otherwise only hand (true) or non-hand (false) agents are asked
     */
    protected ReizResult evaluateAgents(DeckProperties dp, boolean seeSkat,
    									final Boolean handGame, final int currentRW, int level)
    {
		dp.vmh_of_AlleinSpieler();
		ReizResult maxResult = null;
    	ReizResult maxColorResult = null;
    	ReizAgentBase maxColorAgent = null;
		for (ReizAgentBase a: agents)
        {
        	if ( ! (handGame != null && (handGame && !a.announceHand || !handGame && a.announceHand)))
        	{
	       	 	final ReizResult r = a.bid(dp, seeSkat, currentRW, false, level);
	   			if (r != null && !r.isBad && !r.isLow)
				{
					r.isMCTS = a.isMCTS();
					// The color test uses the agent's own trump, not r.trump.
					if (a.trump.isColor())
					{
						if (maxColorResult == null)
						{
							maxColorResult = r;
							maxColorAgent = a;
						}
						else
						{
							if (r.score > maxColorResult.score)
							{
								maxColorResult = r;
								maxColorAgent = a;
							}
						}
					}
					
	   				if (maxResult == null)
	   				{
	   					maxResult = r;
	   				}
	   				else
	   				{
						if (goodHeuristic(r) > goodHeuristic(maxResult))
						{
							maxResult = r;
						}
	   				}
				}
        	}
        }
		// prefer the best color result if its score is more than 10% higher
		if (maxColorAgent != null && maxResult != null && (maxColorResult.trump != maxResult.trump && maxResult.trump.isColor()))
		{
			if (maxColorResult.score > maxResult.score * 1.1)
			{
				maxResult = maxColorResult;
			}
		}

		// backup: also accept low results
        if (maxResult == null)
        {
			// Every agent is asked to bid again here; nothing from the first pass is reused.
			for (ReizAgentBase a: agents)
	        {
				if ( ! (handGame != null && (handGame && !a.announceHand || !handGame && a.announceHand)))
				{
					final ReizResult r = a.bid(dp, seeSkat, currentRW, false, level);
	   	   			if (r != null && !r.isBad)
					{
						r.isMCTS = a.isMCTS();
						if (a.trump.isColor())
						{
							if (maxColorResult == null)
							{
								maxColorResult = r;
								maxColorAgent = a;
							}
							else
							{
								if (r.score > maxColorResult.score)
								{
									maxColorResult = r;
									maxColorAgent = a;
								}
							}
						}
						
		   				if (maxResult == null)
		   				{
		   					maxResult = r;
		   				}
		   				else
		   				{
							if (lowHeuristic(r) > lowHeuristic(maxResult))
							{
								maxResult = r;
							}
		   				}
					}
				}
	        }   
        }
		
        // This runs whether or not the low pass ran and has no 10% margin, so any strictly higher
        // color score replaces a different color trump.
        if (maxColorAgent != null && maxResult != null && (maxColorResult.trump != maxResult.trump && maxResult.trump.isColor()))
        {
			if (maxColorResult.score > maxResult.score)
			{
				maxResult = maxColorResult;
			}
        }

		// last resort: also accept bad results
		if (maxResult == null)
		{
			// In this pass there is no color preference; it only ranks results by badHeuristic.
			for (ReizAgentBase a: agents)
	        {
				if ( ! (handGame != null && (handGame && !a.announceHand || !handGame && a.announceHand)))
				{
					final ReizResult r = a.bid(dp, seeSkat, currentRW, false, level);
		   			if (r != null)
					{
						r.isMCTS = a.isMCTS();
		   				if (maxResult == null)
		   				{
		   					maxResult = r;
		   				}
		   				else
		   				{
							if (badHeuristic(r) > badHeuristic(maxResult))
							{
								maxResult = r;
							}
		   				}
					}
				}
	        }
		}

        return maxResult;
    }
    
    /**
     * Bids in max mode and accepts any non-null result, ranked only by emergencyHeuristic.
     */
    protected ReizResult evaluateEmergency(DeckProperties dp, boolean seeSkat,
				 final Boolean handGame, final int currentRW, int level)
	{
		ReizResult maxResult = null;
 
		for (ReizAgentBase a: agents)
	    {
			if ( ! (handGame != null && (handGame && !a.announceHand || !handGame && a.announceHand)))
			{
				final ReizResult r = a.bid(dp, seeSkat, currentRW, true, level);
	   			if (r != null)
				{
	   				if (maxResult == null)
	   				{
	   					maxResult = r;
	   				}
	   				else
	   				{
						if (emergencyHeuristic(r) > emergencyHeuristic(maxResult))
						{
							maxResult = r;
						}
	   				}
				}
			}
	    }   
	    return maxResult;
	}    

	// higher value is better; used for good results
	public abstract int goodHeuristic(ReizResult r);

    // higher value is better; used for low results
	public abstract int lowHeuristic(ReizResult r);

    // higher value is better; used for emergency results
	public abstract int emergencyHeuristic(ReizResult r);

    // higher value is better; used for bad results
	public abstract int badHeuristic(ReizResult r);
	
}
