/*
 * Converts DeviceActivation objects to and from JSON objects with twenty-one named members, using
 * Moshi. Reading matches each name against a fixed option list and decodes its value with one of
 * four delegate adapters, which are built once in the constructor. It also records in a bit mask
 * which members appeared. When every member appeared, the public constructor is called. Otherwise
 * the Kotlin default-argument constructor is found by reflection, cached, and given the mask so
 * that absent members take their declared defaults. Writing emits every member in the same fixed
 * order.
 */
package no.zalnevik.onlinebank.activation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Moshi adapter for [DeviceActivation].
 */
class DeviceActivationJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceActivation>() {
  /**
   * The index of each name here is both its case number in fromJson and its bit position in the
   * mask, so inserting or reordering names requires changing the cases and the bit constants
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "ssn", "code",
      "confirmation", "customerId", "authToken", "authLevel", "notificationToken", "publicKey",
      "publicKeyExtension", "deviceType", "os", "status", "deviceModel", "appVersion", "authMethod",
      "appId", "deviceKey", "passwordKey", "walletId", "activationToken")

  /**
   * One String adapter is shared by all seventeen string members; the name passed last is just the
   * first member that uses it.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The boxed Int type lets customerId and authLevel be null rather than zero; this one adapter
   * serves both.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "customerId")

  private val statusAdapter: JsonAdapter<ActivationStatus?> =
      moshi.adapter(ActivationStatus::class.java, emptySet(), "status")

  private val authMethodAdapter: JsonAdapter<ActivationMethod> =
      moshi.adapter(ActivationMethod::class.java, emptySet(), "authMethod")

  /**
   * Filled on the first read that lacks some member and then reused, so the reflective lookup
   * normally happens once; volatile so a constructor stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<DeviceActivation>? = null

  override fun fromJson(reader: JsonReader): DeviceActivation {
    // Each field that is read clears its bit; bits still set select the constructor defaults.
    var mask0 = -1
    reader.beginObject()
    var id: String? = null
    var ssn: String? = null
    var code: String? = null
    var confirmation: String? = null
    var customerId: Int? = null
    var authToken: String? = null
    var authLevel: Int? = null
    var notificationToken: String? = null
    var publicKey: String? = null
    var publicKeyExtension: String? = null
    var deviceType: String? = null
    var os: String? = null
    var status: ActivationStatus? = null
    var deviceModel: String? = null
    var appVersion: String? = null
    var authMethod: ActivationMethod? = null
    var appId: String? = null
    var deviceKey: String? = null
    var passwordKey: String? = null
    var walletId: String? = null
    var activationToken: String? = null
    // Members may arrive in any order. A repeated member overwrites the earlier value and clears
    // the same bit again, so it still counts once.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          ssn = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          code = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          confirmation = stringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          customerId = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          authToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          authLevel = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          notificationToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          publicKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          publicKeyExtension = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          deviceType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          os = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }
        12 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }
        13 -> {
          deviceModel = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }
        14 -> {
          appVersion = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }
        15 -> {
          authMethod = authMethodAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }
        16 -> {
          appId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }
        17 -> {
          deviceKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000.inv()
        }
        18 -> {
          passwordKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40000.inv()
        }
        19 -> {
          walletId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x80000.inv()
        }
        20 -> {
          activationToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x100000.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, including any nested object or array, are consumed
          // so the loop resumes at the next member.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The twenty-one members use bits 0 to 20, so when all were read only the upper eleven bits
    // remain, giving 0xffe00000. Example: a body with only id leaves mask -1 and not 1, which is
    // -2; that differs, so the reflective path runs.
    if (mask0 == 0xffe00000.toInt()) {
      return DeviceActivation(
          id = id,
          ssn = ssn,
          code = code,
          confirmation = confirmation,
          customerId = customerId,
          authToken = authToken,
          authLevel = authLevel,
          notificationToken = notificationToken,
          publicKey = publicKey,
          publicKeyExtension = publicKeyExtension,
          deviceType = deviceType,
          os = os,
          status = status,
          deviceModel = deviceModel,
          appVersion = appVersion,
          authMethod = authMethod,
          appId = appId,
          deviceKey = deviceKey,
          passwordKey = passwordKey,
          walletId = walletId,
          activationToken = activationToken
      )
    } else {
      // The synthetic constructor takes the 21 values, then the Int mask, then a
      // DefaultConstructorMarker. Each argument whose bit is still set is replaced by its declared
      // default, so the null passed for it here is ignored.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?:
          DeviceActivation::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
              Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, ActivationStatus::class.java, String::class.java,
              String::class.java, ActivationMethod::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              DefaultConstructorMarker::class.java).also {
            constructorRef = it
          }
      // Argument order must match the parameter list looked up above, with the mask second to last
      // and the marker passed as null.
      return localConstructor.newInstance(
          id,
          ssn,
          code,
          confirmation,
          customerId,
          authToken,
          authLevel,
          notificationToken,
          publicKey,
          publicKeyExtension,
          deviceType,
          os,
          status,
          deviceModel,
          appVersion,
          authMethod,
          appId,
          deviceKey,
          passwordKey,
          walletId,
          activationToken,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all twenty-one names in options order and passes null members to the delegates
   * unchanged, so every object produces the same sequence of names whatever its values.
   */
  override fun toJson(writer: JsonWriter, value: DeviceActivation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("ssn")
    stringAdapter.toJson(writer, value.ssn)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("confirmation")
    stringAdapter.toJson(writer, value.confirmation)
    writer.name("customerId")
    integerAdapter.toJson(writer, value.customerId)
    writer.name("authToken")
    stringAdapter.toJson(writer, value.authToken)
    writer.name("authLevel")
    integerAdapter.toJson(writer, value.authLevel)
    writer.name("notificationToken")
    stringAdapter.toJson(writer, value.notificationToken)
    writer.name("publicKey")
    stringAdapter.toJson(writer, value.publicKey)
    writer.name("publicKeyExtension")
    stringAdapter.toJson(writer, value.publicKeyExtension)
    writer.name("deviceType")
    stringAdapter.toJson(writer, value.deviceType)
    writer.name("os")
    stringAdapter.toJson(writer, value.os)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("deviceModel")
    stringAdapter.toJson(writer, value.deviceModel)
    writer.name("appVersion")
    stringAdapter.toJson(writer, value.appVersion)
    writer.name("authMethod")
    authMethodAdapter.toJson(writer, value.authMethod)
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("deviceKey")
    stringAdapter.toJson(writer, value.deviceKey)
    writer.name("passwordKey")
    stringAdapter.toJson(writer, value.passwordKey)
    writer.name("walletId")
    stringAdapter.toJson(writer, value.walletId)
    writer.name("activationToken")
    stringAdapter.toJson(writer, value.activationToken)
    writer.endObject()
  }

  /**
   * 47 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("DeviceActivation").append(')') }
}
