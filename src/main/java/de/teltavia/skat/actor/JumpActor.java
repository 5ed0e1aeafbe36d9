/*
 * Plays a hop animation on a themed texture: after stopping and a one-off theme layout, a sequence
 * of a delay, a repeated JumpAction and a trailing delay runs in parallel with an optional
 * caller-supplied action. The parallel action finishes only when both the sequence and that extra
 * action are done. stop also resets the scale, undoing any squash left by an interrupted hop.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import de.teltavia.common.actors.TextureSActor;
import de.teltavia.common.actors.interfaces.ResizeHandlerInterface;

public class JumpActor extends TextureSActor {
    public static final float JUMP_DURATION = 3000.0f;

    private final Pool<ScaleToAction> scaleToPool = Pools.get(ScaleToAction.class);
    private final Pool<ColorAction> colorPool = Pools.get(ColorAction.class);
    private final Pool<SequenceAction> sequencePool = Pools.get(SequenceAction.class);
    private final Pool<ParallelAction> parallelPool = Pools.get(ParallelAction.class);
    private final Pool<DelayAction> delayPool = Pools.get(DelayAction.class);
    private final Pool<JumpAction> jumpPool = Pools.get(JumpAction.class);

    public JumpActor(ResizeHandlerInterface resizeInterface, String region) {
        super(resizeInterface, region);
    }

    @Override
    public void stop() {
        super.stop();
        // JumpAction changes scaleY, so an animation stopped mid-squash would otherwise leave the
        // actor flattened.
        setScale(1.0f, 1.0f);
    }

    public void startJumpAutothemeOn(float timeOverall, float delayAfterScale, float timeScale, Action showWinnerTextAction, int countJumps) {
        // Stopping first keeps a previous animation from driving the position while the new one
        // starts.
        stop();
        // Auto-theme is on only around updateSizePos, so size and position are taken from the
        // theme once before JumpAction's begin records them.
        setAutoTheme(true);
        updateSizePos();
        setAutoTheme(false);

        final ParallelAction pa = parallelPool.obtain();
        pa.setPool(parallelPool);
        pa.restart();

        final SequenceAction sa = sequencePool.obtain();
        sa.setPool(sequencePool);
        sa.restart();

        // The first delay holds the actor still for timeOverall before the hops begin.
        DelayAction daB = delayPool.obtain();
        daB.setPool(delayPool);
        daB.restart();
        daB.setDuration(timeOverall);
        sa.addAction(daB);

        JumpAction ja = jumpPool.obtain();
        ja.setPool(jumpPool);
        ja.restart();
        // Called after restart, which would otherwise clear it. Each hop except the last rewinds
        // at about 0.6 of timeScale, and the last runs the full timeScale: timeScale 1 with 3 hops
        // takes about 0.6+0.6+1 = 2.2.
        ja.setRepeat(countJumps);
        ja.setDuration(timeScale);
        sa.addAction(ja);

        DelayAction daE = delayPool.obtain();
        daE.setPool(delayPool);
        daE.restart();
        daE.setDuration(delayAfterScale);
        sa.addAction(daE);

        pa.addAction(sa);

        // The extra action starts with the sequence rather than after the hops.
        if(showWinnerTextAction != null)
            pa.addAction(showWinnerTextAction);

        addAction(pa);
    }
}
