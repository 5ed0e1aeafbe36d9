package de.teltavia.common.actors.interfaces;

/**
 * Within ZOrderGroup, actors with lower zOrder are drawn first, so higher values appear in front.
 */
public interface ZOrderable {

    /**
     * Implement this if the actor is zOrderable
     * @return an integer denoting which actor is drawn in front (or underneath) another.
     */
    public int zOrder();

}
