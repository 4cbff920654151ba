/*
 * Checks a native interstitial ad through a small subclass that inflates a two-line framework
 * layout and records the listener calls. With data, the ad fills both texts, reports the inflated
 * view as shown and clicked, stays open on the back key, keeps its window unfocusable until 200 ms
 * have passed and reports a close once on dismiss. With a container and no data, it reports the
 * container as shown, nests it in the ad's view, leaves the texts empty and takes no clicks.
 */
package com.fenvabex.ovlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeInterstitialAdTest {

    /** The README's example ad: a framework layout with two text views. */
    public static class TextAd extends BaseNativeInterstitialAd implements OnAdLisenter {
        /**
         * The last views passed to onAdShow and onAdClick, plus a count of closes, so a test can
         * tell that a close happened exactly once.
         */
        View shown;
        View clicked;
        int closed;

        @Override
        public int getLayoutRes() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void bindView(View view, NativeInterstitialData data) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(data.title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(data.description);
        }

        public void onAdClick(View view) {
            clicked = view;
        }

        public void onAdShow(View view) {
            shown = view;
        }

        public void onAdClose() {
            closed++;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TextAd ad = new TextAd();

    private void show() {
        // The ad listens to itself, so its fields record every callback.
        ad.setOnAdLisenter(ad);
        ad.show(activity.getFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean focusable() {
        // True when FLAG_NOT_FOCUSABLE is clear in the dialog window's flags.
        return (ad.getDialog().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0;
    }

    private String text(int id) {
        return ((TextView) ad.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void withDataItShowsTakesClicksAndClosesOnce() {
        ad.data(new NativeInterstitialData("Title", "Description"));
        show();
        Dialog dialog = ad.getDialog();
        assertEquals("Title", text(android.R.id.text1));
        assertEquals("Description", text(android.R.id.text2));
        assertSame(ad.getView(), ad.shown);
        ad.getView().performClick();
        assertSame(ad.getView(), ad.clicked);

        // A full down-then-up back press; the dialog must still be showing afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertFalse(focusable());
        // Advancing the looper by 200 ms lets the delayed work run that makes the window
        // focusable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(focusable());

        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, ad.closed);
    }

    @Test
    public void inAContainerWithoutDataItStillShows() {
        FrameLayout container = new FrameLayout(activity);
        ad.addContainer(container);
        show();
        assertSame(container, ad.shown);
        // The container ends up as a direct child of the ad's view.
        assertSame(ad.getView(), container.getParent());
        assertEquals("", text(android.R.id.text1));
        // performClick returns false when no click listener is set, so without data no click
        // handler is attached.
        assertFalse(ad.getView().performClick());
        assertNull(ad.clicked);
        assertTrue(ad.getDialog().isShowing());
    }
}
