/*
 * Keeps string values in one SharePrefs store named by OTA_USER_COMMIT_RECORD, which all the
 * static methods share. getSharePrefs must run once before put, opt or optAll do anything; until
 * then put returns false and opt and optAll return null.
 */
package com.eltador.sdk.library.modules.ota.manager;

import android.content.Context;
import android.util.Log;

import com.eltador.sdk.library.utils.SharePrefs;

import java.util.Map;

public class UserCommitManager {

    private static final String TAG = UserCommitManager.class.getSimpleName();

    private static final String OTA_USER_COMMIT_RECORD = "ota_user_commit_record";

    private static SharePrefs sSharePrefs;

    /**
     * Only the first Context passed in builds the store; later calls return that same instance and
     * ignore their argument.
     */
    public static SharePrefs getSharePrefs(Context mContext) {
        if (sSharePrefs == null) {
            sSharePrefs = new SharePrefs(mContext, OTA_USER_COMMIT_RECORD);
        }
        return sSharePrefs;
    }


    public static boolean put(String key, String value){
        if (sSharePrefs == null) {
            return false;
        }
        return sSharePrefs.putCommit(key, value);
    }

    public static String opt(String key){
        if (sSharePrefs == null) {
            return null;
        }
        return sSharePrefs.getString(key, null);
    }

    public static Map<String, ?> optAll() {
        if (sSharePrefs == null) {
            Log.e(TAG, "getAll -- sSharedPrefs is null.");
            return null;
        }
        Log.d(TAG, "getAll.");
        return sSharePrefs.getAll();
    }

}
