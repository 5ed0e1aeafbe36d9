/*
 * Moves an actor under constant acceleration. Each act adds ax and ay, scaled by delta/1000, to
 * the velocity, then moves the actor by the new velocity times delta/1000. With a positive
 * duration the action stops once elapsed t exceeds it. Otherwise it stops when the actor's
 * projected y drops below minus its height, beneath the bottom of the viewport. On stopping, the
 * actor is hidden unless setHideAtEnd(false) was called. restart() restores the start velocities
 * saved by setParameter.
 */
package de.teltavia.common.actions;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.Viewport;

public class GravityAction extends Action {

	private boolean running;
	private float t;
	private float vx,vy;
	private float vxStart,vyStart;
	private float ax,ay;
	private float duration;
	private int id;
	private boolean hideAtEnd;

	public GravityAction() {
		this(0);
	}
	
	public GravityAction(int id) {
		this.id=id;
		hideAtEnd=true;
		restart();
	}
	
	public void setParameter(float vx, float vy, float ax, float ay) {
		this.vx=vx;
		this.vy=vy;
		this.ax=ax;
		this.ay=ay;
		vxStart=this.vx;
		vyStart=this.vy;
	}
	
	/**
	 * para needs at least four entries, in the order vx, vy, ax, ay.
	 */
	public void setParameter(float[] para) {
		vx=para[0];
		vy=para[1];
		ax=para[2];
		ay=para[3];
		vxStart=vx;
		vyStart=vy;
	}
	
	public float[] getParameter() {
		return new float[] {vx,vy,ax,ay};
	} 

	public void setDuration(float d) {
		duration=d;
	}
	
	public float getDuratation() {
		return duration;
	}
	 
	@Override
	public void restart() {
		running=true;
		t=0;
		vx=vxStart;
		vy=vyStart;
	}
	
	public int id() { return id; }
	
	public void stop() {
		running=false;
	}

	@Override 
	public void reset() {
		super.reset();
		t=0;
	}
	
	public void setHideAtEnd(boolean hideAtEnd) { this.hideAtEnd = hideAtEnd; }
	
	@Override
	public boolean act(float delta) {
		boolean done=true;
		boolean keepGoing=false;
		if (actor==null) {
			running=false;
		} else if (running) {
			// Clearing the pool keeps the action from being returned to its pool mid-step, for
			// example if it is removed from the actor, and finally puts the pool back.
			Pool<?> pool = this.getPool();
			this.setPool(null);
			try {
				t+=delta;
				if (duration>0 && t>duration) {
					running=false;
					if (hideAtEnd) actor.setVisible(false);
				} else {
					// With ay -1000 and delta 16, vy falls by 16 before this step's move is
					// computed.
					vx+=ax*delta/1000f;
					vy+=ay*delta/1000f;
					float dx=vx*delta/1000f,dy=vy*delta/1000f;
					actor.moveBy(dx,dy);
					if (duration<=0) {
						// With no duration the actor must be on a stage, because its viewport
						// camera is used.
						Viewport viewport = actor.getStage().getViewport();
						Camera camera = viewport.getCamera();
						Vector3 projected = camera.project(new Vector3(actor.getX(),actor.getY(),0));
						if (projected.y < -actor.getHeight()) {
							running = false;
							if (hideAtEnd) actor.setVisible(false);
						}
					}
				}
			} finally {
				this.setPool(pool);
			}
			done=running ? keepGoing : true;
		}
		return done;
	}

}
