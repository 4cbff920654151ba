/*
 * Callbacks an ad reports through: the view when it is shown or clicked, and its closing.
 */
package com.fenvabex.ovlayout;

import android.view.View;

public interface OnAdLisenter {

    void onAdClick(View view);

    void onAdShow(View view);

    void onAdClose();
}
