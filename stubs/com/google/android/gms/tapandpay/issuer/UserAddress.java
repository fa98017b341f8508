// Stands in for TapAndPay's UserAddress (play-services-tapandpay, not served): the cardholder's address.
package com.google.android.gms.tapandpay.issuer;

/**
 * Builder setters fill the public fields of one held address, and build returns that same object
 * unchecked.
 */
public final class UserAddress {
    public String name, address1, locality, countryCode, postalCode, phoneNumber;

    public static Builder newBuilder() { return new Builder(); }

    public static final class Builder {
        private final UserAddress address = new UserAddress();

        public Builder setName(String value) { address.name = value; return this; }

        public Builder setAddress1(String value) { address.address1 = value; return this; }

        public Builder setLocality(String value) { address.locality = value; return this; }

        public Builder setCountryCode(String value) { address.countryCode = value; return this; }

        public Builder setPostalCode(String value) { address.postalCode = value; return this; }

        public Builder setPhoneNumber(String value) { address.phoneNumber = value; return this; }

        public UserAddress build() { return address; }
    }
}
