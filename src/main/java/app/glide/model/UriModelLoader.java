package app.glide.model;

import android.content.Context;
import android.net.Uri;

import app.key.ModelKey;
import app.loader.DataLoader;
import app.loader.DataLoaderFactory;
import app.loader.DataLoaderRegistry;
import app.thumbnail.MediaUriHelper;
import app.thumbnail.ThumbnailFetchers;
import app.transform.Options;

/**
 * Serves image content Uris through the image thumbnail fetcher, and only at sizes MediaUriHelper
 * counts as thumbnail size.
 */
public class UriModelLoader implements DataLoader {
    private final Context appContext;

    public boolean handlesUri(Uri uri) {
        return MediaUriHelper.isImageUri(uri);
    }

    public UriModelLoader(Context context) {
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
        // Other sizes return null so that other loaders can take the Uri. The key wraps only the
        // Uri, so the size is not part of it.
        if (MediaUriHelper.isThumbnailSize(i, i2)) {
            return new DataLoader.LoadData(new ModelKey(uri), ThumbnailFetchers.forImage(this.appContext, uri));
        }
        return null;
    }

    public static class Factory implements DataLoaderFactory {
        private final Context context;

        @Override
        public DataLoader build(DataLoaderRegistry registry) {
            return new UriModelLoader(this.context);
        }

        @Override
        public void teardown() {
        }

        public Factory(Context context) {
            this.context = context;
        }
    }
}
