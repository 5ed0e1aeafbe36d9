/*
 * Runs a state machine on its own thread that keeps a local copy of a remote index and its images
 * current. run polls the state every 10 ms, and libGDX Net callbacks move it on by setting the
 * next state, so both sides share it through synchronized setters and a volatile field. STARTUP
 * keeps cached contents that are valid, recent and for this program version. Otherwise it fetches
 * the index, then each image in order, saving after each. On an error or timeout it waits
 * pauseTime and retries. READY ends the loop, after which the thread sets NOP.
 */
package de.teltavia.common.downloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.GdxRuntimeException;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.util.SystemUtil;

public class Downloader implements Runnable, Net.HttpResponseListener
{
	/**
	 * The pause and timeout constants are in seconds. ACCESS_PERIODS is one week, 604800 s.
	 */
	public static final long FOREGROUND_PAUSE_TIME = (long)5;	
	public static final long BACKGROUND_PAUSE_TIME = (long)300;	
	public static final long DOWNLOAD_TIMEOUT = (long)60;	
	public static final long ACCESS_PERIODS = (long)60*60*24*7;
	

enum DownloadState { NOP, STARTUP, LOAD_CONTENTS, WAIT_CONTENTS, LOAD_PIXMAP, WAIT_PIXMAP, RELOAD, WAIT_RELOAD, READY }

	private Thread thread = null;
	private Net.HttpRequest httpRequest = null;
	private Contents contents = null;
	/**
	 * Volatile because run and cancelled read the field directly while the HTTP callbacks write
	 * it.
	 */
	private volatile DownloadState state = null;
	private String programVersion = null;
	private String localDir = null;
	private String contentsURL = null;
	private String contentsFile = null; 
	/**
	 * Milliseconds: 5000 in the foreground, 300000 in the background.
	 */
	private float pauseTime = 0;
	private int reloadCnt = 0;
	private boolean foreground = false;
	private boolean alwaysLoad = false;
	/**
	 * Set when a newer index is taken over and cleared at each start.
	 */
	private volatile boolean isNew = false;
	
	public Downloader(String localDir, String contentsFile, String contentsURL, String programVersion) 
	{
		setState(DownloadState.NOP);
		// Adds a trailing "/" so localDir + name forms a path. A null or empty directory means the
		// local root.
		if (localDir != null && localDir.length() > 0)
		{
			if (localDir.endsWith("/"))
				this.localDir = localDir;
			else
				this.localDir = localDir + "/";
		}
		else
		{
			this.localDir = "";
		}
		this.contentsFile = contentsFile;
		this.contentsURL = contentsURL;
		this.programVersion = programVersion;
		// The cached file is read at once, so contents() has data before start.
		contents = Contents.load(this.localDir + contentsFile, programVersion);
		setBackgroundLoading();
	}

	synchronized private void setState(DownloadState s)
	{
		state = s;
	}

	public String directory()
	{
		return localDir;
	}
	
	synchronized public DownloadState state()
	{
		return state;
	}
	
	public void setAlwaysLoad(boolean v)
	{
		alwaysLoad = v;
	}

	synchronized public void setBackgroundLoading()
	{
		pauseTime = 1000 * BACKGROUND_PAUSE_TIME;
		foreground = false;
	}

	synchronized public void setForeroundLoading()
	{
		pauseTime = 1000 * FOREGROUND_PAUSE_TIME;
		foreground = true;
	}
	
	synchronized public boolean isRunning()
	{
		return (state != DownloadState.NOP);
	}
	
	public boolean isNew()
	{
		return isNew;
	}

	synchronized public boolean isValid()
	{
		// True only when idle, with a complete index and every image counted.
		return !isRunning() && contents.indexValid() && contents.pixmapValid();
	}

	synchronized public int reloadCount()
	{
		return reloadCnt;
	}
	
	public boolean start()
	{
		boolean started = false;
		if (state() == DownloadState.NOP)
		{
			isNew = false;
			setState(DownloadState.STARTUP);
			// From NOP no run() is left in its loop, so each start needs a thread of its own.
			thread = new Thread(this);
			thread.start();
			started = true;
		}
		return started;
	}

	public void stop()
	{
		// READY makes run() leave its loop, which lets join return. NOP is set again for a thread
		// that had already ended, or was never started, so start works afterwards.
		setState(DownloadState.READY);
		try
		{
			if (thread != null)
				thread.join();
		}
		catch (InterruptedException e)
		{}
		setState(DownloadState.NOP);
		contents = new Contents(programVersion);
		// Replaces the cached file with empty contents, so the next start downloads everything
		// again.
		contents.save(localDir + contentsFile);
	}

