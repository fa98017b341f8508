// Stands in for TapAndPay's PushTokenizeRequest (play-services-tapandpay, not served): what an issuer pushes to the
// wallet, built by its Builder.
package com.google.android.gms.tapandpay.issuer;

/**
 * Each Builder setter writes one public field of a single held instance, and build returns that
 * same instance unchecked.
 */
public final class PushTokenizeRequest {
    public byte[] opaquePaymentCard;
    public int network, tokenServiceProvider;
    public String displayName, lastDigits;
    public UserAddress userAddress;

    public static final class Builder {
        private final PushTokenizeRequest request = new PushTokenizeRequest();

        public Builder setOpaquePaymentCard(byte[] value) { request.opaquePaymentCard = value; return this; }

        public Builder setNetwork(int value) { request.network = value; return this; }

        public Builder setTokenServiceProvider(int value) { request.tokenServiceProvider = value; return this; }

        public Builder setDisplayName(String value) { request.displayName = value; return this; }

        public Builder setLastDigits(String value) { request.lastDigits = value; return this; }

        public Builder setUserAddress(UserAddress value) { request.userAddress = value; return this; }

        public PushTokenizeRequest build() { return request; }
    }
}
