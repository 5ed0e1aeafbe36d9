package de.teltavia.skat;

import static de.teltavia.skat.Screens.assertShown;
import static de.teltavia.skat.Screens.press;
import static de.teltavia.skat.Screens.show;
import static de.teltavia.skat.Screens.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import de.teltavia.skat.model.WorldState;

/** The Exit buttons of the disclaimer (3) and the menu (4) end the program, which saves its state. */
public class ExitTest {

	@Test
	public void exitEndsTheProgramWithTheStateSaved() throws InterruptedException {
		Screens.start(true);
		press(0);
		assertShown(7);
		String uuid = state().uuid;
		press(3);
		assertTrue(Screens.ended.await(20, TimeUnit.SECONDS));
		assertEquals(1, WorldState.load((String) null).disclaimerShownCnt);
		// started again with that state; the menu's Exit logs the version
		Screens.start(false);
		assertEquals(uuid, state().uuid);
		show(2);
		press(4);
		assertTrue(Screens.ended.await(20, TimeUnit.SECONDS));
		assertEquals("V0.99G", WorldState.load((String) null).logVersion);
	}
}
