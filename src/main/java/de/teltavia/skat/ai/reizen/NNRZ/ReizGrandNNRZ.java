/*
 * Estimates a grand bid by asking a bidding neural network about the hand twice, once as a hand
 * game and once with the skat taken, and turning those outputs into a bid value. bid creates the
 * ReizResult, calls calcModifier on it, then analyse, which runs computeNN for both variants,
 * passes the outputs to heuristic and maps the resulting score to resultValue. checkRW finally
 * compares the result against the current bidding value. The agent keeps no state between calls
 * apart from its constructor flags.
 */
package de.teltavia.skat.ai.reizen.NNRZ;

import de.teltavia.common.util.SystemUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.nn.sensor.SensorFactory;
import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.nn.DoubleNetwork;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.NNFactory;

import java.util.List;

public class ReizGrandNNRZ extends ReizAgentBase {

	/**
	 * The trump is always fixed to grand, and announceHand decides whether this instance bids the
	 * hand variant or the normal one.
	 */
	public ReizGrandNNRZ(boolean isRisky, boolean announceHand){
		super();
		this.announceHand = announceHand;
		this.isRisky = isRisky;
		this.trump = Suite.Grand;
	}
	
	@Override
	public ReizResult compute(DeckProperties dp, boolean seeSkat, int level) {
		return null;
	}
	
	@Override
	public boolean isMCTS() {
		return false;
	}
	
	@Override
	public void startPrepareReizen(DeckProperties dp, int level){
	}

	/**
	 * Builds a fresh result on each call, so nothing carries over between bidding rounds.
	 */
	@Override
	public ReizResult bid(DeckProperties dp, boolean seeSkat, int currentRW, boolean emergency, int level) {
		ReizResult r = new ReizResult(Suite.Grand);

		r.announceHand = this.announceHand ;
		calcModifier(dp, seeSkat, isRisky, 3, r);
		// analyse reads r.bidHand and r.bidNormal, so it runs only after calcModifier has been
		// given r.
		analyse(dp, seeSkat, r, emergency, level);
		
		ReizResult rr = checkRW(currentRW, r);
		return rr;
	}
	
	/**
	 * Evaluates a copy of the deck so the caller's dp is left unchanged, and returns the decoded
	 * network outputs: index 0 is the win value, 1 the loss value, 2 kd and 4 points, as analyse
	 * reads them.
	 */
	private int[] computeNN(DeckProperties dp, boolean seeSkat, boolean isHand){
		DeckProperties dpCopy = dp.copy(false);
		dpCopy.data.isHand = isHand;
		dpCopy.setIsAloneAndTrump(Suite.Grand, false);
		// The skat is only moved to our side for a non-hand evaluation, since in a hand game the
		// skat stays unseen.
		if (seeSkat && !isHand) dpCopy.changeSKAT2Us(false);

		int vmh = dpCopy.vmh();		
		List<SensorBase> sensors = SensorFactory.createReizen(vmh, false);
		GameToNNConverter converter = new GameToNNConverter(sensors.size(), 5, false);
		double[] inputs = converter.toInputS(sensors, dpCopy);
		// wait up to about 5 seconds for the networks to be loaded
		int cnt = 0;
		while (!NNFactory.it().isReady() && cnt < 500) {
			SystemUtil.sleep(10);
			cnt++;
		}
		// Once the wait loop ends, even after about 500 tries, this lookup runs regardless and may
		// return null.
		DoubleNetwork network = NNFactory.it().networkRZ(vmh, true, isHand);
		
		// Without a network the output array stays all zeros at REIZEN_OUTPUTS length, so
		// fromOutputRz still gets input of the expected size.
		double[] output = new double[network != null ? network.getOutputCount() : GameToNNConverter.REIZEN_OUTPUTS];
		if (network != null) network.compute (inputs, output);
		int result[] = converter.fromOutputRz(output);
		return result;
	}

