/*
 * Each java.net.URL is wrapped in a new GlideUrl and passed, with the same size and options, to a
 * delegate loader. The delegate's result is returned unchanged, including null.
 */
package app.glide.model;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Adapts java.net.URL models by wrapping each one in a GlideUrl. It then hands the request to the
 * registry's GlideUrl-to-InputStream loader.
 */
public class UrlModelLoader implements ModelLoader {
    private final ModelLoader urlLoader;

    /**
     * Every URL is accepted; a model that is not a URL fails at the cast in handles instead of
     * returning false.
     */
    public boolean handlesUrl(URL url) {
        return true;
    }

    public UrlModelLoader(ModelLoader urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public boolean handles(Object model) {
        return handlesUrl((URL) model);
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
        return buildUrlLoadData((URL) model, width, height, options);
    }

    public ModelLoader.LoadData buildUrlLoadData(URL url, int width, int height, Options options) {
        return this.urlLoader.buildLoadData(new GlideUrl(url), width, height, options);
    }

    public static class Factory implements ModelLoaderFactory {
        @Override
        public ModelLoader build(MultiModelLoaderFactory registry) {
            // The delegate is resolved when the loader is built, so it reflects the registry as it
            // stands at that moment.
            return new UrlModelLoader(registry.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
