package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.NetworkResponse.ConchHttpClients;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;

import java.io.IOException;

import u5.b0_2;
import u5.d0_2;
import u5.e0_2;
import u5.f0_2;
import u5.z_2;

public class VerifyCodeServer {

	private b0_2 client;
	
	public VerifyCodeServer(){
		client = ConchHttpClients.createHttpClient();
	}
	
	public byte[] getVerifyCode(String feature,String timestamp) throws IOException{
		String host = AppConfigLoader.loadConfig().getHost();

		String url = host + "/v200/Com/GetVerify";

		String timestamp1 = timestamp;

		String nonce = CipherUtil.randomString(8);

		String sign = CipherUtil.sign(url, nonce, timestamp);

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("token", feature);
		jsonObject.addProperty("nonce", nonce);
		jsonObject.addProperty("timestamp", timestamp1);
		jsonObject.addProperty("sign", sign);
		e0_2 body = e0_2.create(z_2.g("application/json;charset=utf-8"), jsonObject.toString());
		d0_2.a_2 builder = new d0_2.a_2()
				.h(url).e("POST", body);

		TVApplication.getInstance().savePostJson(jsonObject.toString());
		helperSharedPreferences.putString("hostname", url, TVApplication.getInstance());

		f0_2 response = client.a(builder.b()).execute();
		byte[] result = new byte[256];

		AppLog.logInfo("code=" + response.k());

		if (response.I()) {
			result = response.b().bytes();
		}else{
			TVApplication.getInstance().recordTriple("-1",""+response.k(),response.Q());
		}
		AppLog.logInfo("result="+result);
		return result;
	}
}
