/*
 * Empty class with no fields or methods.
 */
package de.teltavia.skat.ai.nn.sensor.mh;

public class VSensor {}
