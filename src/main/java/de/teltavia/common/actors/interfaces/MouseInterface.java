/*
 * Callback for a click at screen coordinates that returns a boolean.
 */
package de.teltavia.common.actors.interfaces;

public interface MouseInterface {

    boolean clicked(int screenX, int screenY, int button, int pointer);

}
