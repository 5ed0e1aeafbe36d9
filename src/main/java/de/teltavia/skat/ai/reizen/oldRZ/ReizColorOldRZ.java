/*
 * Scores a hand for a suit game with the given trump and turns that score into a bid. bid lets
 * calcModifier fill the ReizResult first, then analyse counts jacks, trumps, side aces, tens and
 * king/queen points, picks a score from three descending tiers of rules, and collects reasons
 * against playing hand. checkRW then compares the result with the current bid. Kill-reason tallies
 * go into a static array that every instance shares.
 */
package de.teltavia.skat.ai.reizen.oldRZ;

import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class ReizColorOldRZ extends ReizAgentBase {

	/**
	 * Tally per kill-reason bit, kept across all instances and counted only for hands that scored
	 * above zero; slot 7 counts scored hands with no kill reason.
	 */
	private static int[] reasons = new int[8];
	
	public ReizColorOldRZ(Suite color, boolean isRisky, boolean announceHand) {
		this.trump = color;
		this.announceHand = announceHand;
		this.isRisky = isRisky;
	}

	@Override
	public boolean isMCTS() {
		return false;
	}

	@Override
	public ReizResult compute(DeckProperties dp, boolean seeSkat, int level) {
		return null;
	}

	@Override
	public void startPrepareReizen(DeckProperties dp, int level) {}

	@Override
	public ReizResult bid(DeckProperties dp, boolean seeSkat, int currentRW, boolean emergency, int level) {
		ReizResult r = new ReizResult(trump);
		r.announceHand = this.announceHand;
		// Runs before analyse, which reads r.bidHand and r.bidNormal from this same result.
		calcModifier(dp, seeSkat, isRisky, 3, r);
		analyse(cardUs(dp, seeSkat), dp.vmh(), r, emergency);
		return checkRW(currentRW, r);
	}
	
	private void analyse(List<Integer> cards, int vmh, ReizResult r, boolean emergency) {
		// trumps counts only the non-jack cards of the trump suit, so jacks + trumps is the full
		// trump length; aces, tens and dks (king and queen points) count side suits only.
		int jacks = 0, aces = 0, tens = 0, dks = 0, trumps = 0;
		boolean killHand = false;
		int[]  colorCount = new int[4],  colorValues = new int[4];
		boolean[] ace = new boolean[4], ten = new boolean[4];
		boolean jackClub = false, jackSpade = false;
		int value = 0;
		
		for(int card: cards) {
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			int sv = s.value();
			
			value += CardUtil.getCardValue(ct);
			if (ct != CardType.Jack)   colorValues[sv] += CardUtil.getCardValue(ct);
			if (ct != CardType.Jack)   colorCount [sv] ++;
			if (ct != CardType.Jack && s == trump) trumps ++;
			if (ct == CardType.Jack && s == Suite.Club )   jackClub = true;
			if (ct == CardType.Jack && s == Suite.Spade) jackSpade = true;
			if (ct == CardType.Jack) jacks ++;
			
			if (ct != CardType.Jack && s != trump) {
				if (ct == CardType.Ace)  { aces ++; ace[sv] = true; }
				if (ct == CardType.Ten)  { tens ++;   ten[sv] = true; }
				if (ct == CardType.King || ct == CardType.Queen) dks += CardUtil.getCardValue(ct);
			}
		}

		int[] sequence = new int[4];
		// Length of the run from the ace in each suit, trump included: it grows each time the next
		// rank (Ten, King, Queen, Nine, Eight, Seven) appears later in the list than the previous
		// one. Ace, Ten, King of Hearts in that order gives 3, while a Ten listed before its Ace
		// leaves the run at 1.
		for(int card: cards) {
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			int sv = s.value();
		
			if (ct == CardType.Ace)                           sequence[sv] = 1;
			else if (ct == CardType.Ten   && sequence[sv] == 1) sequence[sv] = 2;
			else if (ct == CardType.King  && sequence[sv] == 2) sequence[sv] = 3;
			else if (ct == CardType.Queen && sequence[sv] == 3) sequence[sv] = 4;		
			else if (ct == CardType.Nine  && sequence[sv] == 4) sequence[sv] = 5;
			else if (ct == CardType.Eight && sequence[sv] == 5) sequence[sv] = 6;
			else if (ct == CardType.Seven && sequence[sv] == 6) sequence[sv] = 7;
		}
		int seq2Cnt = 0;
		
		for(Suite s: CardUtil.colorSuites) {
			int sv = s.value();
			if (sequence[sv] >= 2) seq2Cnt ++;
		}
		
		int v = 0;
		
		// Rules are checked from the top and the first match wins. Example: Club and Spade jacks
		// plus four trumps (6) and one side ace give 900.
		if      (jacks + trumps >= 7)                                                            v = 1000;
		else if (jacks + trumps >= 6 && (tens + aces > 0 || tens*10 + dks >= 14))                v = 900;
		else if (jacks + trumps >= 5 && (aces >= 3 || (aces >= 2 && tens*10 + dks > 0) || (aces >= 1 && tens >= 1 && tens*10 + dks >= 11 && jackClub)))  v = 800;
		else if (jacks + trumps >= 4 && (aces >= 3 || (aces >= 2 && tens >= 2)))                v = 700;
		else if (jacks + trumps >= 5 && seq2Cnt >= 2)                                            v = 650;
		else if (jacks + trumps >= 5 && aces >= 2 && tens >= 2)                                  v = 640;
		
		// Example: two jacks, three trumps, two side tens and no aces match no rule above and
		// score 375 through tens + aces > 1.
		if (v <= 0) {
			if      (isRisky && (jacks + trumps >= 5) && (aces >= 2 || seq2Cnt >= 1))        v = 475;
			else if (((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 6)) && (jacks > 2))  v = 450;
			else if (((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 5)) && (aces > 1))   v = 425;
			else if (((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 6)) && (tens*10 + dks >= 8)) v = 400;
			else if (((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 5)) && (tens + aces > 1)) v = 375;
			else if (((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 4)) && (aces > 1)) v = 350;
			else if (((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 4)) && (aces >= 1 && tens*10 + dks + aces*11 >= 29)) v = 325;
			else if (((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 5)) && (tens*10 + dks + aces*11 >= 19))  v = 300;
			else if (((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 5)) && (tens*10 + dks + aces*11 > 31))   v = 275;
			else if ((jackSpade && jackClub && aces >= 2))                                      v = 250;
		}
	
		// Scores from this tier (20 to 90) stay below every bidding threshold, so outside
		// emergency they only reach r.score and leave resultValue as it was.
		if (v <= 0) {
			if      ((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 6))                   v = 90;
			else if ((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 5) && (aces > 0 && tens > 0)) v = 80;
			else if ((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 4) && (aces > 0 && tens > 0 && dks > 0)) v = 70;
			else if ((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 4) && (jacks > 1 && aces > 0)) v = 60;
			else if ((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 6) && (tens*10 + dks + aces*11 >= 8))  v = 50;
			else if ((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 5) && (tens > 0 && dks > 4)) v = 40;
			else if ((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 5) && (tens > 1)) v = 30;
			else if ((jackSpade || jackClub || jacks >= 2) && (jacks + trumps >= 5) && (jacks > 1)) v = 20;
		}
		
		boolean hasEmptyColor = false, mightWorkWithOneAce = false;
		
		int reason = 0;
		
		// Side suits only: a ten without its ace sets bit 1. A void, a lone ace, or a bare ace and
		// ten counts as a short suit. A single zero-point card, such as a lone seven, lets the
		// hand manage with one ace.
		for(Suite s: CardUtil.colorSuites) {
			int sv = s.value();
	
			if      (s != trump) {
				if (ten[sv] && !ace[sv]) {killHand = true; reason |= 1;}
				if (colorCount[sv] == 0
						|| (colorCount[sv] == 1 && ace[sv])
						|| (colorCount[sv] == 2 && ace[sv] && ten[sv]))     hasEmptyColor = true;
				if (colorCount[sv] == 1 && !ace[sv] && colorValues[sv] == 0) mightWorkWithOneAce = true;
			}
		}
		
		// Further kill bits: 2 means no short side suit, 4 fewer than two aces without such a
		// blank card, 8 fewer than two jacks, and 16 short trumps. With exactly five trumps bit 16
		// is always set. With four or fewer it is waived only when vmh is 0 and the hand has two
		// aces and a ten.
		if (!hasEmptyColor) {killHand = true; reason |= 2;}
		if (aces < 2 && !mightWorkWithOneAce) {killHand = true; reason |= 4;}
		if (jacks < 2) {killHand = true; reason |= 8;}
		if ((trumps + jacks < 6) && !((trumps + jacks < 5) && (aces >= 2) && (tens > 0) && vmh == 0)) {killHand = true; reason |= 16;}
		
		// statistics of the kill reasons
		if (v > 0) {
			if ((reason & 1) != 0) reasons[0] ++ ;
			if ((reason & 2) != 0) reasons[1] ++;
			if ((reason & 4) != 0) reasons[2] ++;
			if ((reason & 8) != 0) reasons[3] ++;
			if ((reason & 16) != 0) reasons[4] ++;
			if (!killHand) reasons[7] ++;
		}
		
		r.jackAmount = jacks;
		r.trumpAmount = trumps;
		r.score = Math.min(v, 1000);
		
		// Emergency takes the full hand or normal bid whatever the score. A hand game gets 0 when
		// killed and bidHand from a score of 500. Otherwise resultValue stays unchanged.
		if (emergency) {
			if (announceHand) r.resultValue = r.bidHand;
			else              r.resultValue = r.bidNormal;
		} else if (announceHand) {
			if (killHand) r.resultValue = 0;
			else
			if (v >= 500) r.resultValue = r.bidHand;
		} else {
			if (v >= 450) r.resultValue = r.bidNormal;
			else if (v >= 300) {
				// Half of bidNormal with 18 as the floor: 30 gives 18, 48 gives 24.
				r.resultValue = Math.max(18, (r.bidNormal/2));  // mind 18
				r.isLow = true;}
			else if (v >= 200) {
				r.resultValue = 18;
				r.isBad = true;
			}
		}

	}
	
		@Override
		public String name() {
			return this.getClass().getSimpleName() + " " + trump + " [hand=" + announceHand + ", risky=" + isRisky + "]";
		}
}
