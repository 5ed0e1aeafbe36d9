/*
 * Leads our ten of the suit that suiteOfLength picks for the configured length class when we are
 * first to play. In suit games, farbe MITTLERE_FARBE_2 is left to other strategies. act collects
 * our cards of that suit and picks one by the score from providesCard. That score is 1 for the ten
 * and 0 for anything else, so the result is either the ten or -1.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.LinkedList;
import java.util.List;

public class ZehnAusspielen extends StrategyBase {

	private FarbLaenge farbe = null;
	private boolean considerAllCards = false;

	public ZehnAusspielen(FarbLaenge farbe, boolean considerAllCards) {
		super();
		this.farbe = farbe;
		this.considerAllCards = considerAllCards;
	}

	@Override
	public int act(DeckProperties data) {

		if (data.vmh() != 0) {
			return -1;
		}

		Suite trump = data.trump();

		// in a suit game MITTLERE_FARBE_2 is handled by other strategies
		if (trump != Suite.Grand && trump != Suite.Ramsch && farbe == FarbLaenge.MITTLERE_FARBE_2) {
			return -1;
		}
		
		List<Integer> ourCards = data.ourCards();

		Suite suite = data.suiteOfLength(farbe, considerAllCards);
		
		List<Integer> possibleCards = new LinkedList<>();
		
		for (int card: ourCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			
			if (s == suite) {
				possibleCards.add(card);
			}
		}

		if (possibleCards.size() == 0) {
			return -1;
		}
		
		// choose card with max value
		int maxCard = -1;
		float maxValue = 0f;
		
		// Cards scoring 0 are skipped. The first positive card is taken because maxCard is still
		// -1, and a later card replaces it only with a strictly higher score, so ties keep the
		// earliest card. Example: holding ace, ten and nine of the suit gives scores 0, 1, 0, and
		// the ten is returned.
		for (int c : possibleCards) {
			float value = providesCard(data, c);
			if (value <= 0f) {
				continue;
			}
			
			if (value > maxValue || maxCard < 0) {
				maxCard = c;
				maxValue = value;
			}
		}

		return maxCard;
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

		Suite suite = null;
		return super.name() + "[" + farbe + "="  + suite + " TODO" + "]";	
	}

}
