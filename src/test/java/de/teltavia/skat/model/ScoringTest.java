package de.teltavia.skat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;

/**
 * Declarations and game values, overbidding, Ramsch and the books, played through the engine
 * with the GUI input device at every seat.
 */
public class ScoringTest {

	/** Seat 0: all jacks and clubs Ace to Eight, so with 10 in clubs, and every trick sure. */
	static final String STRONG = "CJ SJ HJ DJ CA C0 CK CQ C9 C8";
	static final String SPADES = "SA S0 SK SQ S9 S8 S7 HA H0 HK";

	@BeforeClass
	public static void startGdx() {
		Table.start();
	}

	/** Seat 0 declares with the buttons, then takes all tricks or throws; gives the points. */
	private static int play(Table t, int[] buttons, boolean getAll) {
		t.deal(2, STRONG, SPADES, "DA H7");
		t.declare0();
		t.tap(0, buttons);
		if (getAll) {
			assertEquals("get-all offered", 1, t.g().gameShortcut);
			t.engine.startGetAllAutoPlay();
		} else {
			t.engine.throwGame();
		}
		t.run();
		assertEquals(SkatGamePhases.Finished, t.g().currentGamePhase);
		return t.g().result.points;
	}

	@Test
	public void declaredGamesScoreByTheirValue() {
		Table t = new Table();
		// take the skat, clubs: with 10, game 11, Schneider, Schwarz
		assertEquals(12 * (11 + 2), play(t, new int[] { 60, 10, 30 }, true));
		// Grand hand: with 4, game 5, hand, Schneider, Schwarz
		assertEquals(24 * (5 + 3), play(t, new int[] { 61, 14, 30 }, true));
		// clubs hand, Schneider announced
		assertEquals(12 * (11 + 4), play(t, new int[] { 61, 10, 21, 30 }, true));
		// Schwarz announced holds Schneider announced too
		assertEquals(12 * (11 + 5), play(t, new int[] { 61, 10, 22, 30 }, true));
		// ouvert: hand, Schneider and Schwarz, both announced, and open
		assertEquals(12 * (11 + 6), play(t, new int[] { 61, 10, 20, 30 }, true));
		// a lost game counts double: Null 23, Null ouvert hand 59
		assertEquals(-2 * 23, play(t, new int[] { 60, 15, 30 }, false));
		assertEquals(-2 * 59, play(t, new int[] { 61, 15, 20, 30 }, false));
	}

	@Test
	public void anOverbidGameIsLost() {
		Table t = new Table();
		t.deal(2, STRONG, SPADES, "DA H7");
		// Mittelhand bids up to 160, Vorhand holds, then both others pass
		while (t.g().currentReizwert < 160) {
			t.tap(1, 3);
			t.tap(0, 4);
		}
		t.tap(1, 5);
		t.tap(2, 5);
		t.tap(0, 60, 10, 30);
		t.engine.startGetAllAutoPlay();
		t.run();
		// worth 12 * 13 = 156 only: lost with 160 rounded up to 14 * 12, doubled
		assertEquals(156, t.g().result.gameValue);
		assertTrue(t.g().result.isUeberreizt);
		assertFalse(t.g().result.aloneWon);
		assertEquals(-2 * 168, t.g().result.points);
		assertEquals(1, t.state.gameBook.gamesLost[0]);
		assertEquals(0, t.state.gameBook.gamesWon[0]);
	}

	@Test
	public void aLostAnnouncedGameCountsWhatWasAnnounced() {
		Table t = new Table();
		t.deal(2, "CA C0 CK CQ C9 C8 C7 SA HA DA", "S0 SK SQ H0 HK HQ D0 DK DQ CJ", "D8 D7");
		// bid up to 96, the full value of clubs hand without 4 with Schneider announced
		while (t.g().currentReizwert < 96) {
			t.tap(1, 3);
			t.tap(0, 4);
		}
		t.tap(1, 5);
		t.tap(2, 5);
		t.tap(0, 61, 10, 21, 30);
		// the declarer takes 42 points, so misses Schneider, then throws
		for (String c : "SA S0 S9 HA H0 H9".split(" "))
			t.play(c);
		t.engine.throwGame();
		t.run();
		assertFalse(t.g().result.aloneWon);
		assertFalse(t.g().result.isUeberreizt);
		assertEquals(12 * (5 + 3), t.g().result.gameValue);
		assertEquals(-2 * 96, t.g().result.points);
	}

	@Test
	public void ramschDurchmarschAndJungfrau() {
		Table t = new Table();
		t.g().useRamsch = true;
		t.deal(2, STRONG, SPADES, "DA H7");
		t.tap(1, 5);
		t.tap(2, 5);
		t.tap(0, 5);
		assertEquals(Suite.Ramsch, t.g().trump.suite);
		while (t.g().currentGamePhase != SkatGamePhases.Finished)
			t.playAny();
		// seat 0 took every trick: Durchmarsch, worth all 120 points with the skat
		assertEquals(10, t.g().deck.hitsOfPlayer(0));
		assertTrue(t.g().result.aloneWon);
		assertEquals(120, t.g().result.points);

		// seat 0 throws: it takes the rest, the others no trick, so it pays double
		t.deal(2, STRONG, SPADES, "DA H7");
		t.tap(1, 5);
		t.tap(2, 5);
		t.tap(0, 5);
		t.engine.throwGame();
		t.run();
		assertEquals(0, t.g().alonePlayer);
		assertFalse(t.g().result.aloneWon);
		assertEquals(-2 * 120, t.g().result.points);
	}

	@Test
	public void eachModeBooksItsGameOnce() {
		Table t = new Table();
		GameBook b = t.state.gameBook;
		t.state.gameMode = 2;
		play(t, new int[] { 61, 10, 30 }, true);
		t.step();
		assertEquals(3, b.gamesX);
		assertEquals(1, b.gamesXWon[0]);
		assertEquals(12 * (11 + 3), b.scoresX[0]);
		assertEquals(0, b.games);
		assertEquals(0, b.scores[0]);

		// the last game of a 24-game tournament; an earlier game was won by seat 1
		t.state.gameMode = 1;
		b.games24 = 23;
		b.result24 = new GameResult24[24];
		b.result24[0] = new GameResult24();
		b.result24[0].alleinspieler = 1;
		b.result24[0].score = 48;
		play(t, new int[] { 61, 10, 30 }, false);
		t.step();
		assertEquals(24, b.games24);
		assertTrue(b.tournament24Done());
		assertEquals(0, b.result24[23].alleinspieler);
		assertEquals(Suite.Club, b.result24[23].trump);
		assertTrue(b.result24[23].hand && b.result24[23].schwarz);
		int[] scores = new int[3];
		b.calcScores24(scores);
		assertEquals(-2 * 12 * (11 + 3), scores[0]);
		assertEquals(48, scores[1]);
		// bonus: +50 for a won game; a lost one -50, and +40 for each opponent
		int[] bonus = new int[3];
		b.calcBonus24(bonus);
		assertEquals(-50, bonus[0]);
		assertEquals(50 + 40, bonus[1]);
		assertEquals(40, bonus[2]);
		assertEquals(3, b.gamesX);
	}
}
