/*
 * One index entry: a package name, an image path, a web link, a store link and flags. The fields
 * are package-private so Contents reads them directly.
 */
package de.teltavia.common.downloader;

public class ContentEntry {
	
	String pkg;
	String img;
	String web;
	String play;
	boolean mark;
	boolean update;
	boolean dummy;
	String s;

	public ContentEntry()
	{
		img = null;
		play = null;
		web = null;
	}

	public ContentEntry(String pkg, String image, String web, String playmarket, boolean mark)
	{
		this.pkg = pkg;
		this.img = image;
		this.web = web;
		this.play = playmarket;
		this.mark = mark;
	}

	@Override
	public String toString()
	{
		return pkg+":"+img+" "+play+" "+web+" "+mark+" "+update;
	}

}
