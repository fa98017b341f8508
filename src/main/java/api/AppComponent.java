package api;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.ViewModelFactory;

import bindings.QuaternaryProviderSwitch;
import bindings.UnaryProviderSwitch;

import com.squareup.moshi.Moshi;

import app.onlinebank.PinConfirmationDialog;

import app.currency.CurrencyRateUpdater;

import device.DeviceInfoHandler;

import di.DoubleCheck;

import http.HttpClient;

import javax.inject.Provider;

import keys.EphemeralKeyProvider;

import network.ApiServiceProvider;

import no.zalnevik.onlinebank.crypto.AuthSigner;
import no.zalnevik.onlinebank.crypto.DeviceKeyHandler;
import no.zalnevik.onlinebank.crypto.BiometricKeyHandler;
import no.zalnevik.onlinebank.crypto.EphemeralKeyHandler;
import no.zalnevik.onlinebank.crypto.JwtService;
import no.zalnevik.onlinebank.crypto.PasswordKeyHandler;
import no.zalnevik.onlinebank.database.DatabaseSSF;
import no.zalnevik.onlinebank.notification.MessagingHandlerService;

import app.marketing.MarketingViewModel;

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
    public Provider<HttpClient> httpClientProvider;
    public Provider<Moshi> moshiProvider;

    public static final class SubcomponentImpl implements SubcomponentFactory {
        public final AppComponent component;
        public final RequestWrapper input;

        public SubcomponentImpl(AppComponent appComponent, RequestWrapper requestWrapper) {
            this.component = appComponent;
            this.input = requestWrapper;
        }

        public final AuthSigner getManager() {
            return new AuthSigner(this.component.createKeyHolder(), this.component.userEnvironmentProvider.get(), CoreModule.provideConfig(this.input), this.component.encryptorProvider.get(), this.component.cipherProvider.get(), this.component.cryptoProvider.get());
        }

        public final DeviceInfoHandler getStore() {
            return new DeviceInfoHandler(this.component.contextProvider.get(), this.component.userEnvironmentProvider.get());
        }
    }

    public AppComponent(ContextHolder provider) {
        this.component = this;
        this.module = provider;
        Provider contextSwitch = new ProviderSwitch(provider, 0);
        Object uninitialized = DoubleCheck.UNINITIALIZED;
        this.contextProvider = contextSwitch instanceof DoubleCheck ? contextSwitch : new DoubleCheck(contextSwitch);
        Provider prefsSwitch = new StorageProvider(provider, this.contextProvider, 2);
        Provider prefs = prefsSwitch instanceof DoubleCheck ? prefsSwitch : new DoubleCheck(prefsSwitch);
        this.sharedPreferencesProvider = prefs;
        Provider cipherSwitch = new StorageProvider(provider, prefs, 1);
        Provider cipher = cipherSwitch instanceof DoubleCheck ? cipherSwitch : new DoubleCheck(cipherSwitch);
        Provider environmentSwitch = new BinaryProviderSwitch(this.contextProvider, cipher, 2);
        this.userEnvironmentProvider = environmentSwitch instanceof DoubleCheck ? environmentSwitch : new DoubleCheck(environmentSwitch);
        Provider ephemeralKeys = EphemeralKeyProvider.Holder.instance;
        this.cryptoProvider = ephemeralKeys instanceof DoubleCheck ? ephemeralKeys : new DoubleCheck(ephemeralKeys);
        Provider keyHolderSwitch = new DeviceKeyHandler(this.sharedPreferencesProvider, 1);
        Provider keyHolder = keyHolderSwitch instanceof DoubleCheck ? keyHolderSwitch : new DoubleCheck(keyHolderSwitch);
        Provider passwordSwitch = new JwtService(this.contextProvider, keyHolder);
        this.cipherProvider = passwordSwitch instanceof DoubleCheck ? passwordSwitch : new DoubleCheck(passwordSwitch);
        this.moshiProvider = new ProviderSwitch(provider, 2);
        Provider httpSwitch = new ProviderSwitch(provider, 1);
        Provider httpClient = httpSwitch instanceof DoubleCheck ? httpSwitch : new DoubleCheck(httpSwitch);
        this.httpClientProvider = httpClient;
        ApiServiceProvider sessionFactory = new ApiServiceProvider(provider, this.userEnvironmentProvider, httpClient, this.moshiProvider);
        this.sessionProvider = sessionFactory;
        Provider configurationSwitch = new QuaternaryProviderSwitch(this.moshiProvider, this.contextProvider, sessionFactory, this.userEnvironmentProvider, 3);
        this.repositoryProvider = configurationSwitch instanceof DoubleCheck ? configurationSwitch : new DoubleCheck(configurationSwitch);
        Provider loggerSwitch = new UnaryProviderSwitch(this.contextProvider, 1);
        this.dataSourceProvider = loggerSwitch instanceof DoubleCheck ? loggerSwitch : new DoubleCheck(loggerSwitch);
        Provider timer = ParserProvider.Holder.instance;
        this.hostProvider = timer instanceof DoubleCheck ? timer : new DoubleCheck(timer);
        Provider encryptorSwitch = new DeviceKeyHandler(this.contextProvider, 0);
        this.encryptorProvider = encryptorSwitch instanceof DoubleCheck ? encryptorSwitch : new DoubleCheck(encryptorSwitch);
        ViewModelFactory factorySwitch = new ViewModelFactory(provider, this.httpClientProvider, this.moshiProvider);
        BinaryProviderSwitch storeDependency = new BinaryProviderSwitch(factorySwitch, this.repositoryProvider, 1);
        Provider storeSwitch = new TernaryProviderSwitch(storeDependency, this.contextProvider, this.moshiProvider, 2);
        this.localStoreProvider = storeSwitch instanceof DoubleCheck ? storeSwitch : new DoubleCheck(storeSwitch);
        Provider databaseSwitch = new StorageProvider(provider, this.userEnvironmentProvider, 0);
        this.databaseProvider = databaseSwitch instanceof DoubleCheck ? databaseSwitch : new DoubleCheck(databaseSwitch);
        Provider webClientSwitch = new TernaryProviderSwitch(this.userEnvironmentProvider, this.sessionProvider, this.cryptoProvider, 3);
        this.settingsProvider = webClientSwitch instanceof DoubleCheck ? webClientSwitch : new DoubleCheck(webClientSwitch);
    }

    public final ViewModelFactory createFactory() {
        return new ViewModelFactory(provideSession(), createCipher(), this.userEnvironmentProvider.get());
    }

    public final CurrencyRateUpdater createDispatcher() {
        return new CurrencyRateUpdater(provideSession(), this.contextProvider.get(), ProviderSwitch.provideMoshi(this.module));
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
        dialog.environment = this.userEnvironmentProvider.get();
        dialog.passwordKeyHandler = this.cipherProvider.get();
        dialog.ephemeralKeyHandler = this.cryptoProvider.get();
    }

    public final ApiService provideSession() {
        return ApiServiceProvider.provideApiService(this.module, this.userEnvironmentProvider.get(), this.httpClientProvider.get(), ProviderSwitch.provideMoshi(this.module));
    }

    public final JwtService createCipher() {
        return new JwtService(createKeyHolder(), this.userEnvironmentProvider.get());
    }

    public SubcomponentFactory createSubcomponent(RequestWrapper requestWrapper) {
        return new SubcomponentImpl(this.component, requestWrapper);
    }
}
