/*
 * Walks the start screens of a program started with no saved state, using the shared Screens
 * helpers. It covers the welcome animation, where the welcome screen leads by the logged version
 * and help count, the language cycle, the disclaimer and the three-page help tour. State fields
 * such as helpCnts[4], logVersion and disclaimerApproved are set on the application thread before
 * a screen is shown, and the next screen is asserted from them. The last test reads the page link,
 * the state mail and the debug request from the recorded net calls.
 */
package de.teltavia.skat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.Locale;

import org.junit.Test;

import de.teltavia.common.actors.interfaces.TouchInterface;
import de.teltavia.common.theme.Theme;
import de.teltavia.skat.actor.CardActor;
import de.teltavia.skat.common.WorldStateUtil;
import de.teltavia.skat.model.WorldState;

/**
 * The welcome (1), disclaimer (7) and help screens (13, 8, 5) of a program started with no saved
 * state. Button ids are the screens' own: welcome Play 0, Language 1; disclaimer OK 0; help Next
 * 0, Return 0, Internet 1, E-mail 2; menu Help 0; game Help 0.
 */
public class StartScreensTest extends Screens {

	@Test
	public void welcomeAnimationDealsAndTurnsTheCards() {
		show(1);
		// Each wait has its own timeout: first some card moving, then some card face up.
		assertTrue("cards fly", waitFor(() -> actors(CardActor.class).stream().anyMatch(c -> c.isOngoing()), 5000));
		assertTrue("cards turn", waitFor(() -> actors(CardActor.class).stream().anyMatch(c -> c.isFront()), 10000));
	}

	@Test
	public void welcomeLeadsToDisclaimerHelpOrMenu() {
		// no version logged yet: a first start
		show(1);
		press(0);
		assertShown(7);
		// version logged, help seen once: a tap on the greeting leads to help page 2
		run(() -> {
			state().logVersion = "V0.99G";
			state().helpCnts[4] = 1;
		});
		show(1);
		run(() -> ((TouchInterface) screen(1)).touched(null, 1000));
		assertShown(8);
		// page 2 counted the second visit
		assertTrue(waitFor(() -> state().helpCnts[4] == 2, 20000));
		show(1);
		back();
		assertShown(2);
	}

	@Test
	public void languageButtonCyclesTheLocaleAndReloadsTheTexts() {
		show(1);
		// Each press moves to the next step: German, English, then null, the system default; help
		// text is checked only for the two bundled languages.
		String[][] cycle = { { "de", "Hand: ohne Skat gespielt." }, { "en", "Hand: played without the skat." }, { null, null } };
		for (String[] step : cycle) {
			// A press reloads the theme, so a new Theme instance shows that the reload happened.
			Theme before = Theme.it();
			press(1);
			assertEquals(step[0], state().locale);
			assertTrue(waitFor(() -> Theme.it() != before && screen(1).isScreenLoaded(), 20000));
			assertEquals(step[0] == null ? Locale.getDefault() : new Locale(step[0]), Theme.it().locale());
			if (step[1] != null) assertEquals(step[1], Theme.it().bundle("i18n_help(help)").get("icon1"));
		}
	}

	@Test
	public void disclaimerOkApprovesAndLeadsToHelpOrMenu() {
		run(() -> {
			state().disclaimerApproved = false;
			state().helpCnts[4] = 0;
		});
		show(7);
		press(0);
		assertShown(13);
		assertTrue(state().disclaimerApproved);
		// With help counted twice, OK goes straight to the menu instead of the help tour.
		run(() -> state().helpCnts[4] = 2);
		show(7);
		press(0);
		assertShown(2);
	}

	@Test
	public void helpTourCountsItsPagesAndReturnsToTheOpener() {
		run(() -> state().helpCnts[4] = 0);
		for (int opener : new int[] { 2, 3 }) {
			show(opener);
			press(0);
			for (int page : new int[] { 13, 8, 5 }) {
				assertShown(page);
				press(0);
			}
			assertShown(opener);
		}
		assertEquals(4, state().helpCnts[4]);
	}

	@Test
	public void helpOpensTheBugListAndMailsTheState() throws Exception {
		run(() -> state().helpCnts[4] = 2);
		show(5);
		press(1);
		assertTrue(opened.contains("http://android.cardmaker.example/de/2017/05/27/skat-fehlerliste/"));
		press(2);
		String mail = opened.stream().filter(u -> u.startsWith("mailto:skat@cardmaker.example?")).findFirst().get();
		// The state follows &body=, six characters, URL-encoded; decoded and parsed, it must match
		// the live state.
		WorldState sent = WorldStateUtil.fromStateMail(URLDecoder.decode(mail.substring(mail.indexOf("&body=") + 6), "UTF-8"));
		run(() -> assertEquals(state().toSimpleJSON(), sent.toSimpleJSON()));
		// The debug report is an HTTP request, recorded as its URL, a question mark and its
		// content, so the type and state parameters are searched in one string.
		assertTrue(opened.stream().anyMatch(u -> u.startsWith("http://stats.skat.example/php/skat_debugger.php?") && u.contains("TYPE=bug")
				&& u.contains("ST=")));
	}
}
