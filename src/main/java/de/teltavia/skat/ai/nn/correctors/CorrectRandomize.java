/*
 * Jitters each card score in computes that has a non-negative actedCards entry and a value in 0..1
 * by a small random amount, then clamps the result back into 0..1.
 */
package de.teltavia.skat.ai.nn.correctors;

import de.teltavia.skat.ai.base.CorrectorBase;
import de.teltavia.skat.ai.base.CorrectorData;
import de.teltavia.skat.basics.game.DeckProperties;

import java.util.Random;

public class CorrectRandomize extends CorrectorBase {

	@Override
	public void correct(String id, double[] computes, CorrectorData data, Random rnd) {
		DeckProperties dp = data.dp;
		
		for( int i = 0; i < computes.length; i++ ) {
			int tmpCard = data.actedCards[i];	

			if(tmpCard<0)
				continue;
			
			double cc = computes[i];
			
			if( cc < 0 || cc > 1) continue;
			
			// small random jitter, larger for low values
			double factor = 0.01 + 0.04 * (1-cc);
			// At cc=0.5 the factor is 0.03, so r lies in [-0.015, 0.015); at cc=1 the range
			// shrinks to about ±0.005.
			double r = rnd.nextDouble() * factor - factor/2.0;
	
			cc += r;	
			if( cc < 0 ) cc = 0;
			if( cc > 1 ) cc = 1;
	
			computes[i] = cc;
		}
	}
}
