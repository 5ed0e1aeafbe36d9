/*
 * Reads a JSON theme description, queues the files it lists into a libGDX AssetManager, and turns
 * its named properties into positions and sizes in design coordinates. The static load method
 * parses the file and collects the named paths. It then registers every property screen by screen
 * through loadOneAsset, which queues each file once and links scale variants to their root
 * property. Only then does it publish the new theme as the shared instance. resize derives
 * orientation and the design-to-screen scale, which get uses to pick orientation-suffixed and
 * best-scaled variants, caching them until the next resize. update must run every frame to drive
 * the asynchronous loading and to record loading time.
 */
package de.teltavia.common.theme;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGeneratorLoader;
import com.badlogic.gdx.graphics.g2d.freetype.FreetypeFontLoader;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Json;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.util.StringUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Theme extends ThemeData {
	public static final float LOADING_TIME_THRESHOLD = 1000.0f;

	private static Theme current = null;
	/**
	 * Properties by their full name, including any _l/_p suffix or x### scale part; filled during
	 * loading, where a later duplicate name replaces the earlier one.
	 */
	private LinkedHashMap<String, ThemeProperty> data = null;
	private LinkedHashMap<String, PathProperty> pathdata = null;
	/**
	 * Bare property filenames already queued or created, so a file shared by several properties is
	 * loaded once; emptied by clear().
	 */
	private HashMap<String, Boolean> fileMap = null;
	private AssetManager manager = null;
	private FontManager fontManager = null;
	private String themeDir = null;

	private float loadingTime = 0.0f;
	private float startTime = 0.0f;

	private float screenwidth = 0;
	private float screenheight = 0;
	private float screenAspectRatio = 0;
	private float designAspectRatio = 0;
	/**
	 * Set by resize; get, getPath and the border lookups use it to choose between the _l and _p
	 * name variants.
	 */
	private boolean screenLandscape = false; // alignment if device is landscape or portrait
	private Orientation orientation = Orientation.NONE;
	private float scale = 0; // scale factor from design size to current screen size
	private Locale locale = null;
	private float elapsed = 0.0f; // accumulated time of all update calls

	// penalty factor applied to the scale error of assets that would need upscaling
	private float upscalePenalty = 2.0f;

	/**
	 * Properties registered per screen id, with the null key holding assets shared by all screens;
	 * created by loadAssets, so the per-screen queries need a loaded theme.
	 */
	private HashMap<Integer, HashMap<ThemeProperty, Boolean>> assetMap = null;

	// cache for get() lookups, key is the property name
	private int lookupScale = -1;
	/**
	 * Results of get(String), including null for missing names; emptied on every resize because
	 * both the orientation suffix and the scale variant depend on screen size.
	 */
	private HashMap<String, de.teltavia.common.theme.ThemeProperty> getLookup = null;

	enum State {
		INIT,
		LOADING,
		LOADED
	}

	private State themeState = State.INIT;

	private HashMap<String, I18NBundle> i18nBundleMap = null;
	private HashMap<String, BitmapFont> bitmapFontMap = null;

	protected Theme() {
		data = new LinkedHashMap<String, ThemeProperty>();
		pathdata = new LinkedHashMap<String, PathProperty>();
		fileMap = new HashMap<String, Boolean>();

		// The AssetManager resolves file paths for texture, atlas, bitmap font and particle assets
		// queued in loadOneAsset.
		manager = new AssetManager(new MultiResolver());

		fontManager = new FontManager(manager);
		i18nBundleMap = new HashMap<String, I18NBundle>();
		// use fast local hashmap for frequent lookups
		getLookup = new HashMap<String, de.teltavia.common.theme.ThemeProperty>();
		lookupScale = -1;
		themeState = State.INIT;

		// register font loaders
		FileHandleResolver resolver = new InternalFileHandleResolver();
		manager.setLoader(FreeTypeFontGenerator.class, new FreeTypeFontGeneratorLoader(resolver));
		manager.setLoader(BitmapFont.class, ".ttf", new FreetypeFontLoader(resolver));
		manager.setLoader(BitmapFont.class, ".otf", new FreetypeFontLoader(resolver));
	}

	public static Theme it() {
		// Null until the first load finishes.
		return current;
	}

	public Set<String> properties() {
		// A live view of the property map, not a copy.
		return data.keySet();
	}

	public AssetManager manager() {
		return manager;
	}

	public boolean isLandscape() {
		return screenLandscape;
	}

	public Orientation orientation() {
		return orientation;
	}

	public Locale locale() {
		return locale;
	}

	public int size() {
		return data.size();
	}

	public void configureThemeUpscalePenalty(float penalty) {
		this.upscalePenalty = penalty;
	}

	public boolean isLoaded(ThemeProperty prop) {
		// Builds the path the same way loadOneAsset queued it, so extraDir overrides the theme
		// directory here too.
		return manager.isLoaded(filename(prop, themeDir));
	}

	public int assetSize(Integer type) {
		// Number of distinct properties registered for a screen id; null asks for the shared
		// assets.
		return !assetMap.containsKey(type) ? 0 : assetMap.get(type).size();
	}

	/**
	 * True only when every shared asset (null key) and every asset of this screen reports loaded;
	 * a screen without registered assets counts as loaded once the shared ones are. TTF fonts are
	 * not checked here, see isLoadedFont.
	 */
	public boolean isLoaded(Integer type) {
		HashMap<de.teltavia.common.theme.ThemeProperty, java.lang.Boolean> map;

		// load global dep
		map = assetMap.get(null);
		if (map != null) {
			Iterator<ThemeProperty> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {

				ThemeProperty prop = iterator.next();
				if (manager.isLoaded(filename(prop, themeDir)) == false) {
					return false;
				}
			}
		}

		// this type loaded ?
		map = assetMap.get(type);
		if (map != null) {
			Iterator<ThemeProperty> iterator = map.keySet().iterator();
			while (iterator.hasNext()) {

				ThemeProperty prop = iterator.next();
				if (manager.isLoaded(filename(prop, themeDir)) == false) {
					return false;
				}
			}
		}
		else {
			return true;
		}
		return true;
	}

	public boolean isLoadedFont(Integer screen) {
		if (fontManager == null) {
			return false;
		}
		else {
			return fontManager.isLoaded(screen);
		}
	}

	public FontManager fontManager() {
		return fontManager;
	}

	/**
	 * Tries the exact name first, then name_l when landscape or name_p when portrait; returns null
	 * and logs when none exists.
	 */
	public PathProperty getPath(String name) {
		if (pathdata.containsKey(name)) {
			return pathdata.get(name);
		}
		else {
			if (screenLandscape == true && pathdata.containsKey(name + "_l")) {
				return pathdata.get(name + "_l");
			}
			else {
				if (screenLandscape == false && pathdata.containsKey(name + "_p")) {
					return pathdata.get(name + "_p");
				}
				else {
					Gdx.app.error(CommonConfig.instance().TAG(), "PathProperty " + name + " not found.");
					return null;
				}
			}
		}
	}

	public Vector2[] getPathAsVector2Array(String name) {
		PathProperty p = getPath(name);
		return getPathAsVector2Array(p);
	}

	/**
	 * Copies each point and moves it up by half the world height for TOP and TOP_CENTER paths; for
	 * an 800x480 landscape design that adds 240 to every y.
	 */
	public Vector2[] getPathAsVector2Array(PathProperty p) {
		int len = p.data.length;
		Vector2[] vs = new Vector2[len];
		for (int i = 0; i < len; i++) {
			float dy = 0.0f;
			if (p.align == Alignment.TOP || p.align == Alignment.TOP_CENTER) {
				dy += worldHeight() / 2.0f;
			}
			vs[i] = new Vector2(p.data[i][0], p.data[i][1] + dy);
		}
		return vs;
	}

	/**
	 * Cached front end for the chain-aware lookup; a missing name is cached as null too, so it
	 * keeps returning null until resize clears the cache.
	 */
	@Override
	public ThemeProperty get(String name) {
		ThemeProperty p;
		if (getLookup.containsKey(name)) {
			p = getLookup.get(name);
		}
		else {
			p = get(name, true);
			getLookup.put(name, p);
		}
		return p;
	}

	/**
	 * Resolves the name with the orientation suffix fallback, then with lookup set replaces it by
	 * the scale variant of its family that best fits the current scale. Asking for a variant name
	 * also returns the best member of its root's family. With lookup false the raw match is
	 * returned, which is how the chain names themselves are resolved.
	 */
	private ThemeProperty get(String name, boolean lookup) {
		ThemeProperty p = null;
		ThemeProperty bestProp;

		if (data.containsKey(name)) {
			p = data.get(name);
		}
		else {
			if (screenLandscape == true && data.containsKey(name + "_l")) {
				p = data.get(name + "_l");
			}
			else {
				if (screenLandscape == false && data.containsKey(name + "_p")) {
					p = data.get(name + "_p");
				}
			}
		}

		// nothing found => give up
		if (p == null) {
			return null;
		}

		// simple property found
		if (lookup == false) {
			return p;
		}

		// chain find
		if (p.chain == null && p.rootProperty == null) {
			return p;
		}

		// make sure its the root property
		if (p.rootProperty != null) {
			if (p.rootProperty.chain == null) {
				Gdx.app.error(CommonConfig.instance().TAG(), "Theme get chain error parent has no childs for " + p.name);
				return p;
			}
			// Variant names are reached through the root's chain list, so selection always starts
			// from the root.
			p = p.rootProperty;
		}

		// find the best chain property for this scale
		float screenScale = scale();
		// initial error
		float bestScaleError = Math.abs(1.0f - screenScale);
		if (screenScale > 1.0f) {
			// the root needs upscaling as well
			bestScaleError *= upscalePenalty;
		}
		bestProp = p;
		for (String chain : p.chain) {
			ThemeProperty cp = get(chain, false);
			if (cp != null) {
				boolean upscale = (screenScale > cp.scale ? true : false);
				if (CommonConfig.instance().DEBUG_THEME() == true) {
					Gdx.app.debug(CommonConfig.instance().TAG(), "Checking theme scale property " + chain + "  screen scale " + screenScale +
							" prop scale = " + cp.scale + " upscale " + upscale);
				}
				float newScaleError = Math.abs(screenScale - cp.scale);
				if (upscale) {
					// penalize upscaling
					newScaleError *= upscalePenalty;
				}
				if (newScaleError < bestScaleError) {
					if (CommonConfig.instance().DEBUG_THEME() == true) {
						Gdx.app.debug(CommonConfig.instance().TAG(), "Found better scale error " + newScaleError +
								" match compared to old " + bestScaleError + " for " + chain);
					}
					bestProp = cp;
					bestScaleError = newScaleError;
				}
			}
		}

		// re use default here
		if (bestProp == p) {
			if (CommonConfig.instance().DEBUG_THEME() == true) {
				Gdx.app.debug(CommonConfig.instance().TAG(), "Keeping root scale property with error " + bestScaleError + " p=" + p);
			}
		}

		return bestProp;
	}

	/**
	 * Resolves the name with the same suffix fallback as get, but uncached and without scale
	 * variants; border[1] is the top border, and 0 is returned with an error logged when nothing
	 * matches.
	 */
	public float borderTop(String name) {
		float value = 0;
		if (data.containsKey(name)) {
			value = data.get(name).border[1];
		}
		else {
			if (screenLandscape == true && data.containsKey(name + "_l")) {
				value = data.get(name + "_l").border[1];
			}
			else {
				if (screenLandscape == false && data.containsKey(name + "_p")) {
					value = data.get(name + "_p").border[1];
				}
				else {
					Gdx.app.error(CommonConfig.instance().TAG(), "ThemeProperty " + name + " not found.");
				}
			}
		}
		return value;
	}

	/**
	 * Like borderTop but reads border[0], the side border.
	 */
	public float borderSide(String name) {
		float value = 0;
		if (data.containsKey(name)) {
			value = data.get(name).border[0];
		}
		else {
			if (screenLandscape == true && data.containsKey(name + "_l")) {
				value = data.get(name + "_l").border[0];
			}
			else {
				if (screenLandscape == false && data.containsKey(name + "_p")) {
					value = data.get(name + "_p").border[0];
				}
				else {
					Gdx.app.error(CommonConfig.instance().TAG(), "ThemeProperty " + name + " not found.");
				}
			}
		}
		return value;
	}

	public String themeDir() {
		return themeDir;
	}

	public String filename(ThemeProperty p) {
		return filename(p, themeDir);
	}

	public String filename(String name) {
		String s;
		ThemeProperty p = get(name);
		if (p == null) {
			Gdx.app.error(CommonConfig.instance().TAG(), "Serious theme error. Filename null for name " + name);
			s = null;
		}
		else {
			s = filename(p, themeDir);
		}

		return s;
	}

	/**
	 * Joins extraDir, or else the theme directory, with the bare filename; for theme directory
	 * "themes/default/" and "button.png" this gives "themes/default/button.png". Returns null with
	 * an error for a missing property or filename.
	 */
	public static String filename(ThemeProperty p, String themeDir) {
		String s;
		if (p == null || p.filename == null) {
			Gdx.app.error(CommonConfig.instance().TAG(), "Serious theme error. Filename null for " + p);
			s = null;
		}
		else {

			if (p.extraDir != null) {
				s = p.extraDir + p.filename;
			}
			else {
				s = themeDir + p.filename;
			}
		}

		return s;
	}

	// orientation is optional.
	// if not used the coordinates used from the current local orientation.
	// if set the coordinates are taken from the given orientation.
	public float x(ThemeProperty p) {
		return x(p, 0.0f);
	}

	public float x(ThemeProperty p, Orientation o) {
		return x(p, 0.0f, o);
	}

	public float x(ThemeProperty p, TextureRegion t, float scale) {
		float w = 0.0f;
		if (t != null) {
			w = t.getRegionWidth();
		}
		return x(p, w, 0.0f, scale);
	}

	// with seperate step width
	public float x(ThemeProperty p, TextureRegion t, float step, float scale) {
		float w = 0.0f;
		if (t != null) {
			w = t.getRegionWidth();
		}
		return x(p, w, step, scale);
	}

	// with seperate step width
	public float x(ThemeProperty p, float width, float step, float scale) {
		// Width is multiplied by extraSize when that is positive, then by scale, before centring;
		// p.dx times step is added afterwards. Example: width 100, extraSize 1.5, scale 0.5 gives
		// 75, CENTER subtracts 37.5, and dx 10 with step 2 adds 20.
		float f = p.extraSize > 0.0f ? width * p.extraSize : width;
		float dx = p.dx * 1.0F * step;
		return x(p, f * scale) + dx;
	}

	public float x(ThemeProperty p, Texture t, float scale) {
		float w = 0.0f;
		if (t != null) {
			w = t.getWidth();
		}
		return x(p, w, 0.0f, scale);
	}

	public float x(ThemeProperty p, float scaledWidth) {
		return x(p, scaledWidth, orientation);
	}

	/**
	 * Adds the property's x for the orientation to the x of each parent, which is looked up
	 * through get, so parents also get suffix and scale variant selection. Parent links must not
	 * form a cycle or the loop never ends.
	 */
	private float x(ThemeProperty p, float scaledWidth, Orientation o) {
		ThemeProperty oP = p;
		float x;

		if (p.x.length <= o.toInt() || o.toInt() < 0) {
			Gdx.app.error(CommonConfig.instance().TAG(), "x array " + name + " to small " + p + " o=" + o);
		}

		x = p.x[o.toInt()];
		while (p.parent != null) {
			ThemeProperty last = p;
			p = get(p.parent);
			if (p == null) {
				Gdx.app.error(CommonConfig.instance().TAG(), "Cannot load parent data " + name + " for " + last);
				break;
			}
			x += p.x[o.toInt()];
		}

		// Centred alignments put x at the middle of the item, so half the scaled width is removed.
		if (oP.align == Alignment.CENTER || oP.align == Alignment.TOP_CENTER || oP.align == Alignment.SCREEN_TOP_CENTER) {
			x -= scaledWidth / 2.0f;
		}

		return x * 1.0f;
	}

	public float y(ThemeProperty p) {
		return y(p, 0.0f);
	}

	public float y(ThemeProperty p, Orientation o) {
		return y(p, 0.0f, o);
	}

	public float y(ThemeProperty p, Texture t, float scale) {
		float h = 0.0f;
		if (t != null) {
			h = t.getHeight();
		}
		return y(p, h, 0.0f, scale);

	}

	public float y(ThemeProperty p, TextureRegion t, float step, float scale) {
		float h = 0.0f;
		if (t != null) {
			h = t.getRegionHeight();
		}
		return y(p, h, step, scale);
	}

	// with seperate step height
	public float y(ThemeProperty p, float height, float step, float scale) {
		float f = p.extraSize > 0.0f ? height * p.extraSize : height;
		float dy = p.dy * 1.0F * step;
		return y(p, f * scale) + dy;
	}

	public float y(ThemeProperty p, TextureRegion t, float scale) {
		float h = 0.0f;
		if (t != null) {
			h = t.getRegionHeight();
		}
		return y(p, h, 0.0f, scale);
	}

	public float y(ThemeProperty p, float scaledHeight) {
		return y(p, scaledHeight, orientation);
	}

	/**
	 * Sums y along the parent chain like x, but stops silently at a missing parent, then applies
	 * vertical alignment. CENTER subtracts half the height and UP the full height. TOP variants
	 * anchor below the design world's top edge, and SCREEN_TOP variants below the real screen's
	 * top edge in design units.
	 */
	private float y(ThemeProperty p, float scaledHeight, Orientation o) {
		ThemeProperty oP = p;
		float y = p.y[o.toInt()];
		while (p.parent != null) {
			p = get(p.parent);
			if (p == null) break;
			y += p.y[o.toInt()];
		}
		if (oP.align == Alignment.CENTER) {
			y -= scaledHeight / 2.0f;
		}
		if (oP.align == Alignment.UP) {
			y -= scaledHeight;
		}

		y = 1.0f * y;

		if (oP.align == Alignment.TOP || oP.align == Alignment.TOP_CENTER) {
			y += (worldHeight() / 2.0f) - scaledHeight;
		}

		if (oP.align == Alignment.SCREEN_TOP || oP.align == Alignment.SCREEN_TOP_CENTER) {
			// Needs a resize with a non-zero size first, since scale starts at 0. Example: 800x480
			// design on a 1024x768 screen gives scale 1.28 and 768/1.28/2 = 300, so SCREEN_TOP
			// sits 60 units above TOP's 240.
			y += ((screenHeight() / scale) / 2.0f) - scaledHeight;
		}

		return y;
	}

	/**
	 * Size in design units only: the texture width times extraSize when positive, without the
	 * screen scale that x and y apply.
	 */
	public float width(ThemeProperty p, Texture t) {
		float w = 0.0f;
		if (t != null) {
			w = t.getWidth();
		}

		if (p.extraSize > 0.0f) {
			w *= p.extraSize;
		}
		return w * 1.0f;
	}

	public float width(ThemeProperty p, TextureRegion t) {
		float w = 0.0f;
		if (t != null) {
			w = t.getRegionWidth();
		}

		if (p.extraSize > 0.0f) {
			w *= p.extraSize;
		}
		return w * 1.0f;
	}

	public float height(ThemeProperty p, Texture t) {
		float h = 0.0f;
		if (t != null) {
			h = t.getHeight();
		}

		if (p.extraSize > 0.0f) {
			h *= p.extraSize;
		}

		return h * 1.0f;
	}

	public float height(ThemeProperty p, TextureRegion t) {
		float h = 0.0f;
		if (t != null) {
			h = t.getRegionHeight();
		}

		if (p.extraSize > 0.0f) {
			h *= p.extraSize;
		}

		return h * 1.0f;
	}

	// dx is the space change between multi selections
	public float dx(ThemeProperty p) {
		// Spacing between repeated items comes from the property's width array for the
		// orientation, scaled by extraSize when positive, and is 0 when no width array exists.
		return p.width == null ? 0.0f : dx(p, orientation);
	}

	public float dx(ThemeProperty p, Orientation o) {
		return p.width == null ? 0.0f : (p.extraSize > 0.0f ? p.width[o.toInt()] * p.extraSize : p.width[o.toInt()]);
	}

	public float dy(ThemeProperty p) {
		return p.height == null ? 0.0f : dy(p, orientation);
	}

	public float dy(ThemeProperty p, Orientation o) {
		return p.height == null ? 0.0f : (p.extraSize > 0.0f ? p.height[o.toInt()] * p.extraSize : p.height[o.toInt()]);
	}

	public float screenWidth() {
		return screenwidth;
	}

	public float screenHeight() {
		return screenheight;
	}

	public float scale() {
		return scale;
	}

	public I18NBundle bundle(String name) {
		return i18nBundleMap.get(name);
	}

	public BitmapFont ttfFont(String name) {
		ThemeProperty prop = get(name);
		return fontManager.getFont(prop);
	}

	public float worldWidth() {
		// Design dimensions swapped to the screen orientation; an 800x480 design is 800 wide in
		// landscape and 480 wide in portrait.
		return screenLandscape ? Math.max(designWidth, designHeight) : Math.min(designWidth, designHeight);
	}

	public float worldHeight() {
		return screenLandscape ? Math.min(designWidth, designHeight) : Math.max(designWidth, designHeight);
	}

	/**
	 * Picks the scale that fits the whole design into the screen: the axis where the screen is
	 * relatively shorter decides. Example with an 800x480 design: 1920x1080 has aspect 1.78 >
	 * 1.67, so scale = 1080/480 = 2.25; 1024x768 has 1.33, so scale = 1024/800 = 1.28.
	 */
	public void resize(int width, int height) {
		screenwidth = width;
		screenheight = height;
		// Default orientation, kept for a zero-sized screen.
		orientation = Orientation.LANDSCAPE;
		designAspectRatio = Math.max(designWidth, designHeight) / Math.min(designWidth, designHeight);
		if (width > 0 && height > 0) {
			float designSmaller = Math.min(designWidth, designHeight);
			float designLarger = Math.max(designWidth, designHeight);
			screenAspectRatio = (float) Math.max(width, height) / Math.min(width, height);
			if (width > height) {
				// Landscape mode
				screenLandscape = true;
				orientation = Orientation.LANDSCAPE;
				if (screenAspectRatio > designAspectRatio) {
					scale = height / designSmaller;
				}
				else {
					scale = width / designLarger;
				}
			}
			else {
				// Portrait mode
				screenLandscape = false;
				orientation = Orientation.PORTRAIT;
				if (screenAspectRatio > designAspectRatio) {
					scale = width / designSmaller;
				}
				else {
					scale = height / designLarger;
				}
			}
		}
		else {
			// zero sized screen: fall back to landscape with neutral aspect, scale is kept
			screenAspectRatio = 1;
			screenLandscape = true;
		}

		if (fontManager != null) {
			// Font sizes follow the new scale.
			fontManager.rescale(scale);
		}
		int newLookupScale = (int) (100 * scale);
		if (newLookupScale != lookupScale) {
			lookupScale = newLookupScale;
		}
		// Cached get results may depend on the old scale or orientation.
		getLookup.clear();

		if (CommonConfig.instance().DEBUG_THEME() == true) {
			Gdx.app.debug(CommonConfig.instance().TAG(), "resize screen " + width + "x" + height + " design=" + designWidth + "x" + designHeight +
					" desired aspect " + designAspectRatio +
					" Real aspect " + screenAspectRatio + " landscape=" + screenLandscape +
					" scale=" + scale);
		}
	}

	/**
	 * Resets per-load bookkeeping (queued files, fonts, bundles); properties, paths and the asset
	 * manager are left as they are.
	 */
	protected void clear() {
		fileMap.clear();
		if (fontManager != null) {
			fontManager.clear();
		}
		i18nBundleMap.clear();
		if (bitmapFontMap != null) {
			bitmapFontMap.clear();
		}
	}

	private void loadAssets(int[] loadingList) {
		// disable missing key exceptions
		I18NBundle.setExceptionOnMissingKey(false);

		assetMap = new HashMap<Integer, HashMap<de.teltavia.common.theme.ThemeProperty, java.lang.Boolean>>();
		// The shared assets go first, then each listed screen in order.
		loadAssets((Integer) null); // assets for all screens
		for (int screen : loadingList) {
			loadAssets((Integer) screen);

		}
		// we dont need these after loading
		propertyObjects = null;
		// setup asset manager for use of assets
		Texture.setAssetManager(manager);

	}

	// load a single theme property asset, returns true if its file was already queued
	public boolean loadOneAsset(Integer screenAsset, ThemeProperty prop) {

		if (CommonConfig.instance().DEBUG_ASSET_LOAD() == true) {
			Gdx.app.debug(CommonConfig.instance().TAG(), "Loading asset for screen #" + screenAsset + " " + prop.name + "(" +
					prop.type + ") => " + prop.filename + " id " + prop.screen + " #=" + assetSize(screenAsset));
		}

		// A duplicate name is only warned about; the put below replaces the earlier property.
		if (data.containsKey(prop.name) == true) {
			Gdx.app.error(CommonConfig.instance().TAG(), "Warning: Duplicate theme property #" + screenAsset + " " +
					prop.name + "(" + prop.type + ")");
		}

		if (assetMap.containsKey(screenAsset) == false) {
			assetMap.put(screenAsset, new HashMap<ThemeProperty, Boolean>());

		}
		HashMap<de.teltavia.common.theme.ThemeProperty, java.lang.Boolean> screenMap = assetMap.get(screenAsset);

		// add-on for chained properties
		// e.g. buttonx050 is a variant of property button with scale 0.5
		Pattern pattern = Pattern.compile("(.*)x(\\d\\d\\d)(.*)");
		Matcher m = pattern.matcher(prop.name);
		if (m.matches()) {
			String chainName = m.group(1) + m.group(3);
			String scaleName = m.group(2);
			if (CommonConfig.instance().DEBUG_THEME() == true) {
				Gdx.app.debug(CommonConfig.instance().TAG(), "Found scale pattern sc=" + scaleName + " chain " + chainName);
			}

			// get the parent property
			ThemeProperty chainP = get(chainName);
			if (chainP != null) {
				try {
					prop.scale = (Float.parseFloat(scaleName) / 100.0f);
					if (chainP.chain == null) {
						chainP.chain = new LinkedList<String>();
					}
					chainP.chain.add(prop.name);

					// set the root property
					prop.rootProperty = chainP;

					if (CommonConfig.instance().DEBUG_THEME() == true) {
						Gdx.app.debug(CommonConfig.instance().TAG(), "Chain with cp=" + chainP.name + " => " +
								StringUtil.join(chainP.chain));
					}
				}
				catch (NumberFormatException e) {
					Gdx.app.error(CommonConfig.instance().TAG(), "Number format wrong in " + prop.name + " " +
							scaleName);
				}
			}
			else {
				if (CommonConfig.instance().DEBUG_THEME() == true) {
					Gdx.app.debug(CommonConfig.instance().TAG(), "Chain parent NULL sc=" + scaleName + " chain " + chainName);
				}
			}
		}

		// remember orientation suffix _l or _p
		if (prop.name.endsWith("_l")) {
			prop.suffix = "_l";
		}

		if (prop.name.endsWith("_p")) {
			prop.suffix = "_p";
		}

		// add property
		data.put(prop.name, prop);

		if (prop.type == null) {
			Gdx.app.error(CommonConfig.instance().TAG(), "Error: Property has no type " + prop);
		}

		TextureLoader.TextureParameter texParam = new TextureLoader.TextureParameter();
		BitmapFontLoader.BitmapFontParameter bitmapFontParam = new BitmapFontLoader.BitmapFontParameter();
		// For file assets the property is added to its screen map before the duplicate check. This
		// way isLoaded for this screen waits on a file another property already queued. A true
		// return means the file was already queued.
		switch (prop.type) {
			case FONT:
				screenMap.put(prop, true);
				if (fileMap.containsKey(prop.filename) == true) {
					return true;
				}
				fileMap.put(prop.filename, true);
				// Mipmaps are generated, with MipMapLinearNearest minification and Linear
				// magnification unless the property sets a filter; fonts always magnify with
				// Linear.
				bitmapFontParam.genMipMaps = true;
				if (prop.minFilter != null) {
					bitmapFontParam.minFilter = prop.minFilter;
				}
				else {
					bitmapFontParam.minFilter = Texture.TextureFilter.MipMapLinearNearest;
				}
				bitmapFontParam.magFilter = Texture.TextureFilter.Linear;
				manager.load(filename(prop, themeDir), BitmapFont.class, bitmapFontParam);
				break;
			case TEXTURE:
				screenMap.put(prop, true);
				if (fileMap.containsKey(prop.filename) == true) {
					return true;
				}
				fileMap.put(prop.filename, true);
				texParam.genMipMaps = true;
				if (prop.minFilter != null) {
					texParam.minFilter = prop.minFilter;
				}
				else {
					texParam.minFilter = Texture.TextureFilter.MipMapLinearNearest;
				}
				if (prop.magFilter != null) {
					texParam.magFilter = prop.magFilter;
				}
				else {
					texParam.magFilter = Texture.TextureFilter.Linear;
				}
				manager.load(filename(prop, themeDir), Texture.class, texParam);
				break;
			case TTF:
				// TTF fonts are handled by the font manager and are not tracked in the screen map
				// or the file set.
				fontManager.loadTTF(screenAsset, prop);
				break;
			case TEXTURE_ATLAS:
				screenMap.put(prop, true);
				if (fileMap.containsKey(prop.filename) == true) {
					return true;
				}
				fileMap.put(prop.filename, true);
				manager.load(filename(prop, themeDir), TextureAtlas.class);
				break;
			case PARTICLE:
				screenMap.put(prop, true);
				if (fileMap.containsKey(prop.filename) == true) {
					return true;
				}
				fileMap.put(prop.filename, true);
				manager.load(filename(prop, themeDir), ParticleEffect.class);
				break;
			case I18N:
				// Bundles are built synchronously from the internal i18n folder with the theme
				// locale and stored under the property name even when the file was seen before;
				// the file set only decides the return value.
				FileHandle baseFileHandle = Gdx.files.internal("i18n/" + prop.filename);

				I18NBundle bundle = I18NBundle.createBundle(baseFileHandle, locale);

				if (bundle != null) {
					Gdx.app.log(CommonConfig.instance().TAG(), "I18n bundle " + prop.name + ":" +
							prop.filename + " locale " + locale + " => " + bundle.getLocale() +
							" def " + Locale.getDefault() + " " + System.identityHashCode(bundle));
				}
				i18nBundleMap.put(prop.name, bundle);
				if (fileMap.containsKey(prop.filename) == true) {
					return true;
				}
				fileMap.put(prop.filename, true);
				break;
			default:
				break;

		}

		return false;
	}

	// load all theme assets, based on a screen and the theme asset list
	private void loadAssets(Integer screenAsset) {
		// Each pass scans the whole property list and handles only properties of the given screen.
		for (ThemeProperty prop : propertyObjects) {
			if (prop.screen != screenAsset) {
				continue;
			}

			boolean status = false;
			try {
				status = loadOneAsset(screenAsset, prop);
			}
			catch (Exception e) {
				Gdx.app.error(CommonConfig.instance().TAG(), "Load Asset failed " + prop + " " + e.toString());
				e.printStackTrace();
			}
		}
	}

	public void dispose() {
		// Disposes the manager, which unloads every asset it loaded.
		manager.dispose();
	}

	// time since loading started
	public float loadingTime(float t) {
		return t - startTime;
	}

	// differentiate between load time and running time
	public float time(float t) {
		return t - loadingTime;
	}

	/**
	 * Accumulates dt and advances the asset queue by one step. The first call starts the loading
	 * clock. The first time the queue is empty loadingTime is recorded. If new assets are queued
	 * after that, the state returns to LOADING with a new start time. Returns whether all queued
	 * assets are loaded.
	 */
	public boolean update(float dt) {
		elapsed += dt;
		if (themeState == State.INIT) {
			startTime = elapsed;
			themeState = State.LOADING;
		}
		boolean isLoaded = manager.update();
		if (fontManager != null) {
			fontManager.update(elapsed);
		}

		// first loaded
		if (themeState == State.LOADING && isLoaded == true) {
			loadingTime = elapsed;
			themeState = State.LOADED;
			if (CommonConfig.instance().DEBUG_THEME() == true) {
				Gdx.app.debug(CommonConfig.instance().TAG(), "Done Loading at " + loadingTime + " started at " + startTime);
			}
		}
		// new theme caused something to load
		else {
			if (themeState == State.LOADED && isLoaded == false) {
				themeState = State.LOADING;
				startTime = elapsed;
			}
		}
		return isLoaded;
	}

	// reloads the configured default theme, keeping screen size and upscale penalty
	public static void reload(Locale locale, String baseDir, String name, int[] loadingList) {
		float w = Theme.it().screenWidth();
		float h = Theme.it().screenHeight();
		float penalty = Theme.it().upscalePenalty;
		Theme.load(locale, CommonConfig.instance().THEME_BASE_DIR(), CommonConfig.instance().DEFAULT_THEME(), loadingList);
		Theme.it().resize((int) w, (int) h);
		Theme.it().configureThemeUpscalePenalty(penalty);
	}

	/**
	 * Prefers NAME_language.theme in baseDir/name/ and falls back to NAME.theme. The theme
	 * directory and locale are set before assets are registered, because file paths and bundles
	 * depend on them. The new theme replaces current only after all assets are queued; loading
	 * itself finishes through later update calls.
	 */
	public static void load(Locale locale, String baseDir, String name, int[] loadingList) {
		String themeFileName = null;
		String loadDir = baseDir + "/" + name + "/";
		String language = locale.getLanguage(); // en
		FileHandle fileHandle = null;
		// look if there is NAME_en.theme file
		if (language != null) {
			themeFileName = loadDir + name + "_" + language + ".theme";
		}
		else {
			themeFileName = loadDir + name + ".theme";
		}

		// language specific theme
		if (Gdx.files.internal(themeFileName).exists()) {
			if (CommonConfig.instance().DEBUG_THEME() == true) {
				Gdx.app.log(CommonConfig.instance().TAG(), "Loading localized (" + locale.getLanguage() + ") theme " + themeFileName);
			}
			fileHandle = Gdx.files.internal(themeFileName);
		}
		// fallback to general theme
		else {
			themeFileName = loadDir + name + ".theme";
			if (CommonConfig.instance().DEBUG_THEME() == true) {
				Gdx.app.log(CommonConfig.instance().TAG(), "Loading general theme (" + locale.getLanguage() + ") " + themeFileName);
			}
			fileHandle = Gdx.files.internal(themeFileName);
		}

		String fileContent = fileHandle.readString();
		Json json = new Json();
		Theme theme = json.fromJson(Theme.class, fileContent);
		theme.clear();
		theme.fontManager.init(loadDir);
		theme.themeDir = loadDir;
		theme.locale = locale;

		// collect paths
		for (PathProperty pprop : theme.paths) {
			theme.pathdata.put(pprop.name, pprop);
		}
		// The parsed path list is no longer needed once the paths are in the map.
		theme.paths = null;

		theme.loadAssets(loadingList);
		current = theme;
	}
}
