package com.pelsatro.goddess.live.servers;

import java.util.concurrent.TimeUnit;

import u5.b0_2;
import u5.d0_2;

public class HttpSender {

	private b0_2 client;
	
	public HttpSender() {
		
		client = new b0_2().x().d(30, TimeUnit.SECONDS).O(30, TimeUnit.SECONDS)
	            .M(30, TimeUnit.SECONDS)
	            .b();
	}
	
	public void send(String url,String params,u5.f_2 callback){
		d0_2 request;
		request = new d0_2.a_2()
				.h(url)
				.b();
		client.a(request)
				.enqueue(callback);
	}
}
