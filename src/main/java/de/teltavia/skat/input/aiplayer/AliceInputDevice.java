/*
 * Sets up the base device as the player Alice. It uses the risky flag, a ReizHandlerOldRZ as main
 * handler and AISettings.REIZ_LEVEL_ALICE as levels, and inherits all game logic.
 */
package de.teltavia.skat.input.aiplayer;

import de.teltavia.skat.AISettings;
import de.teltavia.skat.ai.reizen.oldRZ.ReizHandlerOldRZ;
import de.teltavia.skat.monitor.Monitor;

///////////////////////////// Robotplayer : Alice ////////////////////////////

public class AliceInputDevice extends CommonInputDeviceBase {
	
	public AliceInputDevice(Monitor monitor, int type) {
		// risky=true
		super(monitor, true, type);
		// set reizhandler to use
		reizHandler = new ReizHandlerOldRZ(id(), isRisky);
		reizLevel = AISettings.REIZ_LEVEL_ALICE;
		
	}
	
	@Override
	public String toString() {
		
		return "Alice [risky=" + isRisky + "] pos=" + ourPositionOnTable;
	}
	
	@Override
	public String id() { return name(); }
	
	public static String name() { return "Alice";}
}
