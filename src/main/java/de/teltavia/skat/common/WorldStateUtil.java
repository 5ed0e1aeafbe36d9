package de.teltavia.skat.common;

import de.teltavia.common.util.Base64;
import de.teltavia.common.util.ZipUtil;
import de.teltavia.skat.model.WorldState;

/**
 * Converts a world state to zipped, base64 encoded text and back.
 */
public class WorldStateUtil {

	/**
	 * Wraps the state in the markers that fromStateMail strips off.
	 */
	public static String base64StateMail(WorldState state) {
		String b64 = base64State(state);
		return "\n\n\nGAMESTATE:" + b64
				+ ":STOP";
	}

	public static WorldState fromStateMail(String mail) {
		// The flag must match the flag used in base64State.
		byte[] decoded = Base64.decode(
				mail.replaceAll("(?s)^.*GAMESTATE:", "").replaceAll(":STOP$", ""),
				Base64.NO_WRAP);
		String unzip = ZipUtil.uncompress(decoded);
		return WorldState.loadFromJSON(unzip);
	}

	public static String base64State(WorldState state) {
		String json = state.toSimpleJSON();
		return Base64.encodeToString(
				ZipUtil.compress(json), Base64.NO_WRAP);
	}

	/**
	 * Same compressed bytes that base64State encodes to text.
	 */
	public static byte[] zipState(WorldState state) {
		String json = state.toSimpleJSON();
		return ZipUtil.compress(json);
	}

}
