/*
 * Builds and holds the app's dependency graph. The constructor wires each dependency as a
 * Provider, and most are wrapped in DoubleCheck so the first get() creates the instance and later
 * calls return that same one. Providers are chained: context feeds default SharedPreferences,
 * those feed the text cipher, and the context and cipher providers are handed to the preference
 * store provider that the API service, database, configuration and login web client providers
 * take. Factory methods build fresh objects such as JwtService and ApiService from those shared
 * instances, and inject methods copy values into fields of activities, a messaging service and a
 * dialog. SubcomponentImpl adds the activity carried by a RequestWrapper for objects that need
 * one.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;

import bindings.QuaternaryProviderSwitch;
import bindings.UnaryProviderSwitch;

import com.squareup.moshi.Moshi;

import app.onlinebank.PinConfirmationDialog;

import app.currency.CurrencyRateUpdater;

import db.CmsClient;

import device.DeviceInfoHandler;

import dagger.internal.DoubleCheck;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

import keys.EphemeralKeyProvider;

import network.ApiServiceProvider;

import app.marketing.MarketingViewModel;

import app.webbridge.ActivityHolder;

import no.zalnevik.onlinebank.activated.LoginActivity2;
import no.zalnevik.onlinebank.activated.UserProfileChecker;
import no.zalnevik.onlinebank.crypto.AuthSigner;
import no.zalnevik.onlinebank.crypto.DeviceKeyHandler;
import no.zalnevik.onlinebank.crypto.BiometricKeyHandler;
import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler;
import no.zalnevik.onlinebank.crypto.JwtService;
import no.zalnevik.onlinebank.crypto.PasswordKeyHandler;
import no.zalnevik.onlinebank.database.DatabaseSSF;
import no.zalnevik.onlinebank.notification.MessagingHandlerService;
import no.zalnevik.onlinebank.webview.OnlineBankActivity;

import switches.BinaryProviderSwitch;
import switches.TernaryProviderSwitch;

import ui.RequestWrapper;

import app.webbridge.LoginWebClient;

public final class AppComponent implements Injector {
    public Provider<Context> contextProvider;
    /**
     * Refers to this instance, so createSubcomponent can hand the parent graph to
     * SubcomponentImpl.
     */
    public final AppComponent component;
    public Provider<DatabaseSSF> databaseProvider;
    public Provider<EphemeralKeyHandler> ephemeralKeyHandlerProvider;
    public Provider<PasswordKeyHandler> passwordKeyHandlerProvider;
    public Provider<ApiService> apiServiceProvider;
    public Provider<ConfigurationHandler> configurationHandlerProvider;
    public Provider<ActionLogger> actionLoggerProvider;
    public Provider<SessionTimer> sessionTimerProvider;
    public Provider<LoginWebClient> loginWebClientProvider;
    public Provider<PreferenceStore> userEnvironmentProvider;
    public Provider<MarketingViewModel> marketingViewModelProvider;
    /**
     * Holds the Context passed to the constructor; the provider switches and the static
     * provideMoshi and provideApiService helpers read it.
     */
    public final ContextHolder module;
    public Provider<BiometricKeyHandler> biometricKeyHandlerProvider;
    public Provider<SharedPreferences> sharedPreferencesProvider;
    public Provider<OkHttpClient> httpClientProvider;
    public Provider<Moshi> moshiProvider;
    public Provider<CmsClient> cmsClientProvider;

    /**
     * Scope for one RequestWrapper: it pulls shared instances from the parent component and the
     * activity from the wrapper, so objects built here, such as AuthSigner and ActivityHolder,
     * keep a reference to that activity.
     */
    public static final class SubcomponentImpl implements SubcomponentFactory {
        public final AppComponent component;
        public final RequestWrapper input;

        public SubcomponentImpl(AppComponent appComponent, RequestWrapper requestWrapper) {
            this.component = appComponent;
            this.input = requestWrapper;
        }

        public final AuthSigner createAuthSigner() {
            // Each call builds a new AuthSigner with its own DeviceKeyHandler;
            // CoreModule.provideActivity throws NullPointerException if the wrapper holds no
            // activity.
            return new AuthSigner(this.component.createDeviceKeyHandler(), this.component.userEnvironmentProvider.get(), CoreModule.provideActivity(this.input), this.component.biometricKeyHandlerProvider.get(), this.component.passwordKeyHandlerProvider.get(), this.component.ephemeralKeyHandlerProvider.get());
        }

        public final DeviceInfoHandler getDeviceInfoHandler() {
            return new DeviceInfoHandler(this.component.contextProvider.get(), this.component.userEnvironmentProvider.get());
        }

        @Override
        public void inject(LoginActivity2 activity) {
            // apiService, userProfileChecker, jwtService and deviceInfoHandler are new objects on
            // every injection; the other fields come from the component's providers.
            activity.apiService = this.component.provideApiService();
            activity.analyticsWrapper = this.component.actionLoggerProvider.get();
            activity.userProfileChecker = this.component.userProfileChecker();
            activity.biometricKeyHandler = this.component.biometricKeyHandlerProvider.get();
            activity.passwordKeyHandler = this.component.passwordKeyHandlerProvider.get();
            activity.jwtService = this.component.createJwtService();
            activity.deviceInfoHandler = getDeviceInfoHandler();
            activity.preferences = this.component.userEnvironmentProvider.get();
            activity.sessionKeeper = this.component.sessionTimerProvider.get();
            activity.cmsClient = this.component.cmsClientProvider.get();
        }

        @Override
        public void injectOnlineBankActivity(OnlineBankActivity activity) {
            activity.apiService = this.component.provideApiService();
            // Moshi comes from the static helper rather than moshiProvider, and ActivityHolder
            // wraps the request's activity, so injection throws if that activity is null.
            activity.moshi = ProviderSwitch.provideMoshi(this.component.module);
            activity.ephemeralKeyHandler = this.component.ephemeralKeyHandlerProvider.get();
            activity.sessionKeeper = this.component.sessionTimerProvider.get();
            activity.webViewClientHelper = new ActivityHolder(CoreModule.provideActivity(this.input));
            activity.analyticsWrapper = this.component.actionLoggerProvider.get();
            activity.loginWebClient = this.component.loginWebClientProvider.get();
        }
    }

    public AppComponent(ContextHolder provider) {
        this.component = this;
        this.module = provider;
        // Each provider is created after the ones passed to it, because a field is read at the
        // moment it is passed; moving a line above its dependency would pass null. Index 0 selects
        // the Context branch of ProviderSwitch.
        Provider contextSwitch = new ProviderSwitch(provider, 0);
        this.contextProvider = DoubleCheck.provider(contextSwitch);
        // Index 2 returns the default SharedPreferences for the context; DoubleCheck caches the
        // result.
        Provider prefsSwitch = new StorageProvider(provider, this.contextProvider, 2);
        Provider prefs = DoubleCheck.provider(prefsSwitch);
        this.sharedPreferencesProvider = prefs;
        // Index 1 chooses the cipher: AesGcmCipher on API 23 and up, RsaCipher below that.
        Provider cipherSwitch = new StorageProvider(provider, prefs, 1);
        Provider cipher = DoubleCheck.provider(cipherSwitch);
        Provider environmentSwitch = new BinaryProviderSwitch(this.contextProvider, cipher, 2);
        this.userEnvironmentProvider = DoubleCheck.provider(environmentSwitch);
        Provider ephemeralKeys = EphemeralKeyProvider.Holder.instance;
        // DoubleCheck makes one ephemeral key handler for the whole component, which the dialog,
        // activities and login web client all receive.
        this.ephemeralKeyHandlerProvider = DoubleCheck.provider(ephemeralKeys);
        Provider retryCounterSwitch = new DeviceKeyHandler(this.sharedPreferencesProvider, 1);
        Provider retryCounter = DoubleCheck.provider(retryCounterSwitch);
        Provider passwordSwitch = new JwtService(this.contextProvider, retryCounter);
        this.passwordKeyHandlerProvider = DoubleCheck.provider(passwordSwitch);
        // Not wrapped in DoubleCheck, so each get() builds a new Moshi through the default branch
        // of ProviderSwitch.
        this.moshiProvider = new ProviderSwitch(provider, 2);
        // Index 1 builds the OkHttpClient once; the API service and CMS providers share it.
        Provider httpSwitch = new ProviderSwitch(provider, 1);
        Provider httpClient = DoubleCheck.provider(httpSwitch);
        this.httpClientProvider = httpClient;
        // Left unscoped; it is also passed straight into the configuration handler provider.
        ApiServiceProvider apiServiceFactory = new ApiServiceProvider(provider, this.userEnvironmentProvider, httpClient, this.moshiProvider);
        this.apiServiceProvider = apiServiceFactory;
        Provider configurationSwitch = new QuaternaryProviderSwitch(this.moshiProvider, this.contextProvider, apiServiceFactory, this.userEnvironmentProvider, 3);
        this.configurationHandlerProvider = DoubleCheck.provider(configurationSwitch);
        Provider loggerSwitch = new UnaryProviderSwitch(this.contextProvider, 1);
        this.actionLoggerProvider = DoubleCheck.provider(loggerSwitch);
        Provider timer = SessionTimerProvider.Holder.instance;
        this.sessionTimerProvider = DoubleCheck.provider(timer);
        Provider biometricKeyHandlerSwitch = new DeviceKeyHandler(this.contextProvider, 0);
        this.biometricKeyHandlerProvider = DoubleCheck.provider(biometricKeyHandlerSwitch);
        // cmsClientSwitch is stored unscoped and is also handed directly to the marketing view
        // model provider.
        CmsApiProvider cmsApiProvider = new CmsApiProvider(provider, this.httpClientProvider, this.moshiProvider);
        BinaryProviderSwitch cmsClientSwitch = new BinaryProviderSwitch(cmsApiProvider, this.configurationHandlerProvider, 1);
        this.cmsClientProvider = (Provider) cmsClientSwitch;
        Provider marketingViewModelSwitch = new TernaryProviderSwitch(cmsClientSwitch, this.contextProvider, this.moshiProvider, 2);
        this.marketingViewModelProvider = DoubleCheck.provider(marketingViewModelSwitch);
        // Index 0 opens the encrypted database; DoubleCheck makes the key lookup and the database
        // build run once.
        Provider databaseSwitch = new StorageProvider(provider, this.userEnvironmentProvider, 0);
        this.databaseProvider = DoubleCheck.provider(databaseSwitch);
        Provider webClientSwitch = new TernaryProviderSwitch(this.userEnvironmentProvider, this.apiServiceProvider, this.ephemeralKeyHandlerProvider, 3);
        this.loginWebClientProvider = DoubleCheck.provider(webClientSwitch);
    }

    public final CmsApiProvider createCmsApiProvider() {
        // Takes a fresh ApiService and JwtService plus the cached preference store, unlike the
        // graph's CmsApiProvider, which is built from providers.
        return new CmsApiProvider(provideApiService(), createJwtService(), this.userEnvironmentProvider.get());
    }

    public final CurrencyRateUpdater createCurrencyRateUpdater() {
        return new CurrencyRateUpdater(provideApiService(), this.contextProvider.get(), ProviderSwitch.provideMoshi(this.module));
    }

    public final UserProfileChecker userProfileChecker() {
        return new UserProfileChecker(this.userEnvironmentProvider.get(), provideApiService(), createJwtService());
    }

    public final DeviceKeyHandler createDeviceKeyHandler() {
        // A new DeviceKeyHandler on every call, so each JwtService and AuthSigner receives its
        // own.
        return new DeviceKeyHandler(this.contextProvider.get());
    }

    public void injectMessagingService(MessagingHandlerService service) {
        // Only apiService and jwtService are new per call; the preference store is the cached
        // instance.
        service.userContextEnvironment = this.userEnvironmentProvider.get();
        service.apiService = provideApiService();
        service.jwtService = createJwtService();
    }

    public void injectPinConfirmationDialog(PinConfirmationDialog dialog) {
        // The dialog receives the same cached key handler instances the activities receive.
        dialog.userContextEnvironment = this.userEnvironmentProvider.get();
        dialog.passwordKeyHandler = this.passwordKeyHandlerProvider.get();
        dialog.ephemeralKeyHandler = this.ephemeralKeyHandlerProvider.get();
    }

    public final ApiService provideApiService() {
        // Calls the static factory directly with the cached preference store and HTTP client and a
        // newly built Moshi, bypassing apiServiceProvider.
        return ApiServiceProvider.provideApiService(this.module, this.userEnvironmentProvider.get(), this.httpClientProvider.get(), ProviderSwitch.provideMoshi(this.module));
    }

    public final JwtService createJwtService() {
        return new JwtService(createDeviceKeyHandler(), this.userEnvironmentProvider.get());
    }

    public SubcomponentImpl createSubcomponent(RequestWrapper requestWrapper) {
        // A new subcomponent on each call, tied to that request's wrapper.
        return new SubcomponentImpl(this.component, requestWrapper);
    }
}
