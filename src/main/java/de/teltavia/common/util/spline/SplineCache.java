/*
 * Samples a libGDX path once at evenly spaced parameter values and stores each point with its
 * running distance as a fraction of the approximate path length. Positions can then be read by
 * parameter or by travelled distance without evaluating the path again.
 */
package de.teltavia.common.util.spline;

import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;

public class SplineCache 
	{
			private float length;
			private float[] pathLength;
			private Vector2[] values;
			private float speed;
			
		public SplineCache(Path<Vector2> path,int samples,float speed)
			{
				this.speed=speed;
				length=path.approxLength(samples);
				// avoid a division by zero for degenerate paths
				if (length<=0f)
					length=0.0001f;
				pathLength=new float[samples];
				values=new Vector2[samples];
				Vector2 out=new Vector2();
				Vector2 last=new Vector2();
				boolean first=true;
				float dist=0f;
				for (int i=0;i<samples;i++)
					{
						float p = (float)i/((float)(samples-1));
						path.valueAt(out, p);
						values[i]=new Vector2(out.x,out.y);
						if (first==false)
							dist+=Vector2.len(out.x-last.x, out.y-last.y);
						else
							first=false;
						last.x=out.x;
						last.y=out.y;
						// The fraction divides by the approximated total, so the last entry need
						// not be exactly 1.
						float distPercent=dist/length;
						pathLength[i]=distPercent;
					}
		
			}
			public float getSpeed()
			{
				return speed;
			}
			public void getValue(Vector2 out,int idx)
			{
				out.x=values[idx].x;
				out.y=values[idx].y;
			}
			public int size()
			{
				return values.length;
			}
			public float length()
			{
				return length;
			}
			public void getValueTime(Vector2 out,float percent)
			{
				int n=values.length-1;
				// Example with 5 samples: percent 0.6 gives 4*0.6=2.4, so idx1=2 and f=0.4,
				// blending values[2] and values[3]; at percent 1, idx2 is clamped to idx1.
				int idx1=(int)((float)(n)*percent);
				int idx2=idx1+1;
				if (idx2>n)
					idx2=n;
				float f=(((float)(n)*percent)-(float)(idx1));
				out.x=(values[idx1].x*(1-f))+(values[idx2].x*f);
				out.y=(values[idx1].y*(1-f))+(values[idx2].y*f);
			}
			public void getValueLength(Vector2 out,float percent)
			{
				for (int i=0;i<pathLength.length;i++)
					{
						float distPercent=pathLength[i];
						// The first sample at or past the requested fraction is blended with the
						// one before it, and f weighs that earlier sample.
						if (distPercent>=percent)
							{
								int i2=i-1;
								float f;
								if (i2<0)
									{
										f=1;
										i2=0;
									}
								else
									{
										f=(distPercent-percent)/(distPercent-pathLength[i2]);
									}
								out.x=(values[i].x*(1-f))+(values[i2].x*f);
								out.y=(values[i].y*(1-f))+(values[i2].y*f);
								return;
							}
					}
				// Reached when the fraction exceeds every stored value, so the last point is
				// returned.
				getValue(out,size()-1);
			}
	}
