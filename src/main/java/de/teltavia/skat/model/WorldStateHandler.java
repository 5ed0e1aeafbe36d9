/*
 * Gives callers access to a WorldState through a single accessor.
 */
package de.teltavia.skat.model;

public interface WorldStateHandler {

    WorldState worldState();

}
