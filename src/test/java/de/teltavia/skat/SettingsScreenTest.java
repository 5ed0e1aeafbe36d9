package de.teltavia.skat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.input.gui.GUIInputDevice;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;
import de.teltavia.skat.model.WorldState;

/**
 * The settings screen (12), opened by the menu's button 23: boxes 100..107 (Ramsch, Spitzen, game
 * points, red button, game help, double click, good deal, extra shuffle), Return 0, Backup 1.
 */
public class SettingsScreenTest extends Screens {

	/** The settings as the boxes show them, in box order. */
	static boolean[] settings(SkatGameState g) {
		return new boolean[] { g.useRamsch, !g.nouseSpitzen, !g.nouseGamePoints, !g.nouseRedButton, g.useGameHelp, g.useDoubleclick,
				g.useGoodDeal, g.useExtraShuffle };
	}

	@Test
	public void boxesToggleTheSettingsWhichPersist() {
		show(2);
		press(23);
		assertShown(12);
		for (int box : new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 6 }) {
			boolean[] want = settings(state().gameState);
			want[box] = !want[box];
			// good deal and extra shuffle exclude each other
			if (box >= 6 && want[box]) want[13 - box] = false;
			press(100 + box);
			assertArrayEquals(Arrays.toString(want), want, settings(state().gameState));
		}
		press(0);
		assertShown(2);
		// as a restart loads them
		assertArrayEquals(settings(state().gameState), settings(WorldState.load((String) null).gameState));
		show(12);
		press(1);
		assertShown(15);
	}

	@Test
	public void ramschSettingDecidesAGameEveryonePasses() {
		for (boolean ramsch : new boolean[] { true, false }) {
			show(12);
			if (state().gameState.useRamsch != ramsch) press(100);
			press(0);
			assertShown(2);
			// deal 2, dealt by seat 2, in which both Alices pass; replayed as the statistic
			// screen's Repeat does, from the first shuffle
			run(() -> {
				state().gameState.inputDeviceType = new int[] { 0, 2, 2 };
				state().gameState.useExtraShuffle = true;
				state().replayGame = 1;
				state().replaySeed = 2;
				state().replayDealer = 2;
			});
			show(3);
			// the player passes when asked
			assertTrue(waitFor(() -> {
				SkatGameState g = state().gameState;
				if (g.currentGamePhase == SkatGamePhases.Sagen || g.currentGamePhase == SkatGamePhases.Hoeren) {
					if (g.currentPlayer == 0) ((GUIInputDevice) device(0)).buttonChanged(5, false, 0);
				}
				return ramsch ? g.trump.suite == Suite.Ramsch : g.failedReizen;
			}, 20000));
		}
	}
}
