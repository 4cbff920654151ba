package com.vivo.unionsdk.open;

/**
 * Stand-in for vivo's union SDK (see VivoUnionSDK): the exit confirmation's answer.
 */
public interface VivoExitCallback {

    void onExitConfirm();

    void onExitCancel();
}
