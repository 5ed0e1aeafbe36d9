/*
 * Callback that receives the result of an image copy started with a request id.
 */
package de.teltavia.common.osaccess;

public interface ImageAccessInterface {
	public void imageCopyFinshed(boolean success, int requestId);
}
