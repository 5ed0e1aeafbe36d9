/*
 * Maps our own side's points through FuzzyUtil.trapez with the constructor's breakpoints. It uses
 * alonePoints when we are the solo player and otherPoints otherwise.
 */
package de.teltavia.skat.ai.nn.sensor.all;

import de.teltavia.common.util.FuzzyUtil;
import de.teltavia.skat.ai.base.SensorBase;
import de.teltavia.skat.basics.game.DeckProperties;

public class PointsOur extends SensorBase
{

	private int from;
	private int xm1;
	private int xm2;
	private int to;

	
	
	public PointsOur(int f, int xm1, int xm2, int t)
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
		// A null points array yields 0 before either tally is read.
		if (data.data.points==null) return 0;
		
		int ap=data.data.alonePoints;
		int op=data.data.otherPoints;
		int pts = op;

		if (data.isAlleinSpieler()){
			pts = ap;	
		}
		else
		{
			pts = op;					
		}		
		return FuzzyUtil.trapez(pts, from, xm1, xm2, to);
	}
	
	public String name()
	{
		return super.name();
	}

}
