/*
 * Actor that draws a single theme region through a ThemePropertyRegionProvider with auto theme and
 * minPlotSize on. Its size comes from the property's theme dx/dy rather than from the region, and
 * its position comes from the theme x/y computed with that size, stepX/stepY and scale. Each
 * geometry getter looks up the property by name on every call. resize resets the provider after
 * the base resize.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.actors.regions.ThemePropertyRegionProvider;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class FillSActor extends SActor {
	protected ThemePropertyRegionProvider regionProvider;

	public FillSActor(ResizeHandlerInterface handler, String name) {
		this(handler, Theme.it().get(name));

		// The name stays null when the property is missing, so the error is logged after
		// delegation.
		if (this.name == null)
			Gdx.app.error(CommonConfig.instance().TAG(), "Cannot load property " + name + " data from theme...");
	}

	public FillSActor(ResizeHandlerInterface handler, String name, int index) {
		this(handler, Theme.it().get(name));
		// The given index replaces the property's own index; this needs a found property, since
		// otherwise regionProvider is null.
		regionProvider.setIndex(index);
	}

	public FillSActor(ResizeHandlerInterface handler, ThemeProperty p) {
		super(handler);

		// With a null property nothing is set and the actor is not registered for resize.
		if (p != null) {
			minPlotSize = true;
			autoTheme = true;
			name = p.name;

			regionProvider = new ThemePropertyRegionProvider(name, p.region, p.index);
			if (handler != null) {
				handler.addResizeClient(this);
			}
		}

	}

	@Override
	public void resize(int width, int height, boolean isLandscape) {
		super.resize(width, height, isLandscape);
		regionProvider.reset();
	}

	@Override
	public float getThemeX() {
		ThemeProperty py = Theme.it().get(name);
		// The x position depends on the theme width plus stepX and the actor's scale; getThemeY
		// does the same with height and stepY.
		return Theme.it().x(py, getThemeWidth(), stepX, getScaleX());
	}

	@Override
	public float getThemeY() {
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().y(py, getThemeHeight(), stepY, getScaleY());
	}

	@Override
	public float getThemeWidth() {
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().dx(py);
	}

	@Override
	public float getThemeHeight() {
		ThemeProperty py = Theme.it().get(name);
		return Theme.it().dy(py);
	}

	public RegionProviderInterface getRegionProvider() {
		return regionProvider;
	}

	@Override
	public void draw(Batch batch, float alpha) {
		if (isVisible()) {
			updateSizePos();
			// The region is chosen for the current time t.
			TextureRegion tr = getRegionProvider().getRegion(t);
			draw(batch, alpha, tr);
		}
	}

	public void resetTexture() {
		if (getRegionProvider() != null)
			getRegionProvider().reset();
	}

}
