/*
 * Leads a card of a fixed type from the suit that DeckProperties reports for the configured length
 * class, but only when we are first to play in the trick. act, providesCard and
 * probabiltyToWinTrick all resolve that suit with the same farbe and considerAllCards. The
 * constructor always sets considerAllCards to false, so all three refer to the same suit.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class KarteAusspielenRamsch extends StrategyBase {

	private FarbLaenge farbe = null;
	private CardType type = null;
	private boolean considerAllCards = false;

	public KarteAusspielenRamsch(FarbLaenge farbe, CardType type) {
		super();
		this.farbe = farbe;
		this.type = type;
		considerAllCards = false;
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
		Suite suite = data.suiteOfLength(farbe, considerAllCards);

		// Returns the first card in hand order whose suit and type both match. It returns -1 when
		// none does, which includes a suit from suiteOfLength that none of our cards belongs to.
		for (int card: ourCards) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);

			if (s == suite && ct == type ) {
				return card;
			} 
		}

		// no move found
		return -1;
	}

	@Override
	public float providesCard(DeckProperties data, int card) {

		Suite suite = data.suiteOfLength(farbe, considerAllCards);
		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);

		return (s == suite && ct == type) ? 1.0f : 0.0f;
	}

	@Override
	public float probabiltyToWinTrick(DeckProperties data) {

		return probabiltyToWinTrickAsV(data, farbe, considerAllCards	);
	}
	
	@Override
	public String name () {
		String s = "";
		// The label joins the base name with farbe and type; the catch path falls back to a label
		// that holds only farbe.
		try {
			s = super.name() + "[" + farbe + "="  + farbe + " "  + type  + "]";	
		} catch (NullPointerException e) {
			s = super.name() + "[" + farbe + ":"  + "]";	

		}
		return s;
	}
}
