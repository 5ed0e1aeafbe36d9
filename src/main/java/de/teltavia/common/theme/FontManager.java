package de.teltavia.common.theme;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;

import de.teltavia.common.CommonConfig;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Generates the BitmapFonts of the theme's TTF properties with FreeType at the current theme scale.
 * <p>
 * Font file: {@link Theme#filename(ThemeProperty, String)}, i.e. themeDir + filename, or extraDir +
 * filename. It is queued once per file as a {@link FreeTypeFontGenerator} on the theme's AssetManager, whose
 * generator loader uses the internal resolver (Theme constructor), so the file must be an internal file
 * (e.g. themes/default/font.ttf); a local override is not looked at.
 * <p>
 * Font size: {@code extraSize} is the font size in design units, i.e. pixels at theme scale 1.0. The font is
 * generated at round(extraSize * scale) pixels and generated again when the scale changes. Without a positive
 * extraSize, {@link #DEFAULT_SIZE} is used. {@code minFilter} and {@code magFilter} apply when set (default
 * Linear). The glyphs are {@link FreeTypeFontGenerator#DEFAULT_CHARS} (ASCII, Latin-1 and the euro sign).
 * <p>
 * Fonts drawn in screen pixels (gui()) leave {@code noScale} false. Fonts drawn inside the scaled stage, whose
 * units are design units (e.g. the TextInputActor fonts), set {@code noScale} true: they are generated at the same
 * pixel size but carry a font scale of 1 / scale, so their metrics are in design units and they stay sharp.
 * <p>
 * Example: { "name": "fontTimes_Normal(help)", "type": "TTF", "screen": 13, "filename": "font.ttf",
 * "extraSize": 18 }
 * <p>
 * Generation runs in {@link #update(float)} on the render thread, after the generator is loaded and once a
 * scale is known. A regenerated font replaces the old one, which is disposed, so callers fetch the font again
 * after a resize instead of keeping it.
 */
public class FontManager {
	public static final float DEFAULT_SIZE = 16.0f;

	private AssetManager manager = null;
	private String themeDir = null;
	private float scale = 0.0f; // current theme scale, 0 until the first rescale

	// TTF properties by name; a later property of the same name replaces the earlier one, as in Theme
	private HashMap<String, Entry> entries = new HashMap<String, Entry>();
	// font files queued as generators
	private HashSet<String> files = new HashSet<String>();

	private static class Entry {
		Integer screen; // null for fonts shared by all screens
		ThemeProperty prop;
		String file;
		BitmapFont font = null;
		float fontScale = 0.0f; // scale the font was generated at
	}

	public FontManager(AssetManager manager) {
		this.manager = manager;
	}

	public void init(String themeDir) {
		this.themeDir = themeDir;
	}

	public void loadTTF(Integer screen, ThemeProperty prop) {
		String file = Theme.filename(prop, themeDir);
		if (file == null) {
			return;
		}
		Entry e = entries.get(prop.name);
		if (e != null && e.font != null) {
			e.font.dispose();
		}
		e = new Entry();
		e.screen = screen;
		e.prop = prop;
		e.file = file;
		entries.put(prop.name, e);

		if (files.contains(file) == false) {
			files.add(file);
			manager.load(file, FreeTypeFontGenerator.class);
		}
	}

	/**
	 * True when every TTF font of this screen and every shared font is generated at the current scale.
	 */
	public boolean isLoaded(Integer screen) {
		for (Entry e : entries.values()) {
			if (e.screen == null || e.screen.equals(screen)) {
				if (e.font == null || e.fontScale != scale) {
					return false;
				}
			}
		}
		return true;
	}

	public BitmapFont getFont(ThemeProperty prop) {
		Entry e = (prop == null) ? null : entries.get(prop.name);
		if (e == null) {
			Gdx.app.error(CommonConfig.instance().TAG(), "TTF font not found for " + prop);
			return null;
		}
		return e.font;
	}

	// the fonts are generated again at the next update
	public void rescale(float scale) {
		this.scale = scale;
	}

	// elapsed is unused; every font whose generator is loaded is brought to the current scale
	public void update(float elapsed) {
		if (scale <= 0.0f) {
			return;
		}
		for (Entry e : entries.values()) {
			if (e.font != null && e.fontScale == scale) {
				continue;
			}
			if (manager.isLoaded(e.file, FreeTypeFontGenerator.class)) {
				generate(e);
			}
		}
	}

	public void clear() {
		for (Entry e : entries.values()) {
			if (e.font != null) {
				e.font.dispose();
			}
		}
		entries.clear();
		// unloading disposes the generators
		for (String file : files) {
			if (manager.contains(file)) {
				manager.unload(file);
			}
		}
		files.clear();
	}

	private void generate(Entry e) {
		FreeTypeFontGenerator generator = manager.get(e.file, FreeTypeFontGenerator.class);
		FreeTypeFontParameter param = new FreeTypeFontParameter();
		float size = e.prop.extraSize > 0.0f ? e.prop.extraSize : DEFAULT_SIZE;
		param.size = Math.max(1, Math.round(size * scale));
		param.minFilter = e.prop.minFilter != null ? e.prop.minFilter : Texture.TextureFilter.Linear;
		param.magFilter = e.prop.magFilter != null ? e.prop.magFilter : Texture.TextureFilter.Linear;
		param.genMipMaps = param.minFilter.isMipMap();

		BitmapFont font = generator.generateFont(param);
		if (e.prop.noScale) {
			font.getData().setScale(1.0f / scale);
			font.setUseIntegerPositions(false);
		}
		if (e.font != null) {
			e.font.dispose();
		}
		e.font = font;
		e.fontScale = scale;

		if (CommonConfig.instance().DEBUG_THEME() == true) {
			Gdx.app.debug(CommonConfig.instance().TAG(), "TTF " + e.prop.name + " (" + e.file + ") size " + param.size +
					" scale " + scale + " noScale " + e.prop.noScale);
		}
	}
}
