package de.teltavia.common.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;
import de.teltavia.common.actors.regions.RegionProviderInterface;
import de.teltavia.common.actors.regions.ThemePropertyRegionProvider;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

/**
 * Displays single or multiple Textureregions cut out of a TextureAtlas by their name. A name can repeat itself
 * multiple times in the atlas. Use setIndex() to choose by number which texture is displayed.
 * <p/>
 * The theme contains information on how this actor is to be positioned on the screen and aligned.
 * See Theme() and ThemeProperty.
 */
public class TextureSActor extends SActor {

    protected ThemePropertyRegionProvider regionProvider;

    public TextureSActor(ResizeHandlerInterface sizeChangeFilter, String name) {
        this(sizeChangeFilter, Theme.it().get(name));
        // When the theme has no property with this name, the delegated constructor sets neither
        // name nor regionProvider, so this check only logs it.
        if (this.name == null) {
            Gdx.app.error(CommonConfig.instance().TAG(), "Cannot load property " + name + " data from theme.");
        }
    }

    public TextureSActor(ResizeHandlerInterface sizeChangeFilter, String name, int indexAt) {
        this(sizeChangeFilter, name);
        regionProvider.setIndex(indexAt);
    }

    public TextureSActor(ResizeHandlerInterface sizeChangeFilter, String name, String region) {
        this(sizeChangeFilter, name);
        regionProvider.setRegion(region);
    }

    public TextureSActor(ResizeHandlerInterface sizeChangeFilter, String name, float stepX, float stepY) {
        this(sizeChangeFilter, name);
        setShift(stepX,stepY);
    }


    /**
     * Construct an SActor using the data provided by the named ThemeProperty.
     *
     * @param sizeChangeFilter When passed nonnull: add actor to this scaling filter. See SActor()
     * @param p                See Theme()
     */
    public TextureSActor(ResizeHandlerInterface sizeChangeFilter, ThemeProperty p) {
        super(sizeChangeFilter);
        if (p != null) {
            if (p.suffix == null) {
                name = p.name;
            } else {
                // Strips the suffix from the property name, e.g. name "buttonL" with suffix "L"
                // gives the region name "button".
                name = p.name.substring(0, p.name.length() - p.suffix.length());
            }
            regionProvider = new ThemePropertyRegionProvider(name, p.region, p.index);

            // Auto theme is switched on only when a property was found. Otherwise the actor keeps
            // the superclass default.
            setAutoTheme(true);
            if (sizeChangeFilter != null) {
                sizeChangeFilter.addResizeClient(this);
            }
        }
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        regionProvider.setName(name);
    }

    /**
     * Switches to another region in the atlas if multiple textures with this name exists.
     */
    public void setIndex(int index) {
        regionProvider.setIndex(index);
    }


    public void setRegion(String region) {
        regionProvider.setRegion(region);
    }

    @Override
    public void resize(int width, int height, boolean isLandscape) {
        super.resize(width, height, isLandscape);
        // Cached regions are reset after the superclass has applied the new size, so the next draw
        // fetches them again.
        regionProvider.reset();
    }

    /**
     * Returns the region provider built from the theme data found when initialized with name.
     * See SActor(), Theme().
     *
     * @return The region provider of this actor.
     */
    @Override
    public RegionProviderInterface getRegionProvider() {
        return regionProvider;
    }


    /**
     * @return The number of different textures with this name found on the atlas.
     */
    @Override
    public int indices() {
        return regionProvider.size();
    }

    /**
     * Revert to theme positions.
     */
    public void reset() {
        // Auto theme is switched back on before the themed bounds are read, so later layout keeps
        // following the theme.
        autoTheme = true;
        setBounds(getThemeX(), getThemeY(), getThemeWidth(), getThemeHeight());
    }

    @Override
    public void draw(Batch batch, float t) {
        if (isVisible()) {
            // Size and position are updated before the region is fetched, so the frame is drawn
            // with the current themed bounds.
            updateSizePos();
            // The region is chosen with the field this.t. The parameter t is only passed on to the
            // draw call.
            TextureRegion tr = getRegionProvider().getRegion(this.t);
            draw(batch, t, tr);
        }
    }

    /**
     * Resets the regions held by the region provider, if any.
     */
    public void resetTexture() {
        if (getRegionProvider() != null) {
            getRegionProvider().reset();
        }
    }

}
