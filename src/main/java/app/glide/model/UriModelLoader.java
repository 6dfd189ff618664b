/*
 * Glide loader for MediaStore image Uris. handles accepts only those Uris. buildUriLoadData
 * returns a thumbnail fetch keyed by the Uri when the requested width and height count as
 * thumbnail size, and null otherwise. Unlike the video loader, it checks no frame option. The
 * Factory passes its context to each loader it builds.
 */
package app.glide.model;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

public class UriModelLoader implements ModelLoader {
    private final Context appContext;

    public boolean handlesUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreImageUri(uri);
    }

    public UriModelLoader(Context context) {
        // Keeping the application context stops the loader from holding the caller's activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object model) {
        // A model that is not a Uri throws ClassCastException here instead of returning false.
        return handlesUri((Uri) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildUriLoadData((Uri) model, width, height, options);
    }

    public ModelLoader.LoadData buildUriLoadData(Uri uri, int width, int height, Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            return new ModelLoader.LoadData(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(this.appContext, uri));
        }
        return null;
    }

    public static class Factory implements ModelLoaderFactory {
        private final Context context;

        @Override
        public ModelLoader build(MultiModelLoaderFactory registry) {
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
