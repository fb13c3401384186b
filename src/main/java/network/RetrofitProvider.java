package network;

import android.content.Context;

import app.network2.ApiClientFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import prefs.PreferenceStore;
import retrofit2.Retrofit;

/**
 * The certificate graph's Retrofit, built by ApiClientFactory on the given client.
 */
public final class RetrofitProvider {
    private RetrofitProvider() {
    }

    public static Retrofit provide(ApiClientFactory factory, Context context, OkHttpClient client, PreferenceStore store) {
        // Dagger's checkNotNull throws NullPointerException if the factory returns null, so the
        // graph never receives a null Retrofit.
        return Preconditions.checkNotNull(factory.createRetrofit(context, client, store));
    }
}
