/*
 * Abstract base for bidding agents. Subclasses decide how to bid and compute and report their name
 * and whether they use MCTS. The base keeps the announce flags and the trump, which
 * ReizHandlerBase reads when it filters and ranks agents. The shared helpers check a result
 * against a bid value, fill in the jack modifier and the bid values of a ReizResult, and build the
 * card lists of our side and the opponents' side.
 */
package de.teltavia.skat.ai.reizen;

import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public abstract class ReizAgentBase
{
	public static final int TYPE_ID_NA = 1;
	public static final int TYPE_ID_OLD = 2;
	public static final int TYPE_ID_NN = 3;
	
	public boolean announceHand;
	public boolean announceOuvert;
	protected Suite trump;
	protected boolean isRisky = true;
	
	protected final static int MAX_MOD_LIMIT = 3;
	
    /**
     * Does nothing by default; ReizHandlerBase.init calls it on every agent.
     */
    public void init()
    {
    	
    }
    
    /**
     * ReizHandlerBase.auction returns null at once if any agent reports false here.
     */
    public boolean isReady()
    {
    	return true;
    }

    public abstract void startPrepareReizen(DeckProperties dp, int level);

    /**
     * maxMode is true when called from agentResults and evaluateEmergency, and false from
     * evaluateAgents.
     */
    public abstract ReizResult bid(DeckProperties p, boolean seeSkat, int currentRW, boolean maxMode, int level);
    public abstract ReizResult compute(DeckProperties p, boolean seeSkat, int level);
	public abstract boolean isMCTS();
    
    public abstract String name();

    public Suite trump()
    {
    	return this.trump;
    }
    
    @Override
	public String toString()
	{
		return this.name();
	}
    
    /**Returns the given {@link ReizResult}, BUT set to <code>null</code> in case its <tt>resultValue</tt> is less than <tt>RW</tt>.
     */
    protected ReizResult checkRW(final int RW, ReizResult r)
    {
    	if (r == null)
    	{
    		r = null;
    	}
    	else
    	{
    		// Equal values pass: with RW 18, a resultValue of 18 is kept and 17 becomes null.
    		if (r.resultValue < RW) 
    	    {
    	    	r = null;
    	    }
    	}
    	return r;
    }
    
    
	public boolean annoucneHand()
	{
		return this.announceHand;
	}

	public boolean announceOuvert()
	{
		return this.announceOuvert;
	}

	/**
	 * Sets r.jackModifier, r.jackAmount and the bid fields from our cards, including the skat
	 * cards when seeSkat is true. A risky bid uses the jack modifier of the cards actually held. A
	 * cautious bid takes the smaller of that and the modifier computed as if the Club jack were
	 * also held. A positive maxJackLimit then caps the modifier, but only when the Club jack is
	 * missing.
	 */
	protected void calcModifier(final DeckProperties p, final boolean seeSkat, final boolean isRisky, final int maxJackLimit, ReizResult r)
	{
		final Suite trump = r.trump;
		final List<Integer> cardUs = cardUs(p, seeSkat); // KOPIE!
		Collections.sort(cardUs, DeckProperties.descendingColorComparator);
		final boolean jacks[] = CardUtil.jacks(cardUs);
		
		final int jackModifier = CardUtil.jackModifier(jacks);
		final boolean hasClub = jacks[Suite.Club.value()];
		// The Club flag is set only for the second modifier and then restored, so the jack count
		// below covers only the jacks really held.
		final boolean savedClub = jacks[Suite.Club.value()];
		jacks[Suite.Club.value()] = true;
		final int jackModifierWithClub = CardUtil.jackModifier(jacks);
		jacks[Suite.Club.value()] = savedClub;
		
		int jackModfierCombined;
		if (isRisky)
		{
			jackModfierCombined = jackModifier;
		}
		else
		{
			jackModfierCombined = Math.min(jackModifier, jackModifierWithClub);  // NOT RISKY!
		}
		// A limit of zero or less turns the cap off.
		if (maxJackLimit > 0 && !hasClub)
		{
			jackModfierCombined = Math.min(jackModfierCombined, maxJackLimit);
		}
		
		r.jackModifier = jackModfierCombined;
        r.jackAmount = 0;
        for (int i = 0; i < jacks.length; i++)
        {
        	if (jacks[i])
        	{
        		r.jackAmount++;
        	}
        }

        // Null games take fixed values from CardUtil.nullValue, so the jack modifier has no effect
        // on them.
        if (trump == Suite.Null)
        {
            r.bidNormal = CardUtil.nullValue(false, false);
            r.bidHand = CardUtil.nullValue(true, false);
            r.bidOuvert = CardUtil.nullValue(false, true);
            r.bidHandOuvert = CardUtil.nullValue(true, true);
            r.bidSchneider = 0;
        }
        else
        {
            final int colorModifier = CardUtil.trumpModifier(trump);
            
            final int modNormal = CardUtil.modifyGameValue(false, false, false, false, false, false);
            final int modHand = CardUtil.modifyGameValue(true, false, false, false, false, false);
            final int modOuvertHand = CardUtil.modifyGameValue(true, false, false, false, false, true);
            final int modSchneider = CardUtil.modifyGameValue(false, true, false, false, false, false);
            
            // Each suit bid is (game modifier + jack modifier) × trump modifier. bidOuvert stays 0
            // for suit games, and bidSchneider holds only the schneider modifier, not multiplied.
            r.bidNormal = (modNormal + jackModfierCombined) * colorModifier;
            r.bidHand = (modHand + jackModfierCombined) * colorModifier;
            r.bidOuvert = 0;
            r.bidHandOuvert = (modOuvertHand + jackModfierCombined) * colorModifier;
            r.bidSchneider = modSchneider;
        }
	}

	/**
	 * The result is a new LinkedList, so callers may sort or change it without affecting p. Type-4
	 * cards count on our side only when seeSkat is true; cardOs puts them on the opponents' side
	 * otherwise. So each type-4 card lands in exactly one of the two lists.
	 */
	public static List<Integer> cardUs(final DeckProperties p, final boolean seeSkat)
	{
		return seeSkat ? new LinkedList<>(p.cardsOfTypes(1, 8, 4)) : new LinkedList<>(p.cardsOfTypes(1, 8));
	}
	
	public static List<Integer> cardOs(final DeckProperties p, final boolean seeSkat)
	{
		return seeSkat ? new LinkedList<>(p.cardsOfTypes(2, 3)) : new LinkedList<>(p.cardsOfTypes(2, 3, 4));
	}

}
