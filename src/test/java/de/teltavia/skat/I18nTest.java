package de.teltavia.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The i18n bundles in German and English hold every key the screens look up, loaded as
 * Theme.loadOneAsset loads an I18N property.
 */
public class I18nTest {

	/**
	 * Bundle file, then its keys: "a0..3" stands for a0 to a3, and ":n" marks a key formatted with
	 * n arguments. The feedback and config rows have keys only where the code gives a row a meaning.
	 */
	static final String[] KEYS = {
			"menu input1",
			"disclaimer input0 disclaimer_short:2 disclaimer:2 changelog:2 comments:2 comments_lowgame:2",
			"help credit:2 icon0..7 iconB0..8",
			"help2 help2_icon0..9 help2_iconb0..5",
			"help3 help3_icon0..9 help3_iconb0..8",
			"feedback feedbackL0",
			"config configMenuL0..7",
			"backup backup_Text backup_Backup:2 backup_Import:1 backup_load_error backup_load_ok backup_reed_error backup_save_ok backup_save_error",
			"score2 score2Text" };

	@BeforeClass
	public static void startGdx() {
		GdxTestSupport.start();
		I18NBundle.setExceptionOnMissingKey(false);
		// German is the base file: it must win for "de" even on a system set to English
		Locale.setDefault(Locale.US);
	}

	@Test
	public void everyKeyIsThereInGermanAndEnglish() {
		Pattern range = Pattern.compile("(\\w*?)(\\d+)\\.\\.(\\d+)");
		Map<String, String> german = new HashMap<String, String>();
		for (Locale locale : new Locale[] { new Locale("de"), new Locale("en") }) {
			for (String line : KEYS) {
				String[] words = line.split(" ");
				I18NBundle bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/" + words[0]), locale);
				assertEquals(words[0], locale.getLanguage(), bundle.getLocale().getLanguage());
				for (int w = 1; w < words.length; w++) {
					String[] key = words[w].split(":");
					Object[] args = new Object[key.length > 1 ? Integer.parseInt(key[1]) : 0];
					Arrays.fill(args, "1.11.0");
					Matcher m = range.matcher(key[0]);
					boolean many = m.matches();
					for (int i = many ? Integer.parseInt(m.group(2)) : 0; i <= (many ? Integer.parseInt(m.group(3)) : 0); i++) {
						String name = many ? m.group(1) + i : key[0];
						String text = bundle.format(name, args);
						assertFalse(locale + " " + text, bundle.get(name).contains("???"));
						// a key missing in the English file would show the German text of the base file
						String de = german.put(words[0] + name, text);
						if (de != null) assertNotEquals(name, de, text);
						// no placeholder left over, and the TTF fonts hold only these glyphs and space
						for (char c : text.toCharArray()) {
							assertTrue(locale + " " + name + ": " + text, c == ' ' || c == '\n' || c != '{' && FreeTypeFontGenerator.DEFAULT_CHARS.indexOf(c) > 0);
						}
					}
				}
			}
		}
		// the files are UTF-8, as I18NBundle reads them
		I18NBundle help3 = I18NBundle.createBundle(Gdx.files.internal("i18n/help3"), new Locale("de"));
		assertEquals("Spielliste l\u00f6schen.", help3.get("help3_icon4"));
	}
}
