/*
 * Builds a two-button AlertDialog but does not show it; the caller calls show() on the result.
 */
package com.brarivo.bestvideo.downloadhd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A question with a confirm button that runs the listener and a cancel button that only closes it.
 */
public class ConfirmDialog {
    public static AlertDialog build(Activity activity, String title, String message, String confirmText,
                                    DialogInterface.OnClickListener listener) {
        // create() rather than show() leaves the timing to the caller, who keeps the handle, for
        // example to press its buttons in tests.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
