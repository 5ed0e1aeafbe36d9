/*
 * Packs a bit stream into an image made of 2x2 pixel blocks, one bit per block, and reads it back;
 * all pixel access goes through an IBitHandler. Rows above emptyRHeight keep a red overlay and
 * carry the bit in green and blue, at half intensity when dim is set. Rows below carry the bit in
 * all three channels. encode sizes the image from the data length before asking the handler to
 * create it, while decode averages each block's channels and thresholds the result.
 */
package de.teltavia.common.reed;

import de.teltavia.common.util.PixmapUtil;

public class ImageArray {
	private static final int BLOCKSIZE = 2;
	
	/**
	 * If true, the bits inside the overlay lines are written with half intensity
	 * and read back with a lower threshold.
	 */
	private boolean dim = true; 

	private int width;

	private int height;
		
	public ImageArray(int width, boolean dim) {
		// Rounds the width down to whole blocks, e.g. 101 becomes 100.
		this.width = (width / BLOCKSIZE) * BLOCKSIZE;
		this.dim = dim;
	}
	
	public ImageArray(int width) {
		this(width, false);
	}

	public byte[] decode(int emptyRHeight, IBitHandler handler) {
		int width = handler.width();
		int height = handler.height();
		
		int bitCnt = 0;
		
		int columns = (width / BLOCKSIZE);
		int rowsR = emptyRHeight / BLOCKSIZE;
		int rowsExtra = (height - emptyRHeight) / BLOCKSIZE;
		
		int size = columns * rowsR * 2 + columns * rowsExtra * 3;
		
		byte[] result = new byte[size];

		// Dim overlay bits are written as 127, so the threshold for them sits at 64, between 0 and
		// 127; full bits use 128.
		int rLimit = 128;
		if (this.dim) {
			rLimit = 64;
		}
		
		for (int y = 0; y < height; y+=BLOCKSIZE) {
			for (int x = 0; x < width; x+=BLOCKSIZE) {
				int col00 = handler.getCol(x, y);
				int col10 = handler.getCol(x+BLOCKSIZE-1, y);
				int col01 = handler.getCol(x, y+BLOCKSIZE-1);
				int col11 = handler.getCol(x+BLOCKSIZE-1, y+BLOCKSIZE-1);
				
				// In overlay rows red holds the overlay, so only green and blue are averaged: four
				// pixels with g=b=127 give 1016/8=127, read as 1 under the dim threshold.
				int col = average(y < emptyRHeight, col00, col10, col01, col11);
				
				if (y < emptyRHeight) {
					if (col >= rLimit) {
						setBit(result, bitCnt, 1);
					} else {
						setBit(result, bitCnt, 0);
					}

					bitCnt++;
				} else {
					if (col >= 128) {
						setBit(result, bitCnt, 1);						
					} else {
						setBit(result, bitCnt, 0);
					}
					bitCnt++;				
				}				
			}
		}
		
		return result;
	}

	private void setBit(byte[] data, int pos, int value) {
		int bytecnt = pos / 8;
		int bitcnt = pos % 8;

		// Bits past the array end are dropped; the array starts zeroed, so only ones are written.
		// Bits run least significant first within a byte, matching getBit.
		if (bytecnt < data.length) {
			if (value > 0) {
				data[bytecnt] |= (1 << bitcnt);
			}
		}
	}

	public void encode(byte[] data, int emptyRHeight, IBitHandler handler) {
		int emptyRLines = emptyRHeight / BLOCKSIZE;
		// A partial block row still counts as an overlay row, so the overlay height rounds up.
		if (emptyRHeight % BLOCKSIZE != 0) {
			emptyRLines++;
		}
		
		int dataBits = data.length * 8;
		int pixelPerRow = width / BLOCKSIZE;
		int bitInR = pixelPerRow * 1 * emptyRLines;
		
		int extraLines = 0;
		if (dataBits > bitInR) {
			int bitsOutR =  dataBits - bitInR;
			// Example: width 100 gives 50 blocks per row; emptyRHeight 21 gives 11 overlay rows
			// holding 550 bits; 100 bytes are 800 bits, so 250 remain, needing 5 extra rows and a
			// height of 32 pixels.
			extraLines = bitsOutR / (pixelPerRow * 1);
			
			if (bitsOutR % (pixelPerRow * 1) != 0) {
				extraLines++;
			}
		}
			
		this.height = (emptyRLines + extraLines) * BLOCKSIZE;
		
		handler.create(this.width, this.height);
		
		int bitCnt = 0;
		int rFill = 255;
		if (this.dim) {
			rFill = 127;
		}
		
		for (int y = 0; y < emptyRLines; y++) {
			for (int x = 0; x < pixelPerRow; x++) {
				int r00 = handler.getOverlayR(x*BLOCKSIZE, y*BLOCKSIZE);
				int r10 = handler.getOverlayR(x*BLOCKSIZE+1, y*BLOCKSIZE);
				int r01 = handler.getOverlayR(x*BLOCKSIZE, y*BLOCKSIZE+1);
				int r11 = handler.getOverlayR(x*BLOCKSIZE+1, y*BLOCKSIZE+1);
				int bit0 = getBit(data, bitCnt) * rFill;
			
				handler.setBlock(x, y, BLOCKSIZE, 
						r00, r10, r01, r11, 
						bit0, bit0, bit0, bit0, 
						bit0, bit0, bit0, bit0
						);

				bitCnt++;
			}
		}


		for (int y = 0; y < extraLines; y++) {
			for (int x = 0; x < pixelPerRow; x++) {
				int bit0 = getBit(data, bitCnt) * 255;
				handler.setBlock(x, y+emptyRLines, BLOCKSIZE, 
						bit0, bit0, bit0, bit0, 
						bit0, bit0, bit0, bit0, 
						bit0, bit0, bit0, bit0
						);
				bitCnt++;
			}
		}
	}

	private int getBit(byte[] data, int pos) {
		int bytecnt = pos / 8;
		int bitcnt = pos % 8;
		// Positions past the end read as 0, so trailing blocks are written black.
		if (bytecnt >= data.length) {
			return 0;
		}
		int value = data[bytecnt] & (1 << bitcnt);
		
		return (value != 0) ? 1 : 0;
	}

	public static int rFromCol(int col) {
		return PixmapUtil.RfromRgba8888I(col);
	}

	public static int gFromCol(int col) {
		return PixmapUtil.GfromRgba8888I(col);
	}

	public static int bFromCol(int col) {
		return PixmapUtil.BfromRgba8888I(col);
	}
	
	public static int col(int r, int g, int b) {
		return PixmapUtil.rgba8888I(r, g, b, 255);
	}


	private int average(boolean ignoreR, int... cols) {
		int rSum = 0;
		int gSum = 0;
		int bSum = 0;
		for (int col : cols) {
			int r = rFromCol(col);
			int g = gFromCol(col);
			int b = bFromCol(col);
			
			rSum += r;
			gSum += g;
			bSum += b;
		}
		
		if (ignoreR) {
			rSum = 0;
		}
		
		int div;
		int size = cols.length;
		if (ignoreR) {
			div = size * 2;
		} else {
			div = size * 3;
		}
		int avg = (rSum + gSum + bSum) / div;
		
		return avg;
	}
}
