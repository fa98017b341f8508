/*
 * Builds the bank API client for dependency injection. get pulls the preference store, HTTP client
 * and Moshi from their providers and hands them to provideApiService. provideApiService builds a
 * Retrofit instance and creates the ApiService interface from it. Each call of get builds a new
 * Retrofit and a new client interface.
 */
package network;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import io.reactivex.schedulers.Schedulers;

import api.ApiService;
import api.ContextHolder;
import api.PreferenceStore;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

import static app.onlinebank.ServerUrlKt.getServerUrl;

/** The component's provider of the bank's API: Retrofit at the selected server, over the app's HTTP client and Moshi. */
public final class ApiServiceProvider implements Provider<ApiService> {
    private final ContextHolder module;
    private final Provider<PreferenceStore> preferenceStoreProvider;
    private final Provider<OkHttpClient> httpClientProvider;
    private final Provider<Moshi> moshiProvider;

    public ApiServiceProvider(ContextHolder module, Provider<PreferenceStore> preferenceStoreProvider,
                              Provider<OkHttpClient> httpClientProvider, Provider<Moshi> moshiProvider) {
        this.module = module;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.httpClientProvider = httpClientProvider;
        this.moshiProvider = moshiProvider;
    }

    public static ApiService provideApiService(ContextHolder module, PreferenceStore preferenceStore,
                                               OkHttpClient httpClient, Moshi moshi) {
        return new Retrofit.Builder()
                .baseUrl(getServerUrl(preferenceStore))
                .client(httpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                // the Rx calls' subscribers only observe on the main thread: the calls themselves run on the IO threads
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
                .create(ApiService.class);
    }

    @Override
    public ApiService get() {
        return provideApiService(module, preferenceStoreProvider.get(), httpClientProvider.get(), moshiProvider.get());
    }
}
