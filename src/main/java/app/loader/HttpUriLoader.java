/*
 * Lets Glide load http and https Uris. It turns each Uri into a GlideUrl and delegates to whatever
 * GlideUrl loader the registry provides for the same data type. The factory wires it for
 * InputStream data.
 */
package app.loader;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Lowercase only: a scheme written as "HTTP" is not matched, and a null scheme is never
     * contained.
     */
    private static final Set<String> supportedSchemes =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList("http", "https")));

    private final ModelLoader<GlideUrl, Data> glideUrlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> glideUrlLoader) {
        this.glideUrlLoader = glideUrlLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // Rebuilds the URL from the Uri's string form. Width, height and options pass through to
        // the GlideUrl loader unchanged.
        GlideUrl glideUrl = new GlideUrl(uri.toString());
        return glideUrlLoader.buildLoadData(glideUrl, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return supportedSchemes.contains(uri.getScheme());
    }

    public static class HttpUriStreamFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory registry
        ) {
            // Depends on a GlideUrl to InputStream loader already being registered in the
            // registry.
            return new HttpUriLoader<>(registry.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
