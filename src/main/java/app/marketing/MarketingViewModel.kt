package app.marketing

import android.content.Context
import logging.Logger2
import com.squareup.moshi.Moshi
import db.CmsClient
import g9.e_2
import gc.b0_2
import gc.m_2
import gc.n_2
import gc.s_2
import gc.u_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import no.kamikazemedia.android.ssf.R
import no.zalnevik.onlinebank.cms.LocaleString
import no.zalnevik.onlinebank.cms.MiniMarketing
import java.io.File
import java.io.FileInputStream

class MarketingViewModel(private val cmsClient: CmsClient, private val context: Context, private val moshi: Moshi) {
	private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
	var featured: MiniMarketing? = null
	var marketings: List<MiniMarketing> = ArrayList()

	init {

		val cachedMarketings = File(context.cacheDir, "miniMarketing")
		marketings = try {
			u_2(m_2(FileInputStream(cachedMarketings), b0_2.d)).use { bufferedSource ->
				val string = bufferedSource.o()
				val type = e_2.e(List::class.java, MiniMarketing::class.java)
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
				val mm = cmsClient.fetchMarketings()
				Logger2.info("got marketing")
				if (mm.isNotEmpty()) {
					saveMarketings(mm)
					marketings = mm
				}
			} catch (error: Exception) {
				Logger2.warn(error)
			}
		}
	}

	private fun saveMarketings(mm: List<MiniMarketing>) {
		val cachedMarketings = File(context.cacheDir, "miniMarketing")
		val type = e_2.e(List::class.java, MiniMarketing::class.java)

		val adapter = moshi.adapter<List<MiniMarketing>>(type)
		val string = adapter.toJson(mm)

		n_2.a(n_2.e(cachedMarketings)).use {
			(it as s_2).V(string)
		}
	}
}
