/*
 * Five bare enum constants, with no fields, values or methods.
 */
package de.teltavia.skat.basics.cards;

public enum FarbLaenge {
    TRUMPF,
	LANGE_FARBE,
	MITTLERE_FARBE_1,
	MITTLERE_FARBE_2,
	KURZE_FARBE
};
