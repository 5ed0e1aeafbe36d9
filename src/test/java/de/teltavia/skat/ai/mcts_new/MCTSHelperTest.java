package de.teltavia.skat.ai.mcts_new;

import static org.junit.Assert.assertNotEquals;

import java.util.Random;

import org.junit.Test;

import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.basics.game.DeckProperties;
import de.teltavia.skat.basics.game.GameData;
import de.teltavia.skat.basics.game.GameHistory;

/** The simulated deals of the computer player's search. */
public class MCTSHelperTest {

	@Test
	public void theDeclarersSimulatedDealsKeepTheDefendersVoids() {
		// we (seat 0) play clubs; the next seat is known void in hearts, the previous in spades
		DeckProperties dp = randomizedDeal(new String[] { "CJ SJ HJ DJ CA C0 CK CQ C9 C8", "SA S0 SK SQ S9 S8 S7 C7 DA D0",
				"HA H0 HK HQ H9 H8 H7 DK DQ D9", "D8 D7" }, Suite.Heart, Suite.Spade);
		for (int c = 0; c < 32; c++) {
			if (CardUtil.cardSuite(c) == Suite.Heart) assertNotEquals(CardUtil.cardName(c), GameData.CARD_NEXT, dp.data.cardStatus[c]);
			if (CardUtil.cardSuite(c) == Suite.Spade) assertNotEquals(CardUtil.cardName(c), GameData.CARD_PREV, dp.data.cardStatus[c]);
		}
	}

	@Test
	public void aVoidInTrumpKeepsTheJacksFromThatSeatToo() {
		// we (seat 0) play clubs without a jack; the next seat is known void in trump
		DeckProperties dp = randomizedDeal(new String[] { "CA C0 CK CQ C9 DA D0 DK DQ D9", "SA S0 SK SQ S9 S8 S7 HA H0 HK",
				"CJ SJ HJ DJ C8 C7 HQ H9 H8 H7", "D8 D7" }, Suite.Club, null);
		for (int c = 0; c < 32; c++)
			if (CardUtil.cardSuite(c) == Suite.Club || CardUtil.cardType(c) == CardType.Jack)
				assertNotEquals(CardUtil.cardName(c), GameData.CARD_NEXT, dp.data.cardStatus[c]);
	}

	/** Seat 0 declares clubs with the cards of holders (seats 0 to 2, then the skat); the seats after it are void in the suites given. */
	private static DeckProperties randomizedDeal(String[] holders, Suite voidNext, Suite voidPrev) {
		GameData data = new GameData();
		data.clearGame();
		data.trump = Suite.Club;
		data.isAlleinSpieler = true;
		for (int c = 0; c < 32; c++)
			for (int h = 0; h < holders.length; h++)
				if (holders[h].contains(CardUtil.cardToString(c))) data.cardStatus[c] = (byte) (h + 1);
		GameHistory history = new GameHistory();
		history.playerPos = 0;
		if (voidNext != null) history.addFehlfarbe(1, voidNext);
		if (voidPrev != null) history.addFehlfarbe(2, voidPrev);
		DeckProperties dp = new DeckProperties(history, data, false, false);
		MCTSHelper.randomizeDeck(dp, new Random(1));
		return dp;
	}
}
