/*
 * Strategy for leading the jack of diamonds: act returns that card only when our hand holds it,
 * and -1 otherwise. providesCard scores just that card with 1. The trick-winning estimate comes
 * from the base class jack helper.
 */
package de.teltavia.skat.ai.nn.strategy.v;

import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public class KaroBubeAusspielen extends StrategyBase {

	public KaroBubeAusspielen() {
		super();
	}

	@Override
	public int act(DeckProperties data) {
		int jack []  = jacks(data);
		return jack[Suite.Diamond.value() ] == 1 ? CardUtil.cardIndex(Suite.Diamond, CardType.Jack) : -1;
	}
	
	/**
	 * Builds four flags indexed by Suite.value() and sets a slot to 1 when that suit's jack is in
	 * our hand; the other slots stay 0.
	 */
	private int[] jacks (DeckProperties data) {
		int jack []  = new int[4];
		for (int card: data.ourCards()) {
			CardType ct = CardUtil.cardType(card);
			Suite s = CardUtil.cardSuite(card);
			if (ct == CardType.Jack) {
				jack[s.value()] = 1;
			}
		}
		return jack;
	}

	@Override
	public float providesCard(DeckProperties data, int card) {
		CardType ct = CardUtil.cardType(card);
		Suite s = CardUtil.cardSuite(card);
		return (ct == CardType.Jack && s == Suite.Diamond) ? 1.0f : 0.0f;
	}

	@Override
	public float probabiltyToWinTrick(DeckProperties data) {
		return probabiltyToWinJackAsV(data);
	}

	@Override
	public String name() {
		return super.name();
	}
}
