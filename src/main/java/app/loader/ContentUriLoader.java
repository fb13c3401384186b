/*
 * Lets Glide load Uris whose scheme is file, android.resource or content. handles() filters by
 * scheme. buildLoadData() keys each load by an ObjectKey around the Uri, and a
 * ContentUriFetcherFactory supplies the fetcher. Each nested factory is both the Glide
 * ModelLoaderFactory and that fetcher factory, and it passes itself into a new loader. So one
 * loader class serves InputStream, ParcelFileDescriptor or AssetFileDescriptor data, depending on
 * which factory is registered. The factories hold only a ContentResolver, so their teardown has
 * nothing to release.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import signature.ObjectKey;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ContentUriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Matched by exact string comparison against Uri.getScheme(). A Uri with no scheme yields
     * null, which is never in the set, so such Uris are not handled.
     */
    private static final Set<String> supportedSchemes =
            Collections.unmodifiableSet(
                    new HashSet<>(
                            Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE,
                                    ContentResolver.SCHEME_CONTENT)));

    /**
     * Decides which kind of data the fetcher produces; the loader itself does not depend on the
     * data type.
     */
    private final ContentUriFetcherFactory<Data> factory;

    public ContentUriLoader(ContentUriFetcherFactory<Data> factory) {
        this.factory = factory;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // Does no scheme check of its own, so only handles() keeps unsupported Uris out. Width,
        // height and options affect neither the key nor the fetcher.
        return new LoadData<>(new ObjectKey(uri), factory.build(uri));
    }

    @Override
    public boolean handles(Uri uri) {
        return supportedSchemes.contains(uri.getScheme());
    }

    /**
     * Factory for producing DataFetchers from content Uris.
     *
     * @param <Data> The type of data that can be fetched using a DataFetcher.
     */
    public interface ContentUriFetcherFactory<Data> {
        /**
         * Called once per load to make a fetcher bound to that one Uri.
         */
        DataFetcher<Data> build(Uri uri);
    }

    /**
     * Produces InputStream data through StreamLocalUriFetcher, using the stored ContentResolver.
     */
    public static class ContentUriStreamFactory
            implements ModelLoaderFactory<Uri, InputStream>, ContentUriFetcherFactory<InputStream> {
        private final ContentResolver contentResolver;

        public ContentUriStreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<InputStream> build(Uri uri) {
            return new StreamLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory registry) {
            // Passes itself as the fetcher factory, so every loader it builds shares this
            // factory's ContentResolver.
            return new ContentUriLoader<InputStream>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Produces ParcelFileDescriptor data through FileDescriptorLocalUriFetcher.
     */
    public static class ContentUriParcelFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
            ContentUriFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver contentResolver;

        public ContentUriParcelFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> build(Uri uri) {
            return new FileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Produces AssetFileDescriptor data through AssetFileDescriptorLocalUriFetcher; unlike the
     * other two factories, it is final.
     */
    public static final class ContentUriAssetFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>,
            ContentUriFetcherFactory<AssetFileDescriptor> {
        private final ContentResolver contentResolver;

        public ContentUriAssetFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> build(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new ContentUriLoader<AssetFileDescriptor>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
