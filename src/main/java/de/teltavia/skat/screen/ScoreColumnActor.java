/*
 * Builds and refreshes the header column of a three-player score sheet: the constructor creates a
 * header, fifteen line fills, a large and a small face per player, a trophy and a star particle
 * effect, adds them to the given group and places repeated pieces with setShift. setVisible only
 * stores a flag, which takes effect on the next update call. That call first hides everything,
 * then reshows parts from WorldState. Once the 24-game tournament is done, update picks a winner,
 * moves the trophy and particles over that player and swaps the player's large face for the small
 * one. For idx 1 the trophy, particles, faces and header appear only in landscape orientation.
 */
package de.teltavia.skat.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;

import de.teltavia.common.actors.FillSActor;
import de.teltavia.common.actors.ParticleActor;
import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.theme.Orientation;
import de.teltavia.common.theme.Theme;
import de.teltavia.skat.model.WorldState;

import java.util.Arrays;

public class ScoreColumnActor {
	private int idx;
	private TextureSActor[] headerActor;
	private FillSActor[] fillActor;
	private TextureSActor[] faceActor;
	private TextureSActor trophyActor;
	/**
	 * One slot per player, reused across update calls and filled by the gameBook calculations.
	 */
	private int[] scoreTemp = new int[3];
	private int[] gamesTemp = new int[3];
	private TextureSActor[] faceSmallActor;
	private ParticleActor particleActor;
	/**
	 * Read by update; changing it has no visual effect until update runs again.
	 */
	boolean visible;
	
	public ScoreColumnActor(ResizeHandlerInterface parent, Group group, int idx) {
		this.idx = idx;
		this.headerActor = new TextureSActor[1];
		headerActor[0] = new TextureSActor(parent, "header" + idx + "(score)");
		for (int i = 0; i < headerActor.length; i++)
			group.addActor(headerActor[i]);
		
		// The same layout key is created several times with increasing horizontal shifts, so one
		// line definition is repeated at offsets 1 to 6.
		this.fillActor = new FillSActor[15];
		int slot = 0;
		fillActor[slot++] = new FillSActor(parent, "lineV0" + idx + "(score)");
		fillActor[slot++] = new FillSActor(parent, "lineV1" + idx + "(score)");
		fillActor[slot++] = new FillSActor(parent, "lineV2" + idx + "(score)");
		fillActor[slot++] = new FillSActor(parent, "lineV4" + idx + "(score)");
		fillActor[slot++] = new FillSActor(parent, "lineV4a" + idx + "(score)");
		fillActor[slot-1].setShift(1, 0);
		fillActor[slot++] = new FillSActor(parent, "lineV4a" + idx + "(score)");
		fillActor[slot-1].setShift(2, 0);
		fillActor[slot++] = new FillSActor(parent, "lineV4a" + idx + "(score)");
		fillActor[slot-1].setShift(3, 0);
		fillActor[slot++] = new FillSActor(parent, "lineV4a" + idx + "(score)");
		fillActor[slot-1].setShift(4, 0);
		fillActor[slot++] = new FillSActor(parent, "lineV4a" + idx + "(score)");
		fillActor[slot-1].setShift(5, 0);
		
		fillActor[slot++] = new FillSActor(parent, "lineV4" + idx + "(score)");
		fillActor[slot-1].setShift(6, 0);
		fillActor[slot++] = new FillSActor(parent, "lineV5" + idx + "(score)");
		fillActor[slot++] = new FillSActor(parent, "lineV6" + idx + "(score)");
		fillActor[slot++] = new FillSActor(parent, "lineV7" + idx + "(score)");
		fillActor[slot++] = new FillSActor(parent, "lineV8" + idx + "(score)");
		fillActor[slot-1].setShift(0, 0);
		fillActor[slot++] = new FillSActor(parent, "lineV9" + idx + "(score)");
		fillActor[slot-1].setShift(0, 0);
		
		for (int i = 0; i < fillActor.length; i++)
			group.addActor(fillActor[i]);
		
		faceActor = new TextureSActor[3];
		for (int i = 0; i < faceActor.length; i++) {
			if (i == 0)
				faceActor[i] = new TextureSActor(parent, "faceField_A" + idx + "(score)");
			else
				faceActor[i] = new TextureSActor(parent, "faceField_B" + idx + "(score)");
			group.addActor(faceActor[i]);
			// Shift i places the face over player i's column.
			faceActor[i].setShift(i, 0);
			if (i == 0)
				faceActor[i].setColor(new Color(1f, 1f, 1f, 0.85f));
			else
				faceActor[i].setColor(new Color(1f, 1f, 1f, 0.85f));
		}
		
		trophyActor = new TextureSActor(parent, "trophy" + idx + "(score)");
		group.addActor(trophyActor);
		trophyActor.setVisible(false);
		trophyActor.setShift(2, 0);
		
		faceSmallActor = new TextureSActor[3];
		for (int i = 0; i < faceSmallActor.length; i++) {
			if (i == 0)
				faceSmallActor[i] = new TextureSActor(parent, "faceFieldSmall_A" + idx + "(score)");
			else
				faceSmallActor[i] = new TextureSActor(parent, "faceFieldSmall_B" + idx + "(score)");
			group.addActor(faceSmallActor[i]);
			faceSmallActor[i].setShift(i, 0);
			if (i == 0)
				faceSmallActor[i].setColor(new Color(1f, 1f, 1f, 0.85f));
			else
				faceSmallActor[i].setColor(new Color(1f, 1f, 1f, 0.85f));
		}

		particleActor = new ParticleActor("particleStars" + idx + "(score)", true);
		particleActor.setScaleSprites(0.5f);
		particleActor.setShift(2, 0);
		particleActor.setVisible(false);
		group.addActor(particleActor);
		
		// The column starts hidden, and update(null) applies that by hiding every actor it
		// manages.
		setVisible(false);
		update(null);
	}
	
