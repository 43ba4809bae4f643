/*
 * Static helpers shared across screens: one blocking progress dialog held in a static field,
 * string and integer values in the app's default shared preferences, and a network check. Each
 * showProgressDialog call replaces the held dialog, so dismissProgressDialog and
 * isShowProgressDialog act on the most recently shown one. Reads return "" or 0 when the key is
 * absent or the context is null.
 */
package com.student.mybkschool.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

public class Utility {

    /**
     * Overwritten by each show call, so an earlier dialog still on screen can no longer be reached
     * from here.
     */
    private static ProgressDialog dialog;
    public static  Integer tabPos=0;
    public static void showProgressDialog(Activity activity, String MessageBody) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(MessageBody);
        // Back presses cannot close it; only dismissProgressDialog does.
        dialog.setCancelable(false);
        dialog.show();
    }


    public static void dismissProgressDialog() {
        dialog.dismiss();
    }


    @SuppressLint("CommitPrefEdits")
    public static void savePreferenceData(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static String getPreferenceData(Context context, String key) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
        } else {
            return "";
        }
    }


    @SuppressLint("CommitPrefEdits")
    public static void saveIntPreferenceData(Context context, String key, Integer value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static Integer getIntPreferenceData(Context context, String key) {
        if (context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
        } else {
            return 0;
        }
    }

    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // True whenever the system reports an active network; no request is made to confirm it
        // reaches any server.
        return conMgr.getActiveNetworkInfo() != null;
    }


    public static boolean isShowProgressDialog() {
        // False before the first show call, since the field starts null.
        return dialog != null && dialog.isShowing();
    }
}
