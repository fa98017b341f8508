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
    public final AppComponent component;
    public Provider<DatabaseSSF> databaseProvider;
    public Provider<EphemeralKeyHandler> cryptoProvider;
    public Provider<PasswordKeyHandler> cipherProvider;
    public Provider<ApiService> sessionProvider;
    public Provider<ConfigurationHandler> repositoryProvider;
    public Provider<ActionLogger> dataSourceProvider;
    public Provider<SessionTimer> hostProvider;
    public Provider<LoginWebClient> settingsProvider;
    public Provider<PreferenceStore> userEnvironmentProvider;
    public Provider<MarketingViewModel> localStoreProvider;
    public final ContextHolder module;
    public Provider<BiometricKeyHandler> encryptorProvider;
    public Provider<SharedPreferences> sharedPreferencesProvider;
    public Provider<OkHttpClient> httpClientProvider;
    public Provider<Moshi> moshiProvider;
    public Provider<CmsClient> cmsClientProvider;

    public static final class SubcomponentImpl implements SubcomponentFactory {
        public final AppComponent component;
        public final RequestWrapper input;

        public SubcomponentImpl(AppComponent appComponent, RequestWrapper requestWrapper) {
            this.component = appComponent;
            this.input = requestWrapper;
        }

        public final AuthSigner createManager() {
            return new AuthSigner(this.component.createKeyHolder(), this.component.userEnvironmentProvider.get(), CoreModule.provideConfig(this.input), this.component.encryptorProvider.get(), this.component.cipherProvider.get(), this.component.cryptoProvider.get());
        }

        public final DeviceInfoHandler getStore() {
            return new DeviceInfoHandler(this.component.contextProvider.get(), this.component.userEnvironmentProvider.get());
        }

        @Override
        public void inject(LoginActivity2 activity) {
            activity.apiService = this.component.provideSession();
            activity.analyticsWrapper = this.component.dataSourceProvider.get();
            activity.userProfileChecker = this.component.userProfileChecker();
            activity.biometricKeyHandler = this.component.encryptorProvider.get();
            activity.passwordKeyHandler = this.component.cipherProvider.get();
            activity.jwtService = this.component.createCipher();
            activity.deviceInfoHandler = getStore();
            activity.preferences = this.component.userEnvironmentProvider.get();
            activity.sessionKeeper = this.component.hostProvider.get();
            activity.cmsClient = this.component.cmsClientProvider.get();
        }

        @Override
        public void injectOnlineBankActivity(OnlineBankActivity activity) {
            activity.appSettings = this.component.provideSession();
            activity.moshi = ProviderSwitch.provideMoshi(this.component.module);
            activity.ephemeralKeyHandler = this.component.cryptoProvider.get();
            activity.sessionKeeper = this.component.hostProvider.get();
            activity.webViewClientHelper = new ActivityHolder(CoreModule.provideConfig(this.input));
            activity.analyticsWrapper = this.component.dataSourceProvider.get();
            activity.loginWebClient = this.component.settingsProvider.get();
        }
    }

    public AppComponent(ContextHolder provider) {
        this.component = this;
        this.module = provider;
        Provider contextSwitch = new ProviderSwitch(provider, 0);
        this.contextProvider = DoubleCheck.provider(contextSwitch);
        Provider prefsSwitch = new StorageProvider(provider, this.contextProvider, 2);
        Provider prefs = DoubleCheck.provider(prefsSwitch);
        this.sharedPreferencesProvider = prefs;
        Provider cipherSwitch = new StorageProvider(provider, prefs, 1);
        Provider cipher = DoubleCheck.provider(cipherSwitch);
        Provider environmentSwitch = new BinaryProviderSwitch(this.contextProvider, cipher, 2);
        this.userEnvironmentProvider = DoubleCheck.provider(environmentSwitch);
        Provider ephemeralKeys = EphemeralKeyProvider.Holder.instance;
        this.cryptoProvider = DoubleCheck.provider(ephemeralKeys);
        Provider keyHolderSwitch = new DeviceKeyHandler(this.sharedPreferencesProvider, 1);
        Provider keyHolder = DoubleCheck.provider(keyHolderSwitch);
        Provider passwordSwitch = new JwtService(this.contextProvider, keyHolder);
        this.cipherProvider = DoubleCheck.provider(passwordSwitch);
        this.moshiProvider = new ProviderSwitch(provider, 2);
        Provider httpSwitch = new ProviderSwitch(provider, 1);
        Provider httpClient = DoubleCheck.provider(httpSwitch);
        this.httpClientProvider = httpClient;
        ApiServiceProvider sessionFactory = new ApiServiceProvider(provider, this.userEnvironmentProvider, httpClient, this.moshiProvider);
        this.sessionProvider = sessionFactory;
        Provider configurationSwitch = new QuaternaryProviderSwitch(this.moshiProvider, this.contextProvider, sessionFactory, this.userEnvironmentProvider, 3);
        this.repositoryProvider = DoubleCheck.provider(configurationSwitch);
        Provider loggerSwitch = new UnaryProviderSwitch(this.contextProvider, 1);
        this.dataSourceProvider = DoubleCheck.provider(loggerSwitch);
        Provider timer = ParserProvider.Holder.instance;
        this.hostProvider = DoubleCheck.provider(timer);
        Provider encryptorSwitch = new DeviceKeyHandler(this.contextProvider, 0);
        this.encryptorProvider = DoubleCheck.provider(encryptorSwitch);
        CmsApiProvider cmsApiProvider = new CmsApiProvider(provider, this.httpClientProvider, this.moshiProvider);
        BinaryProviderSwitch storeDependency = new BinaryProviderSwitch(cmsApiProvider, this.repositoryProvider, 1);
        this.cmsClientProvider = (Provider) storeDependency;
        Provider storeSwitch = new TernaryProviderSwitch(storeDependency, this.contextProvider, this.moshiProvider, 2);
        this.localStoreProvider = DoubleCheck.provider(storeSwitch);
        Provider databaseSwitch = new StorageProvider(provider, this.userEnvironmentProvider, 0);
        this.databaseProvider = DoubleCheck.provider(databaseSwitch);
        Provider webClientSwitch = new TernaryProviderSwitch(this.userEnvironmentProvider, this.sessionProvider, this.cryptoProvider, 3);
        this.settingsProvider = DoubleCheck.provider(webClientSwitch);
    }

    public final CmsApiProvider createCmsApiProvider() {
        return new CmsApiProvider(provideSession(), createCipher(), this.userEnvironmentProvider.get());
    }

    public final CurrencyRateUpdater createDispatcher() {
        return new CurrencyRateUpdater(provideSession(), this.contextProvider.get(), ProviderSwitch.provideMoshi(this.module));
    }

    public final UserProfileChecker userProfileChecker() {
        return new UserProfileChecker(this.userEnvironmentProvider.get(), provideSession(), createCipher());
    }

    public final DeviceKeyHandler createKeyHolder() {
        return new DeviceKeyHandler(this.contextProvider.get());
    }

    public void injectMessagingService(MessagingHandlerService service) {
        service.userContextEnvironment = this.userEnvironmentProvider.get();
        service.apiService = provideSession();
        service.jwtService = createCipher();
    }

    public void injectTarget(PinConfirmationDialog dialog) {
        dialog.userContextEnvironment = this.userEnvironmentProvider.get();
        dialog.passwordKeyHandler = this.cipherProvider.get();
        dialog.ephemeralKeyHandler = this.cryptoProvider.get();
    }

    public final ApiService provideSession() {
        return ApiServiceProvider.provideApiService(this.module, this.userEnvironmentProvider.get(), this.httpClientProvider.get(), ProviderSwitch.provideMoshi(this.module));
    }

    public final JwtService createCipher() {
        return new JwtService(createKeyHolder(), this.userEnvironmentProvider.get());
    }

    public SubcomponentImpl createSubcomponent(RequestWrapper requestWrapper) {
        return new SubcomponentImpl(this.component, requestWrapper);
    }
}