	/**
	 * Scores the normal and hand outputs on a scale where 1000 is the strongest, and falls back to
	 * kd plus 50 when no tier matches.
	 */
	private double heuristic(int[] computesNormal, int[] computesHand, boolean announceHand, int level){
		int winProbN = computesNormal[0];
		int lossProbN = computesNormal[1];
		int kdN = computesNormal[2];
		int ptsN = computesNormal[4];

		int winProbH = computesHand[0];
		int lossProbH = computesHand[1];
		int kdH = computesHand[2];
		int ptsH = computesHand[4];

		double hNormal=0;
		// A normal-game loss value above 70 returns 0 at once, which also vetoes the hand variant.
		if (lossProbN > 70){
			return 0;
		}
		else {
			if (level==0){
				// Level 0 takes its thresholds from WorldTransient, and rzUseGrand false turns the
				// normal score off.
				if (ptsN > WorldTransient.rzPtsG && kdN > WorldTransient.rzKDG) hNormal = 1000; else hNormal = kdN + 50;
				if (!WorldTransient.rzUseGrand) hNormal = 0;
			}
			else if (level==2){
				// For example, at level 2 with win 70, points 85 and kd 88, the 800 tier matches;
				// with win 60 and kd 70 the score is 120.
				if (winProbN > 68){
					if (ptsN > 90 && kdN > 90) hNormal = 1000; 
					else if (ptsN > 81 && kdN > 86) hNormal = 800; 
					else if (ptsN > 77 && kdN > 82) hNormal = 600; 
					else hNormal = kdN + 50;
				}
				else hNormal = kdN + 50;
			}
			else if (level==3){
				if (winProbN > 68){
					if (ptsN > 90 && kdN > 90) hNormal = 1000; 
					else if (ptsN > 81 && kdN > 86) hNormal = 800; 
					else if (ptsN > 79 && kdN > 83) hNormal = 600; 
					else hNormal = kdN + 50;
				}
				else hNormal = kdN + 50;
			}
			else if (level==4){
				if (winProbN > 69){
					if (ptsN > 90 && kdN > 90) hNormal = 1000; 
					else if (ptsN > 83 && kdN > 88) hNormal = 800; 
					else if (ptsN > 80 && kdN > 85) hNormal = 600; 
					else hNormal = kdN + 50;
				}
				else hNormal = kdN + 50;
			}
			else if (level==5){
				if (winProbN > 69){
					if (ptsN > 90 && kdN > 90) hNormal = 1000; 
					else if (ptsN > 86 && kdN > 87) hNormal = 800; 
					else if (ptsN > 84 && kdN > 86) hNormal = 600; 
					else hNormal = kdN + 50;
				}
				else hNormal = kdN + 50;
			}
			else if (level==6){
				if (winProbN > 69){
					if (ptsN > 90 && kdN > 90) hNormal = 1000; 
					else if (ptsN > 86 && kdN > 87) hNormal = 800; 
					else hNormal = kdN + 50;
				}
				else hNormal = kdN + 50;
			}
			else if (level==7){
				if (winProbN > 69){
					if (ptsN > 90 && kdN > 90) hNormal = 1000; 
					else if (ptsN > 82 && kdN > 89) hNormal = 800; 
					else if (ptsN > 80 && kdN > 88) hNormal = 600; 
					else hNormal = kdN + 50;
				}
				else hNormal = kdN + 50;
			}
			else System.out.println("LEVEL UNKNOW Z1");		
		}

		double hHand=0;
		// The hand thresholds are the same at every level, except that level 4 has no 800 or 600
		// tiers.
		if (level==4){
			if (winProbH > 68){
				if (ptsH > 82 && kdH > 88) hHand = 1000; 
				else hHand = kdH + 50;
			}
			else {
				if (ptsH > 86 && kdH > 88) hHand = 700; 
				else hHand = kdH + 50;
			}
		}
		else {
			if (winProbH > 68){
				if (ptsH > 82 && kdH > 88) hHand = 1000; 
				else if (ptsH > 77 && kdH > 86) hHand = 800; 
				else if (ptsH > 73 && kdH > 84) hHand = 600; 
				else hHand = kdH + 50;
			}
			else {
				if (ptsH > 86 && kdH > 88) hHand = 700; 
				else hHand = kdH + 50;				
			}
		}
		
		double h;
		// A hand grand takes the lower of the two scores, so it needs a strong result in both
		// evaluations.
		if (announceHand) h = Math.min(hNormal, hHand); else h = hNormal;
		return h;
	}

	/**
	 * The network is evaluated for both variants on every call, because heuristic combines them
	 * even when only one of them is announced.
	 */
	private void analyse(DeckProperties dp, boolean seeSkat, ReizResult r, boolean emergency, int level) {
		int[] computeIHand = computeNN(dp, seeSkat, true);
		int[] computeINormal = computeNN(dp, seeSkat, false);
		double v = heuristic(computeINormal, computeIHand, announceHand, level);
		
		if (announceHand) r.winEstimated = computeIHand[0]; else r.winEstimated = computeINormal[0];
		if (announceHand) r.lossEstimated = computeIHand[1]; else r.lossEstimated = computeINormal[1];
		if (announceHand) r.kdEstimated = computeIHand[2]; else r.kdEstimated = computeINormal[2];
		if (announceHand) r.pointsEstimated = computeIHand[4]; else r.pointsEstimated = computeINormal[4];
		// The score is capped at 1000, while v itself drives the thresholds below.
		r.score = (int)Math.min(1000, v);

		if (emergency) {
			// In an emergency the full bid is taken whatever the score is.
			if (announceHand)
				r.resultValue = r.bidHand;
			else
				r.resultValue = r.bidNormal;
		} else {
			if (announceHand) {			
				if (v >= 500) {
					r.resultValue = r.bidHand;
				} else {
					r.resultValue = 0;
				}
			} else {				
				// For example, with bidNormal 72: v 800 gives 72, v 500 gives 48, v 400 gives 36
				// marked low, and v 300 gives 18 marked bad. Below 250 resultValue is not set
				// here.
				if (v >= 700) {
					r.resultValue = r.bidNormal;
				} else if (v >= 450) {
					r.resultValue = Math.min(48, r.bidNormal);
				} else if (v >= 350) {
					r.resultValue = Math.max(18, r.bidNormal/2);
					r.isLow = true;
				} else if (v >= 250) {
					r.resultValue = 18;
					r.isBad = true;
				}
			}
		}
	}
		
	@Override
	public String name() {
		return getClass().getSimpleName() + " [hand="+announceHand+", risky=" + isRisky + "]";
	}	
}
