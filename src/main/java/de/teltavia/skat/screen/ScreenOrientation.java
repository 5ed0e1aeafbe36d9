/*
 * Named screen layout variants, with no data or behavior attached.
 */
package de.teltavia.skat.screen;

public enum ScreenOrientation {
	PORTRAIT,
	LANDSCAPE,
	TABLET,
	LANDSCAPE_LARGE,
	PORTRAIT_025,
	SCREENSIZE
}
