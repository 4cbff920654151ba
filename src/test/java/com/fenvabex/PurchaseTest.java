/*
 * Drives purchases the way the native game would, by sending MSG_PURCHASE through ModuleProvider,
 * and checks the results through dialogs, toasts and the log. A paid order shows a dialog, sends
 * message 11 with the product to the native side and tracks payment_success. Only one purchase may
 * be outstanding at a time, each error code is tracked under its own reason and frees the next
 * purchase, and undelivered orders are delivered without a dialog.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenvabex.iap.AbstractGameIapModule;
import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.utils.LogUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Before
    public void startGame() {
        Game.start();
    }

    private void buy(String product) {
        ModuleProvider.get().onReceiveCppMessageAndReturn(AbstractGameIapModule.MSG_PURCHASE, product);
    }

    private boolean tracked(String event) {
        return Game.logged(LogUtils.TAG, "track " + event);
    }

    @Test
    public void paidPurchaseReachesTheGameAndTheNextOneStarts() {
        // The next payment is set to succeed with amount 6.00; the later purchase B gets no preset
        // result, and the test expects it to be tracked as a cancel with an empty field.
        VivoUnionSDK.setNextPayResult(VivoUnionSDK.PAY_SUCCESS, "6.00");
        buy("A");
        Game.idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("购买成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(Game.logged("WJUtils", "sendMessageToCpp 11: A"));
        assertTrue(tracked("payment_success [vivo, A, 6.00, cn]"));

        buy("B");
        Game.idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(tracked("payment_cancel [vivo, ]"));
    }

    @Test
    public void secondPurchaseWhileOneIsOutstandingIsRefused() {
        buy("A");
        // B is sent before the looper runs, while A is still outstanding, so B is refused with a
        // toast and only A reaches a result: exactly one cancel.
        buy("B");
        assertEquals("支付中，请稍后...", ShadowToast.getTextOfLatestToast());
        Game.idle();
        assertEquals(1, ShadowLog.getLogsForTag(LogUtils.TAG).stream()
                .filter(item -> item.msg.startsWith("track payment_cancel")).count());
    }

    @Test
    public void errorCodesAreTrackedAndFreeTheNextPurchase() {
        // Codes pair by position with the expected reasons: -3 and -4 track as param_error, -5 as
        // order_check_error and -7 as unknow. Each pass of the loop succeeds only if the previous
        // failure freed the purchase.
        int[] codes = {-3, -4, -5, -7};
        String[] tracked = {"param_error", "param_error", "order_check_error", "unknow"};
        for (int i = 0; i < codes.length; i++) {
            VivoUnionSDK.setNextPayResult(codes[i], null);
            buy("A");
            Game.idle();
            assertTrue(tracked("payment_failed [vivo, " + tracked[i] + ", payment ended with code " + codes[i] + "]"));
        }
    }

    @Test
    public void unfinishedOrderIsDeliveredWithoutDialog() {
        VivoUnionSDK.addMissOrder("C", "12.00");
        ModuleProvider.get().onReceiveCppMessageAndReturn(AbstractGameIapModule.MSG_CHECK_UNFINISHED_ORDERS, "");
        Game.idle();
        assertTrue(Game.logged("WJUtils", "sendMessageToCpp 11: C"));
        assertTrue(tracked("payment_success [vivo, C, 12.00, cn]"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
