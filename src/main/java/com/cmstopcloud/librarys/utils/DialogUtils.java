package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdanix.akesu.R;

/**
 * The app's dialogs.
 */
public class DialogUtils {

    private final Context context;

    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /** A spinner with the message (none when null or empty); the caller shows and dismisses it. */
    public Dialog createProgressDialog(String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A message with a positive and a negative button (default texts when null); the caller shows
     * it. Each button closes it and tells the listener.
     */
    public Dialog createAlertDialog(String title, String message, String positive, String negative,
                                    final OnAlertDialogListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).create();
        DialogInterface.OnClickListener click = (d, which) -> {
            View button = dialog.getButton(which);
            if (which == DialogInterface.BUTTON_POSITIVE) {
                listener.onPositiveClick(dialog, button);
            } else {
                listener.onNegativeClick(dialog, button);
            }
        };
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, positive != null ? positive : context.getString(R.string.ok), click);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negative != null ? negative : context.getString(R.string.dialog_cancel), click);
        return dialog;
    }

    /** Shows two options; a tap closes it and tells the listener 0 or 1. */
    public void showAlertDialogOption(String first, String second, boolean cancelable, final OnAlertDialogOptionListener listener) {
        new AlertDialog.Builder(context).setItems(new String[]{first, second}, (d, which) -> listener.onClickOption(which))
                .setCancelable(cancelable).show();
    }

    /**
     * Shows the message with its buttons; params may set messageBold, positiveBold, negativeBold
     * (Boolean) and positiveColor, negativeColor (Integer).
     */
    public void showFiveAlertDialog(int message, int positive, int negative, Bundle params, OnAlertDialogListener listener) {
        Dialog dialog = createAlertDialog(null, context.getString(message), context.getString(positive),
                context.getString(negative), listener);
        dialog.show();
        style(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE), params, "positive");
        style(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE), params, "negative");
        if (Boolean.TRUE.equals(params.getSerializable("messageBold"))) {
            ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private static void style(Button button, Bundle params, String key) {
        if (params.getSerializable(key + "Color") instanceof Integer) {
            button.setTextColor((Integer) params.getSerializable(key + "Color"));
        }
        button.setTypeface(Boolean.TRUE.equals(params.getSerializable(key + "Bold")) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View v);

        void onNegativeClick(Dialog dialog, View v);
    }

    public interface OnAlertDialogOptionListener {
        void onClickOption(int position);
    }
}
