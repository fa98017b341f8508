/*
 * A single Provider class whose get() chooses what to return by the index given at construction: 0
 * returns the held Context, 1 builds an OkHttpClient, and any other value builds a Moshi. Cases 1
 * and default build a new object on every get(), so the component wraps them in DoubleCheck where
 * one shared instance is wanted.
 */
package api;

import android.content.Context;

import com.squareup.moshi.Moshi;

import app.onlinebank.BigDecimalAdapter;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter;

import okhttp3.logging.HttpLoggingInterceptor;

import kotlin.jvm.internal.Intrinsics;

import app.webbridge.WebViewCookieJar;

public final class ProviderSwitch implements Provider {
    public final int index;
    public final ContextHolder module;

    public ProviderSwitch(ContextHolder provider, int i) {
        // Every branch stores the same field; the index only selects the get() case.
        this.index = i;
        switch (i) {
            case 1:
                this.module = provider;
                return;
            case 2:
                this.module = provider;
                return;
            default:
                this.module = provider;
                return;
        }
    }

    /**
     * Static so callers can build Moshi without a provider instance; Date is read and written as
     * RFC 3339 strings and BigDecimal goes through BigDecimalAdapter, with nullSafe mapping JSON
     * null to null.
     */
    public static Moshi provideMoshi(ContextHolder provider) {
        Objects.requireNonNull(provider);
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(Date.class, new Rfc3339DateJsonAdapter().nullSafe());
        builder.add(BigDecimal.class, new BigDecimalAdapter().nullSafe());
        return builder.build();
    }

    @Override
    public Object get() {
        switch (this.index) {
            case 0:
                ContextHolder provider = this.module;
                Context value = provider.context;
                // Throws instead of returning null when the holder has no context.
                Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
                return value;
            case 1:
                ContextHolder provider2 = this.module;
                Objects.requireNonNull(provider2);
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                // Level NONE keeps the interceptor in the chain while it logs nothing.
                HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
                Intrinsics.checkNotNullParameter(level, "<set-?>");
                interceptor.setLevel(level);
                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                // Redirects, including HTTP to HTTPS ones, are not followed, so 3xx responses
                // reach the caller unchanged; connection failures are still retried.
                clientBuilder.followRedirects(false);
                clientBuilder.followSslRedirects(false);
                clientBuilder.retryOnConnectionFailure(true);
                clientBuilder.interceptors().add(interceptor);
                clientBuilder.cookieJar(new WebViewCookieJar());
                return clientBuilder.build();
            default:
                return provideMoshi(this.module);
        }
    }
}
