/*
 * Supplies static name and version strings for this common library.
 */
package de.teltavia.common;

public class Version {
	public static String GDXVERSION = "1.11.0";
	public static String version() { return "1.1.1a"; }
	public static String name() { return "sbcCommon"; }
}
