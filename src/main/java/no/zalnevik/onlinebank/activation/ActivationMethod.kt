/*
 * Lists the activation methods, each with three strings: a method code, a display label and a flow
 * value.
 */
package no.zalnevik.onlinebank.activation

import androidx.annotation.Keep

@Keep
enum class ActivationMethod(val evryMethodCode: String, val evryMethodInfo: String, val evryMethodFromSo: String) {
     BANK_ID("PKI", "BankID", "AuthFlow=bankidstart"),
     MOBILE_BANK_ID("PKI", "mobil BankID", "AuthFlow=bankidmobile"),
     OTP("OTP", "Utan BankID", "AuthFlow=basicauth"),
     DEVICE_ONLY("DEVICE", "SMS", "");
}
