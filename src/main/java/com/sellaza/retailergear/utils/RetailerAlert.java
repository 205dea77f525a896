/*
 * Every public method goes through show and differs only in title, message and OK button colour.
 * The two internet alerts take their texts from resources, and the caller picks the English or
 * Bengali one.
 */
package com.sellaza.retailergear.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.sellaza.retailergear.R;

/**
 * Alerts with one OK button: red for a wrong entry, yellow for a warning, and the no-internet one.
 */
public class RetailerAlert {

    public static void btnRed(Context context, String message) {
        // A null title gives a dialog with only the message and the button.
        show(context, null, message, Color.RED);
    }

    public static void btnYellow(Context context, String message) {
        show(context, null, message, Color.rgb(0xB0, 0x8A, 0x00));
    }

    public static void internetAlert(Context context) {
        show(context, context.getString(R.string.internet_title), context.getString(R.string.internet_message), Color.RED);
    }

    public static void internetAlertBn(Context context) {
        show(context, context.getString(R.string.internet_title_bn), context.getString(R.string.internet_message_bn), Color.RED);
    }

    private static void show(Context context, String title, String message, int buttonColor) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                })
                .create();
        dialog.show();
        // getButton returns the button only once show has built the dialog, so this line must stay
        // after show.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
    }
}
