/*
 * Downloads an APK over HTTP into the app's private files directory as Apk.apk and reports
 * progress and outcome to an UpdateDownloadView. downloadApk first clears any earlier file, then
 * passes the URL to HttpSender. HttpSender's OkHttp callback, DownloadCallback, streams the body
 * to disk on OkHttp's thread. It calls showProgress after each chunk and toInstallApp once the
 * stream ends. Network failures reach the listener through onFailure, and thrown exceptions
 * through onException.
 */
package com.pelsatro.goddess.live.servers;

import android.content.Context;
import android.os.Build;

import com.pelsatro.goddess.live.view.UpdateDownloadView;
import app.util.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ApkDownloader {
	private UpdateDownloadView listener;
	private Context context;

	
	public ApkDownloader(Context context, UpdateDownloadView listener) {
		this.listener = listener;
		this.context=context;
		
	}

	
	public void download(String url) {
		downloadApk(url);
	}

	public void downloadApk(String url) {
		// openFileOutput writes into getFilesDir(), so this path names the same file that the
		// callback later writes.
		String saveApkPath = context.getFilesDir().getAbsolutePath()
				+ File.separator + "Apk.apk";
		File apkFile = new File(saveApkPath);
		// Deleting first means a file from an earlier run is gone before new bytes are written.
		if (apkFile.exists()) {
			apkFile.delete();
		}
		
		
		AppLog.logInfo(url);
		
		// A null url skips the request entirely, and the listener is never called.
		if (url != null) {
			try {
				new HttpSender().send(url,null, new DownloadCallback());
			} catch (Exception e) {
				listener.onException(e);
				e.printStackTrace();
			}
		}
	}
	
	private class DownloadCallback implements Callback{

		@Override
		public void onFailure(Call call, IOException e) {
			AppLog.logInfo("apk\u4e0b\u8f7d\u5931\u8d25"+call.request().url());
			listener.onFailure(call.request().url().toString());
		}

		@Override
		public void onResponse(Call call, Response response) {
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			try {
					is = response.body().byteStream();
					AppLog.logInfo("----------------");
					// Android throws SecurityException for MODE_WORLD_READABLE from API 24 on, so
					// newer devices get a private file.
					if(Build.VERSION.SDK_INT>=24)
					{
						fileOutputStream = context.openFileOutput("Apk.apk", Context.MODE_PRIVATE);
					}else {
						AppLog.logInfo("--------dd--------");
						fileOutputStream = context.openFileOutput("Apk.apk",Context.MODE_WORLD_READABLE);
					}
			        byte[] buffer = new byte[1024];
			        int len = 0;
			        // contentLength() is -1 when the server sends no length, so showProgress may
			        // receive a total of -1 while the completed count keeps growing.
			        int totalLen = (int)response.body().contentLength();
					AppLog.logDebug("totalLen 4250504"+totalLen);
			        int completeLen = 0;
			        while((len = is.read(buffer)) != -1){
			        	fileOutputStream.write(buffer, 0, len);
			        	completeLen += len;
			        	listener.showProgress(totalLen, completeLen);
			        }
			        fileOutputStream.flush();
			        // This is reached only after read returns -1 and the data is flushed; any
			        // exception skips it.
			        listener.toInstallApp();
			} catch (Exception e) {
				// a failed download is reported; the streams are still closed below
				listener.onException(e);
			}finally{
				if(is != null){
					try {
						is.close();
					} catch (Exception e) {
						listener.onException(e);
					}
				}
				if(fileOutputStream != null){
					try {
						fileOutputStream.close();
					} catch (Exception e) {
						listener.onException(e);
					}
				}
				
			}
		}
	}
}
