package de.teltavia.skat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import de.teltavia.common.util.Rnd;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.Trump;
import de.teltavia.skat.input.AbstractInputDevice;
import de.teltavia.skat.input.aiplayer.AliceInputDevice;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;
import de.teltavia.skat.monitor.GameDebugMonitor;

/** The computer player's fallback skat drop, through the engine. */
public class AIDropTest {

	@BeforeClass
	public static void startGdx() {
		Table.start();
	}

	@Test
	public void theFallbackDropPutsTheTwoChosenCardsIntoTheSkat() {
		Table t = new Table();
		final int[] drop = { -1 };
		AliceInputDevice ai = new AliceInputDevice(new GameDebugMonitor(), 2) {
			@Override
			public int druecken() {
				return drop[0] = super.druecken();
			}
		};
		t.deal(2, "CJ SJ HJ DJ CA C0 CK CQ C9 C8", "SA S0 SK SQ S9 S8 S7 HA H0 HK", "DA H7");
		// seat 1 presses in a Ramsch, which no drop agent serves, so the random fallback chooses;
		// a new engine and device re-enter the phase as the game screen does after a restart
		t.g().alonePlayer = 1;
		t.g().handSpiel = false;
		t.g().trump = new Trump(Suite.Ramsch);
		t.g().currentGamePhase = SkatGamePhases.Druecken;
		t.g().previousGamePhase = null;
		ai.initInputDevice(1, t);
		t.engine = new SkatEngine(new GameDebugMonitor(), t);
		t.engine.setInputDevices(new AbstractInputDevice[] { t.seats[0], ai, t.seats[2] });
		Rnd.instance().rnd().setSeed(1);
		long end = System.currentTimeMillis() + 10000;
		while (!t.step())
			assertTrue(System.currentTimeMillis() < end);
		int cards = drop[0] - 100000;
		assertEquals(cards % 1000, t.g().deck.card(30));
		assertEquals(cards / 1000, t.g().deck.card(31));
	}
}
