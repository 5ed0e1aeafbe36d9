/*
 * Bids a suit game with the configured trump using neural network estimates instead of search. bid
 * seeds a ReizResult and applies calcModifier. analyse then runs the network twice, once as a hand
 * game and once as a normal game, copies the announced variant's estimates into the result and
 * maps the value from heuristic onto a bid tier. checkRW finally compares the result with the
 * current bid.
 */
package de.teltavia.skat.ai.reizen.NNRZ;

import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.mcts.MCStatistic;
import de.teltavia.skat.ai.mcts.MCTS;
import de.teltavia.skat.ai.nn.sensor.SensorFactory;
import de.teltavia.skat.ai.reizen.ReizAgentBase;
import de.teltavia.skat.ai.reizen.ReizResult;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.model.WorldTransient;
import de.teltavia.skat.nn.DoubleNetwork;
import de.teltavia.skat.nn.GameToNNConverter;
import de.teltavia.skat.nn.NNFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReizColorNNRZ extends ReizAgentBase {
	private static int[] reasons=new int[8];

	private Map<Integer,MCStatistic> cache=new HashMap<Integer,MCStatistic>();
	private MCTS mcts=null;

	public ReizColorNNRZ(Suite color,boolean isRisky,boolean announceHand) {
		super();
		
		this.trump=color;
		this.announceHand=announceHand;
		this.isRisky=isRisky;
	}

	@Override
	public ReizResult compute(DeckProperties dp,boolean seeSkat,int level) {
		return null; //is computed on the fly
	}

	@Override
	public boolean isMCTS() {
		return false;
	}

	@Override
	public void init() {
		cache.clear();
		mcts=null;
	}

	@Override
	public void startPrepareReizen(DeckProperties dp,int level) {

	}

	@Override
	public ReizResult bid(DeckProperties dp,boolean seeSkat,int currentRW,boolean emergency,int level) {
		ReizResult r=new ReizResult(this.trump);

		r.announceHand=announceHand;

		calcModifier(dp, seeSkat, isRisky, 3, r);
		analyse(dp, seeSkat, r,emergency,level);

		return checkRW(currentRW,r);
	}

	/**
	 * Sets the hand flag and trump on dp.copy(false) rather than on dp; changeSKAT2Us is called
	 * only when the skat is visible and the game is not hand, since a hand game is played without
	 * picking it up.
	 */
	private int[] computeNN(DeckProperties dp,boolean seeSkat,boolean isHand) {
		DeckProperties dpCopy=dp.copy(false);
		dpCopy.data.isHand=isHand;
		dpCopy.setIsAloneAndTrump(trump, false);

        if (seeSkat && !isHand) {
            dpCopy.changeSKAT2Us(false);
        }

        int vmh=dpCopy.vmh();
        List<SensorBase> sensors=SensorFactory.createReizen(vmh,false);
       	GameToNNConverter converter=new GameToNNConverter(sensors.size(),5,false);

       	double[] inputs=converter.toInputS(sensors,dpCopy);
       	DoubleNetwork network=NNFactory.it().networkRZ(vmh,false,isHand);

       	// Without a network for this seat and variant, the output array keeps its zero defaults at
       	// REIZEN_OUTPUTS length and is still passed to fromOutputRz.
       	double[] output=new double[network!=null ? network.getOutputCount() : GameToNNConverter.REIZEN_OUTPUTS];
       	if (network!=null) network.compute(inputs,output);

       	int[] computeI=converter.fromOutputRz(output);

       	return computeI;
	}

	/**
	 * Indices 0, 1, 2 and 4 of each array are read as winProb, lossProb, kd and pts. A normal-game
	 * lossProb above 70 returns early with 50-lossProbN/2, so 80 gives 10, ignoring the hand
	 * values. Otherwise the level picks a threshold table where stronger pts and kd pairs earn
	 * 1000 down to 250, and anything weaker falls back to kdN+50.
	 */
	private double heuristic(int[] computesNormal,int[] computesHand,boolean announceHand,int level) {
	   	int winProbN=computesNormal[0];
   		int lossProbN=computesNormal[1];
   		int kdN=computesNormal[2];
	   	int spareN=computesNormal[3];
   		int ptsN=computesNormal[4];
	   	int winProbH=computesHand[0];
   		int lossProbH=computesHand[1];
   		int kdH=computesHand[2];
   		int spareH=computesHand[3];
   		int ptsH=computesHand[4];

   		double hNormal=0;
   		double hHand;
   		
   		if (lossProbN>70) {
   			return 50-lossProbN/2;
   		} else if (level==0) {
   		    // Level 0 takes its thresholds from WorldTransient.rzPtsCol and rzKDCol instead of
   		    // fixed numbers.
   		    if (ptsN > WorldTransient.rzPtsCol && kdN > WorldTransient.rzKDCol) {
                hNormal=1000;
            } else {
   		        hNormal=kdN+50;
            }
   		} else if (level==6 || level==7) {
	   		if (winProbN>55) {
	   			if (ptsN>79 && kdN>86) {
	   				hNormal=1000;
   		 	 	} else if (ptsN>77 && kdN>84) {
	   				hNormal=800;
	   			} else 	if (ptsN>76 && kdN>82) {
	   				hNormal=500;
	   			} else 	if (ptsN>75 && kdN>80) {
	   				hNormal=350;
	   			} else 	if (ptsN>70 && kdN>72) {
	   				hNormal=250;
	   			} else {
	   	   			hNormal=kdN+50;
	   			}
	   		} else {
	   			if (ptsN>90 && kdN>85) {
	   				hNormal=700;
	   			} else 	if (ptsN>75 && kdN>76) {
	   				hNormal=250;
	   			} else {
	   	   			hNormal=kdN+50;
	   			}
	   		}
		} else if (level==4 || level==5) {
	   		if (winProbN>55) {
	   			if (ptsN>88 && kdN>84) {
	   				hNormal=1000;
   		 	 	} else if (ptsN>78 && kdN>82) {
	   				hNormal=800;
	   			} else 	if (ptsN>74 && kdN>77) {
	   				hNormal=500;
	   			} else 	if (ptsN>72 && kdN>74) {
	   				hNormal=350;
	   			} else 	if (ptsN>69 && kdN>69) {
	   				hNormal=250;
	   			} else {
	   	   			hNormal=kdN+50;
	   			}
	   		} else {
	   			if (ptsN>90 && kdN>85) {
	   				hNormal=700;
	   			} else 	if (ptsN>72 && kdN>72) {
	   				hNormal=250;
	   			} else {
	   	   			hNormal=kdN+50;
	   			}
	   		}
   		} else if (level==3) {
	   		// Example: winProbN 60, ptsN 72, kdN 75 misses 80/84 and 73/76 but passes 70/74, so
	   		// hNormal is 500.
	   		if (winProbN>50) {
	   			if (ptsN>80 && kdN>84) {
	   				hNormal=1000;
   		 	 	} else if (ptsN>73 && kdN>76) {
	   				hNormal=800;
	   			} else 	if (ptsN>70 && kdN>74) {
	   				hNormal=500;
	   			} else 	if (ptsN>69 && kdN>72) {
	   				hNormal=350;
	   			} else 	if (ptsN>67 && kdN>67) {
	   				hNormal=250;
	   			} else {
	   	   			hNormal=kdN+50;
	   			}
	   		} else {
	   			if (ptsN>90 && kdN>85) {
	   				hNormal=700;
	   			} else 	if (ptsN>70 && kdN>70) {
	   				hNormal=250;
	   			} else {
	   	   			hNormal=kdN+50;
	   			}
	   		}
   		} else if (level==2) {
	   		if (winProbN>50) {
	   			if (ptsN>80 && kdN>84) {
	   				hNormal=1000;
   		 	 	} else if (ptsN>73 && kdN>76) {
	   				hNormal=800;
	   			} else 	if (ptsN>69 && kdN>74) {
	   				hNormal=500;
	   			} else 	if (ptsN>66 && kdN>71) {
	   				hNormal=350;
	   			} else 	if (ptsN>64 && kdN>65) {
	   				hNormal=250;
	   			} else {
	   	   			hNormal=kdN+50;
	   			}
	   		} else {
	   			if (ptsN>90 && kdN>85) {
	   				hNormal=700;
	   			} else 	if (ptsN>67 && kdN>67) {
	   				hNormal=250;
	   			} else {
	   	   			hNormal=kdN+50;
	   			}
	   		}
   		} else {
   			// Levels other than 0 and 2 to 7 leave hNormal at 0 after printing.
   			System.out.println("LEVEL UNKNOW Z1");
   		}

   		// The hand estimate uses one table for all levels and a stricter win threshold of 70.
   		if (winProbH>70) {
   			if (ptsH>77 && kdH>84) {
   				hHand=1000;
   				} else if (ptsH>75 && kdH>80) {
   				hHand=800;
   			} else {
   				hHand=kdH+50;
   			}
   		} else {
   			if (ptsH>90 && kdH>85) {
   				hHand=700;
   			} else {
   				hHand=kdH+50;
   			}
   		}

   		// With a hand announcement the weaker of the two estimates decides, so both variants must
   		// look strong.
   		return announceHand ? Math.min(hNormal,hHand) : hNormal;
	}

	/**
	 * Both variants are always evaluated because heuristic needs the hand values when announceHand
	 * is set; the estimate fields take only the announced variant's outputs.
	 */
	private void analyse(DeckProperties dp,boolean seeSkat,ReizResult r,boolean emergency,int level) {

		int[] computeIHand=computeNN(dp, seeSkat,true);
		int[] computeINormal=computeNN(dp, seeSkat,false);
		
		double v=heuristic(computeINormal,computeIHand,announceHand,level);
		if (announceHand) {
			r.winEstimated=computeIHand[0];
		} else {
			r.winEstimated=computeINormal[0];
		}
		
		if (announceHand) {
			r.lossEstimated=computeIHand[1];
		} else {
			r.lossEstimated=computeINormal[1];
		}
		
        if (announceHand) {
        	r.kdEstimated=computeIHand[2];
        } else {
            r.kdEstimated= computeINormal[2];
        }

		if (announceHand) {
			r.pointsEstimated=computeIHand[4];
		} else {
			r.pointsEstimated=computeINormal[4];
		}

		// The score is capped at 1000 and truncated to int; after the early high-loss exit in
		// heuristic it is at most 15.
		r.score=(int)Math.min(1000, v);

		// In an emergency the full bid for the variant is taken regardless of v.
		if (emergency) {
			if (announceHand) {
				r.resultValue=r.bidHand;
			} else {
				r.resultValue=r.bidNormal;
			}
		} else {
			// A hand bid needs v of at least 500; otherwise resultValue is set to 0.
			if (announceHand) {
				if (v>=500) {
					r.resultValue=r.bidHand;
				} else {
					r.resultValue=0;
				}
			} else {
				// Example: bidNormal 24 gives min(16,30)=16, then the floor gives 18, so rwlow is
				// at most 30 and never below 18.
				int rwlow=Math.min(r.bidNormal*2/3,30);
				rwlow=Math.max(18, rwlow);

				// Example: v 500 with bidNormal 48 lands in the second tier and bids
				// min(36,48)=36; below 250 resultValue keeps its initial value.
				if (v>=700) {
					r.resultValue=r.bidNormal;
				} else if (v>=450) {
					r.resultValue=Math.min(36,r.bidNormal);
				} else if (v>=350) {
					r.resultValue=rwlow;
					r.isLow=true;
				} else if (v>=250) {
					r.resultValue=18;
					r.isBad=true;
				} 
			}
		}
		

	}

	@Override
	public String name() {
		return getClass().getSimpleName()+" "+trump+" [hand="+announceHand+", risky="+isRisky+"]";
	}
}
