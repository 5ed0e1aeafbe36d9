/*
 * Starts the real SkatGame once, with an OSAccess that does nothing, and wraps the application
 * logger so that every error message is also collected in a list. The first test opens each screen
 * in Config.screenList at 480x800 and then 800x480. It then checks the theme's landscape flag, the
 * positions and paths that screens read only later, and that no collected error reads like a
 * missing or failed load. The second test writes a 32x32 PNG as the player's face, tells the menu
 * screen that an image copy finished, and reopens the menu. It then waits until the face texture
 * is 32 pixels wide.
 */
package de.teltavia.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;

import de.teltavia.common.osaccess.ImageAccessInterface;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;
import de.teltavia.skat.screen.MenuScreen;

/**
 * The default theme as SkatGame loads it: every screen opens in portrait and landscape with all its
 * assets and fonts, and nothing the screens look up is missing.
 */
public class ThemeTest {

	/**
	 * Shared by both tests; the game starts only once, in startGame.
	 */
	static SkatGame game;
	/**
	 * Filled by the logger and read by the test, so every access holds its lock.
	 */
	static final List<String> errors = new ArrayList<String>();

	@BeforeClass
	public static void startGame() {
		// Every OSAccess method returns a fixed value or does nothing; installedPackages returns
		// null.
		game = new SkatGame(new OSAccess() {
			public String uuid() { return "test"; }
			public void startEmail(String to, String subject, String body) { }
			public void toast(String text) { }
			public void startImageCopy(ImageAccessInterface component, FileHandle src, int requestId) { }
			public void savePicture(File src, int MAX_SIZE) { }
			public int sdkVersion() { return 0; }
			public List<String> installedPackages() { return null; }
		});
		GdxTestSupport.start(game);
		// The original logger is kept so that messages are still printed after being recorded.
		final ApplicationLogger log = Gdx.app.getApplicationLogger();
		Gdx.app.setApplicationLogger(new ApplicationLogger() {
			public void log(String tag, String message) { log.log(tag, message); }
			public void log(String tag, String message, Throwable exception) { log.log(tag, message, exception); }
			public void error(String tag, String message) {
				synchronized (errors) {
					errors.add(message);
				}
				log.error(tag, message);
			}
			public void error(String tag, String message, Throwable exception) {
				// The exception's text is appended so the substring checks in the first test can
				// also match it.
				error(tag, message + " " + exception);
			}
			public void debug(String tag, String message) { }
			public void debug(String tag, String message, Throwable exception) { }
		});
	}

	/** Shows the screen at this window size and waits until it draws with all assets and fonts. */
	static void open(final int id, final int width, final int height) {
		GdxTestSupport.run(() -> {
			game.setScreen(Integer.valueOf(id));
			game.resize(width, height);
		});
		// Screens are looked up by the same id passed to setScreen.
		final ScreenStage screen = (ScreenStage) game.screens().get(id);
		assertTrue("screen " + id, GdxTestSupport.waitFor(() -> screen.isScreenLoaded(), 20000));
		// some frames with gui() and the first states
		GdxTestSupport.sleep(300);
		GdxTestSupport.run(() -> { });
	}

	@Test
	public void everyScreenOpensInBothOrientations() {
		for (int[] size : new int[][] { { 480, 800 }, { 800, 480 } }) {
			for (int id : Config.screenList) {
				open(id, size[0], size[1]);
			}
			// Portrait 480 > 800 is false and landscape 800 > 480 is true, matching isLandscape.
			assertEquals(size[0] > size[1], Theme.it().isLandscape());
		}
		// Polls update(0) for up to a second until it reports that loading is done.
		assertTrue("all assets loaded", GdxTestSupport.waitFor(() -> Theme.it().update(0), 1000));
		// positions and paths the game reads only in later states of a screen
		String[] lazy = { "stack cardInHand1 cardInHand2 cardInHand2Ouvert cardInHand3 cardInHand3Ouvert cardInSkat cardsWon1 cardsWon2 "
				+ "cardsWon3 cardsWonRamsch cardsOnTable1 cardsOnTable2 cardsOnTable3 winCardOrigin winCardAbort winCard0 winCard1 "
				+ "winCard2 cardsWonSkatBackup cardsWonSkatNew(game)", "cardsWonSkatBackup cardsWonSkatNew cardsA1 cardsA2 cardsB1 cardsB2(stat)",
				"cardsWonSkatBackup cardsWonSkatNew cardsA1 cardsB1(stat2)" };
		for (String group : lazy) {
			// The screen part keeps its parentheses, so "cardsA1" with "(stat2)" gives the key
			// "cardsA1[pos](stat2)".
			String screen = group.substring(group.indexOf('('));
			for (String name : group.substring(0, group.indexOf('(')).split(" ")) {
				ThemeProperty p = Theme.it().get(name + "[pos]" + screen);
				assertNotNull(name + "[pos]" + screen, p);
				// Every lazy position must carry exactly two x and two y values.
				assertTrue(name, p.x.length == 2 && p.y.length == 2);
			}
		}
		for (String path : new String[] { "leftPath(welcome)", "rightPath(welcome)", "particleCometPath(welcome)" }) {
			// Each path is checked with both suffixes, and each must have at least four data
			// values.
			for (String o : new String[] { "_l", "_p" }) {
				assertTrue(path + o, Theme.it().getPath(path + o).data.length >= 4);
			}
		}
		assertNotNull(Theme.it().get("shrinkTarget(welcome)"));
		synchronized (errors) {
			// Any collected error containing one of these substrings fails the test, and the whole
			// list is shown in the message.
			assertTrue(errors.toString(), errors.stream().noneMatch(e -> e.contains("not found") || e.contains("Cannot load")
					|| e.contains("theme error") || e.contains("failed") || e.contains("is null")));
		}
	}

	@Test
	public void importedPhotoReplacesThePlayersFace() {
		// Screen 2 is the menu; it is opened first so that the cast in the following run finds a
		// loaded MenuScreen.
		open(2, 480, 800);
		final FileHandle photo = Gdx.files.local("themes/default/faceplayer_0000.png");
		GdxTestSupport.run(() -> {
			// The 32-pixel width is what the check after reopening waits for.
			Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
			PixmapIO.writePNG(photo, pixmap);
			pixmap.dispose();
			((MenuScreen) game.screens().get(2)).imageCopyFinshed(true, 0);
		});
		// The photo is deleted even if the check fails, so later runs load the theme's own face.
		try {
			// Reopening the menu makes it load its face again after the copy notice.
			open(2, 480, 800);
			assertTrue(GdxTestSupport.waitFor(() -> Theme.it().manager().get(Theme.it().filename("faceField0(menu)"), Texture.class).getWidth() == 32, 1000));
		} finally {
			photo.delete();
		}
	}
}
