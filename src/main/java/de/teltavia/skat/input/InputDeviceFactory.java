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
import de.teltavia.skat.monitor.Monitor;

/**
 * Creates InputDevices
 * 
 * Allowed device types: 0: human (GUI)
 * 2-7: AI players Alice, Bob, Charlie, Denise, Erik, Fiona
 */
public class InputDeviceFactory {
	/**
	 * Id 1 and any other unlisted id log an error and return null, so callers must check the
	 * result.
	 */
	public static AbstractInputDevice create(Monitor monitor, int deviceID) {
		AbstractInputDevice device;
		
		if (deviceID == 2) {
			device = new AliceInputDevice(monitor, deviceID);
		} else if (deviceID == 3) {
			device = new BobInputDevice(monitor, deviceID);
		} else if (deviceID == 4) {
			device = new CharlieInputDevice(monitor, deviceID);
		} else if (deviceID == 5) {
			device = new DeniseInputDevice(monitor, deviceID);
		} else if (deviceID == 6) {
			device = new ErikInputDevice(monitor, deviceID);
		} else if (deviceID == 7) {
			device = new FionaInputDevice(monitor, deviceID);
		} else if (deviceID == 0) {
			device = new GUIInputDevice(monitor, deviceID);
		} 
		else {
			Gdx.app.error(Config.instance().TAG(), "Unknown device id " + deviceID);
			device = null;
		}
		return device;
	}

	/**
	 * Displayable name for the given device id 
	 */
	public static String inputDeviceName(int id) {
		// The ids are tested in a different order here, but each one names the same device that
		// create builds.
		return id == 0 ? 
				"Human" 
				: id == 3 ? 
					BobInputDevice.name() 
					: id == 2 ? 
							AliceInputDevice.name() 
							: id == 4 ? 
								CharlieInputDevice.name() 
								: id == 5 ? 
										DeniseInputDevice.name() 
										: id == 6 ? 
											ErikInputDevice.name() 
											: id == 7 ? 
												FionaInputDevice.name() 
												: "unknown";
	}

	/**
	 * @return the displayable difficulty level
	 */
	public static int inputDeviceLevel(int id) {
		// Ids 2 to 7 give levels 1 to 6, e.g. id 5 gives 4. Human gives -1 and an unknown id gives
		// 0.
		return id == 0 ? 
				-1 
				: id == 2 ? 
						1 
						: id == 3 ? 
								2 
								: id == 4 ? 
										3 
										: id == 5 ? 
												4 
												: id == 6 ? 
														5 
														: id == 7 ?
																6
																: 0;
	}

}
