package de.teltavia.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.teltavia.common.actors.CascadeSActor;
import de.teltavia.common.actors.SymbolSActor;

/**
 * The menu (2) as a player uses it. Its button ids: Play 1, Continue 2, query OK 8 and Cancel 9,
 * seat 1 arrows 14/15, seat 2 arrows 16/17, modes ∞/24/X 18..20, photo 21, photo delete 22,
 * bidding lever 100. The game screen (3) goes back to the menu with Back.
 */
public class MenuScreenTest extends Screens {

	@Test
	public void arrowsCycleTheOpponentsThroughThePlayers() {
		run(() -> state().gameState.inputDeviceType = new int[] { 0, 2, 2 });
		show(2);
		for (int seat = 1; seat <= 2; seat++) {
			final int left = 12 + 2 * seat, right = left + 1;
			for (int player = 3; player <= 7; player++) {
				press(right);
				assertEquals(player, state().gameState.inputDeviceType[seat]);
			}
			assertTrue("stops at 7", waitFor(() -> button(right) == null, 2000));
			for (int player = 6; player >= 2; player--) {
				press(left);
				assertEquals(player, state().gameState.inputDeviceType[seat]);
			}
			assertTrue("stops at 2", waitFor(() -> button(left) == null, 2000));
		}
	}

	@Test
	public void biddingLeverShowsAfterTenGamesAndSetsTheBidding() {
		run(() -> state().helpCnts[6] = 9);
		show(2);
		assertTrue(waitFor(() -> button(100) == null, 2000));
		// the menu's count of games started
		run(() -> state().helpCnts[6] = 10);
		for (int i = 0; i < 3; i++) {
			int level = state().gameState.reizModification;
			press(100);
			assertEquals((level + 1) % 3, state().gameState.reizModification);
		}
	}

	/** The width of the picture the player's face shows. */
	static int faceWidth() {
		if (!screen(2).isScreenLoaded()) return -1;
		for (CascadeSActor a : actors(CascadeSActor.class)) {
			TextureRegion r = "faceField0(menu)".equals(a.child(0).name()) ? a.child(0).getRegion(0) : null;
			if (r != null) return r.getTexture().getWidth();
		}
		return -1;
	}

	@Test
	public void photoImportShowsThePictureAndDeletionRemovesIt() {
		picked = Gdx.files.local("picked.png");
		Pixmap pixmap = new Pixmap(32, 32, Pixmap.Format.RGBA8888);
		PixmapIO.writePNG(picked, pixmap);
		pixmap.dispose();
		show(2);
		press(21);
		assertTrue(waitFor(() -> state().playerPhoto && faceWidth() == 32, 20000));
		press(22);
		assertTrue(waitFor(() -> !state().playerPhoto && faceWidth() == 64, 20000));
		assertFalse(Gdx.files.local("themes/default/faceplayer_0000.png").exists());
	}

	@Test
	public void modesPlayContinueAndTheQueryBeforeANewGame() {
		run(() -> state().gameState.inputDeviceType = new int[] { 0, 2, 7 });
		show(2);
		// no game running: Play starts one in the mode chosen, ∞, with the chosen opponents
		int games = state().gameCounter;
		press(18);
		press(1);
		assertShown(3);
		assertTrue(waitFor(() -> state().gameCounter == games + 1 && state().gameModeRunning == 0 && device(1).type() == 2
				&& device(2).type() == 7, 10000));
		long seed = state().gameState.rndSeed;
		// Continue returns to it
		back();
		assertShown(2);
		press(2);
		assertShown(3);
		assertEquals(seed, state().gameState.rndSeed);
		assertEquals(games + 1, state().gameCounter);
		// Play asks first: Cancel keeps the game, OK starts a new one, here of a 24-game tournament
		back();
		assertShown(2);
		press(1);
		press(9);
		// a tap where the hidden OK sits keeps the game
		run(() -> actors(SymbolSActor.class, true).stream().filter(b -> b.id() == 8).forEach(b -> GdxTestSupport.tap(screen(2), b)));
		assertFalse(waitFor(() -> game.getScreen() != screen(2), 1000));
		press(19);
		press(1);
		press(8);
		assertShown(3);
		assertTrue(waitFor(() -> state().gameCounter == games + 2 && state().gameModeRunning == 1, 10000));
		// leaving the running tournament for mode X books its game as aborted
		back();
		assertShown(2);
		press(20);
		press(1);
		press(8);
		assertShown(3);
		assertTrue(waitFor(() -> state().gameModeRunning == 2, 10000));
		assertEquals(1, state().gameBook.games24);
		assertTrue(state().gameBook.result24[0].aborted);
	}
}
