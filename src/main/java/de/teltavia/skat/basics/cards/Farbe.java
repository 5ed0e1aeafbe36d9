/*
 * Four bare enum constants; unlike FarbLaenge, TRUMPF comes last in ordinal order.
 */
package de.teltavia.skat.basics.cards;

public enum Farbe {
	LANGE_FARBE,
	MITTLERE_FARBE,
	KURZE_FARBE,
	TRUMPF
};
