package de.teltavia.common.theme;

/**
 * How the asset of a theme property is loaded, read by name from the theme JSON. NONE marks a
 * property without an asset (a position or a text).
 */
public enum LoaderType
{
    NONE, FONT, TTF, TEXTURE, TEXTURE_ATLAS, PARTICLE, I18N
}
