/*
 * Skat strategy that plays a Jack when a non-trump suit is led and the hand cannot follow it. act
 * collects every Jack held and returns the first one in a suit order that starts at farbe.
 * providesCard scores a Jack by its position in that order, and name shows farbe. Neither method
 * checks whether the Jack beats the cards on the table.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class MitBubeStechen extends StrategyBase
	{

	private static final Suite[] prioritesDiamond = { Suite.Diamond, Suite.Heart,
			Suite.Spade, Suite.Club };
	private static final Suite[] prioritesHeart = { Suite.Heart, Suite.Diamond,
			Suite.Spade, Suite.Club };
	private static final Suite[] prioritesSpade = { Suite.Spade, Suite.Heart,
			Suite.Club, Suite.Diamond };
	private static final Suite[] prioritesClub = { Suite.Club, Suite.Spade,
			Suite.Heart, Suite.Diamond };
	
	/**
	 * Suit whose Jack is tried first; it picks one of the four order arrays. Any value other than
	 * the four suits leaves no order, so act returns -1.
	 */
	private Suite farbe = null;

	public MitBubeStechen(Suite farbe)
		{
		this.farbe = farbe;
		}

	@Override
	public int act(DeckProperties data)
		{
		Suite trump = data.trump();
		List<Integer> ourCards = data.ourCards();

		Suite suiteOfTable = data.suiteOfTable();

		// Only non-trump leads are handled; a trump lead, vmh() 0, or a hand that must follow all
		// give -1.
		if (suiteOfTable == trump)
			return -1;

		if (data.vmh() == 0)
			return -1;

		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable,
				data.trump());

		if (bedienen)
			return -1;

		List<Integer> possibleCards = new LinkedList<Integer>();
		// Every Jack in the hand qualifies, whatever is on the table.
		for (int ourCard : ourCards)
			{
			CardType ct = CardUtil.cardType(ourCard);
			Suite s = CardUtil.cardSuite(ourCard);
			if (ct == CardType.Jack)
				possibleCards.add(ourCard);
			}

		Suite[] prioritesSuite = prioritiesSuite();
		
		if( prioritesSuite == null)
			return -1;
		
		// Example with farbe Spade: the order is Spade, Heart, Club, Diamond, so a hand with the
		// Club and Heart Jacks returns the Heart Jack.
		for (Suite st : prioritesSuite)
			{

			for (int card : possibleCards)
				{
				CardType pct = CardUtil.cardType(card);
				Suite pst = CardUtil.cardSuite(card);

				if (pct != CardType.Jack)
					continue;
				
				if (pst == st)
					return card;
				}
			}

		
		return -1;
		
		}

	@Override
	public float providesCard(DeckProperties data, int card)
		{
		if( data.vmh() == 0)
			return 0;
		
		Suite suiteOfTable = data.suiteOfTable();
		Suite trump = data.trump();

		if (suiteOfTable == null)
			return 0.0f;

		List<Integer> ourCards = data.ourCards();

		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable,
				data.trump());

		if (bedienen)
			return 0.0f;

		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);

		Suite[] prioritesSuite = prioritiesSuite();		
		
		if (ct != CardType.Jack)
			return 0.0f;

		if (suiteOfTable == trump)
			return 0.0f;

		float prio = 1.0f;
				
		for (Suite ps : prioritesSuite)
			{

			if (s == ps)
				return prio;
			prio *= 0.65f;
			}
		return 0.0f;
		}

	@Override
	public float probabiltyToWinTrick(DeckProperties data)
		{
		if( data.vmh() == 2)
			return 1.0f;
		return 0.5f;
		}

	/**
	 * Maps farbe to its suit order, and each order begins with farbe itself.
	 */
	private Suite[] prioritiesSuite()
		{
		Suite[] prioritesSuite = null;	
		if (farbe == Suite.Club)
			prioritesSuite = prioritesClub;
		if (farbe == Suite.Spade)
			prioritesSuite = prioritesSpade;
		if (farbe == Suite.Heart)
			prioritesSuite = prioritesHeart;
		if (farbe == Suite.Diamond)
			prioritesSuite = prioritesDiamond;
		return prioritesSuite;
		}
	
	@Override
	public String name()
		{
		return super.name() + "[" + farbe + "]";
		}
	
	}
