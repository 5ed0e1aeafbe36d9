package de.teltavia.common.reed;

/**
 * Pixel access for the bits of an ImageArray.
 */
public interface IBitHandler {
	int width();

	int height();

	int getCol(int x, int y);

	int getOverlayR(int x, int y);

	void create(int width, int height);

	void setBlock(int x, int y, int BLOCKSIZE, int r00, int r10, int r01, int r11, int g00, int g10, int g01, int g11, int b00, int b10, int b01, int b11);
}
