/*
 * Builds media3 HTTP data sources of type CustomHttpDataSource that share one user agent, timeout
 * pair and redirect setting. Each gets the request properties held by the base factory, and the
 * transfer listener is attached when one was given.
 */
package app.media;

import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

public class ConfiguredHttpDataSourceFactory extends HttpDataSource.BaseFactory {

    private final String userAgent;
    private final TransferListener transferListener;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final boolean allowCrossProtocolRedirects;

    public ConfiguredHttpDataSourceFactory(String userAgent, TransferListener transferListener, int connectTimeoutMs, int readTimeoutMs, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
        this.transferListener = transferListener;
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
    }

    @Override
    protected CustomHttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties requestProperties) {
        CustomHttpDataSource defaultHttpDataSource = new CustomHttpDataSource(this.userAgent, this.connectTimeoutMs, this.readTimeoutMs, this.allowCrossProtocolRedirects, requestProperties);
        // With a null listener the source is created without transfer reporting.
        if (this.transferListener != null) {
            defaultHttpDataSource.addTransferListener(this.transferListener);
        }
        return defaultHttpDataSource;
    }

}
