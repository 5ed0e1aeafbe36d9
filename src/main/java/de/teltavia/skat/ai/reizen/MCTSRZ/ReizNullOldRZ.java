/*
 * Rates a hand for a Null game and turns the rating into a bid. bid seeds a Null ReizResult with
 * the configured flags and calcModifier, then analyse tries discarding the top card of each suit
 * in CardUtil.colorSuites, plus a second card when dropTwo is set. Each remaining hand is scored
 * with NullUtil.calculateValue. The best trial score and a separate hand estimate pick resultValue
 * and score, and checkRW then compares them with the current bid.
 */
package de.teltavia.skat.ai.reizen.MCTSRZ;

import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.zero.NullUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ReizNullOldRZ extends ReizAgentBase {
	/**
	 * Makes each trial drop two cards instead of one, and also gates the final choice: ouvert
	 * alone needs it set, while hand ouvert and a non-emergency hand bid need it clear.
	 */
	private boolean dropTwo;
	
	public ReizNullOldRZ(boolean announceHand, boolean announceOuvert, boolean isRisky,boolean dropTwo) {
		super();
		this.announceHand=announceHand;
		this.announceOuvert=announceOuvert;
		this.isRisky=isRisky;
		this.dropTwo=dropTwo;
	
		this.trump=Suite.Null;
	}
	
	@Override
	public boolean isMCTS() {
		return false;
	}

	@Override
	public ReizResult compute(DeckProperties dp,boolean seeSkat,int level) {

		return null; // is not needed - computing on the fly
	}

	@Override
	public ReizResult bid(DeckProperties dp,boolean seeSkat,int currentRW,boolean emergency,int level) {
		ReizResult r=new ReizResult(Suite.Null);
		r.announceHand=announceHand;
		r.announceOffen=announceOuvert;

		calcModifier(dp, seeSkat, isRisky, 3, r);
		analyse(cardUs(dp,seeSkat),cardOs(dp,seeSkat),r,emergency);
				
		return checkRW(currentRW,r);
	}
	@Override
	public void startPrepareReizen(DeckProperties dp,int level){

	}

	public void analyse(List<Integer> cardUs,List<Integer> cardOs,ReizResult r,boolean emergency) {
        // Descending order makes the scans below take the highest Null-ordered card of each suit
        // first.
        Collections.sort(cardUs, DeckProperties.descendingNullComparator);
        Collections.sort(cardOs, DeckProperties.ascendingNullComparator);
		int handOuvertRating=NullUtil.calculateValue(cardUs,cardOs);

		// These start below the -10000 given to impossible discards, so any rated trial can raise
		// v.
		int v=-20000;
	 	int handV=-20000;
		int colorCount[]=new int[4];
		int minColorCount=100;

		for (int card:cardUs) {
			Suite s=CardUtil.cardSuite(card);
			int sv=s.value();
			colorCount[sv]++;
		}

		for (int i=0;i<4;i++) {
			if (colorCount[i]<minColorCount) {
				minColorCount=colorCount[i];
			}
		}

		for (Suite suite:CardUtil.colorSuites) {
			int card1=-1;

			for (int card:cardUs) {
				if (card1<0) {
					Suite s=CardUtil.cardSuite(card);
					if (suite==s) {
						card1=card;
					}
				}
			}

			// Only suits not ranked below the first are paired, so each pair is tried once;
			// without dropTwo card2 stays in the hand and every pair gives the same rating.
			for (Suite other:CardUtil.colorSuites) {
				int card2=-1;
				if (other.value()>=suite.value()) {

					for (int card:cardUs) {
						if (card2<0) {
							Suite s=CardUtil.cardSuite(card);

							if (other==s && card!=card1) {
								card2=card;
							}
						}
					}

					int rating;

					if (card1<0) {
						rating=-10000;
					} else 
					if (dropTwo && card2<0) {
						rating=-10000;
					} else {
						List<Integer> cardTest=new LinkedList<Integer>();
						for (int card:cardUs) {
							if (card!=card1 && (!dropTwo || card!=card2)) {
								cardTest.add(card);
							}
						}

						Collections.sort(cardTest, DeckProperties.ascendingNullComparator);
						rating=NullUtil.calculateValue(cardTest,cardOs);
					}

					if (rating>v) {
						v=rating;
					}

					// A full-hand rating of at least -500 with a positive trial credits length in
					// the dropped suit: four or more cards adds 1000 to handOuvertRating, and
					// three adds 500 only when risky. Failing that, a trial of 10000 or more earns
					// a flat 1000 or 500.
					if (handOuvertRating>=-500 && rating>0) {
						int hv=-1000;
						if (colorCount[suite.value()]>=4 ) {
							hv=handOuvertRating+1000;
						} else
						if (isRisky && colorCount[suite.value()]>=3) {
							hv=handOuvertRating+500;
						}

						if (hv>handV) {
							handV=hv;
						}
					} else
					if (rating>=10000) {
						int hv=-1000;
						if (colorCount[suite.value()]>=4 ) {
							hv=1000;
						} else
						if (isRisky && colorCount[suite.value()]>=3 && minColorCount<=1) {
							hv=500;
						}

						if (hv>handV) {
							handV=hv;
						}
					}
				}
			}
		}

		r.score=0;

		if (announceOuvert && announceHand) {
			if (handOuvertRating>=1000 && !dropTwo) {
				r.resultValue=r.bidHandOuvert;
			}
		} else
		if (announceOuvert) {
			if (v>=1000 && dropTwo) {
				r.resultValue=r.bidOuvert;
				r.score=1000;
			}
		} else
		if (announceHand) {
			if (emergency) {
					r.resultValue=r.bidHand;
					r.score=Math.min(handV,1000);

			} else {
				if (handV>0 && !dropTwo) {
					r.resultValue=r.bidHand;
					r.score=Math.min(handV,1000);

				}
			}
		} else {
			if (emergency) {
				r.resultValue=r.bidNormal;
				r.score=Math.min(v+250,1000);
			} else {
				if (v>0) {
					r.resultValue=r.bidNormal;
					r.score=Math.min(v+250,1000);
				} else
				if (v>-250) {
					r.resultValue=18;
					r.isBad=true;
					r.score=Math.min(v+250,1000);
				}
			}
		}

	}

	@Override
	public String name() {
		return getClass().getSimpleName()+" [hand="+announceHand+", ouvert="+announceOuvert+", risky="+isRisky+"]";
	}
}
