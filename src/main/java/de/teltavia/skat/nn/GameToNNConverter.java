/*
 * Converts game states and strategy results into neural network input vectors and target vectors,
 * and maps network outputs back to moves. toInputS and toRamschInput build inputs from sensor
 * firings plus per-strategy flags, probabilities and bid scores. toOutputS and toOutputRZ build
 * targets, and fromOutputRz scales five outputs back to integers. signalToMove maps a chosen
 * output index to a strategy, asks it for a card and retries until the card is legal. isTanh
 * switches the value ranges between tanh and sigmoid networks.
 */
package de.teltavia.skat.nn;

import de.teltavia.common.util.ArrayUtil;
import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.ai.base.StrategyBase;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class GameToNNConverter {
    public static final boolean VERBOSE = false;
    public static final boolean USE_NOISE = false;
    /**
     * Five, the number of values toOutputRZ writes and fromOutputRz reads.
     */
    public static final int REIZEN_OUTPUTS = 5;
    /**
     * When true, getSensorInputRamsch places the per-strategy possible flags after the sensor
     * values.
     */
    private static boolean USE_POSSSILBE = true;

    private int inputNeurons;
    private int outputNeurons;
    /**
     * Selects tanh ranges: a -0.95 no-card target and an input baseline of -0.25, instead of 0.05
     * and 0.
     */
    public boolean isTanh=false;
    public boolean debug=false;
    Random rnd = new Random();

    public GameToNNConverter(int inputNeurons, int outputNeurons, boolean useTanh) {
        this.inputNeurons = inputNeurons;
        this.outputNeurons = outputNeurons;
        this.isTanh=useTanh;
    }
    public void setDebug(final boolean what){
        this.debug = what;
    }
    public int inputSize() {
        return inputNeurons;
    }

    public int outputSize() {
        return outputNeurons;
    }

    /**
     * Truncates after scaling: the first four values are multiplied by 100, so 0.734 gives 73, and
     * out[4] by 120, so 0.5 gives 60, reversing toOutputRZ's points/120.
     */
    public int []fromOutputRz(final double[] out) {
        return new int[]{(int) (out[0] * 100), (int) (out[1] * 100), (int) (out[2] * 100), (int) (out[3]
                * 100), (int) (120.0 * out[4])};

    }

    /**
     * outputNeurons must be at least 5, and slots past index 4 stay 0. points is truncated to int
     * for the fuzzy thresholds and divided by 120 for d[4], so 90 points give 0.75.
     */
    public double[] toOutputRZ(final double kd, final double sch, final double points, final double stddev) {

        double[] d = new double[outputNeurons];
        d[0] = FuzzyUtil.interpolateLow0((int)points, 67, 72);
        d[1] = FuzzyUtil.interpolateHigh0((int)points, 56, 61);

        d[2] = kd;
        d[3] = sch;

        d[4] = (float) points / 120f;

        return d;
    }


    /**
     * Writes one slot per strategy in list order, so strategies.size() must not exceed
     * outputNeurons; the remaining slots stay 0.
     */
    public double []  toOutputS( final List<StrategyBase> strategies, final DeckProperties dp) {
        final double[] d = new double[outputNeurons];
        int cnt=0;
        final int chosenCard = dp.chosenCard();
        if (debug)
            System.out.println("Choosen card = "+chosenCard+" "+CardUtil.cardName(chosenCard));
        int maxCnt=-1;
        double maxValue=-1;

        for( final StrategyBase strategy : strategies) {
        	final double prio = strategy.providesCard(dp,chosenCard);
	        if (debug)
                   System.out.println("Prio of streategy "+strategy.name()+" "+prio+" Card is "+CardUtil.cardName(chosenCard));
		// Sigmoid nets get 0.95*prio; tanh nets map prio 0..1 onto -0.95..0.95, e.g. prio 0.75
		// gives 2*0.25*0.95 = 0.475.
		if( !isTanh) {
                	d[cnt++] = 0.95f*prio;
		} else {
			d[cnt++] = 2f*(prio-0.5)*0.95;
		}
        	final int card = strategy.act( dp);
        	// A strategy whose act result is negative gets the lowest target regardless of its
        	// priority: 0.05, or -0.95 for tanh.
        	if( card < 0)
			if (!isTanh)
                		d[cnt-1] = 0.05;
			else
				d[cnt-1] = -0.95;

            if (Math.abs(d[cnt-1])>maxValue||maxCnt<0) {
                maxCnt = cnt-1;
                maxValue = Math.abs(d[cnt-1]);
            }
            if (debug)
                System.out.println("Strategy "+strategy.name()+" => "+CardUtil.cardName(card)+" ["+card+"]  "+d[cnt-1]);

        }
        return d;
    }
    /**
     * Adds a small random offset to each entry: [0, 0.002) for tanh, [-0.002, 0.002) for sigmoid.
     */
    private void noise( final double[] d) {
        for( int i=0; i<d.length; i++)
		if (isTanh)
	            d[i] += rnd.nextDouble() / 250.0 / 2.0;
		else
	            d[i] += (rnd.nextDouble()-0.5)/250.0;
    }

    public double [] toInputS( final List<SensorBase> sensors, final DeckProperties dp) {
        return toInputS(sensors,null,dp);
    }

    public double [] toInputS( final List<SensorBase> sensors, final List<StrategyBase> strategies, final DeckProperties dp) {
        // Slots not filled below keep this baseline.
        double[] d = new double[inputNeurons];
        if (isTanh)
		Arrays.fill(d,-0.25);
	else
		Arrays.fill(d,0.0);
        int cnt=0;
        for( final SensorBase sensor : sensors) {
            final float fire = sensor.fire(dp);
            d[cnt++] = fire;
        }
        // Sensors come first, then one 0/1 can-act flag per strategy, then each strategy's
        // probabiltyToWinTrick value. For example, 10 sensors and 3 strategies fill slots 0-9,
        // 10-12 and 13-15, so inputNeurons must cover the sensors plus twice the strategies.
        if (strategies != null) {
            for (final StrategyBase strategy : strategies) {
		int act = strategy.act(dp);
		d[cnt++] = act<0 ? 0.0 : 1.0;
	    }
            for (final StrategyBase strategy : strategies) {
		float prob = strategy.probabiltyToWinTrick(dp);
		d[cnt++] = prob;
            }
        }

        return d;
    }

    /**
     * Unlike toInputS, the array length follows the content rather than inputNeurons.
     */
    public double[] toRamschInput(final List<SensorBase> sensors, final List<StrategyBase> strategies, final DeckProperties dp ) {
        double[] inputs;

        if (strategies != null) {
            final double[] possible = getStrategyPossibleRamsch(strategies,dp);
            final double[] bids = getStrategyBidFire(strategies,dp);
            inputs = getSensorInputRamsch(sensors,dp, possible,bids);
        } else {
            inputs = getSensorInputRamsch(sensors,dp, null,null);
        }

        return inputs;
    }

    /**
     * Returns 2n values for n strategies: underbid scores in 0..n-1 and overbid scores in n..2n-1;
     * a strategy with no card keeps 0 in both.
     */
    private double[] getStrategyBidFire(final List<StrategyBase> strategies, final DeckProperties dp) {
	dp.vmh();
        final double[] outputs = new double[strategies.size()*2];
        for(int i=0; i<strategies.size(); i++) {
            final StrategyBase strategy = strategies.get(i);
            final int card = strategy.act(dp);
            if( card < 0) {
		continue;
        }
            final float underbidFire = underbidFire(dp,card);
            final float overbidFire = overbidFire(dp,card);
            outputs[i] = underbidFire;
            outputs[strategies.size()+i] = overbidFire;

        }
        return outputs;
    }

    /**
     * Counts the unknown cards for which CardUtil.beatsFirstCard(ucard, card, trump) is false. It
     * maps counts of 0, 1, 2, 3 and 4 to 1.0, 0.9, 0.8, 0.3 and 0.2, and five or more to 0; an
     * empty unknown list gives 1.0.
     */
    private float underbidFire(final DeckProperties data, final int card) {
		data.trump();
		final List<Integer> unknownCards = data.unknownCards();
		int cntUC = 0;
		CardUtil.cardSuite(card);
		final CardType type = CardUtil.cardType(card);
		if (type == CardType.Jack) {
		}
		for (final Integer ucard : unknownCards) {
			CardUtil.cardSuite(ucard);
			final CardType utype = CardUtil.cardType(ucard);
			if (utype == CardType.Jack) {
			}
			final boolean beat0 = CardUtil.beatsFirstCard(ucard, card, data.trump());
			if (!beat0) {
				cntUC++;
			}
		}
		return cntUC == 0 ? 1.0f : (cntUC == 1 ? 0.9f : (cntUC == 2 ? 0.8f : (cntUC == 3 ? 0.3f : (cntUC == 4 ? 0.2f : 0.0f))));
	}


    /**
     * Uses the same mapping as underbidFire but counts the unknown cards for which beatsFirstCard
     * is true, so three such cards give 0.3.
     */
    private float overbidFire(final DeckProperties data, final int card) {
        data.trump();
        final List<Integer> unknownCards = data.unknownCards();
        int cntUC = 0;
        CardUtil.cardSuite(card);
        final CardType type = CardUtil.cardType(card);
        if( type == CardType.Jack) {
        }
        for(final Integer ucard : unknownCards) {
            CardUtil.cardSuite(ucard);
            final CardType utype = CardUtil.cardType(ucard);
            if( utype == CardType.Jack) {
            }

            final boolean beat0 = CardUtil.beatsFirstCard(ucard, card,data.trump());
            if( beat0) {
                cntUC++;
            }
        }
        return cntUC== 0 ? 1f : (cntUC == 1 ? 0.9f : (cntUC == 2 ? 0.8f : (cntUC == 3 ? 0.3f : (cntUC == 4 ? 0.2f : 0f))));
    }

    public double[] getSensorInputRamsch(final List<SensorBase> sensors, final DeckProperties dp, final double[] possible,
            final double[] bids) {
        // Order is sensors, then possible flags, then bids; 20 sensors with 4 strategies give
        // 20+4+8 = 32 entries. If possible is left out, possibleSize stays 0 and the bids start
        // right after the sensors.
        int extra = 0;
	dp.vmh();
        if( USE_POSSSILBE && possible != null) {
            extra += possible.length;
        }
        if( bids != null)
            extra += bids.length;

        final double[] signals = new double[sensors.size() + extra ];
        for( int i=0; i<sensors.size(); i++) {
            final float s = sensors.get(i).fire(dp);
            signals[i] = s;
        }
        int possibleSize=0;
        if( USE_POSSSILBE && possible != null) {
            possibleSize=possible.length;
            for(int i=0; i<possible.length; i++)
                signals[sensors.size()+i] = possible[i];
        }
        if( bids != null) {
            for(int i=0; i<bids.length; i++)
                signals[sensors.size()+i+possibleSize] = bids[i];

        }
        return signals;
    }

    /**
     * Sets 1 for each strategy that currently yields a card and leaves 0 otherwise.
     */
    private double[] getStrategyPossibleRamsch(final List<StrategyBase> strategies, final DeckProperties dp) {
		dp.vmh();
        final double[] outputs = new double[strategies.size()];
        for(int i=0; i<strategies.size(); i++) {
            final StrategyBase strategy = strategies.get(i);
            final int card = strategy.act(dp);
            if( card < 0)
                continue;
            outputs[i]=1;
        }
        return outputs;
    }

    public int[] signalToMove(final boolean[] fullPossibleMoves, final double[] computes, final DeckProperties dp, 
	    final List<StrategyBase> strategies, final List<SensorBase> sensors) {
        int tries=0;
        int compCard=0;
	int signal=0;
        boolean okCard;
        // Take the strongest output; if its strategy yields no legal card, suppress it and retry
        do {
            final int compFire = ArrayUtil.signal(computes);

            // A negative index, or one beyond the strategy list, counts as no card.
            if( compFire < 0 || compFire >= strategies.size())
                compCard=-1;
            else {
                final StrategyBase sb = strategies.get(compFire);
                compCard = sb.act(dp);
            }

            if( compCard >= 0)
                okCard = fullPossibleMoves[compCard];
            else
                okCard=false;

            // The -100 written into the rejected slot stays in the caller's computes array after
            // the call.
            if( !okCard) {
                if( compFire >= 0 && compFire < computes.length)
                    computes[compFire]= -100.0f;
            } else
		signal = compFire;

            tries++;
        } while( !okCard && tries < computes.length);

        // values[0] is the card and values[1] the output index that produced it.
        final int[] values = new int[2];
        values[0]= compCard;
        values[1] = signal;

        return values;
    }
}