	public Contents contents()
	{
		return contents;
	}
	
	@Override
	public void run()
	{
		Gdx.app.debug(CommonConfig.instance().TAG(), "Download thread started LD="+localDir+" LF="+contentsFile+" URL="+contentsURL);
		long time = 0;
		boolean running = true;

		reloadCnt = 0;
		do
		{
			switch (state)
			{
			case NOP:
				break;
			case STARTUP:
				{
					// Converts to seconds to compare with ACCESS_PERIODS.
					long timeSinceAccess = contents.timeSinceAccess() / 1000;
					boolean versionMatch = contents.programVersionMatch();
					boolean versionValid = contents.indexValid();
					boolean pixmapValid = contents.pixmapValid();
					if (alwaysLoad)	Gdx.app.log(CommonConfig.instance().TAG(), "Warning: Always downloading contents is on (debug).");
					// Any single reason forces a download.
					if (!versionValid || !pixmapValid || !versionMatch || timeSinceAccess >= ACCESS_PERIODS || alwaysLoad)
					{
						setState(DownloadState.LOAD_CONTENTS);
					}
					else
					{
						Gdx.app.log(CommonConfig.instance().TAG(), "Keep old contents version "+contents.data.version+" vm="+versionMatch+" vv="+versionValid+" dt="+timeSinceAccess+"/"+ACCESS_PERIODS);
						setState(DownloadState.READY);
					}
				}
				break;
			case LOAD_CONTENTS:
				time = System.currentTimeMillis();
				// The wait state is set before sending, so a fast response already sees
				// WAIT_CONTENTS.
				setState(DownloadState.WAIT_CONTENTS);
				downloadURL(contentsURL);
				break;
			case WAIT_CONTENTS:
				// Gives up after 60000 ms. Cancelling leads to cancelled(), which finds RELOAD
				// already set.
				if ((System.currentTimeMillis() - time) > (1000 * DOWNLOAD_TIMEOUT))
				{
					Gdx.app.log(CommonConfig.instance().TAG(), "Download timeout CONTENTS");
					setState(DownloadState.RELOAD);
					if (httpRequest != null)
						Gdx.net.cancelHttpRequest(httpRequest);
				}
				break;
			case LOAD_PIXMAP:
				{
					time = System.currentTimeMillis();
					setState(DownloadState.WAIT_PIXMAP);
					// The counter advances only after an image is stored. RELOAD discards
					// incomplete contents, so a retry starts again from the index.
					int pixIdx = contents.pixmapCounter;
					String url = contents.pixmapURL(pixIdx);
					downloadURL(url);
				}
				break;
			case WAIT_PIXMAP:
				if ((System.currentTimeMillis() - time) > (1000 * DOWNLOAD_TIMEOUT))
				{
					Gdx.app.log(CommonConfig.instance().TAG(), "Download timeout PIXMAP "+contents.pixmapCounter);
					setState(DownloadState.RELOAD);
					if (httpRequest != null)
						Gdx.net.cancelHttpRequest(httpRequest);
				}
				break;
			case RELOAD:
				time = System.currentTimeMillis();
				setState(DownloadState.WAIT_RELOAD);
				reloadCnt ++;
				// Discards incomplete or mismatched contents so the next attempt fetches
				// everything.
				if (!contents.indexValid() || !contents.pixmapValid() || !contents.programVersionMatch())
				{
					Gdx.app.debug(CommonConfig.instance().TAG(), "New local contents created in RELOAD.");
					contents = new Contents(programVersion);
				}
				break;
			case WAIT_RELOAD:
				// In the background this waits 300000 ms before fetching again.
				if ((System.currentTimeMillis() - time) > pauseTime)
				{
					setState(DownloadState.LOAD_CONTENTS);
				}
				break;
			case READY:
				running = false;
				break;
			}
			SystemUtil.sleep(10);
		} while (running);
		// Returning to NOP lets start launch a new thread.
		setState(DownloadState.NOP);
	}


