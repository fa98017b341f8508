/*
 * Converts UserProfile values to and from JSON objects with Moshi. Each property goes through an
 * adapter for its type, fetched once from the Moshi instance. fromJson reads keys in any order,
 * maps each name to its index in options, skips unknown keys, and clears one bit in a mask for
 * each property it sees. If all 19 were seen it calls the primary constructor; otherwise it finds
 * by reflection a constructor that also takes the mask and a marker, caches it in constructorRef,
 * and passes the mask so that missing properties get their defaults. toJson writes all 19 names in
 * the same order as options.
 */
package no.zalnevik.onlinebank.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserProfileJsonAdapter(moshi: Moshi) : JsonAdapter<UserProfile>() {

    /**
     * The position of each name here is the index that selectName returns, and both the when
     * branches and the mask bits in fromJson depend on it, so inserting or reordering a name
     * shifts every later case.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("firstName",
            "lastName",
            "alias",
            "language",
            "age",
            "gender",
            "homePhone",
            "corporatePhone",
            "cellPhone",
            "corporateCellPhone",
            "corporateEmailAddress",
            "emailAddress",
            "address",
            "postalCode",
            "postalArea",
            "countryCode",
            "userSettings",
            "hashedAdvisorId",
            "analyticsId"
    )

    /**
     * Shared by all twelve String properties, just as the phone adapter below serves all four
     * PhoneNumber properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "firstName")

    private val languageAdapter: JsonAdapter<LanguageCode> = moshi.adapter(LanguageCode::class.java, emptySet(), "language")

    /**
     * Requested for the primitive int type, matching the age parameter of both constructors used
     * in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "age")

    private val phoneNumberAdapter: JsonAdapter<PhoneNumber> = moshi.adapter(PhoneNumber::class.java, emptySet(), "homePhone")

    private val userSettingsAdapter: JsonAdapter<UserSettings> = moshi.adapter(UserSettings::class.java, emptySet(), "userSettings")

    @Volatile
    private var constructorRef: Constructor<UserProfile>? = null

    override fun fromJson(reader: JsonReader): UserProfile {
        reader.beginObject()
        // Starts at 0 rather than null and can never become null later, because a null read for
        // age throws below, so the later `age ?: 0` always yields the parsed value or this 0.
        var age: Int? = 0
        var gender: String? = null
        var homePhone: PhoneNumber? = null
        var corporatePhone: PhoneNumber? = null
        var cellPhone: PhoneNumber? = null
        var corporateCellPhone: PhoneNumber? = null
        var firstName: String? = null
        var lastName: String? = null
        var alias: String? = null
        var language: LanguageCode? = null
        var corporateEmailAddress: String? = null
        var emailAddress: String? = null
        var address: String? = null
        var postalCode: String? = null
        var postalArea: String? = null
        var countryCode: String? = null
        var userSettings: UserSettings? = null
        var hashedAdvisorId: String? = null
        var analyticsId: String? = null

        // One bit per property; a cleared bit means the property was present in the JSON
        var mask = -1

        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for a name that is not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed, or the next selectName would
                    // read a value as if it were a key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    firstName = stringAdapter.fromJson(reader)
                    // Each index n clears bit n: 1.inv() clears bit 0 for firstName, and index 18
                    // (analyticsId) clears bit 18 with 262144.inv().
                    mask = mask and (1.inv())
                }
                1 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    alias = stringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    language = languageAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    age = intAdapter.fromJson(reader)
                    // Only age and the four phone properties reject a JSON null here; the other
                    // fourteen store null and still clear their bit.
                    if (age == null) {
                        throw Util.unexpectedNull("age", "age", reader)
                    }
                    mask = mask and (16.inv())
                }
                5 -> {
                    gender = stringAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }
                6 -> {
                    homePhone = phoneNumberAdapter.fromJson(reader)
                    if (homePhone == null) {
                        throw Util.unexpectedNull("homePhone", "homePhone", reader)
                    }
                    mask = mask and (64.inv())
                }
                7 -> {
                    corporatePhone = phoneNumberAdapter.fromJson(reader)
                    if (corporatePhone == null) {
                        throw Util.unexpectedNull("corporatePhone", "corporatePhone", reader)
                    }
                    mask = mask and (128.inv())
                }
                8 -> {
                    cellPhone = phoneNumberAdapter.fromJson(reader)
                    if (cellPhone == null) {
                        throw Util.unexpectedNull("cellPhone", "cellPhone", reader)
                    }
                    mask = mask and (256.inv())
                }
                9 -> {
                    corporateCellPhone = phoneNumberAdapter.fromJson(reader)
                    if (corporateCellPhone == null) {
                        throw Util.unexpectedNull("corporateCellPhone", "corporateCellPhone", reader)
                    }
                    mask = mask and (512.inv())
                }
                10 -> {
                    corporateEmailAddress = stringAdapter.fromJson(reader)
                    mask = mask and (1024.inv())
                }
                11 -> {
                    emailAddress = stringAdapter.fromJson(reader)
                    mask = mask and (2048.inv())
                }
                12 -> {
                    address = stringAdapter.fromJson(reader)
                    mask = mask and (4096.inv())
                }
                13 -> {
                    postalCode = stringAdapter.fromJson(reader)
                    mask = mask and (8192.inv())
                }
                14 -> {
                    postalArea = stringAdapter.fromJson(reader)
                    mask = mask and (16384.inv())
                }
                15 -> {
                    countryCode = stringAdapter.fromJson(reader)
                    mask = mask and (32768.inv())
                }
                16 -> {
                    userSettings = userSettingsAdapter.fromJson(reader)
                    mask = mask and (65536.inv())
                }
                17 -> {
                    hashedAdvisorId = stringAdapter.fromJson(reader)
                    mask = mask and (131072.inv())
                }
                18 -> {
                    analyticsId = stringAdapter.fromJson(reader)
                    mask = mask and (262144.inv())
                }
            }
        }
        reader.endObject()
        // All properties present: use the primary constructor, otherwise the synthetic one that fills in defaults
        if (mask == -524288) {
        // Reaching here means every phone was assigned and none was null, so these casts cannot
        // fail.
        return UserProfile(firstName,
                lastName ,
                alias,
                language,
                age ?: 0,
                gender,
                homePhone as PhoneNumber,
                corporatePhone as PhoneNumber,
                cellPhone as PhoneNumber,
                corporateCellPhone as PhoneNumber,
                corporateEmailAddress,
                emailAddress,
                address,
                postalCode,
                postalArea,
                countryCode,
                userSettings,
                hashedAdvisorId,
                analyticsId)
        } else {
            // The parameter list is the 19 property types in constructor order, then an int for
            // the mask and the marker type. If UserProfile's properties change, this list and the
            // argument list below must change with it, or getDeclaredConstructor fails. apply
            // stores the found constructor before it is used.
            val localConstructor = this.constructorRef ?: UserProfile::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, LanguageCode::class.java, Int::class.javaPrimitiveType, String::class.java, PhoneNumber::class.java, PhoneNumber::class.java, PhoneNumber::class.java, PhoneNumber::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, UserSettings::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .apply { this@UserProfileJsonAdapter.constructorRef = this }

            // Missing properties are passed as their null or 0 placeholders; the set bits in mask
            // tell the constructor which ones to replace, and the final null fills the marker
            // slot.
            return localConstructor.newInstance(firstName,
                    lastName,
                    alias,
                    language,
                    age ?: 0,
                    gender,
                    homePhone,
                    corporatePhone,
                    cellPhone,
                    corporateCellPhone,
                    corporateEmailAddress,
                    emailAddress,
                    address,
                    postalCode,
                    postalArea,
                    countryCode,
                    userSettings,
                    hashedAdvisorId,
                    analyticsId,
                    mask, null)
        }
    }

    /**
     * Only non-null values are accepted; per the message, callers that want null output wrap the
     * adapter with nullSafe(). Each property is written through the same adapter that reads it.
     */
    override fun toJson(writer: JsonWriter, value: UserProfile?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("alias")
        stringAdapter.toJson(writer, value.alias)
        writer.name("language")
        languageAdapter.toJson(writer, value.language)
        writer.name("age")
        intAdapter.toJson(writer, value.age)
        writer.name("gender")
        stringAdapter.toJson(writer, value.gender)
        writer.name("homePhone")
        phoneNumberAdapter.toJson(writer, value.homePhone)
        writer.name("corporatePhone")
        phoneNumberAdapter.toJson(writer, value.corporatePhone)
        writer.name("cellPhone")
        phoneNumberAdapter.toJson(writer, value.cellPhone)
        writer.name("corporateCellPhone")
        phoneNumberAdapter.toJson(writer, value.corporateCellPhone)
        writer.name("corporateEmailAddress")
        stringAdapter.toJson(writer, value.corporateEmailAddress)
        writer.name("emailAddress")
        stringAdapter.toJson(writer, value.emailAddress)
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.name("postalCode")
        stringAdapter.toJson(writer, value.postalCode)
        writer.name("postalArea")
        stringAdapter.toJson(writer, value.postalArea)
        writer.name("countryCode")
        stringAdapter.toJson(writer, value.countryCode)
        writer.name("userSettings")
        userSettingsAdapter.toJson(writer, value.userSettings)
        writer.name("hashedAdvisorId")
        stringAdapter.toJson(writer, value.hashedAdvisorId)
        writer.name("analyticsId")
        stringAdapter.toJson(writer, value.analyticsId)
        writer.endObject()
    }

    /**
     * Fixed label for this adapter, shown when it is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(UserProfile)"
    }
}
