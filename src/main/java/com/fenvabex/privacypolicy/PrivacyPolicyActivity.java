package com.fenvabex.privacypolicy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvabex.GameActivity;

/**
 * The launcher: keeps the extras it was launched with, then opens the game.
 */
public class PrivacyPolicyActivity extends Activity {

    private static Bundle extras;

    public static Bundle getExtras() {
        return extras;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
