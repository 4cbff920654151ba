/*
 * Launches through PrivacyPolicyActivity as the launcher would, checks that it starts GameActivity
 * and finishes, then sends message 152 to the modules. Launched from the game-center package, the
 * answer is "1", login runs and the SDK holds the expected app id. With no extras or with another
 * package, the answer is "0".
 */
package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvabex.modules.ModuleProvider;
import com.fenvabex.privacypolicy.PrivacyPolicyActivity;
import com.fenvabex.utils.LogUtils;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Launches the app as the launcher does and returns its answer to message 152. */
    private String launch(Intent intent) {
        PrivacyPolicyActivity launcher = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // The game activity is built from the very intent the launcher started.
        Robolectric.buildActivity(GameActivity.class, game).setup();
        Game.idle();
        return ModuleProvider.get().onReceiveCppMessageAndReturn(152, "");
    }

    @Test
    public void fromTheGameCenterTheGameStartsAndLogsIn() {
        assertEquals("1", launch(new Intent().putExtra("fromPackage", "com.vivo.game")));
        assertEquals("100000000", VivoUnionSDK.getAppId());
        assertTrue(Game.logged(LogUtils.TAG, "onVivoAccountLogin"));
    }

    @Test
    public void withoutExtrasOrFromAnotherPackage152AnswersZero() {
        assertEquals("0", launch(new Intent()));
        // PrivacyPolicyActivity overwrites its static extras on every launch, so the second answer
        // reflects only the other package.
        assertEquals("0", launch(new Intent().putExtra("fromPackage", "com.other.store")));
    }
}
