package de.teltavia.skat.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.zero.NullUtil;
import de.teltavia.skat.model.SkatGameState.SkatGamePhases;

/** Bidding, and replaying a deal, through the engine with the GUI input device at every seat. */
public class BiddingTest {

	@BeforeClass
	public static void startGdx() {
		Table.start();
	}

	@Test
	public void bidsFollowTheTableAndTwoPassesMakeTheDeclarer() {
		Table t = new Table();
		// dealer 2: Vorhand is seat 0, Mittelhand seat 1, Hinterhand seat 2
		t.deal(2, null, null, null);
		List<Integer> bids = new ArrayList<>();
		// Mittelhand bids to Vorhand, who holds twice and then passes
		for (int i = 0; i < 3; i++) {
			t.tap(1, 3);
			bids.add(t.g().currentReizwert);
			t.tap(0, i < 2 ? 4 : 5);
		}
		// Hinterhand goes on against Mittelhand, who holds once and then passes
		t.tap(2, 3);
		bids.add(t.g().currentReizwert);
		t.tap(1, 4);
		t.tap(2, 3);
		bids.add(t.g().currentReizwert);
		t.tap(1, 5);
		assertEquals(Arrays.asList(18, 20, 22, 23, 24), bids);
		assertEquals(2, t.g().alonePlayer);
		assertEquals(24, t.g().currentReizwert);
		assertEquals(SkatGamePhases.CheckHand, t.g().currentGamePhase);
	}

	@Test
	public void threePassesGiveRamschOrAFailedGame() {
		Table t = new Table();
		t.g().useRamsch = true;
		t.deal(2, null, null, null);
		t.tap(1, 5);
		t.tap(2, 5);
		t.tap(0, 5);
		assertEquals(Suite.Ramsch, t.g().trump.suite);
		assertEquals(SkatGamePhases.Spielen, t.g().currentGamePhase);

		t.g().useRamsch = false;
		t.deal(2, null, null, null);
		int games = t.state.gameBook.games;
		t.tap(1, 5);
		t.tap(2, 5);
		t.tap(0, 5);
		assertEquals(SkatGamePhases.Finished, t.g().currentGamePhase);
		assertTrue(t.g().failedReizen);
		assertEquals("a failed game counts as played", games + 1, t.state.gameBook.games);
	}

	@Test
	public void aReplayDealsTheSameHandsAndBooksNothing() {
		Table t = new Table();
		t.g().useExtraShuffle = false;
		t.deal(0, null, null, null);
		int[] hands = deck(t);
		t.tap(2, 5);
		t.tap(0, 5);
		t.tap(1, 5);
		assertEquals(1, t.state.gameBook.games);

		// the statistic screen's repeat button, then a game played, then one passed out
		for (int replay = 0; replay < 2; replay++) {
			t.state.replayGame = 1;
			t.state.replaySeed = t.g().rndSeed;
			t.state.replayDealer = (t.state.dealer() + 2) % 3;
			t.g().currentGamePhase = SkatGamePhases.Init;
			t.run();
			assertEquals(0, t.g().dealer);
			assertArrayEquals(hands, deck(t));
			if (replay == 0) {
				t.tap(2, 5);
				t.tap(0, 3);
				t.tap(1, 5);
				t.tap(0, 61, 14, 30);
				t.playAny();
				t.playAny();
				t.engine.throwGame();
				t.run();
			} else {
				t.tap(2, 5);
				t.tap(0, 5);
				t.tap(1, 5);
			}
			assertEquals(SkatGamePhases.Finished, t.g().currentGamePhase);
			assertEquals("replays are not booked", 1, t.state.gameBook.games);
			assertEquals(0, t.state.gameBook.scores[0]);
		}

		// a new game after the replays is booked again
		t.g().currentGamePhase = SkatGamePhases.Init;
		t.run();
		assertEquals(1, t.g().dealer);
		t.tap(0, 5);
		t.tap(1, 5);
		t.tap(2, 5);
		assertEquals(2, t.state.gameBook.games);
	}

	private static int[] deck(Table t) {
		int[] d = new int[32];
		for (int i = 0; i < 32; i++)
			d[i] = t.g().deck.card(i);
		return d;
	}

	@Test
	public void aNullCardWithTwoOfOursBelowItAgainstFiveOfTheSuitIsRatedMilder() {
		// the King is undercut by our Seven and Eight and by four of the opponents' five spades
		List<Integer> us = Arrays.asList(Table.card("S7"), Table.card("S8"), Table.card("SK"));
		List<Integer> os = Arrays.asList(Table.card("S9"), Table.card("S0"), Table.card("SJ"), Table.card("SQ"), Table.card("SA"));
		// King -1250 and 5 a spade of theirs, Seven +35, Eight +10
		assertEquals(-1250 - 5 * 5 + 35 + 10, NullUtil.calculateValue(us, os));
	}
}
