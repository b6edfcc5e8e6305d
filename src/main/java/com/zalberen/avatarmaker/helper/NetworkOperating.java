/*
 * Two static helpers. isNetworkAvailable asks ConnectivityManager whether the active network is
 * connected, and showNetworkDialog shows an alert. SubCategoryParser calls the first and, when it
 * returns false, posts the second to the UI thread.
 */
package com.zalberen.avatarmaker.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

/**
 * Network state checks and the no-network dialog.
 */
public class NetworkOperating {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showNetworkDialog(Activity activity) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage("No internet connection!")
                .setPositiveButton("OK", null).show();
    }
}
