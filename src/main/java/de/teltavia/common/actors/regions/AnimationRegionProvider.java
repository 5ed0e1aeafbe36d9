/*
 * Supplies texture regions from a theme texture atlas, either one fixed key frame or a frame
 * picked from elapsed time. Key frames and the Animation are loaded lazily through loadAnim, and
 * only once the theme property for name is loaded. Until then getRegion returns null and size
 * returns 0. A non-negative index selects a fixed frame, while start switches to time-based frames
 * by setting a negative index and recording the start time that getRegion subtracts.
 */
package de.teltavia.common.actors.regions;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import de.teltavia.common.theme.Theme;
import de.teltavia.common.theme.ThemeProperty;

public class AnimationRegionProvider extends RegionProviderInterface
{
    // animate region if index < 0
    protected int frameIndex;
    /**
     * Time offset added to the elapsed time, so an animation can begin part way through.
     */
    protected float phase;
    protected String region;

    protected float animSpeed;
    /**
     * Keeps the speed given at construction; setAnimSpeed leaves it unchanged, so
     * getPropertyAnimSpeed can still return the original.
     */
    protected float orgAnimSpeed;
    protected Animation<TextureRegion> anim;
    protected Animation.PlayMode playMode = Animation.PlayMode.NORMAL;
    protected float tStart;
    protected Array<TextureAtlas.AtlasRegion> keyFrames;

    public AnimationRegionProvider(final String name, final String region, final float animSpeed)
    {
        this.name = name;
        this.region = region;
        this.animSpeed = animSpeed;
        orgAnimSpeed = animSpeed;
        anim = null;
        index = 0;
        tStart = 0;
        keyFrames = null;
        isVisible = true;
        color = null;
        autoTheme = true;
        alignment = Align.bottomLeft;
    }

    public Animation<TextureRegion> animation() { return anim; }

    public void setAnimSpeed(final float animSpeed)
    {
        this.animSpeed = animSpeed;
        // If the animation is not loaded yet, the new speed still applies later, because loadAnim
        // builds the Animation from animSpeed.
        if (anim != null)
            anim.setFrameDuration(animSpeed);
    }

    public float getAnimSpeed()
    {
        return animSpeed;
    }

    public float getPropertyAnimSpeed()
    {
        return orgAnimSpeed;
    }

    public void setPhase(final float phase)
    {
        this.phase = phase;
    }

    public boolean isAnimated()
    {
        return index < 0;
    }

    public void start(final Animation.PlayMode playMode, final float t) {
        // Loading first lets the play mode be applied now; if the theme is not loaded, the mode is
        // still stored and loadAnim uses it later.
        if (anim == null) {
            loadAnim();
        }

        tStart = t;
        // A negative index makes getRegion compute frames from time instead of returning a fixed
        // key frame.
        setIndex(-1);
        this.playMode = playMode;
        if (anim != null)
            anim.setPlayMode(playMode);
    }
    
    public void setPlayMode(final Animation.PlayMode playMode)    
    {
        if (anim == null)
        {
            loadAnim();
        }

        this.playMode = playMode;
        if (anim != null)
            anim.setPlayMode(playMode);
    }

    public int getFrameIndex()
    {
        return frameIndex;
    }

    private void loadAnim()
    {
        final ThemeProperty p = Theme.it().get(name);
        // When the property is not loaded, all fields stay as they were, and callers retry on
        // their next call.
        if (Theme.it().isLoaded(p))
        {
            final TextureAtlas atlas = Theme.it().manager().get(Theme.it().filename(name));
            keyFrames = atlas.findRegions(region);
            anim = new Animation<>(animSpeed, keyFrames, playMode);
        }
    }

    @Override
    public TextureRegion getRegion(final float t)
    {
        if (keyFrames == null || anim == null)
        {
            loadAnim();
        }

        if (keyFrames == null)
        {
            return null;
        }

        // A fixed index must be below size(), or Array.get throws.
        if (index >= 0)
        {
            frameIndex = index;
            return keyFrames.get(index);
        }

        // Example: tStart 2, t 2.5, phase 0 and animSpeed 0.25 give a state time of 0.5 and key
        // frame 2.
        frameIndex = anim.getKeyFrameIndex(phase + t - tStart);
        return anim.getKeyFrame(phase + t - tStart);
    }
    
    @Override
    public void reset()
    {
        keyFrames = null;
        tStart = 0;
        if (anim != null)
        {
            // Carries over the play mode of the old Animation, including one set directly through
            // animation(), instead of the playMode field.
            final Animation.PlayMode pm = anim.getPlayMode();
            loadAnim();
            anim.setPlayMode(pm);
        }
        else
        {
            loadAnim();
        }
    }

    @Override
    public int size()
    {
        return (keyFrames == null ? 0 : keyFrames.size);
    }
}
