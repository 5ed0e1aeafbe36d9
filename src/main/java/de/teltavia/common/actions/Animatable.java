package de.teltavia.common.actions;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A target that shows the frame of an animation; null clears it.
 */
public interface Animatable {
	void setFrame(TextureRegion frame);
}
