package com.fenvabex.modules;

/**
 * A part of the game's Java side. ModuleProvider calls these hooks on every registered module.
 */
public abstract class GameModule {

    public void onActivityCreate() {
    }

    /**
     * Answers a message from the native game, or null when this module does not handle it.
     */
    public String onReceiveCppMessageAndReturn(int messageType, String messageContent) {
        return null;
    }
}
