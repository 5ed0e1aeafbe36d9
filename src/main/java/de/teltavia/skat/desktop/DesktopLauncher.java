package de.teltavia.skat.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import de.teltavia.skat.SkatGame;

/**
 * Starts the game in a desktop window. Closing the window or Gdx.app.exit() calls pause() and
 * dispose(), so the state is saved as on a phone; so does minimising the window.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Skat");
		// Config.ORIENTATION is PORTRAIT
		config.setWindowedMode(480, 800);
		new Lwjgl3Application(new SkatGame(new DesktopOSAccess()), config);
	}
}
