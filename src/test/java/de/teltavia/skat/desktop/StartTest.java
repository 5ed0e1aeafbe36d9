package de.teltavia.skat.desktop;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import de.teltavia.common.actors.interfaces.ButtonInterface;
import de.teltavia.common.screen.ScreenStage;
import de.teltavia.skat.GdxTestSupport;
import de.teltavia.skat.SkatGame;
import de.teltavia.skat.model.WorldState;

/**
 * The start as the launcher makes it: SkatGame with the desktop's OSAccess, from the welcome
 * screen to the menu as a new player goes.
 */
public class StartTest {

	@Test
	public void aNewPlayerReachesTheMenu() {
		// a new player: no saved state from an earlier test class
		new File("save/skat.save").delete();
		final SkatGame game = new SkatGame(new DesktopOSAccess());
		GdxTestSupport.start(game);
		// welcome 1, disclaimer 7, help pages 13, 8 and 5: button 0 is Play, Next or Return on each
		for (final int id : new int[] { 1, 7, 13, 8, 5 }) {
			assertTrue("screen " + id, GdxTestSupport.waitFor(() -> screen(game).id() == id && screen(game).isScreenLoaded(), 60000));
			GdxTestSupport.run(() -> ((ButtonInterface) screen(game)).buttonChanged(0, false, 0));
		}
		assertTrue("menu", GdxTestSupport.waitFor(() -> screen(game).id() == 2, 60000));
		// no device id on a desktop: SkatGame made one
		assertNotNull(((WorldState) game.getWorldState()).uuid);
	}

	static ScreenStage screen(SkatGame game) {
		return (ScreenStage) game.getScreen();
	}
}
