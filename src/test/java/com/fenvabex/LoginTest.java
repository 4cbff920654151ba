/*
 * Checks the login dialog shown at start. Offline, its positive button shows a toast and keeps the
 * dialog open without logging in; once the network returns, the same button dismisses the dialog
 * and logs in. Its negative button ends the app, and the dialog cannot be cancelled. A cancelled
 * login or a logout is expected to bring up a new dialog until login succeeds, and success is
 * detected by the debug line the login callback writes.
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import com.fenvabex.utils.LogUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final ConnectivityManager connectivity =
            RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    /**
     * The default active network is saved before any test clears it, so it can be restored later
     * to simulate coming back online.
     */
    private final NetworkInfo network = connectivity.getActiveNetworkInfo();

    private boolean loggedIn() {
        return Game.logged(LogUtils.TAG, "onVivoAccountLogin");
    }

    @Test
    public void offlineTheLoginDialogStaysUntilOnline() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Game.start();
        AlertDialog dialog = Game.click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("请连接网络后重试", ShadowToast.getTextOfLatestToast());
        // Still being attached to a window shows the dialog stayed on screen after the click.
        assertTrue(dialog.getWindow().getDecorView().isAttachedToWindow());
        assertFalse(loggedIn());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        Game.click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.getWindow().getDecorView().isAttachedToWindow());
        assertTrue(loggedIn());
    }

    @Test
    public void offlineExitEndsTheApp() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GameActivity game = Game.start();
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        Game.click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancelledLoginAndLogoutAskAgainUntilLoggedIn() {
        // The SDK's login answers are set one at a time: cancel for the start-up login, then
        // logout for the first retry.
        VivoUnionSDK.setNextLogin(VivoUnionSDK.LOGIN_CANCEL);
        Game.start();
        VivoUnionSDK.setNextLogin(VivoUnionSDK.LOGOUT);
        AlertDialog cancelled = Game.click(DialogInterface.BUTTON_POSITIVE);
        assertFalse(loggedIn());
        // The second click must land on a different, newly shown dialog, and only then is the
        // player logged in.
        assertNotSame(cancelled, Game.click(DialogInterface.BUTTON_POSITIVE));
        assertTrue(loggedIn());
    }
}
