package app.glide.model;

import android.content.Context;
import android.net.Uri;

import app.decode.VideoFrameDecoder;
import app.key.ModelKey;
import app.loader.DataLoader;
import app.loader.DataLoaderFactory;
import app.loader.DataLoaderRegistry;
import app.thumbnail.MediaUriHelper;
import app.thumbnail.ThumbnailFetchers;
import app.transform.Options;

public class MediaStoreUriLoader implements DataLoader {
    private final Context appContext;

    public boolean handlesUri(Uri uri) {
        return MediaUriHelper.isVideoUri(uri);
    }

    /**
     * This is true only when TARGET_FRAME is set to exactly -1. An absent option gives false,
     * which turns off the thumbnail path.
     */
    private boolean isSizeUnknown(Options options) {
        Long l = (Long) options.get(VideoFrameDecoder.TARGET_FRAME);
        return l != null && l.longValue() == -1;
    }

    public MediaStoreUriLoader(Context context) {
        // The application context is kept, so the loader never holds the caller's own context.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object model) {
        return handlesUri((Uri) model);
    }

    @Override
    public DataLoader.LoadData buildLoadData(Object model, int i, int i2, Options options) {
        return buildUriLoadData((Uri) model, i, i2, options);
    }

    public DataLoader.LoadData buildUriLoadData(Uri uri, int i, int i2, Options options) {
        // Both tests must pass: thumbnail size and a TARGET_FRAME of -1. Any other request returns
        // null and is left to other loaders.
        if (MediaUriHelper.isThumbnailSize(i, i2) && isSizeUnknown(options)) {
            return new DataLoader.LoadData(new ModelKey(uri), ThumbnailFetchers.forVideo(this.appContext, uri));
        }
        return null;
    }

    public static class Factory implements DataLoaderFactory {
        private final Context context;

        @Override
        public DataLoader build(DataLoaderRegistry registry) {
            return new MediaStoreUriLoader(this.context);
        }

        @Override
        public void teardown() {
        }

        public Factory(Context context) {
            this.context = context;
        }
    }
}
