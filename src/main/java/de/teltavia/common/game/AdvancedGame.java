/*
 * Extends the libGDX Game with screens registered and switched by integer id, a shared world
 * state, and getters for a downloader, score uploader and OS accessor that only subclasses assign.
 * create builds the screen map, so it must run before addScreen or setScreen(Integer).
 */
package de.teltavia.common.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;

import de.teltavia.common.downloader.Downloader;
import de.teltavia.common.highscore.HttpScore;
import de.teltavia.common.model.BaseWorldState;
import de.teltavia.common.osaccess.OSAccess;
import de.teltavia.common.screen.AdvancedScreen;

import java.util.HashMap;

public abstract class AdvancedGame extends Game {
	protected Downloader downloader;
	protected HttpScore httpscore;
	protected OSAccess osAccess;
	protected BaseWorldState worldState;
	protected HashMap<Integer, AdvancedScreen> screenMap;

	@Override
	public void create() {
		screenMap = new HashMap<Integer, AdvancedScreen>();
	}

	public BaseWorldState getWorldState() {
		return worldState;
	}

	public void setWorldState(final BaseWorldState worldState) {
		this.worldState = worldState;
	}

	public HashMap<Integer, AdvancedScreen> screens() {
		return screenMap;
	}

	protected void addScreen(final int type, final AdvancedScreen screen) {
		screenMap.put(type, screen);
		screen.setId(type);
	}

	/**
	 * Unknown ids leave the current screen in place; the inner call passes a Screen, so it reaches
	 * libGDX's Game.setScreen rather than this overload.
	 */
	public void setScreen(final Integer type) {
		if (screenMap.containsKey(type)) {
			final Screen screen = screenMap.get(type);
			setScreen(screen);
		}
	}

	public void tick(final float dt) {
	}

	public Downloader downloader() {
		return downloader;
	}

	public HttpScore httpscore() {
		return httpscore;
	}

	public OSAccess osAccessor() {
		return osAccess;
	}

}
