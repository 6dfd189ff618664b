/*
 * Glide loader that fetches GlideUrl models over HTTP with a configurable timeout and reuses equal
 * URLs through a ModelCache. The Factory owns one cache sized 500 and hands it to every loader it
 * builds, so those loaders share cached URL instances. buildUrlLoadData looks the URL up, stores
 * it on a miss, and builds an HttpUrlFetcher with the timeout taken from the request options.
 */
package app.glide.model;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;

public class TimeoutUrlLoader implements ModelLoader {
    private final ModelCache modelCache;
    /**
     * The timeout defaults to 2500 milliseconds when a request does not set it. Options finds the
     * value by this key string, so a request that sets the timeout must use this Option.
     */
    public static final Option timeout = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    public TimeoutUrlLoader(ModelCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public boolean handles(Object model) {
        // A model that is not a GlideUrl throws ClassCastException here instead of returning
        // false. Every GlideUrl is accepted.
        return handlesUrl((GlideUrl) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildUrlLoadData((GlideUrl) model, width, height, options);
    }

    public boolean handlesUrl(GlideUrl url) {
        return true;
    }

    public ModelLoader.LoadData buildUrlLoadData(GlideUrl url, int width, int height, Options options) {
        GlideUrl imageUrl = url;
        if (this.modelCache != null) {
            // Width and height are fixed at 0, so the cache entry depends only on the URL, and the
            // first instance stored for an equal URL is reused from then on.
            GlideUrl cached = (GlideUrl) this.modelCache.get(imageUrl, 0, 0);
            if (cached == null) {
                this.modelCache.put(imageUrl, 0, 0, imageUrl);
            } else {
                imageUrl = cached;
            }
        }
        return new ModelLoader.LoadData(imageUrl, new HttpUrlFetcher(imageUrl, ((Integer) options.get(timeout)).intValue()));
    }

    public static class Factory implements ModelLoaderFactory {
        private final ModelCache cache = new ModelCache(500L);

        @Override
        public ModelLoader build(MultiModelLoaderFactory registry) {
            return new TimeoutUrlLoader(this.cache);
        }

        @Override
        public void teardown() {
        }
    }
}
