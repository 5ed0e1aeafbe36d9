package de.teltavia.common.actors.interfaces;

/**
 * Told when the screen size or the theme changes.
 */
public interface ResizeInterface {
	void resize(int width, int height, boolean isLandscape);
}
