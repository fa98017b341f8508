package api;

import com.squareup.moshi.Moshi;

import javax.inject.Provider;

import app.onlinebank.ServerConfig;
import no.zalnevik.onlinebank.crypto.JwtService;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The component's provider of the CMS client (CmsApi, over the app's HTTP client and Moshi). The code names no CMS
 * address: the setting onlinebank.cms gives it, else the CMS under the Localhost server entry. The other form is the
 * one AppComponent.createCmsApiProvider() builds; nothing calls that, so it keeps nothing.
 */
public final class CmsApiProvider implements Provider<CmsApi> {
    private Provider<OkHttpClient> httpClientProvider;
    private Provider<Moshi> moshiProvider;

    public CmsApiProvider(ContextHolder module, Provider<OkHttpClient> httpClientProvider, Provider<Moshi> moshiProvider) {
        this.httpClientProvider = httpClientProvider;
        this.moshiProvider = moshiProvider;
    }

    public CmsApiProvider(ApiService apiService, JwtService jwtService, PreferenceStore userContextEnvironment) {
    }

    @Override
    public CmsApi get() {
        String baseUrl = System.getProperty("onlinebank.cms", ServerConfig.INSTANCE.getServerUrls()[3] + ":8090/cms/");
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClientProvider.get())
                .addConverterFactory(MoshiConverterFactory.create(moshiProvider.get()))
                .build()
                .create(CmsApi.class);
    }
}
