/*
 * Probes a URL with a blocking GET and reports whether it answered with a 2xx status, using its
 * own client with 30-second timeouts.
 */
package com.pelsatro.goddess.live.servers;

import app.util.AppLog;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ForcetvChecker {

	private OkHttpClient client;

	public ForcetvChecker() {
		client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.build();
	}

	public boolean checkForcetv(String url){
		Request request;
		try{
			request = new Request.Builder()
					.url(url)
					.build();
			// execute() blocks the caller for up to the timeouts, so on Android this must run off
			// the main thread.
			boolean result = client.newCall(request)
					.execute().isSuccessful();
			if (result) {
				AppLog.logInfo("--------------Forcetv is Successful------------------------");
				return true;
			}
		} catch (EOFException eof) {
			AppLog.logInfo(eof);
		} catch (IOException e) {
			AppLog.logInfo(e);
			e.printStackTrace();
		}
		// Non-2xx statuses and I/O errors, EOF included, all yield false.
		return false;
	}
}
