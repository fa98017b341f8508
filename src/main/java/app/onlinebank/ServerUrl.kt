package app.onlinebank

import api.PreferenceStore
import no.kamikazemedia.android.ssf.BuildConfig

fun isNotMobileBankBuild(): Boolean = BuildConfig.FLAVOR != "mobilbank"

/**
 * Returns the base URL of the selected server, resetting an out-of-range server index first.
 */
fun getServerUrl(userContextEnvironment: PreferenceStore): String {
    val current = userContextEnvironment.urlIndex
    val servers = ServerConfig.ServerUrls
    if (current >= servers.size) {
        val prod = ServerConfig.ServerUrls.indexOf("https://nettbank.acme.example")
        if (isNotMobileBankBuild()) {
            userContextEnvironment.urlIndex = prod
        } else {
            userContextEnvironment.urlIndex = 0
        }
    }

    val server = servers[userContextEnvironment.urlIndex]

    if (isNotMobileBankBuild()) {
        return server + "/"
    }

    // Mobilbank / standalone applikasjonen må spesielt utbedre porten sin
    return if ("https://dev-nettbank.acme.example" == server || "https://test-nettbank.acme.example" == server || "https://acc-nettbank.acme.example" == server) {
        // Dev, Test, Acc use the default port
        "$server/"
    } else if (server.contains("acme")) {
        // PROD and demo
        "$server/"
    } else {
        // Assume nonrelease version
        "$server:8090/"
    }
}
