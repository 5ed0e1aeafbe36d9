/*
 * Chooses between two alternatives, returned as RESULT.FIRST or RESULT.SECOND, from paired
 * statistics: kd1 and kd2, differences of averages and medians, two standard deviations and an NN
 * signal. calculateRESULT and calculateRESULT_NONN first run isSaturated on kd1 and kd2. Next the
 * threshold enums map each raw number to a band, private calculators fold the bands into
 * RESULT_PTS, RESULT_KD and RESULT_NN, and one of four rule chains, picked by saturation and
 * isAlone, gives the answer. calculateNNMCTSResult grades the statistics with MCTS_RESULT and the
 * signal with NN_QUALITY instead, and isAlone mirrors most rules in every decision method.
 * selectSimulations ranks NNSignal entries by accumulated weight per card, and the only shared
 * state is the DEBUG flag.
 */
package de.teltavia.skat.ai.mcts_new;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NNDecision
{
	public static final double NN_VERY_LARGE_LIMIT = 0.86;

	public enum NN_QUALITY
	{
		HIGH,
		LOW,
		LOW_QALITY;

		public static NN_QUALITY fromSignal(double nn1)
		{
			// Both tests are strict, so exactly 0.75 gives LOW and exactly 0.25 gives LOW_QALITY;
			// every value at or below 0.25, negatives included, lands in LOW_QALITY.
			return nn1 > 0.75 ? HIGH: nn1 > 0.25 ? LOW: LOW_QALITY;
		}	
			
	}
	
	public enum MCTS_RESULT
	{
		VERY_POSITIVE,
		POSITIVE,
		NEGATIVE,
		VERY_NEGATIVE,
		LOW_QALITY;
		
		/**
		 * Grades the 1-minus-2 differences of kd, avg and median. The kd difference picks the rule
		 * row unless both kd values are saturated; then only the averaged point difference counts.
		 */
		public static MCTS_RESULT fromMCTS(double kd1, double kd2, double avg1, double avg2, double median1, double median2)
		{
			// When saturated, deltaKD is ignored and a point gap of more than 4 (VERY) or more
			// than 2 is needed; anything between -2 and 2 gives LOW_QALITY.
			boolean kdSatuated = isSaturated(kd1, kd2);
			double deltaKD = kd1-kd2;
			double deltaAvg = avg1-avg2;
			double deltaMedian = median1-median2;
			double deltaPtsAveraged = (deltaAvg + deltaMedian)/2.0;
			
			// Rows are tried top to bottom, and each ternary's middle branch binds to its own row.
			// The multiplied limits are plain numbers: (2.25)*2.0 is 4.5 and (-0.25)*2.0 is -0.5.
			// Example, unsaturated: kd1 0.60, kd2 0.50 give deltaKD 0.10 > 0.07; avg diff -1 and
			// median diff 0 average to -0.5 >= -1.0, so VERY_POSITIVE. With deltaKD 0.02 only the
			// last two rows can apply, and a point gap of 3.5 or less then returns LOW_QALITY.
			return kdSatuated ? deltaPtsAveraged > 4.0 ? VERY_POSITIVE: deltaPtsAveraged < -4.0 ? VERY_NEGATIVE: deltaPtsAveraged > 2.0 ? POSITIVE: deltaPtsAveraged < -2.0 ? NEGATIVE: LOW_QALITY:
							  deltaKD > 0.07                                           ? deltaPtsAveraged >= -1.0 ? VERY_POSITIVE: LOW_QALITY :
							  deltaKD < -0.07                                          ? deltaPtsAveraged <= 1.0 ? VERY_NEGATIVE: LOW_QALITY:  
							  deltaKD > 0.03                                           ? deltaPtsAveraged >= (2.25)*2.0 ? VERY_POSITIVE: deltaPtsAveraged >= (-0.25)*2.0 ? POSITIVE: LOW_QALITY:
							  deltaKD < -0.03                                          ? deltaPtsAveraged <= (-2.25)*2.0 ? VERY_NEGATIVE: deltaPtsAveraged <= (0.25)*2.0 ? NEGATIVE: LOW_QALITY: 
							  deltaKD > -0.01 && deltaPtsAveraged >= 0.0               ?  deltaPtsAveraged > 3.5 ? POSITIVE: LOW_QALITY: 
							  deltaKD < 0.01 && deltaPtsAveraged <= 0.0                ?  deltaPtsAveraged < -3.5 ? NEGATIVE: LOW_QALITY: 								
							 LOW_QALITY;
		}
	}
	
	/**
	 * Bands for an average difference. Both ends are inclusive, so neighbours share a boundary,
	 * and fromValue resolves it by testing from the top down: 3.5 gives VERY_LARGE, 0.5 gives
	 * LARGE, -0.5 gives SIMILAR, -3.5 gives SMALL.
	 */
	public enum AVG
	{
		VERY_LARGE(3.5, 121),
		LARGE(0.5, 3.5),
		SIMILAR(-0.5, 0.5),
		SMALL(-3.5, -0.5),
		VERY_SMALL(-121, -3.5);
		
		private double from;
		private double to;
		
		private AVG(double from, double to)
		{
			this.from = from;
			this.to = to;
		}	
		
		public boolean inside(double v)
		{
			return v >= from && v <= to;
		}
		
		public static AVG fromValue(double v)
		{
			// Values below -121 or above 121, and NaN (every comparison with it is false), match
			// no band and return null; the private calculators treat null as matching none of
			// their cases.
			return VERY_LARGE.inside(v) ? VERY_LARGE: LARGE.inside(v) ? LARGE: SIMILAR.inside(v) ? SIMILAR: SMALL.inside(v) ? SMALL: VERY_SMALL.inside(v) ? VERY_SMALL: null;
		}
		
		@Override
		public String toString()
		{
			// Prints the constant name with its range, e.g. LARGE[0.50 .. 3.50]; Locale.US keeps
			// the decimal point a dot whatever the default locale is.
			return super.toString() + "[" + String.format(Locale.US, "%.2f .. %.2f", from, to) + "]";			
		}
	}

	/**
	 * Bands that need both the median difference and the average difference to lie in the same
	 * range.
	 */
	public enum HIGH_PTS
	{
		LARGE(7.0, 121),
		UNCLEAR(-7.0, 7.0),
		SMALL(-121, -7.0);
		
		private double from;
		private double to;
		
		private HIGH_PTS(double from, double to)
		{
			this.from = from;
			this.to = to;
		}	
		
		public boolean inside(double median, double avg)
		{
			return median >= from && median <= to && avg >= from && avg <= to;
		}
		
		public static HIGH_PTS fromValue(double median, double avg)
		{
			// Mixed inputs give null. Example: median 8 with avg 5 fails LARGE (5 < 7), fails
			// UNCLEAR (8 > 7) and fails SMALL, so null, and the saturated calculators then skip
			// their HIGH_PTS tests.
			return LARGE.inside(median, avg) ? LARGE: UNCLEAR.inside(median, avg) ? UNCLEAR: SMALL.inside(median, avg) ? SMALL: null;
		}
		
		@Override
		public String toString()
		{
			return super.toString() + "[" + String.format(Locale.US, "%.2f .. %.2f", from, to) + "]";			
		}
	}

	/**
	 * Same scheme as AVG, but the inner boundaries sit at 2.5 instead of 3.5, so a median gap of 3
	 * is already VERY_LARGE while an average gap of 3 is only LARGE.
	 */
	public enum MEDIAN
	{
		VERY_LARGE(2.5, 121),
		LARGE(0.5, 2.5),
		SIMILAR(-0.5, 0.5),
		SMALL(-2.5, -0.5),
		VERY_SMALL(-121, -2.5);
		
		private double from;
		private double to;
		
		private MEDIAN(double from, double to)
		{
			this.from = from;
			this.to = to;
		}	
		
		public boolean inside(double v)
		{
			return v >= from && v <= to;
		}
		
		public static MEDIAN fromValue(double v)
		{
			return VERY_LARGE.inside(v) ? VERY_LARGE: LARGE.inside(v) ? LARGE: SIMILAR.inside(v) ? SIMILAR: SMALL.inside(v) ? SMALL: VERY_SMALL.inside(v) ? VERY_SMALL: null;
		}
		
		@Override
		public String toString()
		{
			return super.toString() + "[" + String.format(Locale.US, "%.2f .. %.2f", from, to) + "]";			
		}		
	}
	
	public enum STD
	{
		GOOD(0.0, 8.0),
		MEDIUM(8.0, 15.0),
		BAD(15.0, 121);
		
		private double from;
		private double to;
		
		private STD(double from, double to)
		{
			this.from = from;
			this.to = to;
		}	
		
		public boolean inside(double v)
		{
			return v >= from && v <= to;
		}
		
		public static STD fromValue(double v)
		{
			// 8.0 is GOOD and 15.0 is MEDIUM, because the lower band is tested first; negatives
			// give null, which calculateRESULT_PTS treats like BAD.
			return GOOD.inside(v) ? GOOD: MEDIUM.inside(v) ? MEDIUM: BAD.inside(v) ? BAD: null;
		}
		
		@Override
		public String toString()
		{
			return super.toString() + "[" + String.format(Locale.US, "%.2f .. %.2f", from, to) + "]";			
		}		
	}
	
	public enum KD
	{
		VERY_HIGH(0.07, 1.01),
		HIGH(0.03, 0.07),
		SIMILAR(-0.03, 0.03),
		LOW(-0.07, -0.03),
		VERY_LOW(-1.01, -0.07);
		
		private double from;
		private double to;
		
		private KD(double from, double to)
		{
			this.from = from;
			this.to = to;
		}	
		
		public boolean inside(double v)
		{
			return v >= from && v <= to;
		}
		
		public static KD fromValue(double v)
		{
			// Boundary values go to the higher band: exactly 0.07 is VERY_HIGH and exactly 0.03 is
			// HIGH. The limits of ±1.01 take in every difference of two values in 0..1.
			return VERY_HIGH.inside(v) ? VERY_HIGH: HIGH.inside(v) ? HIGH: SIMILAR.inside(v) ? SIMILAR: LOW.inside(v) ? LOW: VERY_LOW.inside(v) ? VERY_LOW: null;
		}		
		
		@Override
		public String toString()
		{
			return super.toString() + "[" + String.format(Locale.US, "%.2f .. %.2f", from, to) + "]";			
		}		
	}
	
	public enum NN
	{
		VERY_LARGE(0.87, 1.01),
		LARGE(0.72, 0.87),
		MEDIUM(0.48, 0.72),
		SMALL(0.0, 0.48);
		
		private double from;
		private double to;
		
		private NN(double from, double to)
		{
			this.from = from;
			this.to = to;
		}	
		
		public boolean inside(double v)
		{
			return v >= from && v <= to;
		}
		
		public static NN fromValue(double v)
		{
			// 0.87 is VERY_LARGE and 0.72 is LARGE; a signal below 0 or above 1.01 gives null, and
			// calculateRESULT_NN maps null to IGNORE.
			return VERY_LARGE.inside(v) ? VERY_LARGE: LARGE.inside(v) ? LARGE: MEDIUM.inside(v) ? MEDIUM: SMALL.inside(v) ? SMALL: null;
		}		
				
		@Override
		public String toString()
		{
			return super.toString() + "[" + String.format(Locale.US, "%.2f .. %.2f", from, to) + "]";			
		}		
	}
	
	public enum NNDIFF
	{
		VERY_LARGE(0.65, 1.01),
		LARGE(0.35, 0.65),
		SMALL(-0.10, 0.35);
		
		private double from;
		private double to;
		
		private NNDIFF(double from, double to)
		{
			this.from = from;
			this.to = to;
		}	
		
		public boolean inside(double v)
		{
			return v >= from && v <= to;
		}
		
		public static NNDIFF fromValue(double v)
		{
			// There is no band below -0.10, so a clearly negative difference gives null and counts
			// as neither LARGE nor SMALL.
			return VERY_LARGE.inside(v) ? VERY_LARGE: LARGE.inside(v) ? LARGE: SMALL.inside(v) ? SMALL: null;
		}			
				
		@Override
		public String toString()
		{
			return super.toString() + "[" + String.format(Locale.US, "%.2f .. %.2f", from, to) + "]";			
		}		
	}	
		
	public enum RESULT_PTS
	{
		MUCH_LARGER,
		LARGER,
		UNCLEAR,
		SMALLER,
		MUCH_SMALLER;
	}
	
	public enum RESULT_KD
	{
		MUCH_LARGER,
		LARGER,
		UNCLEAR,
		SMALLER,
		MUCH_SMALLER;
	}
	
	public enum RESULT_NN
	{
		STABLE,
		UNCLEAR,
		IGNORE;
	}
	

	
	/**
	 * Every decision method returns one of these two constants.
	 */
	public enum RESULT
	{
		FIRST,
		SECOND;
	}
	
	/**
	 * Turns the banded average and median differences into one verdict. The two standard
	 * deviations only matter where the two signs disagree or where a VERY band meets a weaker one.
	 */
	private static RESULT_PTS calculateRESULT_PTS(AVG deltaAvg, MEDIAN deltaMedian, STD std1, STD std2)
	{
		// The joint std starts as BAD and is raised only when both inputs allow it: GOOD needs
		// both GOOD, MEDIUM needs both GOOD or MEDIUM with at least one MEDIUM. A BAD or null
		// input on either side keeps BAD.
		STD std = STD.BAD;
		
		if(std1 == STD.GOOD && std2 == STD.GOOD) std = STD.GOOD;
		
		if(std1 == STD.MEDIUM && (std2 == STD.MEDIUM || std2 == STD.GOOD)) std = STD.MEDIUM;
		if(std2 == STD.MEDIUM && (std1 == STD.MEDIUM || std1 == STD.GOOD)) std = STD.MEDIUM;

		// The first matching row wins, so order matters. Example: avg 5 (VERY_LARGE), median -1
		// (SMALL), stds 6 and 7 (GOOD) give MUCH_LARGER; with std2 at 10 the joint std is MEDIUM
		// and the result is UNCLEAR. avg VERY_SMALL with median VERY_LARGE is settled by the
		// VERY_SMALL rows above, so the median-led rows below only see avg SMALL or LARGE. Pairs
		// listed nowhere, such as avg LARGE with median VERY_LARGE, or anything with SIMILAR avg,
		// end as UNCLEAR.
		return 	deltaAvg == AVG.VERY_LARGE         && deltaMedian == MEDIAN.VERY_LARGE                                                     ? RESULT_PTS.MUCH_LARGER:
				deltaAvg == AVG.VERY_SMALL         && deltaMedian == MEDIAN.VERY_SMALL                                                     ? RESULT_PTS.MUCH_SMALLER:
				deltaAvg == AVG.LARGE              && deltaMedian == MEDIAN.LARGE                                                          ? RESULT_PTS.LARGER:
				deltaAvg == AVG.SMALL              && deltaMedian == MEDIAN.SMALL                                                          ? RESULT_PTS.SMALLER:
				
				deltaAvg == AVG.VERY_LARGE         && (deltaMedian == MEDIAN.SMALL    || deltaMedian == MEDIAN.VERY_SMALL)  && std == STD.GOOD ? RESULT_PTS.MUCH_LARGER:
				deltaAvg == AVG.VERY_SMALL         && (deltaMedian == MEDIAN.LARGE    || deltaMedian == MEDIAN.VERY_LARGE)  && std == STD.GOOD ? RESULT_PTS.MUCH_SMALLER:
				deltaAvg == AVG.VERY_LARGE         && (deltaMedian == MEDIAN.SMALL    || deltaMedian == MEDIAN.VERY_SMALL)                     ? RESULT_PTS.UNCLEAR:
				deltaAvg == AVG.VERY_SMALL         && (deltaMedian == MEDIAN.LARGE    || deltaMedian == MEDIAN.VERY_LARGE)                     ? RESULT_PTS.UNCLEAR:

				
				deltaAvg == AVG.VERY_LARGE         && (deltaMedian == MEDIAN.SIMILAR  || deltaMedian == MEDIAN.LARGE)       && std == STD.GOOD ? RESULT_PTS.MUCH_LARGER:
				deltaAvg == AVG.VERY_LARGE         && (deltaMedian == MEDIAN.SIMILAR  || deltaMedian == MEDIAN.LARGE      )                    ? RESULT_PTS.LARGER:
				deltaAvg == AVG.VERY_SMALL         && (deltaMedian == MEDIAN.SIMILAR  || deltaMedian == MEDIAN.SMALL)       && std == STD.GOOD ? RESULT_PTS.MUCH_SMALLER:
				deltaAvg == AVG.VERY_SMALL         && (deltaMedian == MEDIAN.SIMILAR  || deltaMedian == MEDIAN.SMALL      )                    ? RESULT_PTS.SMALLER:
				
				deltaMedian == MEDIAN.VERY_LARGE && (deltaAvg == AVG.SMALL || deltaAvg == AVG.VERY_SMALL) && std == STD.GOOD                   ? RESULT_PTS.UNCLEAR:
				deltaMedian == MEDIAN.VERY_SMALL && (deltaAvg == AVG.LARGE || deltaAvg == AVG.VERY_LARGE) && std == STD.GOOD                   ? RESULT_PTS.UNCLEAR:
				deltaMedian == MEDIAN.VERY_LARGE && (deltaAvg == AVG.SMALL || deltaAvg == AVG.VERY_SMALL)                                      ? RESULT_PTS.LARGER:
				deltaMedian == MEDIAN.VERY_SMALL && (deltaAvg == AVG.LARGE || deltaAvg == AVG.VERY_LARGE)                                      ? RESULT_PTS.SMALLER:
				
				deltaAvg == AVG.LARGE              && deltaMedian == MEDIAN.SMALL                                 && std == STD.GOOD           ? RESULT_PTS.LARGER:
				deltaAvg == AVG.SMALL              && deltaMedian == MEDIAN.LARGE                                 && std == STD.GOOD           ? RESULT_PTS.SMALLER:

				deltaAvg == AVG.LARGE              && deltaMedian == MEDIAN.SMALL                                                              ? RESULT_PTS.UNCLEAR:
				deltaAvg == AVG.SMALL              && deltaMedian == MEDIAN.LARGE                                                              ? RESULT_PTS.UNCLEAR:
															
						 RESULT_PTS.UNCLEAR;				
	}
	
	/**
	 * Maps one-to-one, with a null band treated as UNCLEAR.
	 */
	private static RESULT_KD calculateRESULT_KD(KD deltaKd)
	{
		return 	deltaKd == KD.VERY_HIGH ? RESULT_KD.MUCH_LARGER:
				deltaKd == KD.HIGH ? RESULT_KD.LARGER:
				deltaKd == KD.SIMILAR ? RESULT_KD.UNCLEAR:
				deltaKd == KD.LOW ? RESULT_KD.SMALLER:
				deltaKd == KD.VERY_LOW ? RESULT_KD.MUCH_SMALLER:
						RESULT_KD.UNCLEAR;				
	}
	
	/**
	 * A VERY_LARGE signal is STABLE whatever the difference; weaker signals need a larger
	 * difference, e.g. MEDIUM needs VERY_LARGE (0.65 and up) for STABLE. A null band on either
	 * side ends as IGNORE.
	 */
	private static RESULT_NN calculateRESULT_NN(NN signal, NNDIFF deltaSignal)
	{
		return 	signal == NN.VERY_LARGE                                               ? RESULT_NN.STABLE:
				signal == NN.LARGE && (deltaSignal == NNDIFF.LARGE || deltaSignal == NNDIFF.VERY_LARGE)               ? RESULT_NN.STABLE:
				signal == NN.LARGE && (deltaSignal == NNDIFF.SMALL)               ? RESULT_NN.UNCLEAR:
				signal == NN.MEDIUM && (deltaSignal == NNDIFF.VERY_LARGE)         ? RESULT_NN.STABLE :
			    signal == NN.MEDIUM && (deltaSignal == NNDIFF.LARGE)               ? RESULT_NN.UNCLEAR:
				signal == NN.MEDIUM && (deltaSignal == NNDIFF.SMALL)        ?        RESULT_NN.IGNORE:
				signal == NN.SMALL ? RESULT_NN.IGNORE:
						             RESULT_NN.IGNORE;				
	}

	
	/**
	 * Rule chain for the opposition case when kd is not saturated; here smaller values favour
	 * FIRST. Strong kd bands decide first unless points clearly disagree, then kd and points
	 * agreeing, then a STABLE NN signal forces FIRST, then points alone. Example: kd LARGER, pts
	 * LARGER gives SECOND even when the signal is STABLE. kd MUCH_SMALLER against LARGER points
	 * matches no row and ends as FIRST.
	 */
	private static RESULT calculateRESULT_OPPOSITION(RESULT_PTS pts, RESULT_KD kd, RESULT_NN nn)
	{
		return 	kd == RESULT_KD.MUCH_SMALLER && (pts == RESULT_PTS.SMALLER || pts == RESULT_PTS.MUCH_SMALLER || pts == RESULT_PTS.UNCLEAR)  ? RESULT.FIRST :
				kd == RESULT_KD.MUCH_LARGER  && (pts == RESULT_PTS.LARGER || pts == RESULT_PTS.MUCH_LARGER   || pts == RESULT_PTS.UNCLEAR)  ? RESULT.SECOND :
				
				kd == RESULT_KD.SMALLER      && (pts == RESULT_PTS.SMALLER  || pts == RESULT_PTS.MUCH_SMALLER)           && (kd == RESULT_KD.SMALLER || kd == RESULT_KD.MUCH_SMALLER)   ? RESULT.FIRST :
				kd == RESULT_KD.LARGER       && (pts == RESULT_PTS.LARGER || pts == RESULT_PTS.MUCH_LARGER)       && (kd == RESULT_KD.LARGER || kd == RESULT_KD.MUCH_LARGER)   ? RESULT.SECOND:
				
				 nn == RESULT_NN.STABLE ? RESULT.FIRST:
				(pts == RESULT_PTS.SMALLER || pts == RESULT_PTS.MUCH_SMALLER) && (kd == RESULT_KD.LARGER || kd == RESULT_KD.UNCLEAR || kd == RESULT_KD.SMALLER)   ? RESULT.FIRST : /* Indifferent */
				(pts == RESULT_PTS.LARGER  || pts == RESULT_PTS.MUCH_LARGER )    && (kd == RESULT_KD.LARGER  || kd == RESULT_KD.UNCLEAR  || kd == RESULT_KD.SMALLER)   ? RESULT.SECOND : /* Indifferent */
				
				 pts == RESULT_PTS.UNCLEAR && ( kd == RESULT_KD.SMALLER)   && (nn == RESULT_NN.IGNORE)  ? RESULT.FIRST:
				 pts == RESULT_PTS.UNCLEAR && ( kd == RESULT_KD.LARGER)    && (nn == RESULT_NN.IGNORE)   ?  RESULT.SECOND:
				 
				(pts == RESULT_PTS.UNCLEAR)  && (kd == RESULT_KD.LARGER || kd == RESULT_KD.UNCLEAR || kd == RESULT_KD.SMALLER)   && (nn == RESULT_NN.IGNORE || nn == RESULT_NN.UNCLEAR)   ? RESULT.FIRST : /* Indifferent */

				(pts == RESULT_PTS.SMALLER || pts == RESULT_PTS.MUCH_SMALLER ) && (kd == RESULT_KD.UNCLEAR || kd == RESULT_KD.SMALLER) && (nn == RESULT_NN.IGNORE || nn == RESULT_NN.UNCLEAR)  ? RESULT.FIRST : /* Indifferent */
				(pts == RESULT_PTS.LARGER  || pts == RESULT_PTS.MUCH_LARGER )   && (kd == RESULT_KD.UNCLEAR || kd == RESULT_KD.LARGER)   && (nn == RESULT_NN.IGNORE || nn == RESULT_NN.UNCLEAR)  ? RESULT.SECOND: /* Indifferent */
				
			RESULT.FIRST;				
	}
	
	/**
	 * Saturated opposition chain: kd carries no information, so a one-sided HIGH_PTS band decides
	 * first, then a MUCH points verdict, then the NN signal. A plain LARGER points verdict gives
	 * SECOND only with nn IGNORE; with nn UNCLEAR it ends as FIRST.
	 */
	private static RESULT calculateRESULT_OPPOSITION_SATURATED(RESULT_PTS pts, RESULT_NN nn, HIGH_PTS high)
	{
		return 	high == HIGH_PTS.SMALL ? RESULT.FIRST:
			    high == HIGH_PTS.LARGE ? RESULT.SECOND:
			    
			    pts == RESULT_PTS.MUCH_SMALLER ? RESULT.FIRST :
			    pts == RESULT_PTS.MUCH_LARGER  ? RESULT.SECOND:
			    
				nn == RESULT_NN.STABLE ? RESULT.FIRST:
				
				(pts == RESULT_PTS.SMALLER)   && (nn == RESULT_NN.IGNORE)  ? RESULT.FIRST:
				(pts == RESULT_PTS.LARGER)    && (nn == RESULT_NN.IGNORE)   ?  RESULT.SECOND:
				
				RESULT.FIRST;
	}

	/**
	 * Mirror of calculateRESULT_OPPOSITION with larger values favouring FIRST. A STABLE signal is
	 * tested right after the MUCH kd rows, so kd SMALLER with pts SMALLER and a STABLE signal
	 * gives FIRST here.
	 */
	private static RESULT calculateRESULT_ALONE(RESULT_PTS pts, RESULT_KD kd, RESULT_NN nn)
	{
		return 	kd == RESULT_KD.MUCH_LARGER && (pts == RESULT_PTS.LARGER || pts == RESULT_PTS.MUCH_LARGER   || pts == RESULT_PTS.UNCLEAR)  ? RESULT.FIRST :
				kd == RESULT_KD.MUCH_SMALLER && (pts == RESULT_PTS.SMALLER || pts == RESULT_PTS.MUCH_SMALLER || pts == RESULT_PTS.UNCLEAR)  ? RESULT.SECOND:
				
				nn == NNDecision.RESULT_NN.STABLE ? RESULT.FIRST:
				
				(pts == RESULT_PTS.LARGER  || pts == RESULT_PTS.MUCH_LARGER )    && (kd == RESULT_KD.LARGER  || kd == RESULT_KD.UNCLEAR  || kd == RESULT_KD.SMALLER)   ? RESULT.FIRST : /* Indifferent */
				(pts == RESULT_PTS.SMALLER || pts == RESULT_PTS.MUCH_SMALLER) && (kd == RESULT_KD.LARGER || kd == RESULT_KD.UNCLEAR || kd == RESULT_KD.SMALLER)   ? RESULT.SECOND : /* Indifferent */
				
				pts == RESULT_PTS.UNCLEAR && (kd == RESULT_KD.LARGER)  && (nn == RESULT_NN.IGNORE)  ? RESULT.FIRST:
				pts == RESULT_PTS.UNCLEAR && (kd == RESULT_KD.SMALLER)   && (nn == RESULT_NN.IGNORE)   ?  RESULT.SECOND:
				
			    (pts == RESULT_PTS.UNCLEAR)  && (kd == RESULT_KD.LARGER || kd == RESULT_KD.UNCLEAR || kd == RESULT_KD.SMALLER)   && (nn == RESULT_NN.IGNORE || nn == RESULT_NN.UNCLEAR)   ? RESULT.FIRST : /* Indifferent */

				(pts == RESULT_PTS.LARGER  || pts == RESULT_PTS.MUCH_LARGER ) && (kd == RESULT_KD.UNCLEAR || kd == RESULT_KD.LARGER) && (nn == RESULT_NN.IGNORE || nn == RESULT_NN.UNCLEAR)  ? RESULT.FIRST : /* Indifferent */
				(pts == RESULT_PTS.SMALLER || pts == RESULT_PTS.MUCH_SMALLER ) && (kd == RESULT_KD.UNCLEAR || kd == RESULT_KD.SMALLER)   && (nn == RESULT_NN.IGNORE || nn == RESULT_NN.UNCLEAR)  ?  RESULT.SECOND: /* Indifferent */
				
			RESULT.FIRST;				
	}	
	
	/**
	 * Mirror of calculateRESULT_OPPOSITION_SATURATED: HIGH_PTS LARGE or MUCH_LARGER points give
	 * FIRST, and their opposites give SECOND.
	 */
	private static RESULT calculateRESULT_ALONE_SATURATED(RESULT_PTS pts, RESULT_NN nn, HIGH_PTS high)
	{
		return 	high == HIGH_PTS.LARGE ? RESULT.FIRST:
			    high == HIGH_PTS.SMALL ? RESULT.SECOND:
			    
			    pts == RESULT_PTS.MUCH_LARGER ? RESULT.FIRST:
			    pts == RESULT_PTS.MUCH_SMALLER ? RESULT.SECOND:			    
				
				nn == RESULT_NN.STABLE ? RESULT.FIRST:
				
				pts == RESULT_PTS.LARGER && (nn == RESULT_NN.IGNORE)  ? RESULT.FIRST:
				pts == RESULT_PTS.SMALLER   && (nn == RESULT_NN.IGNORE)   ?  RESULT.SECOND:
				
			RESULT.FIRST;				
	}	

	/**
	 * When set, the calculations print their intermediate bands and verdicts to System.out; it is
	 * shared by all callers.
	 */
	public static boolean DEBUG = false;
	
	private static boolean isSaturated(double kd1, double kd2)
	{
		// True when both values sit near the top (one at least 0.99, the other above 0.95) or near
		// the bottom (one at most 0.01, the other below 0.05). Example: 0.995 and 0.96 are
		// saturated, 0.995 and 0.90 are not. Then kd1 minus kd2 is too small to rank the two.
		return kd1 >= 0.99 && kd2 > 0.95 || kd2 >= 0.99 && kd1 > 0.95 || kd1 <= 0.01 && kd2 < 0.05 || kd2 <= 0.01 && kd1 < 0.05;
	}
	
	/**
	 * Bands every input, derives the three partial verdicts and hands them to one of four chains.
	 * Only nn1 and deltaNN carry the NN signal; std1 and std2 act only through the points verdict.
	 */
	private static RESULT calculateRESULT(double deltaAvg, double std1, double std2, double deltaMedian,
			double kd1, double kd2, double nn1, double deltaNN, boolean isAlone)
	{
		double deltaKD = kd1 - kd2;
		// kdValid is the negation of saturation; it chooses between the kd-aware chains and the
		// HIGH_PTS chains.
		boolean kdValid = isSaturated(kd1, kd2) ? false: true;
		
		AVG avg = AVG.fromValue(deltaAvg);
		MEDIAN med = MEDIAN.fromValue(deltaMedian);
		STD stds1 = STD.fromValue(std1);
		STD stds2 = STD.fromValue(std2);
		// The argument order is (median, avg), matching HIGH_PTS.fromValue.
		HIGH_PTS high = HIGH_PTS.fromValue(deltaMedian, deltaAvg);
		
		RESULT_PTS ptsr = calculateRESULT_PTS(avg,med, stds1, stds2);
		if(DEBUG) System.out.println("   AVG "+deltaAvg+"="+avg+" MEDIAN "+deltaMedian+"="+med + " => "+ptsr+ " STDs " + std1 +"=>"+stds1+" "+std2+"=>"+stds2+" ===> " + ptsr);
		if(DEBUG) System.out.println("   HIGH AVG "+deltaAvg+"="+avg+" MEDIAN "+deltaMedian+"="+med + " => "+high);			
		
		NN signal = NN.fromValue(nn1);
		NNDIFF diff = NNDIFF.fromValue(deltaNN);
		RESULT_NN nnr = calculateRESULT_NN(signal, diff);
		if(DEBUG) System.out.println("   Signal "+signal+"="+nn1+" diff "+diff+"="+deltaNN+" ===> nnr = "+nnr);		
		
		KD kd = KD.fromValue(deltaKD);
		RESULT_KD kdr = calculateRESULT_KD(kd);
		if(DEBUG) System.out.println("   KD "+deltaKD+"="+kd+" ===> " + kdr+" saturated "+!kdValid);	
		
		RESULT r;
		
		if( kdValid)
		{
			if(isAlone)
			{
				r = calculateRESULT_ALONE(ptsr, kdr, nnr);				
				
				if(DEBUG) System.out.println("   PTSa "+ptsr+" KD "+kdr+" NN "+nnr+" ==> "+r);			
				
				
			}
			else
			{
				r= calculateRESULT_OPPOSITION(ptsr, kdr, nnr);
				
				if(DEBUG) System.out.println("   PTSo "+ptsr+" KD "+kdr+" NN "+nnr+" ==> "+r);			
			}
		}
		else
		{
			if(isAlone)
			{
				r = calculateRESULT_ALONE_SATURATED(ptsr, nnr, high);
				if(DEBUG) System.out.println("   PTSSa "+ptsr+" NN "+nnr+" HIGH "+" ==> "+r);			
			}
			else
			{
				r= calculateRESULT_OPPOSITION_SATURATED(ptsr, nnr, high);
				if(DEBUG) System.out.println("   PTSSo "+ptsr+" NN "+nnr+" HIGH "+high+" ==> "+r);			
			}
		}
		
		return r;
	}
	
	/**
	 * Decides without any NN signal, using raw differences rather than the private band chains.
	 * Unsaturated, matching signs of the point average and the kd difference decide at once;
	 * otherwise strong kd, then a one-sided HIGH_PTS band, then weak kd, then kdAvgMix.
	 */
	public static RESULT calculateRESULT_NONN(double deltaAvg,  double std1, double std2, double deltaMedian,
			double kd1, double kd2, boolean isAlone)
	{
		double deltaKD = kd1 - kd2;
		boolean kdValid = isSaturated(kd1, kd2) ? false: true;		
		
		// Averaging the two gaps makes one outlier-pulled average count only half, e.g. avg 6 and
		// median 2 give 4.
		double ptsAveraged = (deltaAvg + deltaMedian)/2.0;
		
		// The factor 200 puts a kd gap on the points scale: deltaKD 0.02 weighs 4 points.
		double kdAvgMix = 200*deltaKD+ptsAveraged;		
		
		HIGH_PTS high = HIGH_PTS.fromValue(deltaMedian, deltaAvg);
		
		KD kd = KD.fromValue(deltaKD);
		
		RESULT r;
		
		if(DEBUG) System.out.println("   DAVG "+deltaAvg+" DMEDIAN "+deltaMedian+" ptsAveraged "+ptsAveraged+" kdAvgMix "+kdAvgMix+" = "+high);
		if(DEBUG) System.out.println("   KD "+deltaKD+" ["+kd1+","+kd2+ "] ===> " +kd +" saturated "+!kdValid);			
		
		if( kdValid)
		{
			if(isAlone)
			{				
				// Both zero gives FIRST, since that row is tested first. Example: deltaKD -0.02
				// (SIMILAR) with avg 6 and median 4: the signs disagree, high is UNCLEAR since
				// both are within ±7, kdAvgMix = -4 + 5 = 1, so FIRST.
				r = (ptsAveraged >= 0 && deltaKD >= 0) ? RESULT.FIRST:
					(ptsAveraged <= 0	 && deltaKD <= 0) ? RESULT.SECOND:	
					
					kd == KD.VERY_HIGH ? RESULT.FIRST:					
				    kd == KD.VERY_LOW  ? RESULT.SECOND:	
				    
				    high == HIGH_PTS.LARGE ? RESULT.FIRST:
				    high == HIGH_PTS.SMALL ? RESULT.SECOND:
				    
				    kd == KD.HIGH ? RESULT.FIRST:					
				    kd == KD.LOW  ? RESULT.SECOND:					
				    				    				    
		        	kdAvgMix >= 0 ? RESULT.FIRST: RESULT.SECOND;
			}
			else
			{
				// Mirror of the alone chain, with every outcome swapped; both zero gives SECOND
				// here.
				r = ptsAveraged >= 0 && deltaKD >= 0 ? RESULT.SECOND:
					ptsAveraged <= 0 && deltaKD <= 0 ? RESULT.FIRST:
					
					kd == KD.VERY_HIGH ? RESULT.SECOND:					
				    kd == KD.VERY_LOW  ? RESULT.FIRST:
				    	
				    high == HIGH_PTS.LARGE ? RESULT.SECOND:
				    high == HIGH_PTS.SMALL ? RESULT.FIRST:					    
				    	
				    
				    kd == KD.HIGH ? RESULT.SECOND:					
				    kd == KD.LOW  ? RESULT.FIRST:					
				    	
				    	
		        	kdAvgMix >= 0 ? RESULT.SECOND: RESULT.FIRST;
			}			
		}
		else
		{					
			// Saturated: only the sign of the point average counts. Zero gives FIRST in both
			// modes, through >= 0 here and <= 0 below.
			if(isAlone)
			{				
				if(DEBUG) System.out.println("   PTSSa avg "+deltaAvg+" median "+deltaMedian+" = "+ptsAveraged);
			    r = ptsAveraged >= 0 ? RESULT.FIRST: RESULT.SECOND;
			}
			else
			{
				if(DEBUG) System.out.println("   PTSSo avg "+deltaAvg+" median "+deltaMedian+" = "+ptsAveraged);
				r = ptsAveraged <= 0 ? RESULT.FIRST: RESULT.SECOND;
			}
		}
		
		return r;		
	}	
	
	/**
	 * Combines the MCTS_RESULT grade with NN_QUALITY of nn1. The ternary splits at the lone colon
	 * after the first kdAvgMix test: the alone branch comes before it, the opposition branch
	 * after.
	 */
	public static RESULT calculateNNMCTSResult(double kd1, double kd2, double avg1, double avg2, double median1, double median2, double nn1, double nn2, boolean isAlone)
	{
		// A saturated pair is already handled inside fromMCTS, which then grades by points only.
		MCTS_RESULT mcts = MCTS_RESULT.fromMCTS(kd1, kd2, avg1, avg2, median1, median2);
		NN_QUALITY nnq1 = NN_QUALITY.fromSignal(nn1);

		double deltaKD = kd1-kd2;
		if(isSaturated(kd1, kd2)) ; 
		
		double ptsAveraged = ((avg1 - avg2) + (median1-median2))/2.0;
		
		// Same weighting as calculateRESULT_NONN: deltaKD 0.02 with a point average of 0.5 gives
		// 4.5.
		double kdAvgMix = 200*deltaKD+ptsAveraged;
		if(DEBUG) System.out.println("   calculateNNMCTSResult  mcts:"+mcts + " nnq1: "+nnq1 + " deltaKD: "+deltaKD +" ptsAveraged:"+ptsAveraged+" ="+kdAvgMix);
		
		// VERY grades decide before the signal. A HIGH nn1 (above 0.75) then gives FIRST in both
		// modes, and a LOW nn1 gives FIRST once the POSITIVE and NEGATIVE grades have passed.
		// Example: deltaKD 0.02, point average 0.5 grade LOW_QALITY; nn1 0.3 gives FIRST; nn1 0.1
		// falls to kdAvgMix 4.5, giving FIRST alone and SECOND in opposition.
		return isAlone ?
				mcts             == MCTS_RESULT.VERY_POSITIVE ? RESULT.FIRST:
				mcts             == MCTS_RESULT.VERY_NEGATIVE ? RESULT.SECOND:
				
				nnq1             == NN_QUALITY.HIGH        ? RESULT.FIRST:
				mcts             == MCTS_RESULT.POSITIVE ? RESULT.FIRST:
				mcts             == MCTS_RESULT.NEGATIVE ? RESULT.SECOND:

				nnq1             == NN_QUALITY.LOW        ? RESULT.FIRST:				
				kdAvgMix >= 0 ? RESULT.FIRST: RESULT.SECOND 
			:
				mcts             == MCTS_RESULT.VERY_POSITIVE ? RESULT.SECOND:
				mcts             == MCTS_RESULT.VERY_NEGATIVE ? RESULT.FIRST:

				nnq1             == NN_QUALITY.HIGH        ? RESULT.FIRST:
				mcts             == MCTS_RESULT.POSITIVE ? RESULT.SECOND:
				mcts             == MCTS_RESULT.NEGATIVE ? RESULT.FIRST:

				nnq1             == NN_QUALITY.LOW        ? RESULT.FIRST:				
				kdAvgMix >= 0 ? RESULT.SECOND: RESULT.FIRST;
	}

	/**
	 * Returns at most size entries, one per distinct card, ordered by total factor*signal weight.
	 * Each entry keeps the card's highest signal. Entries with a negative card are skipped, and
	 * size 0 or less returns an empty list.
	 */
	public static List<NNSignal> selectSimulations(int size, NNSignal ... nnSignals)
	{
		Map<Integer, Double> factorMap = new HashMap<>();
		Map<Integer, Double> signalMap = new HashMap<>();
		
		for(NNSignal signal: nnSignals)
		{
			if(signal.card < 0)  continue;
			// First pass: only entries with a signal above 0.1 count, and every one of them is
			// added regardless of size. Repeated cards sum their weights, e.g. (card 3, signal
			// 0.5, factor 2) and (card 3, signal 0.3, factor 1) give 1.3.
			if(!(signal.signal <= 0.1))
			{
				if(!factorMap.containsKey(signal.card))
				{
					factorMap.put(signal.card, signal.factor * signal.signal);
					signalMap.put(signal.card, signal.signal);
				}
				else
				{
					factorMap.put(signal.card, factorMap.get(signal.card) + signal.factor * signal.signal);
					if(signal.signal > signalMap.get(signal.card)) signalMap.put(signal.card, signal.signal);
				}
			}
		}
		
		// The second pass tops up with the weaker entries (signal 0 to 0.1) only while fewer than
		// size distinct cards are held. Once the map reaches size, nothing more is added.
		for(NNSignal signal: nnSignals)
		{
			if(signal.card < 0)  continue;
			if(signal.signal < 0 || !(signal.signal <= 0.1)) continue;
			if(factorMap.size() >= size) continue;
			
			if(!factorMap.containsKey(signal.card))
			{
				factorMap.put(signal.card, signal.factor * signal.signal);
				signalMap.put(signal.card, signal.signal);				
			}
			else
			{
				factorMap.put(signal.card, factorMap.get(signal.card) + signal.factor * signal.signal);
				if(signal.signal > signalMap.get(signal.card)) signalMap.put(signal.card, signal.signal);				
			}
		}

		List<NNSignal> opt = new ArrayList<>();
		for (int i = 0; i < size; i++)
		{
			// maxValue starts at 0, but the first card visited is always taken, so a card with
			// zero or negative weight can still be picked.
			double maxValue = 0;
			int maxCard = -1;
			for(int card: factorMap.keySet())
			{
				double value = factorMap.get(card);
				// Ties keep the card met first in HashMap iteration, whose order is unspecified,
				// so equal weights give no fixed ranking.
				if(maxCard >= 0 && !(value > maxValue)) continue;
				
				maxCard = card;
				maxValue = value;
			}
		
			if(maxCard >= 0)
			{
				// Removing the chosen card from both maps lets the next round find the next
				// highest; once the maps are empty, further rounds add nothing.
				opt.add(new NNSignal(maxCard, signalMap.get(maxCard)));
				factorMap.remove(maxCard);
				signalMap.remove(maxCard);
			}
		}
		
		return opt;
	}
}
