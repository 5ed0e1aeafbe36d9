/*
 * Supplies a button's texture region for its current ButtonStatus from the theme atlas named by
 * name. Regions are found by a base name plus a status suffix such as "_up" or "_pressed". UP,
 * DOWN, DISABLED and CHECKED use buttonRegion, while PRESSED uses pressedRegion. Each status's
 * region is looked up on first request and cached in its own field until setIndex for that status
 * or reset clears it. getRegion(float) ignores time and returns the region for the status last
 * given to setStatus.
 */
package de.teltavia.common.actors.regions;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.actors.data.ButtonStatus;
import de.teltavia.common.theme.Theme;

public class ButtonRegionProvider extends RegionProviderInterface
{
    protected TextureRegion tr_checked;
    protected TextureRegion tr_disabled;
    protected TextureRegion tr_down;
    protected TextureRegion tr_pressed;
    protected TextureRegion tr_up;

    /**
     * -1 means a lookup by name alone; any other value picks the atlas region with that name and
     * index.
     */
    protected int index_up = -1;
    protected int index_down = -1;
    protected int index_pressed = -1;
    protected int index_disabled = -1;
    protected int index_checked = -1;

    /**
     * Stays null when both region names are null, and getRegion then returns null.
     */
    protected ButtonStatus status = null;
    protected String buttonRegion;
    protected String pressedRegion;

    public ButtonRegionProvider(final String name, final String region, final String pressed)
    {
        this.name = name;
        buttonRegion = region;
        pressedRegion = pressed;
        isVisible = true;
        color = null;
        autoTheme = false;
        alignment = Align.bottomLeft;
        // The initial status is UP when a button region is given, or PRESSED when only a pressed
        // region exists.
        if (region != null)
            status = ButtonStatus.UP;
        else if (pressed != null)
            status = ButtonStatus.PRESSED;
    }

    /**
     * what must be one of "up", "down", "pressed", "disabled" or "checked"; any other string
     * changes nothing. Clearing the cached region makes the next lookup use the new index.
     */
    public void setIndex(final String what, final int idx)
    {
        if (what.equals("up"))
        {
            index_up = idx;
            tr_up = null;
        }
        if (what.equals("down"))
        {
            index_down = idx;
            tr_down = null;
        }
        if (what.equals("pressed"))
        {
            index_pressed = idx;
            tr_pressed = null;
        }
        if (what.equals("disabled"))
        {
            index_disabled = idx;
            tr_disabled = null;
        }
        if (what.equals("checked"))
        {
            index_checked = idx;
            tr_checked = null;
        }
    }

    @Override
    public int size()
    {
        // Counts only the cached up region, so it is 0 until a getRegion call for UP has found
        // one.
        return (tr_up == null ? 0 : 1);
    }

    @Override
    public void reset()
    {
        // Dropping every cache makes each status look up its region again from the atlas the theme
        // manager currently holds.
        tr_up = null;
        tr_down = null;
        tr_pressed = null;
        tr_checked = null;
        tr_disabled = null;
    }

    public void setStatus(final ButtonStatus status)
    {
        this.status = status;
    }

    protected TextureRegion getRegion(final ButtonStatus status)
    {
        if (status == null)
        {
            return null;
        }

        TextureRegion region = null;
        // The atlas is fetched on every call, even when a cached region is returned.
        final String atlasName = Theme.it().filename(name);
        final TextureAtlas buttonAtlas = Theme.it().manager().get(atlasName);

        switch (status)
        {
            case UP:
                if (buttonRegion != null)
                {
                    // If findRegion finds nothing, the cache stays null and the lookup repeats on
                    // each call.
                    if (tr_up == null)
                    {
                        if (index_up < 0)
                        {
                            // Example: buttonRegion "play" looks up "play_up", or "play_up" with
                            // index index_up.
                            tr_up = buttonAtlas.findRegion(buttonRegion + "_up");
                        }
                        else
                        {
                            tr_up = buttonAtlas.findRegion(buttonRegion + "_up", index_up);
                        }
                    }
                    region = tr_up;
                }
                break;
            case DOWN:
                if (buttonRegion != null)
                {
                    if (tr_down == null)
                    {
                        tr_down = index_down < 0 ? buttonAtlas.findRegion(buttonRegion + "_down")
                                : buttonAtlas.findRegion(buttonRegion + "_down", index_down);
                    }
                    region = tr_down;
                }
                break;
            case DISABLED:
                if (buttonRegion != null)
                {
                    if (tr_disabled == null)
                    {
                        tr_disabled = index_disabled < 0 ? buttonAtlas.findRegion(buttonRegion + "_disabled")
                                : buttonAtlas.findRegion(buttonRegion + "_disabled", index_disabled);
                    }
                    region = tr_disabled;
                }
                break;
            case CHECKED:
                if (buttonRegion != null)
                {
                    if (tr_checked == null)
                    {
                        tr_checked = index_checked < 0 ? buttonAtlas.findRegion(buttonRegion + "_checked")
                                : buttonAtlas.findRegion(buttonRegion + "_checked", index_checked);
                        // A missing checked region falls back to the "_disabled" region by name
                        // alone, ignoring index_checked.
                        if (tr_checked == null)
                        {
                            tr_checked = buttonAtlas.findRegion(buttonRegion + "_disabled");
                        }
                    }
                    region = tr_checked;
                }
                break;
            case PRESSED:
                // Only pressedRegion is used here, so a button built with just a pressed region
                // shows a region only in PRESSED status.
                if (pressedRegion != null)
                {
                    if (tr_pressed == null)
                    {
                        tr_pressed = index_pressed < 0 ? buttonAtlas.findRegion(pressedRegion + "_pressed")
                                : buttonAtlas.findRegion(pressedRegion + "_pressed", index_pressed);
                    }
                    region = tr_pressed;
                }
                break;
        }

        return region;
    }

    @Override
    public TextureRegion getRegion(final float t)
    {
        return getRegion(status);
    }
}
