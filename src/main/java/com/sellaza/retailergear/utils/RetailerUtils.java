package com.sellaza.retailergear.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sellaza.retailergear.activity.Login;
import com.sellaza.retailergear.activity.MainActivity;

public class RetailerUtils {

    /**
     * Whether a network is connected.
     */
    public static boolean checkConn(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A phone number of 11 digits that begins with 01.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("01[0-9]{9}");
    }

    /**
     * Opens Login above nothing else when nobody is logged in; otherwise does nothing.
     */
    public static void goToLoginPage(Context context) {
        if (!AppsSettings.getAppsSettings(context).getLoginAlready()) {
            Intent intent = new Intent(context, Login.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the home screen above nothing else.
     */
    public static void goToHome(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
