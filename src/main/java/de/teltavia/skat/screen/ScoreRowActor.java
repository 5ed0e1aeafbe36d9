/*
 * Draws one row of the 24-game score sheet; row plus offset selects which game slot the row shows.
 * The constructor creates the background box, game number, trump symbol, spitzen digits, an
 * underscore mark, six modifier markers, four score digits for each of the three players and an
 * aborted marker. update hides all of these except the background and game number, then fills them
 * either from an int table, which takes precedence, or from the gameBook's GameResult24 entry for
 * that game.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.teltavia.common.actors.DigitsUtil;
import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.skat.basics.cards.Suite;
import de.teltavia.skat.model.GameResult24;
import de.teltavia.skat.model.WorldState;

public class ScoreRowActor {
	
	private int row;
	private int offset;
	private FillSActor fillActor;
	private TextureSActor[] digitsGameCount;
	private TextureSActor trump;
	private TextureSActor[] digitsSpitzen;
	private TextureSActor[] digitsUnderscore;
	private TextureSActor[] modifier;
	private TextureSActor[] digitsPlayer1;
	private TextureSActor[] digitsPlayer2;
	private TextureSActor[] digitsPlayer3;
	private TextureSActor aborted;

	private TextureSActor[] digitsWon1;
	private TextureSActor[] digitsWon2;
	private TextureSActor[] digitsWon3;
	private TextureSActor[] digitsLoss1;
	private TextureSActor[] digitsLoss2;
	private TextureSActor[] digitsLoss3;
	private int[] digits2;

	private GameResult24 emptyResult = new GameResult24();
	boolean visible;
	
	public ScoreRowActor(ResizeHandlerInterface parent, Group group, int row, int idx, int offset) {
		this.row = row;
		this.offset = offset;
		
		// Rows alternate backgrounds by absolute slot; e.g. row 2 with offset 1 gives 3, which is
		// odd, so boxA.
		if ((this.row + offset) % 2 == 1)
			this.fillActor = new FillSActor(parent, "boxA" + idx + "(score)");
		else
			this.fillActor = new FillSActor(parent, "boxB" + idx + "(score)");
		group.addActor(fillActor);
		fillActor.setShift(0, row);
		
		this.digitsGameCount = new TextureSActor[2];
		for (int i = 0; i < digitsGameCount.length; i++) {
			digitsGameCount[i] = new TextureSActor(parent, "gameCnt" + idx + "(score)");
			digitsGameCount[i].setShift(i, row);
			group.addActor(digitsGameCount[i]);
		}
		
		this.trump = new TextureSActor(parent, "trump" + idx + "(score)");
		group.addActor(trump);
		trump.setShift(0, row);
		
		this.digitsSpitzen = new TextureSActor[1];
		for (int i = 0; i < digitsSpitzen.length; i++) {
			digitsSpitzen[i] = new TextureSActor(parent, "spitzen" + idx + "(score)");
			digitsSpitzen[i].setShift(i, row);
			group.addActor(digitsSpitzen[i]);
		}
		
		this.digitsUnderscore = new TextureSActor[1];
		for (int i = 0; i < digitsUnderscore.length; i++) {
			digitsUnderscore[i] = new TextureSActor(parent, "underscore" + idx + "(score)");
			digitsUnderscore[i].setShift(i, row);
			group.addActor(digitsUnderscore[i]);
		}
		
		this.modifier = new TextureSActor[6];
		for (int i = 0; i < modifier.length; i++) {
			modifier[i] = new TextureSActor(parent, "modifier" + idx + "(score)");
			modifier[i].setShift(i, row);
			// The index is fixed here; update only switches each marker's visibility.
			modifier[i].setIndex(120);
			group.addActor(modifier[i]);
		}
		
		
		this.digitsPlayer1 = new TextureSActor[4];
		for (int i = 0; i < digitsPlayer1.length; i++) {
			digitsPlayer1[i] = new TextureSActor(parent, "pl1Value" + idx + "(score)");
			digitsPlayer1[i].setShift(i, row);
			group.addActor(digitsPlayer1[i]);
		}
		
		this.digitsPlayer2 = new TextureSActor[4];
		for (int i = 0; i < digitsPlayer2.length; i++) {
			digitsPlayer2[i] = new TextureSActor(parent, "pl2Value" + idx + "(score)");
			digitsPlayer2[i].setShift(i, row);
			group.addActor(digitsPlayer2[i]);
		}
		
		this.digitsPlayer3 = new TextureSActor[4];
		for (int i = 0; i < digitsPlayer3.length; i++) {
			digitsPlayer3[i] = new TextureSActor(parent, "pl3Value" + idx + "(score)");
			digitsPlayer3[i].setShift(i, row);
			group.addActor(digitsPlayer3[i]);
		}
		
		this.aborted = new TextureSActor(parent, "gameAborted" + idx + "(score)");
		group.addActor(aborted);
		aborted.setShift(0, row);
		aborted.setIndex(120);

		setVisible(false);
		update(null,null);
	}
	
	public void setVisible(boolean isVisible) {
		this.visible = isVisible;
	}
		
	protected void update(WorldState state, int[][] trash) {
		
		// Shows the one-based game number; e.g. row 0 with offset 12 displays 13.
		DigitsUtil.updateNumberActors(digitsGameCount, row + offset + 1, 45, visible);
		fillActor.setVisible(visible);
		trump.setVisible(false);
		DigitsUtil.updateNumberActors(digitsSpitzen, 0, 45, false);
		DigitsUtil.updateNumberActors(digitsUnderscore, 0, 45, false);
		for (int i = 0; i < modifier.length; i++)
			modifier[i].setVisible(false);
		DigitsUtil.updateNumberActors(digitsPlayer1, 0, 45, false);
		DigitsUtil.updateNumberActors(digitsPlayer2, 0, 45, false);
		DigitsUtil.updateNumberActors(digitsPlayer3, 0, 45, false);
		aborted.setVisible(false);
		
		if (visible) {
			// A non-null table overrides the game book and returns early. Each row needs at least
			// 11 entries: [0] spitzen times 100, [1..3] player values, [4..9] modifier flags and
			// [10] trump times 100.
			if (trash != null) {
				// Spitzen are stored times 100 and shown only when positive; e.g. 300 displays 3.
				DigitsUtil.updateNumberActors(digitsSpitzen, trash[row + offset][0] / 100, 45, trash[row + offset][0]>0);
				DigitsUtil.updateNumberActors(digitsPlayer1, trash[row + offset][1], 45, trash[row + offset][1]>0);
				DigitsUtil.updateNumberActors(digitsPlayer2, trash[row + offset][2], 45, trash[row + offset][2]>0);
				DigitsUtil.updateNumberActors(digitsPlayer3, trash[row + offset][3], 45, trash[row + offset][3]>0);
				
				// A modifier is shown only when its entry exceeds 500.
				for (int i = 0; i < modifier.length; i++)
					modifier[i].setVisible(trash[row + offset][i+4] > 500);

				// E.g. 1400 gives 14, and 14 % 6 = 2 selects trump index 2.
				trump.setIndex(((trash[row + offset][10] / 100) + 0) % 6);
				trump.setVisible(true);
				return;
			}
			if (state != null) {
				// Only slots for games already played are filled; e.g. with games24 = 5, the slot
				// at row + offset = 5 (game six) stays empty.
				if (state.gameBook.result24 != null && state.gameBook.games24 >= row + offset + 1) {
					GameResult24 gr = state.gameBook.result24[row + offset];
					if (gr != null) {
						if (gr.aborted) {
							aborted.setVisible(true);
						} else if (gr.trump != null) {
							int spitzen = gr.spitzen;
							// Spitzen are shown without sign and hidden entirely for Null games.
							DigitsUtil.updateNumberActors(digitsSpitzen, Math.abs(spitzen), 45, gr.trump != Suite.Null);
							// For values above 9 the first digit actor is switched to index 42.
							if (Math.abs(spitzen) > 9 &&  gr.trump != Suite.Null)
								digitsSpitzen[0].setIndex(42);
							
							for (int i = 0; i < digitsUnderscore.length; i++) {
								digitsUnderscore[i].setIndex(95);
								// The underscore marks a negative spitzen value, since the digits
								// show only the absolute value.
								digitsUnderscore[i].setVisible(spitzen < 0);
								if (gr.trump == Suite.Null)
									digitsUnderscore[i].setVisible(false); 
							}
							
							int result = gr.score;
							// The score appears only in the column of the player given by
							// alleinspieler.
							DigitsUtil.updateNumberActors(digitsPlayer1, result, 45, gr.alleinspieler==0);
							DigitsUtil.updateNumberActors(digitsPlayer2, result, 45, gr.alleinspieler==1);
							DigitsUtil.updateNumberActors(digitsPlayer3, result, 45, gr.alleinspieler==2);

							// Marker order: 0 hand, 1 schneider, 2 schneider_angesagt, 3 schwarz,
							// 4 schwarz_angesagt, 5 offen.
							for (int i = 0; i < modifier.length; i++)
								modifier[i].setVisible(false);
							if (gr.hand)
								modifier[0].setVisible(true);
							if (gr.schneider)
								modifier[1].setVisible(true);
							if (gr.schneider_angesagt)
								modifier[2].setVisible(true);
							if (gr.schwarz)
								modifier[3].setVisible(true);
							if (gr.schwarz_angesagt)
								modifier[4].setVisible(true);
							if (gr.offen)
								modifier[5].setVisible(true);
	
							if (gr.trump != null) {
								trump.setIndex(gr.trump.value());
								trump.setVisible(true);
							} else
								trump.setVisible(false);
						}
					}										
				}
			}
		}
	}

}
