/*
 * Checks the back key's path through GameActivity, MainModule and the purchase module. After
 * start, back is expected to open a dialog: its positive button finishes the activity and kills
 * the process, and its negative button leaves the game running. With the custom exit window off,
 * back falls through to Android's default.
 */
package com.fenvabex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Process;

import com.fenvabex.modules.MainModule;
import com.fenvabex.modules.ModuleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void backThenConfirmEndsTheGame() {
        GameActivity game = Game.start();
        game.onBackPressed();
        Game.click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backThenCancelKeepsPlaying() {
        GameActivity game = Game.start();
        game.onBackPressed();
        Game.click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutCustomExitWindowBackIsAndroids() {
        GameActivity game = Game.start();
        // Turning the flag off after start makes MainModule.onBackPressed return false, so
        // Activity.onBackPressed finishes the activity and no dialog appears.
        ModuleProvider.get().getGameModule(MainModule.class).setUseCustomExitWindow(false);
        game.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(game.isFinishing());
    }
}
