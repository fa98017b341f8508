/*
 * Keeps the list of marketing entries shown to the user, filled first from a JSON cache file and
 * then, in the background, from the CMS. Construction reads the cache synchronously on the calling
 * thread, while the fetch runs on the IO dispatcher. A successful, non-empty fetch rewrites the
 * cache and then replaces the list.
 */
package app.marketing

import android.content.Context
import logging.Logger2
import com.squareup.moshi.Moshi
import db.CmsClient
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.cms.LocaleString
import no.zalnevik.onlinebank.cms.MiniMarketing
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.FileInputStream

class MarketingViewModel(private val cmsClient: CmsClient, private val context: Context, private val moshi: Moshi) {
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
	var featured: MiniMarketing? = null
	var marketings: List<MiniMarketing> = ArrayList()

	init {

		val cachedMarketings = File(context.cacheDir, "miniMarketing")
		// Any failure here falls back to one local entry built from string resources, using the
		// same text for both LocaleString arguments. This covers a missing file, bad JSON, and
		// fromJson returning null, which !! turns into an exception.
		marketings = try {
			FileInputStream(cachedMarketings).source().buffer().use { bufferedSource ->
				val string = bufferedSource.readUtf8()
				val type = Types.newParameterizedType(List::class.java, MiniMarketing::class.java)
				val adapter = moshi.adapter<List<MiniMarketing>>(type)
				adapter.fromJson(string)!!
			}
		} catch (error: Exception) {
			Logger2.error(error)
			val primary = context.resources.getString(R.string.marketing_overview_primary)
			val secondary = context.resources.getString(R.string.marketing_overview_secondary)
			listOf(
				MiniMarketing(
					"Native overview",
					LocaleString(primary, primary),
					LocaleString(secondary, secondary),
					null,
					null
				)
			)
		}

		scope.launch {
			try {
				val fetched = cmsClient.fetchMarketings()
				Logger2.info("got marketing")
				if (fetched.isNotEmpty()) {
					// Saving before assigning means a write failure is logged as a warning and the
					// current list stays. An empty fetch also keeps it.
					saveMarketings(fetched)
					marketings = fetched
				}
			} catch (error: Exception) {
				Logger2.warning(error)
			}
		}
	}

	private fun saveMarketings(marketings: List<MiniMarketing>) {
		val cachedMarketings = File(context.cacheDir, "miniMarketing")
		val type = Types.newParameterizedType(List::class.java, MiniMarketing::class.java)

		val adapter = moshi.adapter<List<MiniMarketing>>(type)
		val string = adapter.toJson(marketings)

		cachedMarketings.sink().buffer().use {
			it.writeUtf8(string)
		}
	}
}
