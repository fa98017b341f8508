package api;

import android.content.Context;

import com.squareup.moshi.Moshi;

import app.onlinebank.BigDecimalAdapter;

import http.HttpClient;

import javax.inject.Provider;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

import json.DateJsonAdapter;

import logging.LoggingInterceptor;

import runtime.Intrinsics;

import app.webbridge.WebViewCookieJar;

public final class ProviderSwitch implements Provider {
    public final int index;
    public final ContextHolder module;

    public ProviderSwitch(ContextHolder provider, int i) {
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

    public static Moshi provideMoshi(ContextHolder provider) {
        Objects.requireNonNull(provider);
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(Date.class, new DateJsonAdapter().nullSafe());
        builder.add(BigDecimal.class, new BigDecimalAdapter().nullSafe());
        return new Moshi(builder);
    }

    @Override
    public Object get() {
        switch (this.index) {
            case 0:
                ContextHolder provider = this.module;
                Context value = provider.context;
                Objects.requireNonNull(value, "Cannot return null from a non-@Nullable @Provides method");
                return value;
            case 1:
                ContextHolder provider2 = this.module;
                Objects.requireNonNull(provider2);
                LoggingInterceptor interceptor = new LoggingInterceptor(null, 1);
                LoggingInterceptor.Level level = LoggingInterceptor.Level.NONE;
                Intrinsics.checkNotNullParameter(level, "<set-?>");
                interceptor.level = level;
                HttpClient.Builder clientBuilder = new HttpClient.Builder();
                clientBuilder.followRedirects = false;
                clientBuilder.followSslRedirects = false;
                clientBuilder.retryOnConnectionFailure = true;
                clientBuilder.interceptors.add(interceptor);
                clientBuilder.cookieJar = new WebViewCookieJar();
                return new HttpClient(clientBuilder);
            default:
                return provideMoshi(this.module);
        }
    }
}
