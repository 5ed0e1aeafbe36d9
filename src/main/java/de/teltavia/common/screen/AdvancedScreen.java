package de.teltavia.common.screen;

import com.badlogic.gdx.Screen;

/**
 * A screen with the id it is registered under.
 */
public interface AdvancedScreen extends Screen {
	int id();

	void setId(int id);
}
