/*
 * Makes its actor hop once per cycle: in the first quarter of the duration it rises and falls on a
 * sine arc, from 0.25 to 0.4 it squashes vertically, and until 0.6 it stands at rest. From 0.6 on,
 * a remaining repeat rewinds the time to replay the cycle. begin captures the actor's size and
 * position once, so every cycle is measured from that start.
 */
package de.teltavia.skat.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class JumpAction extends TemporalAction {

    private float amount;
    private float height, width;
    private float x, y;
    private int repeat = -1;

    @Override
    protected void update (float percent) {
        // 0.0 .. 0.25 Der Bauer macht einen Sprung, Breite und Höhe bleibt unverändert
        if(percent <= 0.25f) {
            // Example with height 100: at percent 0.125, p2 is 0.5, sin(0.5π) is 1, so the actor
            // is lifted by 100/2*0.75 = 37.5.
            final float p2 = percent/0.25f;
            final float distance = MathUtils.sin(p2*MathUtils.PI)*height/2f*0.75f;
            getActor().setY(y+distance);

            // 0.25 .. 0.4 Die Höhe wird verringert und wieder hergestellt
        } else if(percent <= 0.4f) {
            // p2 runs 1 to 0 to 1 across this phase; at percent 0.325 it is 0, so scaleY is 0.5
            // and, with height 100, the actor is lowered by 0.5*37.5 = 18.75.
            final float p2 = 1.0f-MathUtils.sin(((percent-0.25f)/0.15f)*MathUtils.PI);
            final float distance = (MathUtils.sin(MathUtils.PI)-(1.0f-p2)*0.5f)*height/2f*0.75f;
            getActor().setY(y+distance);
            getActor().setScaleY(1.0f*p2*0.5f+0.5f);

            // Der Bauer steht und sieht normal aus
        } else if(percent < 0.6f) {
            getActor().setY(y);
            getActor().setScaleY(1.0f);

            // wiederholen der Bewegung, wenn nötig
        } else if(repeat > 0) {
            repeat--;
            // Only the time is reset, so begin is not run again and the start position stays the
            // same.
            setTime(0.0f);
        }
    }

    @Override
    public void restart() {
        super.restart();
        // restart clears the repeat count, so setRepeat has to be called after restart.
        repeat = -1;
    }

    public void setRepeat(int repeat) {
        // The stored count is the number of replays: setRepeat(3) stores 2, giving two rewinds and
        // three hops in all.
        this.repeat = repeat-1;
    }

    @Override
    protected void begin() {
        width = getActor().getWidth();
        height = getActor().getHeight();
        x = getActor().getX();
        y = getActor().getY();
    }

    public float getAmount () {
        return amount;
    }

    public void setAmount (float rotationAmount) {
        this.amount = rotationAmount;
    }

    @Override
    public boolean act (float delta) {
        return super.act(delta);
    }
}
