/*
 * Actor that stacks several region providers as layers and draws them in array order. The first
 * non-null entry gives the actor its name and is drawn with the actor's own bounds, origin and
 * flips. Later layers are drawn relative to the actor, either from their theme property or from
 * their own position, shift and alignment. Layers start hidden and are shown per index through
 * setVisible(int, boolean) or modifyVisible. resize and resetTexture reset every non-null layer.
 */
package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.interfaces.ResizeInterface;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.actors.regions.ThemePropertyRegionProvider;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class CascadeSActor extends SActor implements ResizeInterface {
	protected RegionProviderInterface[] regions;
	protected boolean dontflipChildren = false;

	public CascadeSActor() {
		super();
	}

	public CascadeSActor(ResizeHandlerInterface handler) {
		super(handler);
		// Without names, auto theme is off, so bounds come from explicit calls.
		autoTheme = false;
	}

	public CascadeSActor(ResizeHandlerInterface handler, String[] names, int[] indices) {
		super(handler);
		// Null names leave null slots, which the other methods skip; when indices is given it must
		// be at least as long as names.
		ThemePropertyRegionProvider[] rps = new ThemePropertyRegionProvider[names.length];
		for (int i = 0; i < names.length; i++) {
			if (names[i] == null) {
				rps[i] = null;
			} else {
				if (indices == null) {
					rps[i] = new ThemePropertyRegionProvider(names[i]);
				} else {
					rps[i] = new ThemePropertyRegionProvider(names[i], indices[i]);
				}
			}
		}
		// Entry 0 must exist; it follows the actor's bounds, while later layers are placed by the
		// theme.
		rps[0].setAutoTheme(false);
		for (int i = 1; i < rps.length; i++) {
			if (rps[i] != null)
				rps[i].setAutoTheme(true);
		}
		setChildren(rps);
	}

	public CascadeSActor(ResizeHandlerInterface handler, String[] names) {
		this(handler, names, null);
	}

	public void setShift(int idx, float dx, float dy) {
		child(idx).setShift(dx, dy);
	}

	public void setDontFlipChildren(boolean v) {
		dontflipChildren = v;
	}

	public RegionProviderInterface[] children() {
		return regions;
	}

	public RegionProviderInterface child(String name) {
		for (RegionProviderInterface r : children()) {
			if (r != null && r.name().equals(name))
				return r;
		}
		return null;
	}

	public RegionProviderInterface child(int idx) {
		// idx must not be negative; values at or past size() give null.
		return (idx >= size()) ? null : regions[idx];
	}

	public void setChildren(RegionProviderInterface[] children) {
		regions = children;

		if (regions.length > 0) {
			for (int i = 0; i < regions.length; i++) {
				if (regions[i] != null) {
					// Only entry 0 sets the actor's name.
					if (i == 0)
						name = regions[i].name();
					// Each installed layer starts hidden.
					regions[i].setVisible(false);
				}
			}
		}
	}

	@Override
	public void resize(int width, int height, boolean isLandscape) {
		for (RegionProviderInterface a : regions) {
			if (a != null)
				a.reset();
		}
	}

	public TextureRegion getCurrentRegion() {
		RegionProviderInterface a = getRegionProvider();
		return (a == null) ? null : a.getRegion(t);
	}

	@Override
	public RegionProviderInterface getRegionProvider() {
		return (regions == null) ? null : regions[0];
	}

	public void setPropertyNames(String[] names, int[] indices) {
		regions = new RegionProviderInterface[names.length];
		for (int i = 0; i < regions.length; i++) {
			ThemeProperty p = Theme.it().get(names[i]);
			if (p != null) {
				if (i == 0) {
					// A suffix is cut off the name, e.g. "button_on" with suffix "_on" becomes
					// "button".
					if (p.suffix == null)
						name = p.name;
					else
						name = p.name.substring(0, p.name.length() - p.suffix.length());
				}
				// Without indices the provider gets -1 as its index.
				if (indices == null)
					regions[i] = new ThemePropertyRegionProvider(p.name, p.region, -1);
				else
					regions[i] = new ThemePropertyRegionProvider(p.name, p.region, indices[i]);
				regions[i].setVisible(false);
			} else {
				// A missing property leaves its slot null.
				Gdx.app.error(CommonConfig.instance().TAG(), "Property " + names[i] + " not found in " + this.toString());
			}
		}
	}

	public void setIndex(int subidx, int frameidx) {
		if (subidx >= size())
			return;
		RegionProviderInterface a = regions[subidx];
		if (a != null)
			a.setIndex(frameidx);
	}

	public int indices(int subidx) {
		if (subidx >= size())
			return 0;
		RegionProviderInterface a = regions[subidx];
		if (a == null)
			return 0;
		else
			return a.size();
	}

	public int size() {
		return regions.length;
	}

	/**
	 * Shows at most one layer: all are hidden first, and an index at or past size() leaves them
	 * all hidden.
	 */
	public void setVisible(int idx, boolean v) {
		if (size() == 0)
			return;
		// Hide all regions!
		for (RegionProviderInterface child : regions) {
			if (child != null)
				child.setVisible(false);
		}

		if (idx >= size())
			return;
		RegionProviderInterface a = regions[idx];
		if (a != null)
			a.setVisible(v);
	}

	/**
	 * Unlike setVisible(int, boolean), this changes one layer and leaves the others as they are.
	 */
	public void modifyVisible(int idx, boolean v) {
		if (idx >= size())
			return;
		RegionProviderInterface a = regions[idx];
		if (a != null)
			a.setVisible(v);
	}

	@Override
	public void setVisible(boolean v) {
		// Visibility applies to the actor and to every layer.
		super.setVisible(v);
		for (int i = 0; i < size(); i++) {
			modifyVisible(i, v);
		}
	}

	public boolean isVisible(int idx) {
		if (idx >= size())
			return false;
		RegionProviderInterface a = regions[idx];
		return (a == null) ? false : a.isVisible();
	}

	@Override
	public void drawDebugBounds(ShapeRenderer shapes) {
		if (getDebug()) {
			if (debugColor == null)
				shapes.setColor(getStage().getDebugColor());
			else
				shapes.setColor(debugColor);
			super.drawDebugBounds(shapes);
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		Color c = getColor();
		updateSizePos();

		// The origin comes from the theme alignment via offsetProvider, falls back to bottom-left,
		// or uses the align field when theme alignment is off.
		if (alignFromTheme) {
			if (offsetProvider != null)
				setOrigin(offsetProvider.alignment());
			else
				setOrigin(Align.bottomLeft);
		} else {
			setOrigin(align);
		}
		// first turns false after the first non-null entry, whether it was drawn or hidden. Only
		// that entry uses the actor's own bounds; later ones take the child path.
		boolean first = true;
		for (RegionProviderInterface a : regions) {
			if (a == null)
				continue;
			if (!a.isVisible()) {
				first = false;
				continue;
			}

			if (first) {
				TextureRegion tr = a.getRegion(t);
				Color cl = a.getColor();
				if (tr != null) {
					if (cl == null)
						batch.setColor(c.r, c.g, c.b, c.a * alpha);
					else
						batch.setColor(cl.r, cl.g, cl.b, cl.a * alpha);
					// The first layer uses the actor's full transform: bounds, origin, scale,
					// rotation and flips.
					batch.draw(tr.getTexture(), getX() - getOriginX(), getY() - getOriginY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation(), tr.getRegionX(), tr.getRegionY(),
							tr.getRegionWidth(), tr.getRegionHeight(), flipX, flipY);
				}
			} else {
				ThemeProperty p = Theme.it().get(a.name());
				// A missing property is only logged; the theme calls below then receive null.
				if (p == null) {
					Gdx.app.log(CommonConfig.instance().TAG(), "Property " + a.name() + " in " + this.name + " is null " + this.toString());
				}
				TextureRegion tr = a.getRegion(t);
				Color cl = a.getColor();

				float w = getThemeWidth(p, tr);
				float h = getThemeHeight(p, tr);
				float x, y;
				// Auto-theme layers get their position from the theme plus shift. Others use their
				// own x/y plus shift times size, e.g. shift 0.5 with w = 40 moves the layer by 20.
				if (a.isAutoTheme()) {
					x = getThemeX(p, tr, a.getShiftX());
					y = getThemeY(p, tr, a.getShiftY());
				} else {
					x = a.getX() + a.getShiftX() * w;
					y = a.getY() + a.getShiftY() * h;
				}

				if (tr != null) {
					float ox = getOriginX() - x;
					float oy = getOriginY() - y;
					// ox starts as the actor origin minus the layer x; it loses nothing for left,
					// half the width for centered and the full width for right alignment. E.g.
					// origin 0, x = 10, w = 40, centered gives ox = -30, so the layer is drawn at
					// getX() + 30.
					if ((a.alignment() & Align.left) == 0) {
						if ((a.alignment() & Align.right) != 0)
							ox -= w;
						else
							ox -= w / 2;
					}
					if ((a.alignment() & Align.bottom) == 0) {
						if ((a.alignment() & Align.top) != 0)
							oy -= h;
						else
							oy -= h / 2;
					}

					if (cl == null)
						batch.setColor(c.r, c.g, c.b, c.a * alpha);
					else
						batch.setColor(cl.r, cl.g, cl.b, cl.a * alpha);
					boolean fx = flipX;
					boolean fy = flipY;
					// This flag turns off flipping only for the layers after the first.
					if (dontflipChildren) {
						fx = false;
						fy = false;
					}
					batch.draw(tr.getTexture(), getX() - ox, getY() - oy, ox, oy, w, h, getScaleX(), getScaleY(), getRotation(), tr.getRegionX(), tr.getRegionY(), tr.getRegionWidth(), tr.getRegionHeight(), fx, fy);
				}
			}
			first = false;
		}
		// The batch color is reset to white so later draws are not tinted.
		batch.setColor(1, 1, 1, 1);
	}

	private float getThemeX(ThemeProperty p, TextureRegion tr, float dx) {
		// 1 + 0 * scale is always 1, so theme positions are computed without the actor's scale.
		return Theme.it().x(p, tr, dx, 1 + 0 * getScaleX());
	}

	private float getThemeY(ThemeProperty p, TextureRegion tr, float dy) {
		return Theme.it().y(p, tr, dy, 1 + 0 * getScaleY());
	}

	private float getThemeWidth(ThemeProperty p, TextureRegion tr) {
		// Without a region, size falls back to the property's theme dx/dy.
		return (tr != null) ? Theme.it().width(p, tr) : Theme.it().dx(p);
	}

	private float getThemeHeight(ThemeProperty p, TextureRegion tr) {
		return (tr != null) ? Theme.it().height(p, tr) : Theme.it().dy(p);
	}

	public void resetTexture() {
		for (RegionProviderInterface region : regions) {
			if (region != null)
				region.reset();
		}
	}

}
