package com.vivo.unionsdk.open;

/**
 * Stand-in for vivo's union SDK (see VivoUnionSDK): a payment's answer.
 */
public interface VivoPayCallback {

    void onVivoPayResult(int code, String productId, String amount, String message);
}
