/*
 * Supplies one static region for a theme property: the whole texture for TEXTURE properties, or a
 * named and optionally indexed region for TEXTURE_ATLAS properties. The region is computed on the
 * first getRegion call and cached in currentFrame. Changing the index, region or name, or calling
 * reset, clears the cache. The constructors read the property from Theme to fill region, index and
 * alignment.
 */
package de.teltavia.common.actors.regions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.theme.Alignment;
import de.teltavia.common.theme.LoaderType;
import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class ThemePropertyRegionProvider extends RegionProviderInterface
{
    protected String region;
    protected TextureRegion currentFrame;

    public ThemePropertyRegionProvider(final String name)
    {
        // The delegated constructor has already returned early if the property is missing, which
        // is why p is checked again here.
        this(name, null, -1);

        ThemeProperty p = Theme.it().get(name);
        if (p != null)
        {
            region = p.region;
            index = p.index;
        }
    }

    public ThemePropertyRegionProvider(final String name, final int index)
    {
        this(name, null, index);

        ThemeProperty p = Theme.it().get(name);
        if (p != null)
        {
            region = p.region;
        }
    }

    public ThemePropertyRegionProvider(final String name, final String region, final int index)
    {
        final ThemeProperty p = Theme.it().get(name);

        // On a missing property the object keeps default field values, so name stays unset and
        // later lookups use that.
        if (p == null)
        {
            Gdx.app.error(CommonConfig.instance().TAG(), "Cannot load property " + name);
            return;
        }

        this.name = name;
        this.region = region;
        this.index = index;
        currentFrame = null;
        isVisible = true;
        color = null;
        autoTheme = true;
        // CENTER, TOP_CENTER and UP map to libGDX Align values; any other alignment, including
        // null, becomes bottomLeft.
        if (p.align == Alignment.CENTER)
        {
            alignment = Align.center;
        }
        else if (p.align == Alignment.TOP_CENTER)
        {
            alignment = Align.top;
        }
        else if (p.align == Alignment.UP)
        {
            alignment = Align.topLeft;
        }
        else
        {
            alignment = Align.bottomLeft;
        }
    }

    @Override
    public void setIndex(final int index)
    {
        // The cache is cleared only on a real change, so setting the same index keeps the cached
        // frame.
        if (this.index != index)
        {
            currentFrame = null;
        }

        super.setIndex(index);
    }

    public void setRegion(final String region)
    {
        // region must not be null, since equals is called on it.
        if (!region.equals(this.region))
        {
            currentFrame = null;
            this.region = region;
        }
    }

    @Override
    public void setName(final String name)
    {
        // Resets before the name changes, so a frame from the old property is not returned for the
        // new one.
        if (!name.equals(this.name))
        {
            reset();
        }

        super.setName(name);
    }

    @Override
    public int size()
    {
        int i;
        if (region == null)
        {
            i = 0;
        }
        else
        {
            // Only the region field is counted, not the property's region fallback that getRegion
            // uses, and the atlas is looked up on every call.
            final TextureAtlas atlas = Theme.it().manager().get(Theme.it().filename(name));
            i = atlas.findRegions(region).size;
        }

        return i;
    }

    @Override
    public void reset()
    {
        currentFrame = null;
    }

    public ThemeProperty property()
    {
        return Theme.it().get(name);
    }

    @Override
    public TextureRegion getRegion(final float t)
    {
        if (currentFrame != null)
        {
            return currentFrame;
        }

        final ThemeProperty p = Theme.it().get(name);
        if (p == null)
        {
            Gdx.app.error(CommonConfig.instance().TAG(), "getRegion is null in name " + name);
            return null;
        }

        if (p.type == LoaderType.TEXTURE)
        {
            final Texture texture = Theme.it().manager().get(Theme.it().filename(name));
            currentFrame = new TextureRegion(texture);
        }
        else if (p.type == LoaderType.TEXTURE_ATLAS)
        {
            // An explicitly set region overrides the property's own region.
            String r = region;
            if (r == null)
            {
                r = p.region;
            }

            final TextureAtlas atlas = Theme.it().manager().get(Theme.it().filename(name));
            // A negative index looks the region up by name alone.
            if (index >= 0)
            {
                currentFrame = atlas.findRegion(r, index);
            }
            else
            {
                currentFrame = atlas.findRegion(r);
            }

        }
        else
        {
            // unknown
            return null;
        }

        return currentFrame;
    }
}
