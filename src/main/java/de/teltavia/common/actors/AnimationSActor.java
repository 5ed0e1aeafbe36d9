/*
 * Actor that draws frames of a theme-defined animation, using an AnimationRegionProvider built
 * from the property's name, region and animation speed. Most public methods delegate to that
 * provider, while the actor keeps the time t and its visibility. draw asks the provider for the
 * region at t on each visible frame. resize resets the provider after the base resize.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.regions.AnimationRegionProvider;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class AnimationSActor extends SActor {
	protected AnimationRegionProvider regionProvider;

	public AnimationSActor(ResizeHandlerInterface handler, String name) {
		this(handler, Theme.it().get(name));
	}

	public AnimationSActor(ResizeHandlerInterface handler, ThemeProperty p) {
		super(handler);
		// On a null property the actor gets no region provider and is not registered with the
		// handler, so the delegating methods need a found property.
		if (p == null) {
			Gdx.app.error(CommonConfig.instance().TAG(), "Cannot load property data from theme.");
			return;
		}
		name = p.name;
		t = 0;
		// A missing name is only logged; the provider is still built.
		if (name == null) {
			Gdx.app.error(CommonConfig.instance().TAG(), "Cannot load property data from theme.");
		}

		regionProvider = new AnimationRegionProvider(p.name, p.region, p.animationSpeed);
		// Auto theme lets the base class take bounds from the theme property.
		setAutoTheme(true);
		if (handler != null) {
			handler.addResizeClient(this);
		}
	}

	public RegionProviderInterface getRegionProvider() {
		return regionProvider;
	}

	public Animation<TextureRegion> animation() {
		return regionProvider.animation();
	}

	public int frameCount() {
		return regionProvider.size();
	}

	@Override
	public void resize(int width, int height, boolean isLandscape) {
		super.resize(width, height, isLandscape);
		regionProvider.reset();
	}

	public void setAnimSpeed(float animSpeed) {
		regionProvider.setAnimSpeed(animSpeed);
	}

	public float getAnimSpeed() {
		return regionProvider.getAnimSpeed();
	}

	public float getPropertyAnimSpeed() {
		return regionProvider.getPropertyAnimSpeed();
	}

	public boolean isAnimated() {
		return regionProvider.isAnimated();
	}

	public void setPhase(float phase) {
		regionProvider.setPhase(phase);
	}

	public void reset() {
		autoTheme = true;
		// Restores auto theme and reapplies the theme's position and size as bounds.
		setBounds(getThemeX(), getThemeY(), getThemeWidth(), getThemeHeight());
	}

	public void setIndex(int idx) {
		regionProvider.setIndex(idx);
		// Choosing a frame also shows the actor.
		setVisible(true);
	}

	public void stop() {
		// setIndex(0) forces the actor visible, so the previous visibility is saved and restored
		// around it.
		boolean v = isVisible();
		this.clearActions();
		setIndex(0);
		setVisible(v);
	}

	public void start(Animation.PlayMode playMode) {
		setVisible(true);
		// Starting always restarts time at zero before handing the mode to the provider.
		t = 0;
		regionProvider.start(playMode, t);
	}

	public void setPlayMode(Animation.PlayMode playMode) {
		regionProvider.setPlayMode(playMode);
		// For these modes t is wrapped into one pass of the animation, e.g. 0.1 s per frame with 8
		// frames gives 0.8, so t = 2.3 becomes about 0.7.
		if (playMode == Animation.PlayMode.NORMAL || playMode == Animation.PlayMode.REVERSED) {
			float d = animation().getFrameDuration();
			int no = animation().getKeyFrames().length;
			float mod = d * no;
			t = t % mod;
		}
	}

	public int getFrameIndex() {
		return regionProvider.getFrameIndex();
	}

	@Override
	public void draw(Batch batch, float alpha) {
		if (isVisible()) {
			// Size and position are refreshed before the region is fetched and drawn.
			updateSizePos();
			TextureRegion tr = getRegionProvider().getRegion(t);
			draw(batch, alpha, tr);
		}
	}

	public void resetTexture() {
		if (getRegionProvider() != null)
			getRegionProvider().reset();
	}

}
