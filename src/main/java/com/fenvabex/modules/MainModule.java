package com.fenvabex.modules;

import com.fenvabex.iap.AbstractGameIapModule;

public class MainModule extends GameModule {

    private boolean useCustomExitWindow = false;

    public void setUseCustomExitWindow(boolean useCustomExitWindow) {
        this.useCustomExitWindow = useCustomExitWindow;
    }

    /**
     * The back key. Returns false when Android's own back behaviour is to run.
     */
    public boolean onBackPressed() {
        AbstractGameIapModule iapModule = ModuleProvider.get().getGameModule(AbstractGameIapModule.class);
        return useCustomExitWindow && iapModule != null && iapModule.exitGame();
    }
}
