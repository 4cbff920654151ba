/*
 * A singleton that starts payments and asks the union SDK for paid but undelivered orders, turning
 * each SDK result code into one of the three PayCallback methods. getOrder and registerOrderResult
 * share the same translation, so a recovered order reaches the caller the same way a fresh payment
 * does.
 */
package com.fenvabex.vivo;

import android.app.Activity;
import android.app.Application;

import com.fenvabex.utils.LogUtils;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * vivo's payment. Every result comes back through a PayCallback.
 */
public class VIVOPay {

    private static final VIVOPay INSTANCE = new VIVOPay();

    public static VIVOPay getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Nothing is configured here; only a debug line with the package name is written.
        LogUtils.D("VIVOPay init for " + application.getPackageName());
    }

    /**
     * Orders the product and starts vivo's payment for it.
     */
    public void getOrder(Activity activity, String productId, PayCallback callback) {
        VivoUnionSDK.pay(activity, productId, toPayCallback(callback));
    }

    /**
     * Paid orders that were not delivered yet are reported through onPaySuccess.
     */
    public void registerOrderResult(Activity activity, PayCallback callback) {
        VivoUnionSDK.queryMissOrders(activity, toPayCallback(callback));
    }

    private static VivoPayCallback toPayCallback(final PayCallback callback) {
        return new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int code, String productId, String amount, String message) {
                // Only PAY_SUCCESS and PAY_CANCEL have their own callbacks. Any other code, such
                // as the -3 or -7 the tests use, goes to onPayError with the code itself.
                if (code == VivoUnionSDK.PAY_SUCCESS) {
                    callback.onPaySuccess(productId, amount);
                } else if (code == VivoUnionSDK.PAY_CANCEL) {
                    callback.onPayCancle();
                } else {
                    callback.onPayError(code, message);
                }
            }
        };
    }
}
