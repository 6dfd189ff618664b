/*
 * Base for typed JSON requests. Extending TypeToken lets a subclass, such as one bound to Parent,
 * fix T at compile time. The constructor prepares an HTTP client and a Gson instance with custom
 * adapters.
 */
package com.pelsatro.goddess.live.servers;

import adapter.AdapterFactory;
import adapter.DateAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.pelsatro.goddess.NetworkResponse.HttpClientProvider;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

public abstract class JSonRequest<T> extends TypeToken<T>{

	private int retryCount=2;
	private static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");
	private OkHttpClient client;
	private Gson gson;

	public JSonRequest() {

		client=HttpClientProvider.createHttpClient();
		// Date fields go through DateAdapter; other types are handled by whatever AdapterFactory
		// supplies.
		gson=new GsonBuilder()
				.registerTypeAdapterFactory(new AdapterFactory())
				.registerTypeAdapter(Date.class, new DateAdapter())
				.create();
	}

	
}
