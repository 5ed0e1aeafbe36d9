/*
 * Scores each of the two other seats' point totals through FuzzyUtil.trapez and keeps the higher
 * value, so one seat in range is enough to fire.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class RamschPointsOther extends SensorBase
{

	private int from;
	private int xm1;
	private int xm2;
	private int to;

	
	
	public RamschPointsOther(int f, int xm1, int xm2, int t)
	{
		super();
		from = f;
		this.xm1 = xm1;
		this.xm2 = xm2;
		to = t;
	}
	
	
	
	@Override
	public float fire(DeckProperties data)
	{
		if (data.data.points==null) return 0;
		
		int posUs =  data.history.playerPos;
				
		int pos1=-1;
		int pos2=-1;
		
		// playerPos must be 0, 1 or 2, or both indexes stay -1. Example: playerPos 1 picks seats 0
		// and 2.
		if (posUs==0) {pos1=1;pos2=2;}
		if (posUs==1) {pos1=0;pos2=2;}
		if (posUs==2) {pos1=0;pos2=1;}
		
		int pts1 = data.data.points[pos1];
		int pts2 = data.data.points[pos2];

		float f1 = FuzzyUtil.trapez(pts1, from, xm1, xm2, to);
		float f2 = FuzzyUtil.trapez(pts2, from, xm1, xm2, to);
		
		float f=Math.max(f1, f2);
		
		return f;
	}
	
	public String name()
	{
		return super.name();
	}

}
