/*
 * Maps the device id constants in SkatGameState to a new player device, a display name and a
 * difficulty level. create builds the GUI device for the human id or one of six AI devices,
 * passing the monitor and id on to it. An unknown id is logged as an error and yields null, so
 * callers must check the result before using it.
 */
package de.teltavia.skat.input;

import com.badlogic.gdx.Gdx;

import de.teltavia.skat.Config;
import de.teltavia.skat.input.aiplayer.AliceInputDevice;
import de.teltavia.skat.input.aiplayer.BobInputDevice;
import de.teltavia.skat.input.aiplayer.CharlieInputDevice;
import de.teltavia.skat.input.aiplayer.DeniseInputDevice;
import de.teltavia.skat.input.aiplayer.ErikInputDevice;
import de.teltavia.skat.input.aiplayer.FionaInputDevice;
import de.teltavia.skat.input.gui.GUIInputDevice;
import de.teltavia.skat.model.SkatGameState;
import de.teltavia.skat.monitor.Monitor;

/**
 * Creates InputDevices
 * 
 * Allowed device types: 0: human (GUI)
 * 2-7: AI players Alice, Bob, Charlie, Denise, Erik, Fiona
 */
public class InputDeviceFactory {
	public static AbstractInputDevice create(Monitor monitor, int deviceID) {
		AbstractInputDevice device;
		
		if (deviceID == SkatGameState.INPUT_DEVICE_AI_ALICE) {
			device = new AliceInputDevice(monitor, deviceID);
		} else if (deviceID == SkatGameState.INPUT_DEVICE_AI_BOB) {
			device = new BobInputDevice(monitor, deviceID);
		} else if (deviceID == SkatGameState.INPUT_DEVICE_AI_CHARLIE) {
			device = new CharlieInputDevice(monitor, deviceID);
		} else if (deviceID == SkatGameState.INPUT_DEVICE_AI_DENISE) {
			device = new DeniseInputDevice(monitor, deviceID);
		} else if (deviceID == SkatGameState.INPUT_DEVICE_AI_ERIK) {
			device = new ErikInputDevice(monitor, deviceID);
		} else if (deviceID == SkatGameState.INPUT_DEVICE_AI_FIONA) {
			device = new FionaInputDevice(monitor, deviceID);
		} else if (deviceID == SkatGameState.INPUT_DEVICE_HUMAN) {
			device = new GUIInputDevice(monitor, deviceID);
		} 
		else {
			// No exception is thrown here, so the null return is the only signal the caller gets.
			Gdx.app.error(Config.instance().TAG(), "Unknown device id " + deviceID);
			device = null;
		}
		return device;
	}

	/**
	 * Displayable name for the given device id 
	 */
	public static String inputDeviceName(int id) {
		// Covers the same ids as create, but any id that matches no constant gives "unknown"
		// instead of an error. The AI names come from each device class's static name().
		return id == SkatGameState.INPUT_DEVICE_HUMAN ? 
				"Human" 
				: id == SkatGameState.INPUT_DEVICE_AI_BOB ? 
					BobInputDevice.name() 
					: id == SkatGameState.INPUT_DEVICE_AI_ALICE ? 
							AliceInputDevice.name() 
							: id == SkatGameState.INPUT_DEVICE_AI_CHARLIE ? 
								CharlieInputDevice.name() 
								: id == SkatGameState.INPUT_DEVICE_AI_DENISE ? 
										DeniseInputDevice.name() 
										: id == SkatGameState.INPUT_DEVICE_AI_ERIK ? 
											ErikInputDevice.name() 
											: id == SkatGameState.INPUT_DEVICE_AI_FIONA ? 
												FionaInputDevice.name() 
												: "unknown";
	}

	/**
	 * @return the displayable difficulty level
	 */
	public static int inputDeviceLevel(int id) {
		// The human id gives -1, Alice 1 and so on up to Fiona 6, following the order of the
		// factory's device list. Any other id gives 0, which keeps unknown ids apart from the
		// human's -1.
		return id == SkatGameState.INPUT_DEVICE_HUMAN ? 
				-1 
				: id == SkatGameState.INPUT_DEVICE_AI_ALICE ? 
						1 
						: id == SkatGameState.INPUT_DEVICE_AI_BOB ? 
								2 
								: id == SkatGameState.INPUT_DEVICE_AI_CHARLIE ? 
										3 
										: id == SkatGameState.INPUT_DEVICE_AI_DENISE ? 
												4 
												: id == SkatGameState.INPUT_DEVICE_AI_ERIK ? 
														5 
														: id == SkatGameState.INPUT_DEVICE_AI_FIONA ?
																6
																: 0;
	}

}
