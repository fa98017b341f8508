/*
 * Declares the app's HTTP endpoints as a Retrofit interface, and Retrofit builds the
 * implementation at runtime. Most calls are suspend functions that return the decoded body and
 * throw on a non-2xx status. Calls declared to return retrofit2.Response hand back the status and
 * headers without throwing. Calls returning an RxJava Single do nothing until they are subscribed.
 * Every bearerToken parameter is sent verbatim as the Authorization header, so callers must pass
 * the full header value.
 */
package api

import java.math.BigDecimal

import no.zalnevik.onlinebank.activation.DeviceActivation
import no.zalnevik.onlinebank.googlepay.MobilePaymentToken
import no.zalnevik.onlinebank.googlepay.MobilePaymentTokenStatus
import no.zalnevik.onlinebank.googlepay.PushProvisionData
import no.zalnevik.onlinebank.model.BridgeModel
import no.zalnevik.onlinebank.model.CurrencyRateModel
import no.zalnevik.onlinebank.model.EnvironmentDependentConfiguration
import no.zalnevik.onlinebank.model.UserProfile
import no.zalnevik.onlinebank.quickActions.BankAccount
import no.zalnevik.onlinebank.quickActions.Card
import no.zalnevik.onlinebank.quickActions.TransactionPage
import no.zalnevik.onlinebank.quickActions.payment.AuthSignature
import no.zalnevik.onlinebank.quickActions.payment.Einvoice
import no.zalnevik.onlinebank.quickActions.payment.EinvoicePaymentResponse
import no.zalnevik.onlinebank.quickActions.payment.TransferModel

import retrofit2.http.Body
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Field
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.PUT
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

import io.reactivex.Single
import okhttp3.ResponseBody
import okhttp3.MultipartBody

interface ApiService {
  @GET("api/bridge/mobile/login")
  suspend fun fetchBridgeLogin():
    String

  @GET("api/mobile/{sourceId}/transactions")
  suspend fun getTransactions(@Path("sourceId") sourceId: String):
    TransactionPage

  @PUT("api/mobile/device-update")
  suspend fun updateDevice(@Header("Authorization") bearerToken: String, @Body activation: DeviceActivation):
    Unit

  @POST("api/mobile/v2/transfer")
  suspend fun transfer(@Header("Authorization") bearerToken: String, @Body model: TransferModel):
    TransferModel

  /**
   * Void means the body is ignored, so only the status inside the Response is of use.
   */
  @POST("api/mobile/bridge/finished")
  fun finishBridge(@Header("Authorization") bearerToken: String, @Body model: BridgeModel):
    Single<retrofit2.Response<Void>>

  /**
   * Returns a Response so a missing device shows up as a status code to check rather than as a
   * thrown HttpException.
   */
  @GET("api/mobile/device-get/{deviceIdentifier}")
  suspend fun getDevice(@Header("Authorization") bearerToken: String, @Path("deviceIdentifier") uuid: String):
    retrofit2.Response<DeviceActivation>

  /**
   * initActivation, validateActivationCode and activateDevice each take and return a
   * DeviceActivation, so the object one call returns can be passed to the next.
   */
  @PUT("api/activation/activate")
  suspend fun activateDevice(@Body activation: DeviceActivation):
    DeviceActivation

  @GET("api/mobile/digitalwallet/{id}/provision")
  suspend fun provisionWallet(@Path("id") id: String, @Query("clientDeviceId") deviceId: String, @Query("clientWalletId") walletId: String):
    PushProvisionData

  /**
   * The query is fixed in the path, so hidden accounts are always included; getAccountsCall below
   * hits the same path without it.
   */
  @GET("api/mobile/accounts?includeHidden=true")
  suspend fun getAccounts(@Header("Authorization") bearerToken: String):
    List<BankAccount>

  @POST("api/activation/init")
  suspend fun initActivation(@Body activation: DeviceActivation, @Query("sendMethod") method: String):
    DeviceActivation

  @GET("api/mobile/userprofile")
  suspend fun getUserProfile(@Header("Authorization") bearerToken: String):
    UserProfile

  @GET("api/mobile/cards")
  suspend fun getCards(@Header("Authorization") bearerToken: String):
    List<Card>

  @GET
  suspend fun fetchConfiguration(@Url url: String):
    EnvironmentDependentConfiguration

  @GET("api/public/currency")
  fun getCurrencyRates():
    Single<List<CurrencyRateModel>>

  @Multipart
  @POST("api/mobile/invoice-import")
  suspend fun importInvoice(@Header("Authorization") bearerToken: String, @Part multipartBody: MultipartBody.Part):
    Int


  /**
   * Returns an AuthSignature, the same type that confirmEinvoice takes as its body.
   */
  @POST("api/mobile/einvoice/approve/init")
  fun initEinvoiceApproval(@Body einvoice: Einvoice):
    Single<AuthSignature>

  /**
   * Same endpoint as getUserProfile, but as a Single of a Response, so an error status arrives as
   * data rather than as an error signal.
   */
  @GET("api/mobile/userprofile")
  fun getUserProfileCall(@Header("Authorization") bearerToken: String):
    Single<retrofit2.Response<UserProfile>>

  /**
   * Retrofit turns amount and dueDate into query text by string conversion.
   */
  @GET("api/mobile/einvoice")
  suspend fun getEinvoice(@Query("provider") providerName: String, @Query("amount") amount: BigDecimal, @Query("dueDate") dueDate: Long):
    Einvoice

  @GET("api/mobile/digitalwallet/tokenlist")
  suspend fun getPaymentTokens(@Query("tokenStatus") status: MobilePaymentTokenStatus, @Query("tokenType") type: String):
    List<MobilePaymentToken>

  /**
   * The fields are sent form-encoded, with isMobile as true or false. The raw ResponseBody must be
   * closed by the caller once it has been read.
   */
  @FormUrlEncoded
  @POST("api/security/login")
  suspend fun login(
    @Field("ssn") ssn: String,
    @Field("challenge") challenge: String,
    @Field("signedChallenge") signedChallenge: String,
    @Field("deviceIdentifier") deviceIdentifier: String,
    @Field("authMethod") authMethod: String,
    @Field("isMobile") isMobile:Boolean,
  ): retrofit2.Response<ResponseBody>

  @POST("api/mobile/einvoice/approve/confirm")
  fun confirmEinvoice(@Body signature: AuthSignature):
    Single<EinvoicePaymentResponse>

  @PUT("api/activation/validate-code")
  suspend fun validateActivationCode(@Body deviceActivation: DeviceActivation):
    DeviceActivation

  /**
   * Returns a bare Response, so the caller gets only the status and headers of the redirect
   * endpoint.
   */
  @GET("api/sso/puzzle/auth/redirect/app")
  suspend fun redirectPuzzleAuth(@Query("authCode")authCode:String):
    retrofit2.Response<Void>

  @GET("api/mobile/accounts")
  fun getAccountsCall(@Header("Authorization") bearerToken: String):
    Single<List<BankAccount>>
}
