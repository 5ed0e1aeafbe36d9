package de.teltavia.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.input.InputDeviceFactory;
import de.teltavia.skat.model.SkatEngine;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;
import de.teltavia.skat.model.WorldState;
import de.teltavia.skat.monitor.GameDebugMonitor;
import de.teltavia.skat.nn.NNFactory;

/**
 * Complete games between the computer players, from the deal to the end, stepped as the game
 * screen steps the engine.
 */
public class AIGameTest {

	@BeforeClass
	public static void startGdx() {
		GdxTestSupport.start();
	}

	/** Steps the engine and applies each phase it returns, until the game is finished. */
	static void playToEnd(SkatEngine engine, WorldState state, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (state.gameState.currentGamePhase != SkatGamePhases.Finished) {
			assertTrue("game stuck in " + state.gameState.currentGamePhase, System.currentTimeMillis() < end);
			SkatGamePhases next = engine.step();
			if (next != state.gameState.currentGamePhase) {
				state.gameState.currentGamePhase = next;
			}
		}
	}

	static SkatEngine engine(final WorldState state, int... types) {
		SkatEngine engine = new SkatEngine(new GameDebugMonitor(), () -> state);
		AbstractInputDevice[] devices = new AbstractInputDevice[3];
		for (int i = 0; i < 3; i++) {
			devices[i] = InputDeviceFactory.create(new GameDebugMonitor(), types[i]);
			devices[i].initInputDevice(i, () -> state);
		}
		engine.setInputDevices(devices);
		return engine;
	}

	@Test
	public void everyComputerPlayerPlaysCompleteGames() {
		NNFactory.it();
		int[][] tables = { { 3, 4, 5 }, { 2, 6, 7 }, { 7, 2, 6 }, { 6, 7, 2 } };
		WorldState state = new WorldState();
		// bidding level 2: Erik and Fiona also bid by the rules, so they declare too
		state.gameState.reizModification = 2;
		for (int[] types : tables) {
			SkatEngine engine = engine(state, types);
			int before = state.gameBook.games;
			state.gameState.currentGamePhase = SkatGamePhases.Init;
			playToEnd(engine, state, 120000);
			assertEquals("booked once", before + 1, state.gameBook.games);
			engine.step();
			assertEquals("booked only once", before + 1, state.gameBook.games);
		}
	}
}
