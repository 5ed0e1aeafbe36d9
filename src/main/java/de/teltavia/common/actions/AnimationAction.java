/*
 * Plays a frame-by-frame animation on an Animatable as a scene2d Action. The constructor builds a
 * libGDX Animation from the key frames and clears the Animatable's frame. Each act call shows the
 * key frame for the elapsed time t and then advances t. The action finishes when t passes the
 * animation duration, after stop(), or when no Animatable is set. restart() rewinds t and resumes.
 */
package de.teltavia.common.actions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;

public class AnimationAction extends Action {
	private final Animation<TextureRegion> anim;
	private final Animatable actor;
	private float t;
	private boolean running;

	
	public AnimationAction(Animatable actor, float frameDuration, Array<? extends TextureRegion> keyFrames, Animation.PlayMode playMode) {
		this.actor=actor;
		t=0;
		anim=new Animation<TextureRegion>(frameDuration, keyFrames);
		anim.setPlayMode(playMode);
		this.actor.setFrame(null);
		running=true;
	}

	public TextureRegion[] getKeyFrames() {
		return anim!=null ? anim.getKeyFrames() : null;
	}
	
	public void stop() {
		running=false;
	}

	@Override
	public void reset() {
		super.reset(); 
	}

	public float getDuration() {
		return anim.getAnimationDuration();
	}

	@Override
	public void restart() {
		super.restart();
		t = 0;
		running=true;
	}
	
	@Override
	public boolean act(float delta) {
		boolean done=true;
		boolean keepGoing=false;
		// This is the Animatable given to the constructor, which shadows Action's own actor field.
		if (actor==null) {
			running=false;
		} else {
			TextureRegion tr=anim.getKeyFrame(t);
			actor.setFrame(tr);
			t+=delta;
			// The check is against one full pass for every play mode. With 3 frames of 0.1 the
			// action ends once t exceeds 0.3.
			if (t>anim.getAnimationDuration()) running=false;
			done=running ? keepGoing : true;
		}
		return done;
	}
	

}
