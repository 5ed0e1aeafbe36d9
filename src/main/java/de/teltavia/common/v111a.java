/*
 * Returns a fixed identifier string from a single static method.
 */
package de.teltavia.common;

public class v111a {
	public static String bla() { return "v111a"; }
}
