/*
 * Drives one SkatGame through the save cycle and compares states as simple JSON. A running game is
 * written when the player leaves it, on pause and on exit, and read back on resume and on a new
 * start. Once the last backup is more than two days old, a pause writes a numbered copy (numbers
 * wrap at 10), which the backup screen loads back. The export test writes the state as a PNG
 * picture and imports it again, whole and damaged. All tests share one game and the save
 * directory, which is deleted before and after the class.
 */
package de.teltavia.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.Json;

import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.osaccess.ImageAccessInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.common.theme.Theme;
import de.teltavia.skat.desktop.DesktopOSAccess;
import de.teltavia.skat.model.WorldState;

/**
 * Saving, resuming and the backup screen (id 15) as the program joins them: SkatGame's pause,
 * resume and exit, the game screen's leave and the backup screen's buttons.
 */
public class SaveBackupTest {

	/**
	 * One instance is handed to every SkatGame the class starts, so recorded toasts and pictures
	 * pile up across tests; callers clear the toasts before reading them.
	 */
	static final RecordingOSAccess os = new RecordingOSAccess();
	/**
	 * Reassigned when the exit test starts a second SkatGame; the helpers always read the current
	 * one.
	 */
	static SkatGame game;

	/**
	 * The launcher's OSAccess with a device id of hex digits; it records toasts and saved pictures
	 * and hands over the picked image.
	 */
	static class RecordingOSAccess extends DesktopOSAccess {
		/**
		 * Filled by toast; importImage and the export test clear it and read element 0, the first
		 * toast after the press.
		 */
		final List<String> toasts = new ArrayList<String>();
		final List<File> pictures = new ArrayList<File>();
		/**
		 * Set by importImage before each Import; startImageCopy copies it to the destination the
		 * screen asks for.
		 */
		FileHandle pick;

		@Override
		public String uuid() {
			return "1234e567";
		}

		@Override
		public void toast(String text) {
			toasts.add(text);
			// After recording, the text still goes to the desktop implementation.
			super.toast(text);
		}

		@Override
		public void savePicture(File src, int MAX_SIZE) {
			// Only records the file; the super method is not called, so nothing else happens with
			// the picture.
			pictures.add(src);
		}

		@Override
		public void startImageCopy(final ImageAccessInterface component, FileHandle dst, final int requestId) {
			pick.copyTo(dst);
			// The completion is posted, so imageCopyFinshed runs on the application thread after
			// the current runnable, not inside the copy call.
			Gdx.app.postRunnable(() -> component.imageCopyFinshed(true, requestId));
		}
	}

	@BeforeClass
	public static void startGame() {
		// Deleting the whole directory makes the first SkatGame start with no saved state and no
		// backups.
		new FileHandle(new File("save")).deleteDirectory();
		GdxTestSupport.start(game = new SkatGame(os));
	}

	@AfterClass
	public static void removeSaves() {
		new FileHandle(new File("save")).deleteDirectory();
	}

	static WorldState state() {
		return (WorldState) game.getWorldState();
	}

	static String json() {
		final String[] json = new String[1];
		// toSimpleJSON runs on the application thread; the one-element array carries the result
		// out of the lambda.
		GdxTestSupport.run(() -> json[0] = state().toSimpleJSON());
		return json[0];
	}

	static void press(final int screen, final int id) {
		// Calls the screen's button handler directly rather than tapping, so the button need not
		// be visible or laid out.
		GdxTestSupport.run(() -> ((ButtonInterface) game.screens().get(screen)).buttonChanged(id, true, 0));
	}

	static void shown(final int id) {
		final ScreenStage screen = (ScreenStage) game.screens().get(id);
		// Waits up to 20 s for the screen to be current with its theme loaded, then sleeps 100 ms
		// before returning.
		assertTrue("screen " + id, GdxTestSupport.waitFor(() -> game.getScreen() == screen && screen.isScreenLoaded(), 20000));
		GdxTestSupport.sleep(100);
	}

	static void open(final int id) {
		GdxTestSupport.run(() -> game.setScreen(Integer.valueOf(id)));
		shown(id);
	}

	/** Opens the backup screen from the settings. */
	static void openBackupScreen() {
		open(12);
		press(12, 1); // Backup
		shown(15);
	}

	/** Ticks a slot of the backup screen, loads it and confirms; the screen leads to the menu. */
	static void loadSlot(int slot) {
		// Slot boxes report 100 plus the slot number, so slot 10, where an imported image is
		// offered, is button 110.
		press(15, 100 + slot);
		press(15, 3); // Load
		press(15, 4); // OK
		shown(2);
	}

	/** Imports the picked image on the backup screen and returns the screen's toast. */
	static String importImage(FileHandle picked) {
		os.pick = picked;
		os.toasts.clear();
		press(15, 1); // Import
		// The toast is the only sign that the posted import has finished; waits up to 10 s for it.
		assertTrue(GdxTestSupport.waitFor(() -> !os.toasts.isEmpty(), 10000));
		return os.toasts.get(0);
	}

	static String text(String key) {
		// Expected texts come from the theme's current bundle, so they follow whatever locale is
		// active.
		return Theme.it().bundle("i18n_help(backup)").get(key);
	}

