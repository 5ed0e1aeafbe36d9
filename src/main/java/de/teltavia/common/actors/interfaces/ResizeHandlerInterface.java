package de.teltavia.common.actors.interfaces;

/**
 * Registry of clients that are told about a resize or a theme change.
 */
public interface ResizeHandlerInterface {
	void addResizeClient(ResizeInterface client);
}