	private void downloadURL(String url)
	{
		String httpMethod = Net.HttpMethods.GET;
		String requestContent = null;

		httpRequest = new Net.HttpRequest(httpMethod);
		httpRequest.setUrl(url);
		httpRequest.setContent(requestContent);
		Gdx.net.sendHttpRequest(httpRequest, this);
	}


	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse)
	{
		int statusCode = httpResponse.getStatus().getStatusCode();
		// Takes one snapshot so both branches below decide on the same state. A response arriving
		// after a timeout has set RELOAD is ignored.
		DownloadState state = state();
		
		if (statusCode != HttpStatus.SC_OK)
		{
			Gdx.app.log(CommonConfig.instance().TAG(), "An error ocurred since statusCode is not OK (" + statusCode + ")");
			if (state == DownloadState.WAIT_CONTENTS || state == DownloadState.WAIT_PIXMAP)
				setState(DownloadState.RELOAD);
		}
		else
		{
			// Read data from the response
			byte result[] = httpResponse.getResult();
			if (state == DownloadState.WAIT_CONTENTS)
			{
				int contentStatus = processContents(result);
				if (contentStatus < 0)
				{
					setState(DownloadState.RELOAD);
				}
				else if (contentStatus == 0) // no load required
				{
					setState(DownloadState.READY);
					Gdx.app.log(CommonConfig.instance().TAG(), "Checked local contents but still valid version "+contents.data.version);
				}
				else  // load next pixmap required
				{
					Gdx.app.log(CommonConfig.instance().TAG(), "Load new contents with version "+contents.data.version);
					setState(DownloadState.LOAD_PIXMAP);
				}
			}
			// Tested on the snapshot, so handling the index above never runs this branch in the
			// same call.
			if (state == DownloadState.WAIT_PIXMAP)
			{
				String pixmapName = contents.pixmapFilename(contents.pixmapCounter);
				String localFilename = localDir + pixmapName;
				int pixmapStatus = -1;
				// An empty, "." or ".." name is treated as a failed image.
				if (pixmapName.length() > 0 && !pixmapName.equals(".") && !pixmapName.equals(".."))
				{
					pixmapStatus = processPixmap(result, localFilename);
				}
				if (pixmapStatus < 0)
				{
					setState(DownloadState.RELOAD);
				}
				else
				{
					// The counter and the saved file advance together after each stored image.
					contents.pixmapCounter++;
					contents.save(localDir + contentsFile);
					// With size 3, the third image brings the counter to 3 and the state to READY.
					if (contents.pixmapCounter < contents.size())
					{
						setState(DownloadState.LOAD_PIXMAP);
					}
					else
					{
						setState(DownloadState.READY);
					}
				}
			}
		}
	}

	
	private int processPixmap(byte data[], String filename)
	{
		int status = -1;
		try
		{
			FileHandle fh = Gdx.files.local(filename);
			fh.writeBytes(data, false);
			Pixmap pm = new Pixmap(fh);
			// Decoding the written file as a Pixmap checks that it is an image. A zero size, or a
			// GdxRuntimeException, leaves status -1 with the file already written.
			if (pm.getWidth() != 0 && pm.getHeight() != 0)
			{
				status = 1;
			}
			pm.dispose();
		}
		catch (GdxRuntimeException e)
		{}
		return status;
	}

	
	// Returns -1 on failure, 0 if the local contents stay valid, 1 if new contents were taken over
	private int processContents(byte data[])
	{
		int status = -1;
		Contents webContents = new Contents(programVersion, data);
		// Stamps the downloaded contents with the current time and the running version.
		webContents.updateAccess();
		
		if (!webContents.indexValid())
		{
			Gdx.app.debug(CommonConfig.instance().TAG(), "Web contents invalid "+foreground+" "+contents.indexValid()+" "+contents.pixmapValid()+" "+contents.programVersionMatch());
			contents.print();
			// An unusable download keeps the local contents only in the foreground and only when
			// they are complete. Otherwise it returns -1, which leads to RELOAD.
			if (foreground && contents.indexValid() && contents.pixmapValid() && contents.programVersionMatch())
			{
				status = 0;
			}
		}
		else if (	(webContents.data.version <= contents.data.version) &&
					contents.pixmapValid() && !alwaysLoad)
		{
			// The download is not newer and every local image is present, unless alwaysLoad forces
			// a takeover.
			status = 0;
		}
		else
		{
			// New contents start with pixmapCounter 0, so images load from the first entry.
			contents = webContents;
			contents.save(localDir + contentsFile);
			isNew = true;
			status = 1;
		}
		return status;
	}

	
	@Override
	public void failed(Throwable t)
	{
		DownloadState state = state();
		if (state == DownloadState.WAIT_CONTENTS || state == DownloadState.WAIT_PIXMAP)
			setState(DownloadState.RELOAD);
	}


	@Override
	public void cancelled()
	{
		// Reads the volatile field directly instead of calling state().
		if (state == DownloadState.WAIT_CONTENTS || state == DownloadState.WAIT_PIXMAP)
			setState(DownloadState.RELOAD);
	}

	public int size()
	{
		return contents.size();
	}

}
