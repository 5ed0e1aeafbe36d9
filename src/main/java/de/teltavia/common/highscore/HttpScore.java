/*
 * Uploads a score table by HTTP POST from a background worker and hands the server's reply back.
 * start launches a thread that steps through DownloadState every 100 ms: sync queues a copy, the
 * worker builds the signed body and sends it, and the libGDX HTTP callbacks move the state to
 * RESULT_AVAILABLE or back to IDLE. results returns the reply and lets the worker go idle; stop
 * cancels any request and joins the thread.
 */
package de.teltavia.common.highscore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import de.teltavia.common.CommonConfig;
import de.teltavia.common.util.SystemUtil;

public class HttpScore implements Runnable, Net.HttpResponseListener {
	public static int HTTP_TIMEOUT_MS = 60 * 1000;

	private Thread thread = null;
	private Net.HttpRequest httpRequest = null;
	private volatile boolean running = false;
	private HighScore transmitScore = null;
	private HighScore receiveScore = null;
	private String postString = null;
	private String url = null;
	private String uuid = null;
	private int failCount = 0;
	private String version = null;

	/**
	 * state is advanced by the worker, the HTTP callbacks and stop; desiredState carries requests
	 * from sync and results and is read by the worker under the object lock.
	 */
	private volatile DownloadState state;
	private DownloadState desiredState;
	private int gameIdx;

	public int tmp = 0;

	enum DownloadState {
		NOP, STARTUP, IDLE, SYNC, HTTP_ONGOING, RESULT_AVAILABLE, STOPPING,
	}

	public HttpScore(final String uuid, final String url, final String version) {
		this.url = url;
		this.uuid = uuid;
		this.version = version;
		state = DownloadState.NOP;
		desiredState = DownloadState.NOP;
	}

	/**
	 * Stops any existing worker first, then resets state, pending request, both tables and the
	 * failure count before the new thread starts in STARTUP.
	 */
	public void start() {
		if (thread != null) {
			stop();
		}
		state = DownloadState.STARTUP;
		running = true;
		setFailCount(0);
		desiredState = DownloadState.NOP;
		transmitScore = null;
		receiveScore = null;
		thread = new Thread(this);
		thread.start();
	}

	public synchronized int failCount() {
		return failCount;
	}

	private synchronized void setFailCount(final int cnt) {
		failCount = cnt;
	}

	private synchronized void increaseFailCount() {
		failCount++;
	}

	/**
	 * A null table is ignored; the copy keeps later caller changes out of the upload, and the
	 * latest call before the worker picks it up wins.
	 */
	public void sync(final HighScore score) {
		if (score != null) {
			synchronized (this) {
				transmitScore = score.copy();
				desiredState = DownloadState.SYNC;
			}
		}
	}

	/**
	 * Returns null until a reply is available; each result is a copy, and requesting IDLE lets the
	 * worker accept the next sync.
	 */
	public HighScore results() {
		HighScore result = null;
		synchronized (this) {
			if (state == DownloadState.RESULT_AVAILABLE) {
				result = receiveScore.copy();
				desiredState = DownloadState.IDLE;
			}
		}
		return result;
	}

	public boolean isLoading() {
		synchronized (this) {
			boolean result;
			if (state == DownloadState.HTTP_ONGOING) {
				result = true;
			} else {
				result = false;
			}
			return result;
		}
	}

	/**
	 * Blocks until the worker finishes its current pass and sleep; an interrupt while waiting is
	 * swallowed.
	 */
	public void stop() {
		Gdx.app.log(CommonConfig.instance().TAG(), "Score stopping");
		state = DownloadState.STOPPING;
		if (httpRequest != null) {
			Gdx.net.cancelHttpRequest(httpRequest);
		}
		running = false;
		try {
			if (thread != null) {
				thread.join();
			}
		} catch (final InterruptedException e) {
		}
		thread = null;
		state = DownloadState.NOP;
	}

	@Override
	public void run() {
		Gdx.app.debug(CommonConfig.instance().TAG(), "Score thread started");
		do {
			switch (state) {
			case STARTUP:
				state = DownloadState.IDLE;
				break;

			case IDLE:
				synchronized (this) {
					// The queued request is consumed here, so a failed upload is not retried until
					// sync is called again.
					if (desiredState == DownloadState.SYNC) {
						desiredState = DownloadState.NOP;
						final String secret = calcSecret();
						postString = transmitScore.toHttpString(secret, uuid);
						gameIdx = transmitScore.game();
						state = DownloadState.SYNC;
					}
				}
				break;

			case SYNC:
				// State is set before sending so isLoading is true while the callbacks are
				// pending; the loop then idles in HTTP_ONGOING until a callback changes it.
				state = DownloadState.HTTP_ONGOING;
				httpPost(url, postString);
				break;
				
			case RESULT_AVAILABLE:
				synchronized (this) {
					if (desiredState == DownloadState.IDLE) {
						state = DownloadState.IDLE;
					}
				}
				break;
			default:
				break;
			}

			SystemUtil.sleep(100L);
		} while (running);
	}
	
	// shared secret used to sign the highscore upload
	private String calcSecret() {
		tmp = 0x408a;
		final String n = "HIGHSCORE_SECRET";
		return n;
	}

	private void httpPost(final String url, final String data) {
		final String httpMethod = Net.HttpMethods.POST;
		httpRequest = new Net.HttpRequest(httpMethod);
		httpRequest.setTimeOut(HTTP_TIMEOUT_MS);
		httpRequest.setUrl(url);
		httpRequest.setContent(data);
		Gdx.net.sendHttpRequest(httpRequest, this);
	}

	@Override
	public void handleHttpResponse(final Net.HttpResponse httpResponse) {
		String text;
		final int statusCode = httpResponse.getStatus().getStatusCode();
		// A non-200 status, an unparsable body or a message not starting with "OK:" counts as a
		// failure and returns to IDLE; only success resets the failure count.
		if (statusCode != 200) {
			Gdx.app.log(CommonConfig.instance().TAG(), "An HTTP error ocurred since status code is not OK (" + statusCode + ")");
			increaseFailCount();
			state = DownloadState.IDLE;
			httpRequest = null;
		} else {
			final byte[] result = httpResponse.getResult();
			text = new String(result);
			receiveScore = HighScore.fromText(text);
			if (receiveScore == null) {
				Gdx.app.log(CommonConfig.instance().TAG(), "An error ocurred with the JSON format from HTTP.");
				increaseFailCount();
				state = DownloadState.IDLE;
			} else {
				// The reply is stamped with this uploader's version, replacing any version in the
				// received data.
				receiveScore.setVersion(version);
				final String msg = receiveScore.message();
				if (msg != null && msg.startsWith("OK:")) {
					setFailCount(0);
					state = DownloadState.RESULT_AVAILABLE;
				} else {
					Gdx.app.error(CommonConfig.instance().TAG(), "HTTP message error " + msg);
					increaseFailCount();
					state = DownloadState.IDLE;
				}
			}
			httpRequest = null;
		}
	}

	@Override
	public void cancelled() {
		Gdx.app.log(CommonConfig.instance().TAG(), "HTTP cancel");
		increaseFailCount();
		state = DownloadState.IDLE;
		httpRequest = null;
	}

	@Override
	public void failed(final Throwable t) {
		Gdx.app.log(CommonConfig.instance().TAG(), "HTTP failed " + t);
		increaseFailCount();
		state = DownloadState.IDLE;
		httpRequest = null;
	}
}