	@Test
	public void runningGameIsSavedAndContinuedAfterResumeAndNewStart() throws InterruptedException {
		open(2);
		press(2, 1); // Play
		shown(3);
		// Waits until the game asks the human for input, so a deal is in progress before leaving
		// it.
		assertTrue("the human bids", GdxTestSupport.waitFor(() -> state().gameState.useGUIQuery > 0, 30000));
		press(3, 1); // back to the menu
		shown(2);
		// Loading with null reads the default save, which must equal the live state right after
		// leaving the game.
		assertEquals("saved on leaving the game", json(), WorldState.load((String) null).toSimpleJSON());

		GdxTestSupport.run(() -> {
			// A flipped setting and a new score make the state differ from the last save, so the
			// round trip through pause and resume is visible.
			state().gameState.useRamsch = !state().gameState.useRamsch;
			state().gameBook.assureArrays();
			state().gameBook.scores[0] = 123;
		});
		String before = json();
		GdxTestSupport.run(() -> {
			game.pause();
			game.resume();
		});
		assertEquals("saved on pause, read on resume", before, json());

		// The runnable runs on the game loop's thread; keeping it lets the test join that thread
		// after Exit ends the program.
		final Thread[] loop = new Thread[1];
		GdxTestSupport.run(() -> {
			loop[0] = Thread.currentThread();
			state().gameBook.scores[1] = 45;
		});
		press(2, 4); // Exit
		// Joins for up to 60 s; afterwards the old state is read with no loop running.
		loop[0].join(60000);
		// Captured from the ended game, including score 45 set just before Exit.
		before = state().toSimpleJSON();
		final String phase = state().gameState.currentGamePhase.name();
		final String deck = new Json().toJson(state().gameState.deck);
		// A second SkatGame with the same os reads the saved file as a restart would.
		GdxTestSupport.start(game = new SkatGame(os));
		assertEquals("saved on exit, read on start", before, json());
		open(2);
		press(2, 2); // Continue
		shown(3);
		GdxTestSupport.sleep(500);
		final String[] now = new String[2];
		GdxTestSupport.run(() -> {
			now[0] = state().gameState.currentGamePhase.name();
			now[1] = new Json().toJson(state().gameState.deck);
		});
		// Equal phase and deck JSON show that Continue resumed the same deal rather than dealing a
		// new one.
		assertEquals(phase, now[0]);
		assertEquals(deck, now[1]);
	}

	@Test
	public void backupOfMoreThanTwoDaysAgoIsWrittenAndRestored() {
		final int[] n = new int[2];
		GdxTestSupport.run(() -> {
			state().gameBook.assureArrays();
			state().gameBook.gamesWon[0] = 17;
			// Moves the last backup time three days back, 3 * 24 * 3600 * 1000 = 259,200,000 ms,
			// so the next pause writes a backup.
			state().backupTime -= 3 * 24 * 3600 * 1000L;
			n[0] = state().backupNumber;
			game.pause();
			game.resume();
			state().gameBook.gamesWon[0] = 5;
			game.pause();
			// The second pause comes right after the first, so it must leave the number where the
			// first pause put it.
			n[1] = state().backupNumber;
			game.resume();
		});
		// Backup files are skat.save_ plus the number; with n[0] = 9 the file is skat.save_9 and
		// the number inside it is (9 + 1) % 10 = 0.
		WorldState backup = WorldState.load(Gdx.files.local("save/skat.save_" + n[0]));
		assertEquals(17, backup.gameBook.gamesWon[0]);
		assertEquals((n[0] + 1) % 10, backup.backupNumber);
		assertEquals("one backup in two days", backup.backupNumber, n[1]);

		// a damaged backup file is left out; the backup is listed under the number it carries
		Gdx.files.local("save/skat.save_9").writeString("{damaged", false);
		openBackupScreen();
		// The slot is the number stored inside the backup, n[1], not the file suffix n[0].
		loadSlot(n[1]);
		assertEquals(17, state().gameBook.gamesWon[0]);
		// Loading a slot also writes the restored state to the default save.
		assertEquals(17, WorldState.load((String) null).gameBook.gamesWon[0]);
	}

	@Test
	public void exportedImageImportsBackAndDamageIsReported() {
		openBackupScreen();
		GdxTestSupport.run(() -> {
			state().gameBook.assureArrays();
			// A score that marks the exported state.
			state().gameBook.scores[2] = 321;
		});
		String exported = json();
		os.toasts.clear();
		press(15, 2); // Export
		FileHandle png = Gdx.files.local("save/skat_export.png");
		// Export hands the written PNG to savePicture, which here only records it.
		assertEquals(png.file(), os.pictures.get(0));
		assertEquals(text("backup_save_ok"), os.toasts.get(0));
		Pixmap image = new Pixmap(png);
		assertEquals(400, image.getWidth());
		FileHandle picked = Gdx.files.local("save/picked.png");
		png.copyTo(picked);

		// Clears the score so that only the import can bring 321 back.
		GdxTestSupport.run(() -> state().gameBook.scores[2] = 0);
		assertEquals(text("backup_load_ok"), importImage(picked));
		loadSlot(10);
		assertEquals(exported, json());

		// a few damaged rows are mended, noise over many gives the damage text, a cut file the load error
		openBackupScreen();
		image.setColor(Color.WHITE);
		// A white band 4 rows high at y 40 across the full 400-pixel width is small enough for the
		// import to mend.
		image.fillRectangle(0, 40, 400, 4);
		PixmapIO.writePNG(picked, image);
		assertEquals(text("backup_load_ok"), importImage(picked));
		// Seed 1 makes the noise the same on each run; 60 rows of 400 random black or white pixels
		// are too much to mend.
		Random noise = new Random(1);
		for (int y = 40; y < 100; y++) {
			for (int x = 0; x < 400; x++) {
				image.drawPixel(x, y, noise.nextBoolean() ? 0xffffffff : 0x000000ff);
			}
		}
		PixmapIO.writePNG(picked, image);
		assertEquals(text("backup_reed_error"), importImage(picked));
		// Keeping only the first 300 bytes cuts the PNG short, so the import reports the load
		// error.
		picked.writeBytes(Arrays.copyOf(picked.readBytes(), 300), false);
		assertEquals(text("backup_load_error"), importImage(picked));
		image.dispose();
	}
}
