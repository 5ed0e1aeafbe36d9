/*
 * Holds program-wide settings as overridable instance methods that return defaults, plus a static
 * holder for the active configuration. init() must be called with a configuration, possibly a
 * subclass that overrides these methods, before instance() is used. Otherwise instance() logs an
 * error through Gdx.app and returns null.
 */
package de.teltavia.common;

import com.badlogic.gdx.Gdx;

public class CommonConfig {
	public static String GDXVERSION = "1.11.0";
	public int RANDOM_SEED() {
		return 0;
	}
	public boolean RANDOM_USE_XS128() { 
		return true; 
	};
	/**
	 * Derived from RANDOM_SEED(): true only for a nonzero seed, so with the default seed of 0 this
	 * is false.
	 */
	public boolean RANDOM_DEBUG_ENABLED() {
		if (RANDOM_SEED()!=0) return true;
		else return false;
	}
	public boolean DEBUG_GUI() {
		return false;
	}
	public boolean DEBUG_GUI_BACK() {
		return false;
	}
	public boolean DEBUG_NO_LOAD_ADVERT() {
		return false;
	}
	public boolean DEBUG_NO_SAVE_ADVERT() {
		return false;
	}
	public boolean DEBUG_THEME () {
		return false;
	}
	public String THEME_BASE_DIR () { 
		return "themes"; 
	}
	public String THEME_ADDON_DIR () { 
		return "addon"; 
	}
	public String ADVERT_DIR () { 
		return "extra"; 
	}
	public String LEVEL_DIR () { 
		return "level"; 
	}
	public String DEFAULT_THEME () { 
		return "default"; 
	}
	public boolean DEBUG_ASSET_LOAD () { 
		return false; 
	}
	public String TAG() { 
		return "TeltaVia"; 
	}
	public int secret() {
		return 0;
	}
	

	private static CommonConfig configInstance;
	
	public static CommonConfig instance() {
		if (configInstance==null) {
			Gdx.app.error(CommonConfig.class.getSimpleName(), "Configuration class not set. Program error");
		}
		return configInstance;
	}
	
	public static void init(CommonConfig config) {
		configInstance=config;
	}

}
