/*
 * Sends query strings to the CMS api, each against the dataset that the configured environment
 * names.
 */
package db

import api.CmsApi
import api.ConfigurationHandler
import no.zalnevik.onlinebank.cms.MiniMarketing
import no.zalnevik.onlinebank.model.CmsOperationalStatus

/** Queries the CMS in the dataset of the server's environment ("production" or "test"). */
class CmsClient(private val cmsApi: CmsApi, private val configurationHandler: ConfigurationHandler) {
  /**
   * A null environment falls back to "test". As a getter, it is read again on each query.
   */
  private val dataset: String get() = configurationHandler.environment ?: "test"

  /**
   * A null result becomes an empty list, while fetchStatus hands null back to its caller.
   */
  suspend fun fetchMarketings(): List<MiniMarketing> =
    cmsApi.queryMiniMarketing(dataset, "*[_type == \"miniMarketing\"]").result ?: emptyList()

  suspend fun fetchStatus(code: String): CmsOperationalStatus? =
    cmsApi.queryOperationalStatus(dataset, "*[_type == \"operationalStatus\" && code == \"$code\"][0]").result
}
