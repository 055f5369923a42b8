package com.moe.moeteacher.util;

import android.app.AlertDialog;
import android.content.Context;

import com.moe.moeteacher.R;

/**
 * Shows a message in an alert with the app name as title and an OK button.
 */
public class DialogUtil {

    /**
     * Static helpers only, so it is never instantiated.
     */
    private DialogUtil() {
    }

    public static void show(Context context, int messageId) {
        // The message id is resolved with the same context that shows the dialog.
        show(context, context.getString(messageId));
    }

    public static void show(Context context, String message) {
        // Needs a context that can show a window, such as an activity. A null listener means OK
        // simply closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.s_ok, null)
                .create()
                .show();
    }
}
