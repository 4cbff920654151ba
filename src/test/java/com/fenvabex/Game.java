/*
 * Shared Robolectric helpers. start builds and sets up GameActivity, then drains the main looper
 * so posted work such as a first dialog has run. click presses a button on the newest AlertDialog
 * and drains the looper again. logged searches the captured log lines by tag and exact text.
 */
package com.fenvabex;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Test helpers: the game as the app starts it, and what it wrote to the log. */
class Game {

    static GameActivity start() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only whole messages match, so callers must pass the full text.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
