/*
 * Scores a hand for a grand game and maps the score to a bid the same way as the suit agent.
 * analyse collects jacks, aces, tens, suit lengths and ace-led runs in one pass. It then raises
 * the score to the highest per-suit or whole-hand rule met, forces it to zero when there are too
 * few jacks, and marks the reasons that rule out playing hand.
 */
package de.teltavia.skat.ai.reizen.oldRZ;

import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.List;

public class ReizGrandOldRZ extends ReizAgentBase {

	public ReizGrandOldRZ(boolean announceHand) {
		this.announceHand = announceHand;
		trump = Suite.Grand;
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
		ReizResult r = new ReizResult(Suite.Grand);
		r.announceHand = this.announceHand;
		calcModifier(dp, seeSkat, isRisky, 3, r);
		analyse(cardUs(dp, seeSkat), dp.vmh(), r, emergency);
		return checkRW(currentRW, r);
	}
	
	private void analyse(List<Integer> cards, int vmh, ReizResult r, boolean emergency) {
		boolean noHand = false;

		int jacks = 0, aces = 0, tens = 0;
		boolean[]   ace = new boolean[4],  ten = new boolean[4], jack = new boolean[4];
		int[]  sequence = new int[4]; // run from the ace down: 0 = no ace, 1 = Ace, 2 = ...10, 3=K, 4=Q, 5=9, 6,7=..
		int[]  colorCount = new int[4];
		int value = 0;
		
		for(int card: cards) {
			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			int sv = s.value();
			
			value += CardUtil.getCardValue(ct);
			// The run grows only when the next lower rank of the suit appears later in the list
			// than the previous one. Jacks never change it.
			if (ct == CardType.Ace)                           sequence[sv] = 1;
			else if (ct == CardType.Ten   && sequence[sv] == 1) sequence[sv] = 2;
			else if (ct == CardType.King  && sequence[sv] == 2) sequence[sv] = 3;
			else if (ct == CardType.Queen && sequence[sv] == 3) sequence[sv] = 4;		
			else if (ct == CardType.Nine  && sequence[sv] == 4) sequence[sv] = 5;
			else if (ct == CardType.Eight && sequence[sv] == 5) sequence[sv] = 6;
			else if (ct == CardType.Seven && sequence[sv] == 6) sequence[sv] = 7;
			
			if (ct != CardType.Jack)  colorCount[sv] ++;
			
			if (ct == CardType.Jack) { jacks ++;  jack[sv] = true; }
	
			if (ct == CardType.Ace)   { aces ++;    ace[sv] = true; }
			if (ct == CardType.Ten)   { tens ++;    ten[sv] = true; }
		}

		int seq2Cnt = 0;
		
		for(Suite s: CardUtil.colorSuites) {
			int sv = s.value();
			if (sequence[sv] >= 2) seq2Cnt ++;
		}
		
		int v = 0;
	
		// Each rule only raises v, so v ends at the highest value any suit earns. Example: three
		// jacks including Club, plus five non-jack Hearts holding the ace, reach 900.
		for(Suite s: CardUtil.colorSuites) {
			int sv = s.value();
			
			if (jacks == 4 && colorCount[sv] > 4                         && v < 1000) v = 1000;
			if (jacks == 4 && colorCount[sv] > 3 && (ace[sv] || ten[sv]) && v <  950) v = 950;
			if (jacks >= 3 && (jack[Suite.Club.value()] || vmh == 0) && colorCount[sv] > 4 && (ace[sv] || ten[sv]) && v <  900) v = 900;
			if (jacks >= 3 && (jack[Suite.Club.value()] || vmh == 0) && colorCount[sv] > 3 &&  ace[sv] && ten[sv]  && v <  850) v = 850;
			if (sequence[sv] + jacks > 5                                  && v <  700) v = 700;
			if (sequence[sv] + jacks > 3 && jack[Suite.Club.value()] && jacks + aces >= 5 && tens > 0 && v <  650) v = 650;
			if (isRisky && (sequence[sv] > 1 && jack[Suite.Club.value()] && jacks + aces >= 4 && tens > 0 && v <  600)) v = 600;
		}
	
		if ((isRisky && jacks >= 2 && seq2Cnt >= 3 && v < 550)) v = 550; 
		if ((isRisky && jacks >= 2 && seq2Cnt >= 2 && jack[Suite.Club.value()] && v < 550)) v = 550;
		if (jacks >= 2 && aces > 2 && tens != 0 && v < 500) v = 500;
		if (jacks != 0 && aces > 2 && (tens >= 4) && v < 450) v = 450;
		// Four aces need tens in proportion to the jacks held. With two jacks, two tens reach 350
		// and one ten reaches 300, which also rules out hand.
		if (aces == 4 && (tens > 3 - jacks) && v < 350) v = 350;
		if (aces == 4 && (tens > 2 - jacks) && v < 300) {v = 300; noHand = true;}
	
		// Two jacks or fewer wipe the score to zero and rule out hand, except exactly two jacks
		// including Club when vmh is 0.
		if (jacks <= 2 && 	!(jack[Suite.Club.value()] && jacks == 2 && vmh == 0)) {v = 0; noHand = true;}

		// Any ten without its ace, or fewer than three jacks when vmh is not 0, also rules out
		// hand.
		for (Suite s: CardUtil.colorSuites) {
			int sv = s.value();
			if (ten[sv] && !ace[sv]) noHand = true;
		}
		if (jacks < 3 && !(vmh == 0)) noHand = true;
		
		r.jackAmount = jacks;
		r.score = Math.min(v, 1000);
		
		// Same mapping as the suit agent but with lower non-hand thresholds: 450 gives the full
		// bid, 350 half of bidNormal with 18 as the floor, and 250 a flat 18.
		if (emergency) {
			if (announceHand) r.resultValue = r.bidHand;
			else              r.resultValue = r.bidNormal;
		} else if (announceHand) {
			if (noHand) r.resultValue = 0;
			else
				if      (v >= 500) r.resultValue = r.bidHand;
		} else {
			if      (v >= 450) r.resultValue = r.bidNormal;
			else if (v >= 350) {
				r.resultValue = Math.max(18, (r.bidNormal/2));  // mind 18
				r.isLow = true;}
			else if (v >= 250) {
				r.resultValue = 18;
				r.isBad = true;
			}
		}

	}

	@Override
	public String name() {
		return this.getClass().getSimpleName() + " [hand=" + announceHand + ", risky=" + isRisky + "]";
	}

}
