/*
 * Keeps the configuration that depends on the server environment. On construction it loads the
 * copy cached in the app's cache directory, or falls back to defaults. It then runs
 * updateServerEnvironment, which derives serverUrl and environment and starts a background fetch
 * on the IO dispatcher. Until that fetch succeeds, readers see the cached or default values. A
 * successful fetch replaces configuration and rewrites the cache file.
 */
package api

import android.content.Context
import app.onlinebank.getServerUrl
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import no.zalnevik.onlinebank.activation.ActivationMethod
import no.zalnevik.onlinebank.model.EnvironmentDependentConfiguration
import okio.buffer
import okio.sink
import okio.source
import logging.Logger2

/**
 * Handle app features when environment is known
 */
class ConfigurationHandler(
  private val moshi: Moshi,
  private val context: Context,
  private val apiService: ApiService,
  private val userContextEnvironment: PreferenceStore
) {
  private var scope = CoroutineScope(Job() + Dispatchers.IO)
  private var fetch: Job? = null
  var configuration: EnvironmentDependentConfiguration

  lateinit var serverUrl: String
  var environment: String? = null

  init {
    // Start from the cached configuration, or the defaults when there is none
    configuration = try {
      File(context.cacheDir, "configuration").source().buffer().use {
        // A missing file, unreadable JSON or a null result, which the !! turns into an exception,
        // all land in the catch and yield defaults.
        moshi.adapter(EnvironmentDependentConfiguration::class.java).fromJson(it.readUtf8())!!
      }
    } catch (e: Exception) {
      Logger2.error(e)
      EnvironmentDependentConfiguration()
    }
    updateServerEnvironment()
  }

  fun updateServerEnvironment() {
    serverUrl = getServerUrl(userContextEnvironment)
    // Only URLs with the expected host marker can be production; for example, one with the marker
    // and "//dev-" gives "test", as does one with "test-portal".
    environment = if (serverUrl.contains("acmebank") && !serverUrl.contains("//demo.") && !serverUrl.contains("//dev-"))
      if (serverUrl.contains("test-portal")) "test" else "production" else "test"
    fetch?.cancel() // an older environment's fetch must not land after this one
    fetch = scope.launch {
      try {
        val fetched = apiService.fetchConfiguration(serverUrl + "api/public/configuration")
        Logger2.debug("got features")
        // The previous configuration stays in place when the fetch or decoding fails.
        configuration = fetched
        saveConfiguration(this@ConfigurationHandler, configuration)
      } catch (e: Exception) {
        Logger2.error(e)
      }
    }
  }

  var activationMethod: ActivationMethod? = null

  companion object {
    /**
     * Overwrites the whole cache file; its exceptions reach the fetch's catch, so a failed write
     * is logged while the in-memory configuration is already updated.
     */
    private fun saveConfiguration(
      handler: ConfigurationHandler,
      configuration: EnvironmentDependentConfiguration
    ) {
      val json = handler.moshi.adapter(EnvironmentDependentConfiguration::class.java).toJson(configuration)

      val file = File(handler.context.cacheDir, "configuration")

      file.sink().buffer().use {
        it.writeUtf8(json)
      }
    }
  }
}
