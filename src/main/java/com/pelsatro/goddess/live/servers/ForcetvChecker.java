package com.pelsatro.goddess.live.servers;

import app.util.AppLog;

import java.io.EOFException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import u5.b0_2;
import u5.d0_2;

public class ForcetvChecker {

	private b0_2 client;

	public ForcetvChecker() {
		client = new b0_2().x().d(30, TimeUnit.SECONDS).O(30, TimeUnit.SECONDS)
				.M(30, TimeUnit.SECONDS)
				.b();
	}

	public boolean checkForcetv(String url){
		d0_2 request;
		try{
			request = new d0_2.a_2()
					.h(url)
					.b();
			boolean result = client.a(request)
					.execute().I();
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
		return false;
	}
}
