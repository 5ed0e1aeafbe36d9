/*
 * Wraps a ContentData with download bookkeeping: how many images are stored, when it was last
 * accessed and which program version it was saved for. It is saved to and loaded from a local JSON
 * file. Validity compares the image counter with the index size and the stored version with the
 * running one. Index lookups resolve placeholders through ContentData and give null or false
 * outside 0..size-1. packageIndex maps a resolved package name to its entry position.
 */
package de.teltavia.common.downloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.SerializationException;

import de.teltavia.common.CommonConfig;

import java.util.HashMap;
import java.util.Map;

public class Contents {

	ContentData data;
	/**
	 * Index of the next image to store. pixmapValid holds once it reaches data.size; for an empty
	 * index 0 never equals -1.
	 */
	int pixmapCounter;
	long accessTime;
	String programVersion;
	String externalVersion;
	Map<String, Integer> sbcPackages;

	public Contents()
	{
		clear();
	}
	
	public Contents(String externalVersion)
	{
		clear();
		this.externalVersion = externalVersion;
	}
	
	public void clear()
	{
		data = new ContentData();
		accessTime = 0;
		programVersion = null;
		pixmapCounter = 0;
		sbcPackages = null;
	}
	
	public boolean indexValid()
	{
		// Both fields are -1 after clear, so a fresh Contents stays invalid until a downloaded
		// index brings positive values.
		return (data.size > 0) && (data.version > 0);
	}
	
	public boolean pixmapValid()
	{
		return pixmapCounter == data.size;
	}
	
	public long timeSinceAccess()
	{
		// With accessTime 0 the result is the full epoch milliseconds, so a never-stamped Contents
		// counts as long unaccessed.
		return System.currentTimeMillis() - accessTime;
	}
	
	public void updateAccess()
	{
		accessTime = System.currentTimeMillis();
		// Records the running version, so programVersionMatch holds until a different
		// externalVersion is set.
		programVersion = externalVersion;
	}
	
	public boolean programVersionMatch()
	{
		// A null externalVersion never matches.
		return externalVersion != null && externalVersion.equals(programVersion); 
	}
	
	public Contents(String externalVersion, byte data[])
	{
		this(externalVersion);
		fromData(data);
	}

	public String targetURL(int idx, boolean useMarketplace)
	{
		String result = null;
		// The bound is data.size, not links.length.
		if (idx >= 0 && idx < data.size)
		{
			ContentEntry e = data.links[idx];
			String url;
			if (useMarketplace)
			{
				url = e.play;
			}
			else
			{
				url = e.web;
			}
			result = data.resolve(url);
		}
		return result;
	}

	public String pixmapURL(int idx)
	{
		String result = null;
		if (idx >= 0 && idx < data.size)
		{
			ContentEntry e = data.links[idx];
			result = data.resolve(e.img);
		}
		return result;
	}

	public boolean marked(int idx)
	{
		boolean mark = false;
		if (idx >= 0 && idx < data.size)
		{
			ContentEntry e = data.links[idx];
			mark = e.mark;
		}
		return mark;
	}
	
	public String pixmapFilename(int idx)
	{
		String[] p = pixmapURL(idx).split("[/\\\\]");
		return p[p.length-1];
	}


	public String value(String key)
	{
		return (data != null && data.msg != null && data.msg.containsKey(key)) ? data.msg.get(key) : null;
	}
	
	public boolean fuse(int idx)
	{
		boolean set = true;
		// Only bits 0..59 of fuse1 are tested; idx 3 tests mask 8. Any other index, or null data,
		// reports false.
		if (data != null && idx >= 0 && idx < 60)
		{ 
			long bit = (1L<<idx);
			if ((data.fuse1 & bit) == 0)
				set = false;
		}
		else
		{
			set = false;
		}
		return set;
	}
	
	public long fuse()
	{
		return (data == null) ? 0 : data.fuse1;
	}

	public static Contents load(String filename, String externalVersion)
	{
		Contents contents;
		FileHandle fh = Gdx.files.local(filename);
		if (fh.exists() && !CommonConfig.instance().DEBUG_NO_LOAD_ADVERT())
		{
			String text = fh.readString();
			Gdx.app.debug(CommonConfig.instance().TAG(), "Loaded extra data "+fh.name());
			Json json = new Json();
			json.addClassTag("hash", HashMap.class);
			try
			{
				contents = json.fromJson(Contents.class, text);
				// externalVersion is overwritten with the running one while programVersion keeps
				// the saved value, so programVersionMatch tells whether the file was written for
				// this version.
				contents.externalVersion = externalVersion;
			}
			catch (SerializationException e)
			{
				Gdx.app.log(CommonConfig.instance().TAG(), "Cannot deserialize "+filename+" "+e);
				// A file that fails to parse gives an empty, invalid Contents.
				contents = new Contents(externalVersion);
			}
		}
		else
		{
			Gdx.app.debug(CommonConfig.instance().TAG(), "Creating new extra data in load()");
			contents = new Contents(externalVersion);
		} 
		return contents;
	}

	public void save(String filename)
	{
		Json json = new Json();
		json.addClassTag("hash", HashMap.class);
		String text = json.prettyPrint(this);
		FileHandle fh = Gdx.files.local(filename);
		if (!CommonConfig.instance().DEBUG_NO_SAVE_ADVERT())
		{
			// false overwrites the file rather than appending.
			fh.writeString(text, false);
			Gdx.app.debug(CommonConfig.instance().TAG(), "Wrote file "+fh.name()+" sucess="+fh.exists()+" @ "+System.currentTimeMillis());
		}
		else
		{
			Gdx.app.log(CommonConfig.instance().TAG(), "WARNING: Saving extra data disabled!!!");
		}
	}
	
	public int size()
	{
		return data.size;
	}
		
	private void fromData(byte data[]) 
	{
		// Decodes with the platform default charset.
		String text = new String(data);
		this.data = ContentData.fromData(text);
		generatePackages();
	}

	private void generatePackages()
	{
		sbcPackages = new HashMap<String, Integer>();
		int cnt = 0;
		// Positions follow the links array. A later entry with the same resolved name overwrites
		// the earlier position.
		for (ContentEntry e : data.links)
		{
			String name = data.resolve(e.pkg);
			sbcPackages.put(name, cnt);
			cnt++;
		}
	}
	
	
	public int packageIndex(String name)
	{
		int idx = -1;
		// Gives -1 before fromData has run and for unknown names.
		if (sbcPackages != null && sbcPackages.containsKey(name))
		{
			idx = sbcPackages.get(name);
		}
		return idx;
	}
		
	public void print()
	{
		System.out.println("Contents:");
		System.out.println("  t="+accessTime+" v="+programVersion+" cnt="+pixmapCounter);
		data.print();
	}
}