	/**
	 * Only the particle effect is released; update dereferences particleActor, so it must not run
	 * after dispose.
	 */
	public void dispose() {
		if (this.particleActor != null)
			particleActor.dispose();
		particleActor = null;		
	}

	public void setVisible(boolean isVisible) {
		this.visible = isVisible;
	}
	

	public void reset() {
		if (particleActor != null)
			particleActor.reset();		
	}
	
	protected void update(WorldState state) {
		
		particleActor.updateTheme();
		
		for (int i = 0; i < fillActor.length; i++) {
			fillActor[i].setVisible(visible);
		}
		for (int i = 0; i < headerActor.length; i++)
			headerActor[i].setVisible(visible);

		for (int j = 0; j < faceActor.length; j++)
			faceActor[j].setVisible(false);
		for (int j = 0; j < faceSmallActor.length; j++)
			faceSmallActor[j].setVisible(false);
		
		trophyActor.setVisible(false);
		particleActor.setVisible(false);
			
		if (visible && state!= null) {
			
			boolean done = state.gameBook.tournament24Done();
			
			int best = -1;
			if (done) {
				// Scores start at zero before the three gameBook calls fill them.
				Arrays.fill(this.scoreTemp, 0);
				
				state.gameBook.calcAloneGames24(gamesTemp);
				state.gameBook.calcScores24(scoreTemp);
				state.gameBook.calcBonus24(scoreTemp);
				
				// highest score wins; ties go to the player with more games played alone
				int max = scoreTemp[0];
				int games = gamesTemp[0];
				best = 0;
				// Highest score wins and ties go to more games played alone; e.g. scores
				// {30,50,50} and games {2,1,3}: i=1 takes the lead with 50, and i=2 ties at 50 but
				// has 3 games against 1, so best becomes 2. With equal games the lower index keeps
				// the lead.
				for (int i = 0; i < scoreTemp.length; i++) {
					if (scoreTemp[i] > max) {
						max = scoreTemp[i];
						games = gamesTemp[i];
						best = i;
					} else if (scoreTemp[i] == max && gamesTemp[i] > games) {
						max = scoreTemp[i];
						games = gamesTemp[i];
						best = i;						
					}
				}
				
				// If all three scores are zero there is no winner, so no trophy is shown.
				if (scoreTemp[0] == scoreTemp[1] && scoreTemp[1] == scoreTemp[2] && scoreTemp[2] == 0)
					best = -1;
			}
			// Without a winner the column is treated as unfinished, so no trophy, particles or
			// small face appear.
			if (best < 0)
				done = false;
			
			if (best >= 0) {
				trophyActor.setShift(best, 0);
				particleActor.setShift(best, 0);
			}
			
			if (idx == 1) {
				trophyActor.setVisible(Theme.it().orientation() == Orientation.LANDSCAPE ? done : false);
				particleActor.setVisible(Theme.it().orientation() == Orientation.LANDSCAPE ? done : false);
			} else {
				trophyActor.setVisible(done);
				particleActor.setVisible(done);
			}
						
			// The winner's large face stays hidden; the next loop shows the small face in its
			// place.
			for (int j = 0; j < faceActor.length; j++) {
				if (!done || j != best) {
					if (idx == 1)
						faceActor[j].setVisible(Theme.it().orientation() == Orientation.LANDSCAPE ? true : false);
					else
						faceActor[j].setVisible(true);
				}
			}
			for (int j = 0; j < faceSmallActor.length; j++) {
				if (done && j == best) {
					if (idx == 1)
						faceSmallActor[j].setVisible(Theme.it().orientation() == Orientation.LANDSCAPE ? true : false);
					else
						faceSmallActor[j].setVisible(true);
				}
			}

			for (int i = 0; i < headerActor.length; i++) {
				if (idx == 1)
					headerActor[i].setVisible(Theme.it().orientation() == Orientation.LANDSCAPE ? true : false);
			}
			
			// The face texture for each player is chosen by that player's input device type, so
			// inputDeviceType needs at least three entries.
			for (int j = 0; j < faceActor.length; j++)
				faceActor[j].setIndex(state.gameState.inputDeviceType[j]);
			for (int j = 0; j < faceSmallActor.length; j++)
				faceSmallActor[j].setIndex(state.gameState.inputDeviceType[j]);

		}
	}

}
