/*
 * Glide model loader that turns MediaStore video Uris into thumbnail loads. The Factory builds a
 * loader for each registry request, and handles accepts only MediaStore video Uris. buildLoadData
 * returns a ThumbFetcher-backed load keyed by the Uri only when the requested size counts as
 * thumbnail size and TARGET_FRAME is -1. Otherwise it returns null, which leaves the load to other
 * loaders.
 */
package app.glide.model;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;

public class MediaStoreUriLoader implements ModelLoader {
    private final Context appContext;

    public boolean handlesUri(Uri uri) {
        return MediaStoreUtil.isMediaStoreVideoUri(uri);
    }

    private boolean isSizeUnknown(Options options) {
        Long l = (Long) options.get(VideoDecoder.TARGET_FRAME);
        // An absent TARGET_FRAME option gives false, so only an explicit -1 passes.
        return l != null && l.longValue() == -1;
    }

    public MediaStoreUriLoader(Context context) {
        // Keeping the application context instead of the caller's context stops the loader from
        // holding on to an activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public boolean handles(Object model) {
        return handlesUri((Uri) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildUriLoadData((Uri) model, width, height, options);
    }

    public ModelLoader.LoadData buildUriLoadData(Uri uri, int width, int height, Options options) {
        if (MediaStoreUtil.isThumbnailSize(width, height) && isSizeUnknown(options)) {
            return new ModelLoader.LoadData(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher(this.appContext, uri));
        }
        return null;
    }

    public static class Factory implements ModelLoaderFactory {
        private final Context context;

        @Override
        public ModelLoader build(MultiModelLoaderFactory registry) {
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
