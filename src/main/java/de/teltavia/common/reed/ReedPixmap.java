/*
 * Adapts a libGDX Pixmap to IBitHandler so ImageArray can write data blocks into it and read them
 * back. The optional original image supplies the overlay: its height sets how many top rows keep a
 * red overlay, and its red channel weighted by alpha becomes that overlay. When encoding, the
 * pixmap exists only after encode has made ImageArray call create, so width, height, pixmap and
 * save need encode to run first.
 */
package de.teltavia.common.reed;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

import de.teltavia.common.util.PixmapUtil;

public class ReedPixmap implements IBitHandler {
	private Pixmap pixmapOrg;
	private ImageArray img;
	private Pixmap pixmap;

	/**
	 * Used for encoding; the pixmap is created later with the given width.
	 * 
	 * @param width
	 * @param org
	 * @param dim
	 */
	public ReedPixmap(int width, Pixmap org, boolean dim) {
		this.pixmapOrg = org;
		this.img = new ImageArray(width, dim); 
	}
	
	public ReedPixmap(Pixmap img, Pixmap org, boolean dim) {
		this.pixmapOrg = org;
		this.pixmap = img;
		this.img = new ImageArray(img.getWidth(), dim); 
	}
	
	public ReedPixmap(FileHandle img, Pixmap org, boolean dim) {
		this.pixmapOrg = org;
		this.pixmap = new Pixmap(img);
		this.img = new ImageArray(pixmap.getWidth(), dim); 
	}
	
	public void save(FileHandle file) {
		PixmapIO.writePNG(file, this.pixmap);
	}
	
	public void dispose() {
		// Disposes the held pixmap, including one passed into the constructor.
		this.pixmap.dispose();
		this.pixmapOrg = null;
		this.img = null;
	}
	
	@Override
	public int width() {
		return this.pixmap.getWidth();
	}

	@Override
	public int height() {
		return this.pixmap.getHeight();
	}
	
	public Pixmap pixmap() {
		return this.pixmap;
	}
	
	@Override
	public int getCol(int x, int y) {
		return this.pixmap.getPixel(x, y);
	}

	@Override
	public int getOverlayR(int x, int y) {
		if (this.pixmapOrg == null) {
			return 0;
		}
		
		// Outside the original image the overlay is 0.
		if (x >= this.pixmapOrg.getWidth() || y >= this.pixmapOrg.getHeight()) {
			return 0;
		}
		
		int c = this.pixmapOrg.getPixel(x, y);
		int r = PixmapUtil.RfromRgba8888I(c);
		int a = PixmapUtil.AfromRgba8888I(c);
		// Red is weighted by alpha and cut to 0 or 255: r=200 with a=255 gives 199, so 255; with
		// a=128 it gives 100, so 0.
		if (r * a / 256 >= 128) {
			return 255;
		}
		
		return 0;
	}

	@Override
	public void setBlock(int x, int y, int BLOCKSIZE, int r00, int r10, int r01, int r11, int g00, int g10, int g01,
			int g11, int b00, int b10, int b01, int b11) {
		this.pixmap.drawPixel(x * BLOCKSIZE + 0, y * BLOCKSIZE + 0, ImageArray.col(r00, g00, b00));
		// Only the top-left 2x2 pixels of a block are drawn.
		if (BLOCKSIZE >= 2) {			
			this.pixmap.drawPixel(x * BLOCKSIZE + 1, y * BLOCKSIZE + 0, ImageArray.col(r10, g10, b10));
			this.pixmap.drawPixel(x * BLOCKSIZE + 0, y * BLOCKSIZE + 1, ImageArray.col(r01, g01, b01));
			this.pixmap.drawPixel(x * BLOCKSIZE + 1, y * BLOCKSIZE + 1, ImageArray.col(r11, g11, b11));
		}
	}

	public byte[] decode() {
		int h = 0;
		if (this.pixmapOrg != null) {
			h = this.pixmapOrg.getHeight();
		}
		
		return decode(h);
	}
	
	public byte[] decode(int h) {
		byte[] imgEnc = this.img.decode(h, this);		
		return imgEnc;
	}

	public void encode(byte[] all) {
		int h = 0;
		if (this.pixmapOrg != null) {
			h = this.pixmapOrg.getHeight();
		}
		
		encode(all, h);
	}
	
	public void encode(byte[] all, int h) {
		this.img.encode(all, h, this);
	}

	@Override
	public void create(int width, int height) {
		this.pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		// Starts all black, so blocks that are never set read back as 0 bits.
		this.pixmap.setColor(Color.BLACK);
		this.pixmap.fill();
	}
}
