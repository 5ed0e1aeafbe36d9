/*
 * Zooms a themed texture from one scale to another, holds it, then fades it out. startZoom stops
 * any running animation, which restores full opacity, sets the start scale, makes the actor
 * visible and queues scale, hold and fade in sequence. The fade leaves the actor at alpha 0 but
 * still visible, so it is the next stop that brings back opaque white.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;

public class TrumpZoomActor extends TextureSActor {
    /**
     * Both colors are white and differ only in alpha, so the fade changes transparency alone.
     */
    private static final Color colorAlpha0 = new Color(1.0f, 1.0f, 1.0f, 0.0f);
    private static final Color colorAlpha1 = new Color(1.0f, 1.0f, 1.0f, 1.0f);
    private final Pool<ScaleToAction> scaleToPool = Pools.get(ScaleToAction.class);
    private final Pool<ColorAction> colorPool = Pools.get(ColorAction.class);
    private final Pool<SequenceAction> sequencePool = Pools.get(SequenceAction.class);
    private final Pool<DelayAction> delayPool = Pools.get(DelayAction.class);

    public TrumpZoomActor(ResizeHandlerInterface resizeInterface, String region) {
        super(resizeInterface, region);
    }

    @Override
    public void stop() {
        super.stop();
        // Resetting to opaque white lets a new zoom start visible even after an earlier fade
        // reached alpha 0.
        setColor(colorAlpha1);
    }

    public void startZoom(float delayAfterScale, float durationScale, float from, float to) {
        stop();
        // The start scale is applied directly so the first frame already shows the from size.
        setScale(from, from);
        setVisible(true);

        ScaleToAction scaleToAction1 = scaleToPool.obtain();
        scaleToAction1.restart();
        scaleToAction1.setPool(scaleToPool);
        scaleToAction1.setDuration(durationScale);
        scaleToAction1.setScale(to, to);

        ColorAction colorAction1 = colorPool.obtain();
        colorAction1.restart();
        colorAction1.setPool(colorPool);
        // The fade takes 2/5 of delayAfterScale and the hold before it 0.6 of it, so together they
        // fill the whole delayAfterScale: 1.0 gives a 0.6 hold and a 0.4 fade.
        colorAction1.setDuration(2f*delayAfterScale/5f);
        colorAction1.setEndColor(colorAlpha0);

        DelayAction delayAction1 = delayPool.obtain();
        delayAction1.restart();
        delayAction1.setPool(delayPool);
        delayAction1.setDuration(0.6f*delayAfterScale);

        // The sequence scales first, then holds, then fades, each part starting only when the one
        // before it has finished.
        final SequenceAction sa = sequencePool.obtain();
        sa.setPool(sequencePool);
        sa.restart();
        sa.addAction(scaleToAction1);
        sa.addAction(delayAction1);
        sa.addAction(colorAction1);
        addAction(sa);
    }
}
