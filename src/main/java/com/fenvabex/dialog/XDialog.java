/*
 * Creates a framework AlertDialog builder for the given context.
 */
package com.fenvabex.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class XDialog {

    public static AlertDialog.Builder newBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }
}
