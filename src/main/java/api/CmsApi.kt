/*
 * Queries a content service whose path names the environment and whose query text goes in a query
 * parameter. Both methods hit the same endpoint and differ only in the result type decoded.
 */
package api

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import no.zalnevik.onlinebank.cms.MiniMarketing
import no.zalnevik.onlinebank.model.CmsOperationalStatus
import no.zalnevik.onlinebank.model.CmsResultWrapper

interface CmsApi {
  @GET("query/{environment}")
  suspend fun queryMiniMarketing(@Path("environment") environment:String, @Query("query") query:String):
          CmsResultWrapper<List<MiniMarketing>>

  @GET("query/{environment}")
  suspend fun queryOperationalStatus(@Path("environment") environment:String, @Query("query") query:String):
          CmsResultWrapper<CmsOperationalStatus>
}
