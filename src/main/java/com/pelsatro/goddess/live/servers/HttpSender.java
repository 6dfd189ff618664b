/*
 * Fires an asynchronous GET for a URL through a fresh OkHttp client with 30-second timeouts; the
 * callback runs on OkHttp's worker thread.
 */
package com.pelsatro.goddess.live.servers;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpSender {

	private OkHttpClient client;
	
	public HttpSender() {
		
		client = new OkHttpClient().newBuilder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS)
	            .writeTimeout(30, TimeUnit.SECONDS)
	            .build();
	}
	
	public void send(String url,String params,Callback callback){
		Request request;
		request = new Request.Builder()
				.url(url)
				.build();
		// enqueue returns at once, so results and network failures arrive only through callback.
		client.newCall(request)
				.enqueue(callback);
	}
}
