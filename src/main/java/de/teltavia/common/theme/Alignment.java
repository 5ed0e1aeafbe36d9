package de.teltavia.common.theme;

/**
 * Alignment of a theme property, read by name from the theme JSON. The FONT_ values give the
 * horizontal alignment of a text; the _MIDDLE variants also move the text down by half a line.
 */
public enum Alignment
{
    NONE, CENTER, TOP, TOP_CENTER, UP, UP_CENTER, SCREEN_TOP, SCREEN_TOP_CENTER,
    FONT_LEFT, FONT_CENTER, FONT_RIGHT, FONT_LEFT_MIDDLE, FONT_CENTER_MIDDLE, FONT_RIGHT_MIDDLE
}
