/*
 * Interpolates an AnimationRegionProvider's animation speed linearly from 'from' to 'to' over the
 * TemporalAction's duration.
 */
package de.teltavia.common.actions;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import de.teltavia.common.actors.regions.AnimationRegionProvider;

public class AnimationSpeedAction extends TemporalAction {
	private float from,to;
	private AnimationRegionProvider actor;
	@Override
	protected void update(float percent) {
		// With from 1 and to 3, percent 0.5 sets speed 2.
		if (actor!=null) 
			actor.setAnimSpeed(from+(to-from)*percent);
	}
	
	public float getFrom() {
		return from;
	}
	public float getTo() {
		return to;
	}

	public void setActor(AnimationRegionProvider actor) {
		this.actor=actor;
	}
	
	public void setAmount(float from,float to) {
		this.from=from;
		this.to=to;
	}

}
