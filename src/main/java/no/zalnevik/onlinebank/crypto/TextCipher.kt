/*
 * Contract for string ciphers; the Stored pair takes a name for per-value state.
 */
package no.zalnevik.onlinebank.crypto

interface TextCipher {

    fun encrypt(plainText: String): String

    fun decrypt(data: String): String

    fun encryptStored(plainText: String, key: String): String

    fun decryptStored(data: String, key: String): String

}
