/*
 * Moves an actor along a SplineCache path. Speed comes from setSpeed, or from setTime, which
 * derives it as path length over the wanted time. Each act advances t, turns it into a fraction of
 * one traversal and offsets that by phase. It then looks up the position either by arc length
 * (constSpeed) or by spline parameter. Without loop the action ends at maxPercent; with loop it
 * wraps. A missing actor or a velocity that is not positive ends it.
 */
package de.teltavia.common.actions;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;

import de.teltavia.common.util.spline.SplineCache;

public class PathCacheAction extends Action {
	private SplineCache path;
	private boolean running;
	private boolean loop=false;
	private boolean constSpeed=false;
	private float phase=0;
	private float t;

	private Vector2 out=new Vector2();

	private float maxPercent=1;
	private float velocity;

	public PathCacheAction() {
		restart();
		velocity=0;
	}
	
	public PathCacheAction(SplineCache path,boolean loop) {
		this();
		setPath(path,loop);
	}

	@Override
	public void restart() {
		t=0;
		running=true;
	}
	
	public void setPath(SplineCache path,boolean loop) {
		this.path=path;
		this.loop=loop;
	}
	
	public void setPhase(float phase) {
		this.phase=phase;
	}
	
	public void setSpeed(float v,boolean constSpeed) {
		velocity=v;
		this.constSpeed=constSpeed;
	}
	
	public void setTime(float dt,boolean constSpeed) {
		// The path must be set before this call, since its length is read here.
		velocity=path.length()/dt;
		this.constSpeed=constSpeed;
	}
	
	public void stop() {
		running=false;
	}

	@Override 
	public void reset() {
		super.reset();
		running=true;
		t=0;
	}
		
	
	/**
	 * Result follows the phase offset. w and h are scaled by zero, so no centring shift is
	 * applied.
	 */
	public void getStartPosition(Vector2 result) {
		float w=0,h=0;
		if (actor!=null) {
			w=actor.getWidth()*0.0f;
			h=actor.getHeight()*0.0f;
		}
		path.getValue(out, 0);
		if (constSpeed) path.getValueLength(out,phase);
		else path.getValueTime(out, phase);
		result.x=out.x-w/2;
		result.y=out.y-h/2;
	}
	
	public void setMaximumPercent(float maxPercent) {
		this.maxPercent=maxPercent;
	}
	
	@Override
	public boolean act(float delta) {
		boolean done=false;
		if (actor==null) {
			running=false;
			done=true;
		} else if (!running) {
			if (!running) { 
				done=true;
			}
		} else {
			if (velocity>0) {
				t+=delta;
                float duration=path.length()/velocity;
                boolean overflow=false;
				// Duration is in the same units as t divided by 1000. With length 200 and velocity
				// 100, duration is 2, so t of 2500 wraps to 500, marks overflow, and gives percent
				// 0.25.
				while (t>duration*1000f) { t-=duration*1000f; overflow=true; }
				float percent=t/1000f/duration;
				if (percent>maxPercent) overflow=true;
				// A non-looping path stops on its first overflow and is pinned to maxPercent.
				if (!loop && overflow) { running=false; percent=maxPercent; }
				percent+=phase;
				// Wraps the phase-shifted fraction back into range. Phase 0.3 at percent 0.8 gives
				// 0.1, and a looping path maps exactly 1 to 0.
				if (percent>1 || (percent==1 && loop)) percent-=1;
			
				float w=actor.getWidth()*0.0f;
				float h=actor.getHeight()*0.0f;
				if (constSpeed) {
					path.getValueLength(out, percent);
					actor.setPosition (out.x-w/2, out.y-h/2);
				} else {
					path.getValueTime(out, percent);
					actor.setPosition (out.x-w/2, out.y-h/2);
				}
			} else {
				running=false;
			}
			if (!running) {
				done=true;
			}		
		}
		return done;
	}
}
