/*
 * Reports whether the device has a connected active network, using the application held by
 * ModuleProvider, so ModuleProvider.init must have run first.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvabex.modules.ModuleProvider;

public class NetworkUtils {

    public static boolean isInternetConnected() {
        ConnectivityManager manager = (ConnectivityManager) ModuleProvider.get().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // When offline there is no active network, which gives null and therefore false.
        return network != null && network.isConnected();
    }
}
