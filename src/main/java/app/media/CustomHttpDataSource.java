/*
 * Wraps one DefaultHttpDataSource, which the constructor builds from a configured factory. Every
 * HttpDataSource call is forwarded to it unchanged, so open, read, close and the request-property
 * calls all act on that single instance. The usual order applies: open before read, getUri or
 * getResponseHeaders, and close when done.
 */
package app.media;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.util.List;
import java.util.Map;

/**
 * HTTP data source with a fixed user agent, timeouts, redirect setting and default request
 * properties: a DefaultHttpDataSource built with them, which does the work.
 */
@UnstableApi
public class CustomHttpDataSource implements HttpDataSource {

    /**
     * The only delegate; this wrapper keeps no state of its own.
     */
    private final DefaultHttpDataSource dataSource;

    public CustomHttpDataSource(String userAgent, int connectTimeoutMs, int readTimeoutMs,
                                boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties) {
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(connectTimeoutMs)
                .setReadTimeoutMs(readTimeoutMs)
                .setAllowCrossProtocolRedirects(allowCrossProtocolRedirects);
        // Null means no default properties. getSnapshot copies the properties at construction, so
        // later changes to that object don't reach this source.
        if (defaultRequestProperties != null) {
            factory.setDefaultRequestProperties(defaultRequestProperties.getSnapshot());
        }
        // The timeouts are in milliseconds, as the factory setters expect.
        dataSource = factory.createDataSource();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        dataSource.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // Returns the number of bytes that can be read, or C.LENGTH_UNSET when that isn't known.
        return dataSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
        // Returns C.RESULT_END_OF_INPUT once the data is exhausted.
        return dataSource.read(buffer, offset, length);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return dataSource.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return dataSource.getResponseHeaders();
    }

    @Override
    public void close() throws HttpDataSourceException {
        dataSource.close();
    }

    @Override
    public void setRequestProperty(String name, String value) {
        // Affects later open calls; on a clash these values override the default properties.
        dataSource.setRequestProperty(name, value);
    }

    @Override
    public void clearRequestProperty(String name) {
        dataSource.clearRequestProperty(name);
    }

    @Override
    public void clearAllRequestProperties() {
        dataSource.clearAllRequestProperties();
    }

    @Override
    public int getResponseCode() {
        // -1 unless a connection with a response code exists.
        return dataSource.getResponseCode();
    }
}
