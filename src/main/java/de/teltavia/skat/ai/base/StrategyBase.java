package de.teltavia.skat.ai.base;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.FarbLaenge;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

public abstract class StrategyBase {
	
	
	protected boolean debug=false;
	
	public void setDebug(boolean debug) {
		this.debug=debug;
	}
	
	public String name() {
		return getClass().getSimpleName();
	}
	
	public String name(DeckProperties data) {
		return getClass().getSimpleName();
	}
	
	/// Return the move we act with
	public abstract int act(DeckProperties data);
	
	/**
	 * Return the probability that I will win this trick (maybe negative if I cannot act).
	 * It is only the probability separately combined with probabiltyToWinJackAsV.
	 */
	public abstract float probabiltyToWinTrick(DeckProperties data);
	
	/**
	 * Calculate the probabilty that we should win this trick when they play as they play.
	 * @param data Deck properties
	 * @return Probability between 0.0 and 1.0
	 */
	protected float probabiltyToWinJackAsV(DeckProperties  data) {
		// Only meaningful when we lead; otherwise 0.
		if (data.vmh()!=0) return 0.0f;
		int card=act(data);
		if (card<0) return 0.0f;
		int beatAllCnt=0;
		for (int other:data.unknownCards()) {
			boolean beat=CardUtil.beatsFirstCard(card, other, data.trump());
			if (beat) beatAllCnt++;
		}
		// No unknown card beats ours, so the win is certain.
		if (beatAllCnt==0) return 1.0f;
		// Alone player loses against any beating card; a partner with exactly one beating card
		// still gets 0.3, since it may be held by the friend.
		if (data.isAlleinSpieler())  return 0.0f;
		if (beatAllCnt>1) return 0.0f;
		return 0.3f;
	}
	
	/**
	 * Calculate the probabilty that we should win this trick when they play as they play. This calls is the full calculation as probabiltyToWinJackAsV
	 * @param data Deck properties
	 * @param farbe The length of the suite to consider when returning 1.0 when we will win all cards in this suite
	 * @param considerAllCards True if all cards (includes the alone cards) should be used, False if only own cards should be used
	 * @return Probability between 0.0 and 1.0
	 */
	protected float probabiltyToWinTrickAsV(DeckProperties data,FarbLaenge farbe,boolean considerAllCards) {
		if (data.vmh()!=0) return 0.0f;
		int card=act(data);
		if (card<0) return 0.0f;
		Suite suite=data.suiteOfLength(farbe,considerAllCards);
		// With trump every unknown card counts; otherwise only non-jack cards of that suite count,
		// as jacks are trump.
		boolean wePlayTrump=(suite==data.trump())?true:false;
		int beatAllCnt=0;
		int beatSuiteCnt=0;
		int winSuiteCnt=0;
		for (int other:data.unknownCards()) {
			boolean beat=CardUtil.beatsFirstCard(card, other, data.trump());
			if (beat) beatAllCnt++;
			if (wePlayTrump) {
				//Count beats as a trump over trump
				if (beat) {
					beatSuiteCnt++;
				} else {
					winSuiteCnt++;
				}
			} else {
				CardType ct=CardUtil.cardType(other);
				Suite s=CardUtil.cardSuite(other);
				if (s==suite && ct!=CardType.Jack) {
					//Count only cards at hand we should play ourselves and not as jack as v
					if (beat) {
						beatSuiteCnt++;
					} else {
						winSuiteCnt++;
					}
				}
			}
		}
		int oppSuiteCnt=beatSuiteCnt+winSuiteCnt;
		if (beatAllCnt==0) return 1.0f; //Certain win
		// Alone player: any beating suite card means loss; more opponent suite cards raise the
		// chance, e.g. 3 give 0.75.
		if (data.isAlleinSpieler()) {
			if (beatSuiteCnt>0) return 0.0f; //Certain loss
			if (oppSuiteCnt<=1) return 0.0f; //Certain loss
			if (oppSuiteCnt<=2) return 0.5f;
			if (oppSuiteCnt<=3) return 0.75f;
			return 0.9f;
		} else {
			// Partner: two or more beating suite cards mean loss, one gives 0.15; e.g. no beating
			// card and 2 opponent suite cards give 0.6.
			if (beatSuiteCnt>1) return 0.0f; //Certain loss
			if (beatSuiteCnt>0) return 0.15f;
			if (oppSuiteCnt<=1) return 0.25f;
			if (oppSuiteCnt<=2) return 0.6f;
			if (oppSuiteCnt<=3) return 0.8f;
			return 0.90f;
		}
	}
	
	/// Probability to provide card demandCard (i.e. if it exists and demandCard is jack, it returns 1)
	public abstract float providesCard(DeckProperties data,int demandCard);


}
