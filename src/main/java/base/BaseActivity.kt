package base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import api.ConfigurationHandler
import api.PreferenceStore
import app.onlinebank.applySavedLanguage
import no.kamikazemedia.android.ssf.BuildConfig
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.ApplicationSSF
import no.zalnevik.onlinebank.sam.LoginMethod

/**
 * The base activity of the app's screens: the saved language, the user's settings (over PreferenceStore)
 * and the dark-theme flag the screens style themselves by.
 */
open class BaseActivity : AppCompatActivity() {
    lateinit var userEnvironment: PreferenceStore
    lateinit var configurationHandler: ConfigurationHandler

    /** The screen runs in the dark theme: the views keep their default (dark) styling. */
    val isThemed: Boolean
        get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    val isTablet: Boolean get() = !resources.getBoolean(R.bool.portrait_only)

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase.applySavedLanguage())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val component = (application as ApplicationSSF).mainComponent
        userEnvironment = component.userEnvironmentProvider.get()
        configurationHandler = component.configurationHandlerProvider.get()
        super.onCreate(savedInstanceState)
    }

    fun getUserSettings(): Settings = Settings(userEnvironment)

    /** The user's settings under the names the screens use, kept in PreferenceStore. */
    class Settings(private val store: PreferenceStore) {
        fun getLanguage(): String? = store.languageCode
        fun getPinLength(): Int = store.getPinLength()
        fun getUserName(): String? = store.getName()
        fun getStartPage(): String = store.launchScreen
        fun getDeepLink(): String? = store.inAppUrl
        fun isBiometricEnabled(): Boolean = store.isBiometricsActivated()
        fun setBiometricEnabled(value: Boolean) = store.setBiometricsActivated(value)
        fun isAutoBiometricEnabled(): Boolean = store.isAutoLoginEnabled()
        fun setAutoBiometricEnabled(value: Boolean) = store.setAutoLogin(value)
        fun setLoginMethod(method: LoginMethod) { store.samState = method }
        fun reset() = store.clearActivation()
        fun deviceId(): String = store.identifier
        fun loginMethodName(): String = store.samState.backendName
        fun cmsCode(): String = BuildConfig.FLAVOR
    }
}
