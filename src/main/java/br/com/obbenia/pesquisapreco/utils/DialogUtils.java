/*
 * Builds and shows AppCompat alert dialogs with fixed Portuguese button labels: an "OK" message
 * dialog, with or without a caller's handler, and a "Sim"/"Não" confirmation. Each method shows
 * its dialog at once and returns nothing, so callers keep no reference to it.
 */
package br.com.obbenia.pesquisapreco.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Plain message dialogs. The context must use an AppCompat theme.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Supplies a handler that only dismisses, so the one-button dialog just closes when OK is
     * tapped.
     */
    public static void showNeutralDialog(Context context, String title, String message) {
        showNeutralDialog(context, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * onOk receives the dialog and the button id; the dialog closes on the tap whatever the
     * handler does.
     */
    public static void showNeutralDialog(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNeutralButton("OK", onOk)
                .show();
    }

    /**
     * "Não" only closes the dialog; "Sim" runs onConfirm.
     */
    public static void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        // A null negative listener still closes the dialog, with no other effect.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Sim", onConfirm)
                .setNegativeButton("Não", null)
                .show();
    }
}
