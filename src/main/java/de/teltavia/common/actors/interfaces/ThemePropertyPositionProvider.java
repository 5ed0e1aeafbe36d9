package de.teltavia.common.actors.interfaces;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.theme.Alignment;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

/**
 * Gets the position from the theme ThemeProperty, not from the actor directly.
 */
public class ThemePropertyPositionProvider extends PositionProvider {

    // Used only when auto is true.
    protected boolean nullifyRegion = true;

    protected String name;
    protected boolean autoTheme;
    protected float x;
    protected float y;

    public ThemePropertyPositionProvider() {
        super();
        // Defaults: bottom-left alignment, positions taken from the theme with the passed size, no
        // step, and auto theme on.
        positionAsOffset = false; alignment = Align.bottomLeft; shiftFromParent = true; stepX = 0; stepY = 0;
        name = null; autoTheme = true; x = 0; y = 0;
    }

    @Override
    public void copyOf(PositionProvider o) {
        super.copyOf(o);
        // Theme fields are copied only from another ThemePropertyPositionProvider. Otherwise this
        // provider keeps its own.
        if (o instanceof ThemePropertyPositionProvider) {
            ThemePropertyPositionProvider to = (ThemePropertyPositionProvider)o;
            name = to.name;
            autoTheme = to.autoTheme;
            x = to.x;
            y = to.y;
            this.nullifyRegion = to.nullifyRegion;
        }
    }

    public String toString() {
        return this.name + ", at=" + this.autoTheme + " pos=" + this.x + "," + this.y + " null=" + this.nullifyRegion + "," + super.toString();
    }

    /**
     *
     * @param s true, then the texture region is ignored when the themed position is computed.
     */
    public void setNullifyRegion(boolean s) {
        nullifyRegion = s;
    }

    public ThemePropertyPositionProvider(String name) {
        this();
        setName(name);
    }

    /**
     * Sets the position (this.x,this.y) by copying arguments. It is used when "auto" is false.
     */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }

    public void setAutoTheme(boolean b) {
        autoTheme = b;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }


    public int alignment() {
        int a = Align.bottomLeft;
        ThemeProperty p = Theme.it().get(name);
        // SCREEN_TOP, SCREEN_TOP_CENTER, NONE and any unlisted alignment all give bottomLeft. Only
        // CENTER and TOP change the result.
        if (p.align == Alignment.SCREEN_TOP_CENTER || p.align == Alignment.SCREEN_TOP) {
            a = Align.bottomLeft;
        } else if (p.align == Alignment.CENTER) {
            a = Align.center;
        } else if (p.align == Alignment.TOP) {
            a = Align.top;
        } else if (p.align == Alignment.NONE) {
            // keep with above
        }
        return a;
    }

    /**
     * Alignment always comes from the theme, so this setter only logs an error and changes
     * nothing.
     */
    public void setAlignment(int a) {
        Gdx.app.error(CommonConfig.instance().TAG(), "Setting alignment not supported.");
    }

    /**
     * Uses the stored autoTheme flag.
     */
    public float getX(Actor a, TextureRegion tr, float dx, float scaleDx) {
        return getX(a,tr,dx,scaleDx,this.autoTheme);
    }

    /**
     * See PositionProvider()
     *
     * @param a
     * @param tr
     * @param dx       = Theme ThemePropert.width, not the natural one fetched from tr.
     * @param scaleDx
     * @param autoTheme
     * @return
     */
    public float getX(Actor a, TextureRegion tr, float dx, float scaleDx, boolean autoTheme) {
        float x;
        // With auto theme off, the position set by setPosition() is returned and the theme is not
        // consulted.
        if (!autoTheme) {
            x = this.x;
        } else {
            ThemeProperty p = Theme.it().get(name);
            if (p == null) {
                Gdx.app.error(CommonConfig.instance().TAG(), "Cannot load theme property " + name);
            }
            // nullifyRegion is true by default, so the themed x is computed without the size of
            // the texture region.
            if (this.nullifyRegion) {
                tr = null;
            }
            // With shiftFromParent, the passed width dx is used. Otherwise stepX replaces it.
            if (this.shiftFromParent) {
                x = Theme.it().x(p,tr,dx,scaleDx); // do not use vx=getWidth() !
            } else {
                x = Theme.it().x(p,tr,this.stepX,scaleDx);
            }
        }
        return x;
    }

    /**
     * See PositionProvider()
     *
     * @param a
     * @param tr
     * @param dy       = ThemePropert. height, not the natural one
     * @param scaleDy
     * @return
     */
    public float getY(Actor a, TextureRegion tr, float dy, float scaleDy) {
        return this.getY(a,tr,dy,scaleDy,this.autoTheme);
    }
    /**
     * Follows the same rules as getX(), with height and stepY.
     */
    public float getY(Actor a, TextureRegion tr, float dy, float scaleDy, boolean autoTheme) {
        float y;
        if (!autoTheme) {
            y = this.y;
        } else {
            ThemeProperty p = Theme.it().get(name);
            if (p == null) {
                Gdx.app.error(CommonConfig.instance().TAG(), "Cannot load theme property " + name);
            }
            if (this.nullifyRegion) {
                tr = null;
            }
            if (this.shiftFromParent) {
                y = Theme.it().y(p, tr, dy, scaleDy); // do not use vy=getHeight !
            } else {
                y = Theme.it().y(p, tr, this.stepY, scaleDy);
            }
        }
        return y;
    }
}
