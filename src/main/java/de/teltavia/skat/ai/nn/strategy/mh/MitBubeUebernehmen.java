/*
 * Skat strategy like MitBubeStechen, but limited to a pair of Jack suits chosen by type. When a
 * non-trump suit is led and the hand cannot follow, act returns the held Jack of the first suit in
 * that pair. Jacks outside the pair are never played by act and score 0 in providesCard.
 */
package de.teltavia.skat.ai.nn.strategy.mh;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class MitBubeUebernehmen extends StrategyBase
	{

	/**
	 * Suit pairs by type: TYPE_HOCH is Club then Spade, TYPE_MITTEL is Heart then Spade, and
	 * TYPE_NIEDRIG is Diamond then Heart.
	 */
	private static final Suite[] prioritesNiedrig = { Suite.Diamond, Suite.Heart };
	private static final Suite[] prioritesMittel = { Suite.Heart,
			Suite.Spade };
	private static final Suite[] prioritesHoch = { Suite.Club, Suite.Spade};

	public static final int TYPE_HOCH = 0;
	public static final int TYPE_MITTEL = 1;
	public static final int TYPE_NIEDRIG = 2;

	/**
	 * Starts at -1, but the constructor always overwrites it. A value outside the three constants
	 * leaves prioritiesSuite null, so act returns -1.
	 */
	private int type = -1;

	public MitBubeUebernehmen(int type)
		{
		this.type = type;
		}

	@Override
	public int act(DeckProperties data)
		{
		Suite trump = data.trump();
		List<Integer> ourCards = data.ourCards();

		Suite suiteOfTable = data.suiteOfTable();

		// A trump lead, vmh() 0, or a hand that must follow the led suit all return -1.
		if (suiteOfTable == trump)
			return -1;

		if (data.vmh() == 0)
			return -1;

		boolean bedienen = CardUtil.mustFollowSuite(ourCards, suiteOfTable,
				data.trump());

		if (bedienen)
			return -1;

		List<Integer> possibleCards = new LinkedList<Integer>();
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
		
		// Example with TYPE_MITTEL and the Spade and Club Jacks: Heart is missing, so the Spade
		// Jack is returned, and the Club Jack is never picked.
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

	private Suite[] prioritiesSuite()
		{
		Suite[] prioritesSuite = null;	
		if (type == TYPE_HOCH)
			prioritesSuite = prioritesHoch;
		if (type == TYPE_MITTEL)
			prioritesSuite = prioritesMittel;
		if (type == TYPE_NIEDRIG)
			prioritesSuite = prioritesNiedrig;
		return prioritesSuite;
		}
	
	@Override
	public String name()
		{
		// Appends the numeric type, so TYPE_HOCH shows as [0].
		return super.name() + "[" + type + "]";
		}
	
	}
