// Stand-in for the 5733 channel SDK's OnPaymentListener.
package com.valnonor.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo);

    void paymentError(PaymentErrorMsg paymentErrorMsg);
}
