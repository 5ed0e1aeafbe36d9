package de.teltavia.common.actors.data;

/**
 * The visual state of a button. Each state maps to an atlas region of ButtonRegionProvider.
 */
public enum ButtonStatus
{
    UP, DOWN, PRESSED, DISABLED, CHECKED
}
