package com.sellaza.retailergear.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sellaza.retailergear.R;

public class AlertDialogManager {

    /**
     * A dialog with the title, the message and an OK button. A status that is not null picks the
     * success (true) or the fail (false) icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        if (status != null) {
            builder.setIcon(status ? R.drawable.success : R.drawable.fail);
        }
        builder.show();
    }
}
