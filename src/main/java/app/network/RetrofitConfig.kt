/*
 * Carries the OkHttp client plus converter and call-adapter factories for configuring a Retrofit
 * instance.
 */
package app.network

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter

class RetrofitConfig(
    val okHttpClient: OkHttpClient,
    val converterFactories: List<Converter.Factory>,
    val callAdapterFactories: List<CallAdapter.Factory>
) {

}
