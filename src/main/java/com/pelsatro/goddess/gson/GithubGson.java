/*
 * Turns a Base64 text into a GithubModel: it decodes the bytes, logs the decoded text, parses it
 * into a JsonObject, and then maps that object onto the model.
 */
package com.pelsatro.goddess.gson;

import com.pelsatro.goddess.vod.model.GithubModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util.AppLog;

import org.bouncycastle.util.encoders.Base64;

public class GithubGson {
    public static GithubModel gitGson(String data1){
        //解析Base64转成String
        String datas = new String(Base64.decode(data1));
        // Writes the whole decoded payload to the log.
        AppLog.logInfo("HSLoginActivity---Base64:" + datas);

        // If the decoded text is not valid JSON, Gson throws JsonSyntaxException, which propagates
        // to the caller.
        JsonObject jsonObject = new Gson().fromJson(datas, JsonObject.class);
        GithubModel githubModel = new Gson().fromJson(jsonObject, GithubModel.class);

        return  githubModel;
    }
}
