/*
 * Sets up the base device as the player Bob. It uses the risky flag, a ReizHandlerNNRZ as main
 * handler and AISettings.REIZ_LEVEL_BOB as levels, and inherits all game logic.
 */
package de.teltavia.skat.input.aiplayer;

import de.teltavia.skat.AISettings;
import de.teltavia.skat.ai.reizen.NNRZ.ReizHandlerNNRZ;
import de.teltavia.skat.monitor.Monitor;

///////////////////////////// Robotplayer : Bob ////////////////////////////

public class BobInputDevice extends CommonInputDeviceBase {

	public BobInputDevice(Monitor monitor, int type) {
		// risky=true
		super(monitor, true, type);
		// Assigned after super returns, since the base constructor leaves reizHandler null.
		reizHandler = new ReizHandlerNNRZ(id(), isRisky);
		reizLevel = AISettings.REIZ_LEVEL_BOB;
	}
	
	@Override
	public String toString() {
		
		return "Bob [risky=" + isRisky + "] pos=" + ourPositionOnTable;
	}
	
	@Override
	public String id() { return name(); }
	
	public static String name() { return "Bob";}
}
