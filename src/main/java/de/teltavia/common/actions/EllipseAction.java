/*
 * Moves an actor around an ellipse with radii rx and ry about a centre (cx, cy). add() fixes the
 * centre from the actor's current position and attaches the action. Each act then places the actor
 * at angle phase plus t*speed/1000 degrees, with sine scaling the x radius and cosine the y
 * radius. The action runs until stop() is called.
 */
package de.teltavia.common.actions;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class EllipseAction extends Action {
	private boolean running;
	private float cx,cy;
	private float rx,ry;
	private float t;
	private float speed;
	private float phase;
	
	
	public EllipseAction(float rx, float ry, float speed, float phase) {
		setParameter (rx,ry,speed,phase);
		restart();
	}

	public void setParameter(float rx,float ry,float speed,float phase) {
		this.rx=rx;
		this.ry=ry;
		// The centre is zeroed here, so add() must follow to place it relative to the actor.
		cx=0;
		cy=0;
		this.speed=speed;
		this.phase=phase;
	}

	public float[] getParameter() {
		return new float[] {cx,cy,rx,ry,speed,phase};
	} 
	
	@Override
	public void restart() {
		running=true;
	}
	
	public void stop() {
		running=false;
	}

	@Override 
	public void reset() {
		super.reset();
	}
	
	public void add(Actor actor,boolean actorIsInCenter) {
		float dx=rx*MathUtils.sin(phase*MathUtils.degreesToRadians),
			  dy=ry*MathUtils.cos(phase*MathUtils.degreesToRadians);
		if (actorIsInCenter) {
			cx=actor.getX();
			cy=actor.getY();
		} else {
			// Treats the actor as already on the ellipse at the start phase. With phase 0 and ry
			// 10, dy is 10, so the centre lies 10 below the actor.
			cx=actor.getX()-dx;
			cy=actor.getY()-dy;
		}
		t=0;
		running=true;
		actor.addAction(this);
	}
			
	@Override
	public boolean act(float delta) {
		boolean done=true;
		boolean keepGoing=false;
		if (actor==null) {
			running=false;
		} else {
			t+=delta;
			// With speed 90, an accumulated delta of 1000 turns the angle by 90 degrees.
			float dx=rx*MathUtils.sin(( phase+(t*speed/1000f) ) *MathUtils.degreesToRadians),
                  dy=ry*MathUtils.cos(( phase+(t*speed/1000f) ) *MathUtils.degreesToRadians);
			actor.setPosition(cx+dx,cy+dy);
			done=running ? keepGoing : true;
		}
		return done;
	}
}
