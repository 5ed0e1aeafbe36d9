package de.teltavia.common.theme;

/**
 * Filters of a theme property. No filter is in use.
 */
public enum ThemePropertyFilterEnum
{
}
