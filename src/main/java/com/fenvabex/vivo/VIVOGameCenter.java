/*
 * A singleton over the union SDK's account and exit calls. login passes the SDK callback straight
 * through, while exit adapts the SDK's exit callback to IExitCallBack.
 */
package com.fenvabex.vivo;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * vivo's game center: sign-in and the exit confirmation.
 */
public class VIVOGameCenter {

    private static final VIVOGameCenter INSTANCE = new VIVOGameCenter();

    public static VIVOGameCenter getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, VivoAccountCallback callback) {
        VivoUnionSDK.login(activity, callback);
    }

    public void exit(Activity activity, final IExitCallBack callBack) {
        // Each SDK answer is forwarded one to one: a confirm goes to onExit and a cancel goes to
        // onCancel.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                callBack.onExit();
            }

            @Override
            public void onExitCancel() {
                callBack.onCancel();
            }
        });
    }
}
