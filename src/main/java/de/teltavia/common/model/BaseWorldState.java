package de.teltavia.common.model;

/**
 * Base of the persisted world state of a game. Every public field of a subclass is saved as JSON.
 */
public class BaseWorldState {
}
