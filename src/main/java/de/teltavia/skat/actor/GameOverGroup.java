/*
 * Grows the group from nothing into view: it starts at zero scale and a start rotation at one
 * theme position, then moves, rotates and scales to full size at a second position, all over the
 * same duration. Both positions are resolved through theme position providers using the current
 * theme scale. isOngoing reports whether that animation still has an action attached, and stop
 * clears it. Each action comes from a shared pool and is handed its pool so it can go back there
 * once it is removed.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import de.teltavia.common.actors.interfaces.ThemePropertyPositionProvider;
import de.teltavia.common.theme.Theme;

public class GameOverGroup extends Group {
    private final Pool<RotateToAction> rotateToPool = Pools.get(RotateToAction.class);
    private final Pool<MoveToAction> moveToPool = Pools.get(MoveToAction.class);
    private final Pool<ScaleToAction> scaleToPool = Pools.get(ScaleToAction.class);
    private final Pool<SequenceAction> sequencePool = Pools.get(SequenceAction.class);
    private final Pool<ParallelAction> parallelPool = Pools.get(ParallelAction.class);

    public boolean isOngoing() {
        // scene2d removes an action once it reports completion, so this stays true until the
        // parallel action has finished all three of its parts.
        return (getActions().size > 0);
    }

    public void stop() {
        // Stopping does not reset anything, so the group keeps whatever scale, rotation and
        // position it had reached.
        clearActions();
    }

    public void startAppear(ThemePropertyPositionProvider from, ThemePropertyPositionProvider to, float duration, float rotationFrom, float rotationTo) {
        // Zero scale keeps the group invisible until the scale action starts growing it towards 1.
        setScale(0.0f, 0.0f);                                       // HIDE Me
        setRotation(rotationFrom);
        setX(from.getX(this, null, 0.0f, Theme.it().scale()));
        setY(from.getY(this, null, 0.0f, Theme.it().scale()));

        // The target is resolved once, here, so the move heads for the position that held when the
        // animation started.
        final float toX=to.getX(this, null, 0.0f, Theme.it().scale());
        final float toY=to.getY(this, null, 0.0f, Theme.it().scale());

        RotateToAction rotateAction1 = rotateToPool.obtain();
        // Pooled actions may carry state from their last use, so each one is reset before it is
        // configured.
        rotateAction1.restart();
        rotateAction1.setPool(rotateToPool);
        rotateAction1.setRotation(rotationTo);
        rotateAction1.setDuration(duration);

        ScaleToAction scaleToAction1 = scaleToPool.obtain();
        scaleToAction1.restart();
        scaleToAction1.setPool(scaleToPool);
        scaleToAction1.setDuration(duration);
        scaleToAction1.setScale(1.0f, 1.0f);

        MoveToAction moveAction1 = moveToPool.obtain();
        moveAction1.restart();
        moveAction1.setPool(moveToPool);
        moveAction1.setPosition(toX, toY);
        moveAction1.setDuration(duration);

        // Running the three parts in parallel with equal durations makes the move, rotation and
        // growth finish together.
        final ParallelAction pa = parallelPool.obtain();
        pa.setPool(parallelPool);
        pa.restart();
        pa.addAction(moveAction1);
        pa.addAction(rotateAction1);
        pa.addAction(scaleToAction1);
        addAction(pa);
    }
}
