package de.teltavia.skat.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import de.teltavia.skat.model.SkatGameState.SkatGamePhases;

/**
 * Pressing the skat, tricks, throwing and lose-all, played through the engine with the GUI input
 * device at every seat.
 */
public class PlayTest {

	@BeforeClass
	public static void startGdx() {
		Table.start();
	}

	@Test
	public void thePressedCardsEndInTheSkatAndCountForTheDeclarer() {
		Table t = new Table();
		t.deal(2, "CJ SJ CA C0 CK SA S0 H7 D7 D8", "HJ DJ CQ C9 C8 C7 SK SQ S9 S8", "HA D0");
		t.declare0();
		t.tap(0, 60);
		t.press("SA", 0);
		t.press("S0", 1);
		t.tap(0, 10, 30);
		assertEquals(Table.card("SA"), t.g().deck.cardOfDroppedSkat(0));
		assertEquals(Table.card("S0"), t.g().deck.cardOfDroppedSkat(1));
		assertTrue(t.hand(0, Table.card("HA")) >= 0 && t.hand(0, Table.card("D0")) >= 0);

		// seat 0 throws: the opponents take every trick, the skat's 21 points stay with him
		t.engine.throwGame();
		t.run();
		assertEquals(21, t.g().result.sumAlone);
		// clubs with 2, game 3, Schneider, Schwarz, lost: double and negative
		assertEquals(-2 * 12 * (3 + 2), t.g().result.points);
	}

	@Test
	public void tricksFollowSuitTrumpsJacksAndTens() {
		Table t = new Table();
		t.deal(2, "CJ HJ CA C0 HA H7 DA D7 D8 D9", "SJ C9 H0 HK H9 SK S7 S8 DK DQ", "HQ H8");
		t.declare0();
		t.tap(0, 61, 10, 30);
		t.play("HA");
		// seat 1 holds hearts, so its trump is refused
		t.play("C9");
		assertEquals(1, t.g().currentPlayer);
		assertEquals(SkatGamePhases.Spielen, t.g().currentGamePhase);
		t.play("H0");
		// seat 2 has no hearts and trumps
		t.play("C7");
		assertEquals(2, t.g().deck.moveWinner(0));
		// the trump lead: Jack of Spades over Jack of Hearts
		t.play("C8");
		t.play("HJ");
		t.play("SJ");
		assertEquals(1, t.g().deck.moveWinner(1));
		// Ten over King; the Ace of another suit does not take the trick
		t.play("SK");
		t.play("S0");
		t.play("DA");
		assertEquals(2, t.g().deck.moveWinner(2));
	}

	@Test
	public void aNullGameEndsOnTheDeclarersFirstTrick() {
		Table t = new Table();
		t.deal(2, "H0 D9 D7 C7 C8 C9 S7 S8 H7 H8", "HJ D8 DA D0 DK DQ DJ SA S0 SK", "CQ SQ");
		t.declare0();
		t.tap(0, 61, 15, 30);
		// Null order: the Jack ranks above the Ten and the Nine below it
		t.play("H0");
		t.play("HJ");
		t.play("H9");
		assertEquals(1, t.g().deck.moveWinner(0));
		t.play("D8");
		t.play("CA");
		t.play("D9");
		assertEquals(SkatGamePhases.Finished, t.g().currentGamePhase);
		assertEquals(2, t.g().moves);
		assertFalse(t.g().result.aloneWon);
		assertEquals(-2 * 35, t.g().result.points);
	}

	@Test
	public void loseAllGivesTheDeclarerTheRest() {
		Table t = new Table();
		// dealer 0: seat 1 is Vorhand and plays the strong hand
		t.deal(0, "SA S0 SK SQ S9 S8 S7 HA H0 HK", ScoringTest.STRONG, "DA H7");
		t.tap(2, 5);
		t.tap(0, 5);
		t.tap(1, 3);
		t.tap(1, 61, 10, 30);
		t.play("CJ");
		t.playAny();
		assertEquals(0, t.g().currentPlayer);
		assertEquals("lose-all offered", -1, t.g().gameShortcut);
		t.engine.throwGame();
		t.run();
		assertEquals(10, t.g().deck.hitsOfPlayer(1));
		assertTrue(t.g().result.aloneWon);
		assertEquals(12 * (11 + 3), t.g().result.points);
		assertEquals(12 * (11 + 3), t.state.gameBook.scores[1]);
	}
}
