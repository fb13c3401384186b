/*
 * Lets Glide accept String models by turning each into a Uri and delegating to the registry's Uri
 * loader for the same data type. An empty string, or one whose Uri the delegate cannot handle,
 * produces null load data rather than an error. The three factories differ only in the data type
 * they request: InputStream, ParcelFileDescriptor or AssetFileDescriptor.
 */
package app.loader;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

public class StringLoader<Data> implements ModelLoader<String, Data> {
  private final ModelLoader<Uri, Data> uriLoader;

  public StringLoader(ModelLoader<Uri, Data> uriLoader) {
    this.uriLoader = uriLoader;
  }

  private static Uri parseUri(String model) {
    // Null or empty input returns null, which buildLoadData turns into a null result.
    if (TextUtils.isEmpty(model)) {
      return null;
    }

    // Checked before parsing, so an absolute path becomes a file Uri directly.
    if (model.charAt(0) == '/') {
      return fileUri(model);
    }
    Uri uri = Uri.parse(model);

    return uri.getScheme() == null ? fileUri(model) : uri;
  }

  private static Uri fileUri(String model) {
    return Uri.fromFile(new File(model));
  }

  @Override
  public LoadData<Data> buildLoadData(String model, int width, int height, Options options) {
    Uri uri = parseUri(model);
    // Because handles() accepts every string, unsupported strings are rejected here instead.
    if (uri == null || !uriLoader.handles(uri)) {
      return null;
    }
    return uriLoader.buildLoadData(uri, width, height, options);
  }

  @Override
  public boolean handles(String s) {
    return true;
  }

  public static class StreamFactory implements ModelLoaderFactory<String, InputStream> {
    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory registry) {
      return new StringLoader<InputStream>(registry.build(Uri.class, InputStream.class));
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }

  public static class ParcelFileDescriptorFactory
      implements ModelLoaderFactory<String, ParcelFileDescriptor> {
    @Override
    public ModelLoader<String, ParcelFileDescriptor> build(MultiModelLoaderFactory registry) {
      return new StringLoader<ParcelFileDescriptor>(
          registry.build(Uri.class, ParcelFileDescriptor.class));
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }

  public static final class AssetFileDescriptorFactory
      implements ModelLoaderFactory<String, AssetFileDescriptor> {
    @Override
    public ModelLoader<String, AssetFileDescriptor> build(MultiModelLoaderFactory registry) {
      return new StringLoader<AssetFileDescriptor>(
          registry.build(Uri.class, AssetFileDescriptor.class));
    }

    @Override public void teardown() {
      // Do nothing.
    }
  }
}
