package app.glide.model;

import java.io.InputStream;
import java.net.URL;

import app.loader.DataLoader;
import app.loader.DataLoaderFactory;
import app.loader.DataLoaderRegistry;
import app.loader.ImageUrl;
import app.transform.Options;

/**
 * Adapts java.net.URL models by wrapping each one in an ImageUrl. It then hands the request to the
 * registry's ImageUrl-to-InputStream loader.
 */
public class UrlModelLoader implements DataLoader {
    private final DataLoader urlLoader;

    public boolean handlesUrl(URL url) {
        return true;
    }

    public UrlModelLoader(DataLoader urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public boolean handles(Object model) {
        return handlesUrl((URL) model);
    }

    @Override
    public DataLoader.LoadData buildLoadData(Object model, int i, int i2, Options options) {
        return buildUrlLoadData((URL) model, i, i2, options);
    }

    public DataLoader.LoadData buildUrlLoadData(URL url, int i, int i2, Options options) {
        return this.urlLoader.buildLoadData(new ImageUrl(url), i, i2, options);
    }

    public static class Factory implements DataLoaderFactory {
        @Override
        public DataLoader build(DataLoaderRegistry registry) {
            // The delegate is fixed when this loader is built. A registration made later does not
            // reach this instance.
            return new UrlModelLoader(registry.getLoader(ImageUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }
}
