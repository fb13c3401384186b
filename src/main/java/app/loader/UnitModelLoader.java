/*
 * Lets Glide use a model object as its own data. The loader keys each load by an ObjectKey around
 * the model, and its fetcher hands the model straight back to the callback. One shared loader and
 * one shared factory are returned for every type through unchecked casts; this works because
 * neither holds any state.
 */
package app.loader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import signature.ObjectKey;

public class UnitModelLoader<Model> implements ModelLoader<Model, Model> {

    /**
     * Shared by all model types through get(); its generic type is fixed only at each call site.
     */
    private static final UnitModelLoader<?> INSTANCE = new UnitModelLoader<>();

    @SuppressWarnings("unchecked")
    public static <T> UnitModelLoader<T> get() {
        return (UnitModelLoader<T>) INSTANCE;
    }

    @Deprecated
    public UnitModelLoader() {
    }

    @Override
    public LoadData<Model> buildLoadData(Model model, int width, int height, Options options) {
        return new LoadData<>(
                new ObjectKey(model),
                new ModelDataFetcher<Model>(model)
        );
    }

    @Override
    public boolean handles(Model model) {
        // Accepts every model, so it never defers to another loader.
        return true;
    }

    /**
     * Factory that always returns {@link UnitModelLoader#get()}, since {@link UnitModelLoader}
     * is stateless.
     *
     * @param <Model> The type of the model.
     */
    public static class Factory<Model>
            implements ModelLoaderFactory<Model, Model> {
        private static final UnitModelLoader.Factory<?> INSTANCE = new UnitModelLoader.Factory<>();

        @SuppressWarnings("unchecked")
        public static <T> UnitModelLoader.Factory<T> get() {
            return  (UnitModelLoader.Factory<T>) INSTANCE;
        }

        @Deprecated
        public Factory() { }

        @Override
        public ModelLoader<Model, Model> build(
                MultiModelLoaderFactory registry) {
            // Ignores the registry and returns the shared loader.
            return UnitModelLoader.get();
        }

        @Override
        public void teardown() {
        }
    }

    private static class ModelDataFetcher<Model>
            implements DataFetcher<Model> {
        private final Model model;

        ModelDataFetcher(Model model) {
            this.model = model;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Class<Model> getDataClass() {
            // Reports the model's runtime class; a null model would throw a NullPointerException
            // here.
            return (Class<Model>) model.getClass();
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super Model> callback) {
            // Delivers the model synchronously on the calling thread, so cancel() and cleanup()
            // have nothing to stop or release.
            callback.onDataReady(model);
        }
    }
}
