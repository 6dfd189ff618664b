/*
 * Performs a blocking GET with 5-second connect and read timeouts and returns the whole body as
 * one string. Lines are appended without separators because readLine strips terminators, so line
 * breaks are lost. IOExceptions, including those from getInputStream on error statuses, reach the
 * caller; the finally block disconnects and closes the reader.
 */
package com.pelsatro.goddess.NetworkResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkGithubUtils {
	/**
	 * 获取内容
	 */
	public static String getUrlContent(String url) throws IOException {
		StringBuilder content = new StringBuilder();
		URL targetURL;
		HttpURLConnection urlConnection = null;
		BufferedReader bufferedReader = null;
		try {
			targetURL = new URL(url);
			urlConnection = (HttpURLConnection) targetURL.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			InputStream inputStream = urlConnection.getInputStream();
			bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				content.append(line);
			}
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}

			if (bufferedReader != null) {
				bufferedReader.close();
			}
		}
		return content.toString();
	}
}
