/*
 * Holds the actors for one row of a score summary: a fill box and, for rows above 0, a label and
 * three five-digit number strips. The constructor places everything shifted 1.25 units per row,
 * then hides the row and clears it. update sets visibility from the visible flag and fills the
 * strips, either from the gameBook of the given WorldState or from a supplied per-row table.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.scenes.scene2d.Group;

import de.teltavia.common.actors.DigitsUtil;
import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.skat.model.WorldState;

import java.util.Arrays;

/** The actor classes are not part of the actors because they
 * do not share the form. This acts as a container class
 *
 */

public class ScoreSummaryActor {
	boolean visible;
	private int row;
	private int[] scoreTemp = new int[3];

	private FillSActor fillActor;

	private TextureSActor summary;

	private TextureSActor[] digitsCnt0;
	private TextureSActor[] digitsCnt1;
	private TextureSActor[] digitsCnt2;


	public ScoreSummaryActor(ResizeHandlerInterface parent, Group g, int row) {
		this.row = row;

		// Vertical shift per row, e.g. row 2 sits at y = 2.5.
		float diff = 1.25f;
		float y = 0;
		// row = 0; sum
		y = row*diff;
		fillActor = new FillSActor(parent, "boxS"+row+"(score)");
		g.addActor(fillActor);
		fillActor.setShift(0, y);

		// Row 0 gets only the fill box, which is why the strips and summary are null there and
		// update skips it.
		if ( row > 0 ) {
			summary = new TextureSActor(parent, "summary(score)");
			g.addActor(summary);
			summary.setShift(0, y);
			summary.setIndex(row-1);
			
			digitsCnt0 = new TextureSActor[5];
			for(int i=0; i<digitsCnt0.length; i++) {
				digitsCnt0[i] = new TextureSActor(parent, "summaryCnt1(score)");
				digitsCnt0[i].setShift(i, y);
				g.addActor(digitsCnt0[i]);				
			}		
			digitsCnt1 = new TextureSActor[5];
			for(int i=0; i<digitsCnt1.length; i++) {
				digitsCnt1[i] = new TextureSActor(parent, "summaryCnt2(score)");
				digitsCnt1[i].setShift(i, y);
				g.addActor(digitsCnt1[i]);				
			}
			digitsCnt2 = new TextureSActor[5];
			for(int i=0; i<digitsCnt2.length; i++) {
				digitsCnt2[i] = new TextureSActor(parent, "summaryCnt3(score)");
				digitsCnt2[i].setShift(i, y);
				g.addActor(digitsCnt2[i]);				
			}
		}
		// Starts hidden, with cleared digits.
		this.setVisible(false);
		this.update(null, null);
	}
	
	public void setVisible(boolean isVisible) {
		visible = isVisible;
	}

	
	/**
	 * Update the summary digit actors
	 * 
	 * @param state
	 * @param trash
	 */
	
	protected void update(WorldState state, int[][] trash) {
		if ( row > 0 ) {
			// clear summary
			DigitsUtil.updateNumberActors(digitsCnt0, 0, 45, false);
			DigitsUtil.updateNumberActors(digitsCnt1, 0, 45, false);
			DigitsUtil.updateNumberActors(digitsCnt2, 0, 45, false);
			summary.setVisible(visible);				
			fillActor.setVisible(visible);				
			summary.setIndex(row-1);

			if ( visible && state!= null && state.gameBook.result24 != null ) {
				Arrays.fill(scoreTemp, 0);
				// add single result
				if ( row == 1 || row == 3 ) {
					state.gameBook.calcScores24(scoreTemp);
				}
				//add summary values
				if ( row == 2 || row == 3 ) {
					state.gameBook.calcBonus24(scoreTemp);
				}
				// trash is indexed by row-1 because row 0 has no digits, e.g. row 2 reads
				// trash[1]. A trash value is used only when it is above 0.
				DigitsUtil.updateNumberActors(digitsCnt0, trash!=null?trash[row-1][0]:scoreTemp[0], 45, trash!=null?trash[row-1][0]>0:true);
				DigitsUtil.updateNumberActors(digitsCnt1, trash!=null?trash[row-1][1]:scoreTemp[1], 45, trash!=null?trash[row-1][1]>0:true);
				DigitsUtil.updateNumberActors(digitsCnt2, trash!=null?trash[row-1][2]:scoreTemp[2], 45, trash!=null?trash[row-1][2]>0:true);
			}

		}
	}

	
}
