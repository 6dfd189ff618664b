/*
 * Builds media3 data source factories and media sources for a URI. createMediaSource2 infers the
 * content type from the URI. Type 2 goes through createDataSourceFactory, which wraps the HTTP
 * factory from createHttpDataSourceFactory in a DefaultDataSource.Factory. Every other type plays
 * through a plain DefaultDataSource.Factory with no custom headers or timeouts.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.pelsatro.goddess.publics.TVApplication;

import java.util.HashMap;
import java.util.Map;

import app.anim.AppUtils;
import app.util.AppLog;

public class MediaSourceFactory {


    private DataSource.Factory createHttpDataSourceFactory( Context context, boolean bandwidthMeter,boolean customViewFlag) {
        // The map serves both as the header set and as the source of the redirect flag, so the
        // flag's key is also sent as a header.
        Map<String, String> providerRequestHeaders = new HashMap<>();
        providerRequestHeaders.put("allowCrossProtocolRedirects", "true");//是否允许重定向
        providerRequestHeaders.put("phone", "iphone11 max plus");

        boolean allowCrossProtocolRedirects = "true".equals(providerRequestHeaders.get("allowCrossProtocolRedirects"));

        if(customViewFlag){

            // Both timeouts are 8000 ms. A true bandwidthMeter argument passes a null listener, so
            // no DefaultBandwidthMeter is attached.
            HttpDataSource.BaseFactory factory = new ConfiguredHttpDataSourceFactory(AppUtils.buildUserAgent(context, "youtube"), bandwidthMeter ? null : new DefaultBandwidthMeter.Builder(TVApplication.getInstance()).build(), 8000, 8000, allowCrossProtocolRedirects);
            factory.setDefaultRequestProperties(providerRequestHeaders);
            return factory;
        }else{
            // Uses the same 8000 ms timeouts and redirect flag, with the stock media3 factory.
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
            httpDataSourceFactory.setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);//是否允许重定向
            httpDataSourceFactory.setConnectTimeoutMs(8000);//timeout 超时
            httpDataSourceFactory.setReadTimeoutMs(8000);//timeout
            DefaultHttpDataSource defaultHttpDataSource = httpDataSourceFactory.createDataSource();
            for (Map.Entry<String, String> entry : providerRequestHeaders.entrySet()) {
                defaultHttpDataSource.setRequestProperty(entry.getKey(), entry.getValue());
            }
            return httpDataSourceFactory;
        }

    }



    public DataSource.Factory createDataSourceFactory(Context context, boolean bandwidthMeter
            ,boolean customViewFlag) {

            // DefaultDataSource.Factory serves local schemes such as file and asset itself and
            // hands http and https to the given factory.
            return new DefaultDataSource.Factory(context, createHttpDataSourceFactory( context, bandwidthMeter,customViewFlag));

    }

    public MediaSource createMediaSource2(String contentUri, Context context, String providerName) {
        Uri uri = Uri.parse(contentUri);
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        MediaSource mediaSource = null;
        @C.ContentType int type = Util.inferContentType(uri);
        AppLog.logInfo("\u7c7b\u578b\uff1a"+type+",contentUri:"+uri);
        DataSource.Factory contentDataSourceFactory = new DefaultDataSource.Factory(context);
        if (type != 2) {
            mediaSource = new ProgressiveMediaSource.Factory(contentDataSourceFactory).createMediaSource(mediaItem);
        } else {
            // The arguments true, true select the custom factory without a bandwidth meter.
            HlsMediaSource.Factory factory = new HlsMediaSource.Factory(createDataSourceFactory(context, true,true));
            // Chunkless preparation lets HLS prepare from playlist information without first
            // loading media segments.
            mediaSource = factory.setAllowChunklessPreparation(true).createMediaSource(mediaItem);
        }
        return mediaSource;
    }

}
