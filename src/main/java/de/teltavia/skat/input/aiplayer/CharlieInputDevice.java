/*
 * Sets up the base device as the player Charlie. Like Bob it uses a risky ReizHandlerNNRZ, but it
 * takes the AISettings.REIZ_LEVEL_CHARLIE levels and switches the grand and colour agents to modus
 * 1.
 */
package de.teltavia.skat.input.aiplayer;

import de.teltavia.skat.AISettings;
import de.teltavia.skat.ai.reizen.NNRZ.ReizHandlerNNRZ;
import de.teltavia.skat.monitor.Monitor;

///////////////////////////// Robotplayer : Charlie ////////////////////////////

public class CharlieInputDevice extends CommonInputDeviceBase {
	
	public CharlieInputDevice(Monitor monitor, int type) {
		// risky=true
		super(monitor, true, type);
		// use modus 1 for grand and color agent
		grandAgent.setModus(1);
		colorAgent.setModus(1);
		reizHandler = new ReizHandlerNNRZ(id(), isRisky);
		reizLevel = AISettings.REIZ_LEVEL_CHARLIE;
	}
	
	@Override
	public String toString() {
		
		return "Charlie [risky=" + isRisky + "] pos=" + ourPositionOnTable;
	}
	
	@Override
	public String id() { return name(); }
	
	public static String name() { return "Charlie";}
}
