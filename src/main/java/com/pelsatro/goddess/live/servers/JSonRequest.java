package com.pelsatro.goddess.live.servers;

import adapter.AdapterFactory;
import adapter.DateAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import util.HttpClientProvider;

import java.util.Date;

import u5.b0_2;
import u5.z_2;

public abstract class JSonRequest<T> extends TypeToken<T>{

	private int retryCount=2;
	private static final z_2 MEDIA_TYPE_JSON = z_2.g("application/json; charset=utf-8");
	private b0_2 client;
	private Gson gson;

	public JSonRequest() {

		client=HttpClientProvider.getClient();
		gson=new GsonBuilder()
				.registerTypeAdapterFactory(new AdapterFactory())
				.registerTypeAdapter(Date.class, new DateAdapter())
				.create();
	}

	
}
