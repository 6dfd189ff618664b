/*
 * Fetches a verification code with a blocking JSON POST to /v200/Com/GetVerify and returns the raw
 * response bytes. The body carries the caller's feature as token, a random 8-character nonce, the
 * timestamp and a signature over the URL, nonce and timestamp. Before sending, the JSON is saved
 * to the application and the URL is saved to preferences. Afterwards, a non-2xx status is recorded
 * through recordTriple.
 */
package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.NetworkResponse.ConchHttpClients;
import com.pelsatro.goddess.publics.TVApplication;
import com.google.gson.JsonObject;
import com.huishi.auxc.assist.helperSharedPreferences;

import app.config.AppConfigLoader;
import app.util.AppLog;
import app.util.CipherUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VerifyCodeServer {

	private OkHttpClient client;
	
	public VerifyCodeServer(){
		client = ConchHttpClients.createHttpClient();
	}
	
	public byte[] getVerifyCode(String feature,String timestamp) throws IOException{
		String host = AppConfigLoader.loadConfig().getBaseUrl();

		String url = host + "/v200/Com/GetVerify";

		String timestamp1 = timestamp;

		String nonce = CipherUtil.randomString(8);

		String sign = CipherUtil.signRequest(url, nonce, timestamp);

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("token", feature);
		jsonObject.addProperty("nonce", nonce);
		jsonObject.addProperty("timestamp", timestamp1);
		jsonObject.addProperty("sign", sign);
		RequestBody body = RequestBody.create(MediaType.get("application/json;charset=utf-8"), jsonObject.toString());
		Request.Builder builder = new Request.Builder()
				.url(url).method("POST", body);

		TVApplication.getInstance().savePostJson(jsonObject.toString());
		helperSharedPreferences.putString("hostname", url, TVApplication.getInstance());

		// execute() blocks, and network errors escape to the caller as IOException.
		Response response = client.newCall(builder.build()).execute();
		// On a non-2xx status this fresh 256-byte array is returned instead of a body, so callers
		// can't use null to detect failure.
		byte[] result = new byte[256];

		AppLog.logInfo("code=" + response.code());

		if (response.isSuccessful()) {
			result = response.body().bytes();
		}else{
			TVApplication.getInstance().recordTriple("-1",""+response.code(),response.message());
		}
		AppLog.logInfo("result="+result);
		return result;
	}
}
