/*
 * Leads our ten of the suit that suiteOfLength picks for the configured length class. It does so
 * only as first player, and only while that suit's ace is among the unknown cards. providesCard
 * scores the same ten with 1, and probabiltyToWinTrick passes the same farbe and considerAllCards
 * to the base helper, so all three methods refer to one suit. beatCnt counts the unknown cards
 * that would beat a given card.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class TenAusspielenRamschDEPRECATED extends StrategyBase {

	
	private FarbLaenge farbe = null;
	private boolean considerAllCards = false;
		
	public TenAusspielenRamschDEPRECATED (FarbLaenge farbe, boolean considerAllCards) {
		super ();
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override	
	public int act(DeckProperties data) {
		
		// not first move - return
		if (data.vmh() != 0) {
			return -1;
		}
		
		Suite trump = data.trump();
		
		// in a suit game MITTLERE_FARBE_2 is handled by other strategies
		if (trump != Suite.Grand && trump != Suite.Ramsch && farbe == FarbLaenge.MITTLERE_FARBE_2) {
			return -1;
		}
		

		List<Integer> ourCards = data.ourCards();
		List<Integer> unknownCards = data.unknownCards();

		Suite suite = data.suiteOfLength(farbe, considerAllCards);
		
		// check whether ace is outstanding
		boolean aceInGame = false;
		for (int card: unknownCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			
			// The flag is set only when the ace of the chosen suit is listed by unknownCards; if
			// we hold that ace ourselves, no ten is led.
			if (s == suite && ! (ct == CardType.Jack) && ct == CardType.Ace ) {
				aceInGame = true;
			} 
		}
		
		if (! aceInGame) {
			return -1;
		}
		
		// check if we, outselves have a ten
		for (int card: ourCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);

			if (s == suite && ct == CardType.Ten ) {
				return card;
			} 
		}

		// no move found
		return -1;
	}

	/**
	 * Counts the unknown cards that beat card as the first card, using CardUtil.beatsFirstCard
	 * with the current trump. When the chosen suit is not trump, jacks and trump-suit cards are
	 * skipped and never counted. When the chosen suit is trump, every unknown card is tested.
	 */
	private int beatCnt(DeckProperties data, int card) {
		// who the heck has how many cards that beat our card?
		Suite suite = data.suiteOfLength(farbe, considerAllCards);
		Suite trump = data.trump();

		List<Integer> unkownCards = data.unknownCards();
		int beatCnt = 0;
		
		for (int ucard : unkownCards) {
			CardType uct = CardUtil.cardType(ucard);
			Suite us = CardUtil.cardSuite(ucard);
			
			if (suite != trump) {
				if (uct != CardType.Jack && us != trump) {
					boolean beat = CardUtil.beatsFirstCard(card, ucard, data.trump() );
					if (beat) {
						beatCnt ++;
					}	
				}
			} else {
				boolean beat = CardUtil.beatsFirstCard(card, ucard, data.trump() );
				if (beat) {
					beatCnt ++;
				}
			}
		}
		return beatCnt;
	}
	
	@Override
	public float providesCard(DeckProperties data, int card) {
		
		Suite suite = data.suiteOfLength(farbe, considerAllCards);
		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);

		return (s == suite && ct == CardType.Ten ) ? 1.0f : 0.0f;
	}

	@Override
	public float probabiltyToWinTrick(DeckProperties data) {
		
		return probabiltyToWinTrickAsV(data, farbe, considerAllCards	);
	}
	
	@Override
	public String name () {
		String s = "";
		Suite suite = null;
		try {
			s = super.name() + "[" + farbe + "="  + suite + "]";	
		} catch (NullPointerException e) {
			s = super.name() + "[" + farbe + ":"  + "]";	

		}
		return s;
	}

}
