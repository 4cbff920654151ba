package com.fenvabex.iap;

import com.fenvabex.modules.GameModule;

/**
 * The base of a store's purchase module: the native game's purchase messages come in here.
 */
public abstract class AbstractGameIapModule extends GameModule {

    /** The game asks to buy a product; the content is the product id. */
    public static final int MSG_PURCHASE = 10;
    /** The game asks for paid orders that were not delivered yet. */
    public static final int MSG_CHECK_UNFINISHED_ORDERS = 12;

    /**
     * Returns false when this module has no exit window of its own.
     */
    public boolean exitGame() {
        if (!enableCustomExitDialog()) {
            return false;
        }
        showCustomExitDialog();
        return true;
    }

    protected void showCustomExitDialog() {
    }

    protected boolean enableCustomExitDialog() {
        return false;
    }

    protected void checkUnFinishOrder() {
    }

    protected void doPurchase(String id) {
    }

    @Override
    public String onReceiveCppMessageAndReturn(int messageType, String messageContent) {
        switch (messageType) {
            case MSG_PURCHASE:
                doPurchase(messageContent);
                return "";
            case MSG_CHECK_UNFINISHED_ORDERS:
                checkUnFinishOrder();
                return "";
        }
        return super.onReceiveCppMessageAndReturn(messageType, messageContent);
    }
}
