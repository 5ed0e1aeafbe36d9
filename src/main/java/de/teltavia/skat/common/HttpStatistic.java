/*
 * Sends one form-encoded POST at a time through the libGDX net module and logs the reply. postURL
 * sets isRunning, and each of the three listener callbacks clears it, so a new post is accepted
 * only after the previous request has answered, failed or been cancelled.
 */
package de.teltavia.skat.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import de.teltavia.skat.Config;

import java.util.Map;

/**
 * Posts parameters to a URL in the background and logs the response.
 */
public class HttpStatistic implements Net.HttpResponseListener {
	public static int HTTP_TIMEOUT_MS = 60000;

	private Net.HttpRequest httpRequest = null;
	/**
	 * Volatile, so that a flag cleared in a callback is seen by the thread that calls postURL.
	 */
	private volatile boolean isRunning = false;

	public HttpStatistic() {
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void postURL(String url,
			Map<String, String> parameters) {
		// A call made while a request is in flight is dropped, not queued.
		if (isRunning) {
			return;
		}
		
		isRunning = true;
		// Null values become the text "NULL" before encoding, and this writes into the caller's
		// own map.
		for (String s : parameters.keySet()) {
			if (parameters.get(s) == null) {
				parameters.put(s, "NULL");
			}
		}
		String s =HttpParametersUtils.convertHttpParameters(parameters);
		String httpMethod = Net.HttpMethods.POST;
		Net.HttpRequest request = new Net.HttpRequest(httpMethod);
		httpRequest = request;
		httpRequest.setTimeOut(HTTP_TIMEOUT_MS);
		httpRequest.setUrl(url);
		httpRequest.setContent(s);
		Gdx.net.sendHttpRequest(httpRequest, this);
	}



	@Override
	public void handleHttpResponse(Net.HttpResponse httpResponse) {
		int statusCode = httpResponse.getStatus().getStatusCode();
		isRunning = false;
		
		if (statusCode != 200) {
			Gdx.app.debug(Config.instance().TAG(), "HTTP Error " + statusCode);
			return;
		}

		// Read bytes:
		byte[] result = httpResponse.getResult();
		// Convert to text:
		String s = new String(result);
		Gdx.app.debug(Config.instance().TAG(), "HTTP read:" + s);
	}

	@Override
	public void failed(Throwable t) {
		isRunning = false;
	}

	@Override
	public void cancelled() {
		isRunning = false;
	}

}
