package de.teltavia.skat.basics.game;

import com.badlogic.gdx.Gdx;

import de.teltavia.skat.Config;
import de.teltavia.skat.basics.cards.CardType;
import de.teltavia.skat.basics.cards.CardUtil;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.model.SkatGameState;

/**
 * Helferklasse, um die Moves eines Spiels rückgängig zu machen.
 * 
 */
public class Undo {
	/**
	 * @param move
	 *            wird der Move angegeben, für den ein Undo durchgeführt werden
	 *            soll
	 * @param local
	 *            Spielzustand, der zurückgesetzt wird
	 */
	public void undo(int move, SkatGameState local) {
		Gdx.app.error(Config.instance().TAG(), "Warning UNDO Move #" + move);

		// moves is read before the loop because local.moves is reset to move afterwards. Every
		// trick from move up to this value is taken back.
		int moves = local.moves;
		
		local.position2vmh(local.alonePlayer);

		// The new ausspieler is the player after the dealer for the first trick; otherwise it is
		// the winner of trick move - 1.
		if (move == 0) {
			local.ausspieler = PlayerUtil.nextPlayerOnTable(local.dealer);
		} else {
			// Spieler der den letzten Stich gemacht hat
			local.ausspieler = local.deck.moveWinner(move - 1);
		}

		// Cards of an unfinished trick still lie on the table, so they are taken back before the
		// recorded tricks.
		local.deck.unplayTable();

		for (int i = move; i < moves; i++) {
			int cv = local.deck.moveResult(i, GamePosition.Vorhand);
			int cm = local.deck.moveResult(i, GamePosition.Mittelhand);
			int ch = local.deck.moveResult(i, GamePosition.Hinterhand);
			local.deck.unplayCard(cv);
			local.deck.unplayCard(cm);
			local.deck.unplayCard(ch);
			local.deck.clearMove(i);
			// in der GameHistory müssen die History-Dateneinträge gelöscht werden
			local.gameHistory.clearMove(i + 1);
		}

		local.moves = move;
		local.subMove = 0;
		local.nextAusspieler = GamePosition.Vorhand;
		local.previousGamePhase = SkatGameState.SkatGamePhases.Spielen;
		local.currentGamePhase = SkatGameState.SkatGamePhases.Spielen;
		local.currentPlayer = local.ausspieler;
		local.gameOverEvaluated = false;
		
		// Fehlfarbe and abgeworfen bits can only be set, never cleared, so they are rebuilt from
		// the remaining sequence. DeckProperties is built only for what its constructor does; the
		// instance is discarded.
		calcFehlFarbe(local.gameHistory, local.trump.suite);
		GameData gameData = new GameData(local);
		@SuppressWarnings("unused")
		DeckProperties deckProp = new DeckProperties(local.gameHistory, gameData, local.trump.isOuvert, false);
	}

	private void calcFehlFarbe(GameHistory h, Suite trump) {
		h.abgeworfen = new byte[3];
		h.fehlfarbe = new byte[3];
		for (int card = 0; card < 32; card++) {
			int pos = GameHistory.posFromSequence(h.sequence, card);
			int vmh = GameHistory.vmhFromSequence(h.sequence, card);
			int mv = GameHistory.moveFromSequence(h.sequence, card);

			Suite table = tableOfMove(h, mv, trump);

			Suite s = CardUtil.cardSuite(card);
			CardType ct = CardUtil.cardType(card);
			// Jacks count as the trump suit, except in Null.
			if (ct == CardType.Jack) {
				if (trump != Suite.Null) {
					s = trump;
				}
			}

			// Only following cards are judged. Unplayed cards store 0, so their vmh is 0 and they
			// are skipped as well.
			if (vmh > 0) {

				if (s != table) {
					// Die Farbe ist nicht gleich der Table-Farbe. Also ergibt
					// sich die Fehlfarbe für den Spieler
					h.addFehlfarbe(pos, table);
				}
				if (s != table && s != trump) {
					// Wenn die neue Karte nicht gefolgt ist, und nicht einem
					// Trumpf, also eine Schmiere war, dann wurde diese abegeworfen
					h.addAbgeworfen(pos, s);
				}
			}
		}
	}

	/**
	 * Returns the suit led in the move: the suit of the Vorhand card, with Jacks counted as trump
	 * except in Null. Returns null if the move has no Vorhand card.
	 */
	private static Suite tableOfMove(GameHistory h, int move, Suite trump) {
		for (int card = 0; card < 32; card++) {
			int pos = GameHistory.posFromSequence(h.sequence, card);
			int vmh = GameHistory.vmhFromSequence(h.sequence, card);
			int mv = GameHistory.moveFromSequence(h.sequence, card);

			if (mv == move && vmh == 0) {
				Suite s = CardUtil.cardSuite(card);
				CardType ct = CardUtil.cardType(card);
				if (ct == CardType.Jack) {
					if (trump != Suite.Null) {
						s = trump;
					}
				}
				return s;
			}
		}
		return null;
	}

}
