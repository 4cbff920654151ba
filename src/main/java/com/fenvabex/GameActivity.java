/*
 * The game's activity passes its creation to ModuleProvider so every registered module sees it,
 * and it lets MainModule handle the back key before Android's default runs.
 */
package com.fenvabex;

import android.app.Activity;
import android.os.Bundle;

import com.fenvabex.modules.MainModule;
import com.fenvabex.modules.ModuleProvider;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModuleProvider.get().onActivityCreate(this);
    }

    @Override
    public void onBackPressed() {
        // A false answer means no module showed an exit window of its own, so Android's back
        // handling runs.
        if (!ModuleProvider.get().getGameModule(MainModule.class).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
