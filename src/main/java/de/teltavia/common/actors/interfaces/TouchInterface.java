package de.teltavia.common.actors.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * This interface provides touch events for finger touching the screen and moving the finger on the screen.
 */
public interface TouchInterface {

    /**
     * User touched the screen.
     */
    void touched(Actor actor, int pointer);

    /**
     * User moved the finger on the screen (until he lifts the finger)
     */
    void drag(Actor actor, float x, float y, float dx, float dy, int pointer);

    /**
     * Gives information about the actor position and where on the actor surface the finger touch occured.
     */
    void dragged(Actor actor, float x, float y, int pointer);
}
