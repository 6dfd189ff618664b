package app.glide.model;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import app.loader.DataLoader;
import app.loader.DataLoaderFactory;
import app.loader.DataLoaderRegistry;
import app.loader.ImageUrl;
import app.loader.LoadCache;
import app.transform.Option;
import app.transform.Options;

public class TimeoutUrlLoader implements DataLoader {
    private final LoadCache modelCache;
    /**
     * Read at line 46 as the fetch timeout. Requests that do not set it use 2500, which
     * HttpUrlFetcher takes as milliseconds.
     */
    public static final Option timeout = Option.withDefault("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    public TimeoutUrlLoader(LoadCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public boolean handles(Object model) {
        // A model that is not an ImageUrl throws ClassCastException here instead of returning
        // false. Every ImageUrl is accepted.
        return handlesUrl((ImageUrl) model);
    }

    @Override
    public DataLoader.LoadData buildLoadData(Object model, int i, int i2, Options options) {
        return buildUrlLoadData((ImageUrl) model, i, i2, options);
    }

    public boolean handlesUrl(ImageUrl url) {
        return true;
    }

    public DataLoader.LoadData buildUrlLoadData(ImageUrl url, int i, int i2, Options options) {
        ImageUrl imageUrl = url;
        if (this.modelCache != null) {
            // The cache is keyed at a fixed 0x0 size, so equal URLs share one instance at any
            // target size. The first URL seen is stored, and later equal ones are swapped for it.
            ImageUrl cached = (ImageUrl) this.modelCache.get(imageUrl, 0, 0);
            if (cached == null) {
                this.modelCache.put(imageUrl, 0, 0, imageUrl);
            } else {
                imageUrl = cached;
            }
        }
        return new DataLoader.LoadData(imageUrl, new HttpUrlFetcher(imageUrl, ((Integer) options.get(timeout)).intValue()));
    }

    public static class Factory implements DataLoaderFactory {
        /**
         * Each factory owns one cache, and every loader it builds shares it.
         */
        private final LoadCache cache = new LoadCache(500L);

        @Override
        public DataLoader build(DataLoaderRegistry registry) {
            return new TimeoutUrlLoader(this.cache);
        }

        @Override
        public void teardown() {
        }
    }
}
