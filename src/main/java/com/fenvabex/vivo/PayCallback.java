/*
 * Receives one payment's outcome: success with product and amount, cancellation, or an error code
 * with its message.
 */
package com.fenvabex.vivo;

public interface PayCallback {

    void onPaySuccess(String productCode, String orderAmount);

    void onPayCancle();

    void onPayError(int payResult, String message);
}
