/*
 * At process start, binds ModuleProvider to the application and then registers the main and
 * purchase modules, before any activity exists.
 */
package com.fenvabex;

import android.app.Application;

import com.fenvabex.modules.MainModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.vivo.VIVOGameIapModule;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // init clears the module list, so it must run before the registrations or they would be
        // lost.
        ModuleProvider.get().init(this);
        // VIVOGameIapModule's constructor reads MainModule, so MainModule comes first.
        ModuleProvider.get().registerModule(new MainModule());
        ModuleProvider.get().registerModule(new VIVOGameIapModule());
    }
}
