package com.vivo.unionsdk.open;

/**
 * Stand-in for vivo's union SDK (see VivoUnionSDK): the sign-in answers.
 */
public interface VivoAccountCallback {

    void onVivoAccountLogin(String openId, String userName, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
