/*
 * Holds an index parsed from JSON with libGDX's Json: a version, an entry count, fuse bit fields,
 * a key map, a message map and an array of entries. resolve substitutes key values into entry
 * strings.
 */
package de.teltavia.common.downloader;

import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Map;

public class ContentData {

	public int version;
	public int size;
	public long fuse1;
	public long fuse2;
	public long fuse3;
	public Map<String, String> keys;
	public Map<String, String> msg;
	public ContentEntry[] links;

	public ContentData(int size)
	{
		this();
		this.size = size;
		links = new ContentEntry[size];
	}
	
	public ContentData()
	{
		clear();
	}
	
	public void clear()
	{
		// Version and size start at -1, so an index that was never loaded fails the positive
		// checks in Contents.indexValid.
		version = -1;
		size = -1;
		keys = new HashMap<String, String>();
		msg = new HashMap<String, String>();
		links = null;
		fuse1 = 0;
	}
	
	public static ContentData fromData(String data)
	{
			Json json = new Json();
			// Maps the JSON class tag "hash" to HashMap.
			json.addClassTag("hash", HashMap.class);
			ContentData content = json.fromJson(ContentData.class, data);
			return content;
	}
	
	// Replaces every "$key" placeholder with its value from keys
	public String resolve(String text)
	{
		String result = text;
		if (result == null)
			return null;
		for (String key : keys.keySet())
		{
			result = result.replaceAll("\\$"+key, keys.get(key));
		}
		return result;
	}
	
	public void print()
	{
		System.out.println("ContentData:");
		System.out.println("  v="+version+" size="+size);

		for (String s : keys.keySet())
		{
			System.out.println("  "+s + " => "+ keys.get(s));
		}
		
		if (links != null)
		{
			for (ContentEntry e : links)
			{
				System.out.println("  "+e);
			}
		}
	}
	
}
