package de.teltavia.common.actors.interfaces;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Get the x and y position for an Actor by using its natural size or a different one parameter and its aligmnent.
 */
public abstract class PositionProvider {

    protected int alignment;
    protected boolean positionAsOffset;
    protected boolean shiftFromParent;
    /**
     * In ThemePropertyPositionProvider, stepX and stepY replace the passed width and height when
     * shiftFromParent is false.
     */
    protected float stepX;
    protected float stepY;

    public PositionProvider() {
        super();
    }

    public String toString() {
        return "align=" + alignment + " step=" + stepX + "," + stepY + " asOffset=" + positionAsOffset + " fromParent=" +shiftFromParent;
    }

    /**
     * Copies all five settings from o. Subclasses extend this to copy their own fields.
     */
    public void copyOf(PositionProvider o) {
        positionAsOffset = o.positionAsOffset;
        alignment = o.alignment;
        stepX = o.stepX;
        stepY = o.stepY;
        shiftFromParent = o.shiftFromParent;
    }


    public void setShiftFromParent(boolean b) {
        shiftFromParent = b;
    }

    public boolean asOffset() {
        return positionAsOffset;
    }

    public void setAsOffset(boolean b) {
        positionAsOffset = b;
    }

    /**
     * Sets the values used instead of the passed size when shiftFromParent is false.
     */
    public void setShift(float dx, float dy) {
        stepX = dx;
        stepY = dy;
    }

    public int alignment() {
        return alignment;
    }

    public void setAlignment(int a) {
        alignment = a;
    }

    /**
     * Returns the x position of the actor.
     *
     * @param a          The widget
     * @param tr         Share the same Region as TextureSActor()
     * @param dx         Override the width of tr.
     * @param scaleX     Scale factor in x direction.
     */
    public abstract float getX(Actor a, TextureRegion tr, float dx, float scaleX);

    /**
     * Returns the y position of the actor.
     */
    public abstract float getY(Actor a, TextureRegion tr, float dy, float scaleY);

}
