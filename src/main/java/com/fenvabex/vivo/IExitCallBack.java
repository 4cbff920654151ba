/*
 * Receives the answer to the exit confirmation: the player confirmed leaving, or cancelled.
 */
package com.fenvabex.vivo;

public interface IExitCallBack {

    void onExit();

    void onCancel();
}
