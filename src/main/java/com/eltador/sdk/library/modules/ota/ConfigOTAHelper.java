/*
 * Abstract helper that loads an OTA record config file when built and then writes the user's saved
 * settings back to the system through the subclass's setConfig. Subclasses supply the mapping
 * between integer keys and OTA string keys. softOta walks each reflect id listed in the file,
 * looks up the user's saved value under its OTA key, reapplies it, and afterwards records false
 * under the file's version string in a preferences store named after recordType. syncAll instead
 * pushes every stored user value through sync. A failing setConfig stops softOta at that entry.
 */
package com.eltador.sdk.library.modules.ota;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;
import android.util.Log;

import com.eltador.sdk.library.modules.log.EltadorLog;
import com.eltador.sdk.library.modules.ota.manager.OTARecordFileManager;
import com.eltador.sdk.library.modules.ota.manager.UserCommitManager;
import com.eltador.sdk.library.utils.SharePrefs;

import java.util.Map;

/**
 * 配置文件ota升级及用户自定义数据同步至系统底层接口
 */
public abstract class ConfigOTAHelper {

    private static final String TAG = ConfigOTAHelper.class.getSimpleName();

    private static final String OTA_VERSION_RECORDER = "ota_version_recorder";

    private OTARecordFileManager mFileManager;
    private SharePrefs mSharePrefs;

    /**
     * The config file is loaded before the preferences store exists, so a bad config_path throws
     * before mSharePrefs is set. An empty or null recordType becomes "DEFAULT_", giving the store
     * name "DEFAULT__ota_version_recorder", with a double underscore.
     */
    public ConfigOTAHelper(Context context, String config_path, String recordType) {
        initOTAConfig(context, config_path);
        if (TextUtils.isEmpty(recordType)) {
            recordType = "DEFAULT_";
        }
        recordType = recordType + "_" + OTA_VERSION_RECORDER;
        mSharePrefs = new SharePrefs(context, recordType);
    }

    private void initOTAConfig(Context context, String config_path) {
        EltadorLog.d(TAG, "initOTAConfig otaConfig = " + config_path);
        UserCommitManager.getSharePrefs(context);
        mFileManager = new OTARecordFileManager(context);
        // A failed load throws IllegalStateException, so no instance exists without a loaded
        // record file.
        if (!mFileManager.loadOTAConfig(config_path)) {
            throw new IllegalStateException("Please check ota_config_path = " + config_path);
        }
    }


    /**
     * normalKey -> otaKey
     */
    public abstract String getOtaKey(int originKey);

    /**
     * otaKey -> normalKey
     */
    public abstract Integer getNormalKey(String otaKey);

    public abstract boolean setConfig(int key, String value);


    /**
     * user modify configuration param
     *
     * @param key      otaKey
     * @param newValue new value
     */
    public final boolean sync(@NonNull String key, String newValue) {
        // key must be an OTA key. An unknown key returns false without calling setConfig.
        Integer normalKey = getNormalKey(key);
        if (normalKey == null) {
            return false;
        }
        // Any exception from setConfig is printed and reported as false rather than passed to the
        // caller.
        try {
            return setConfig(normalKey, newValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false only when the stored map is null. Failed entries are logged and skipped, and
     * the result is still true.
     */
    public boolean syncAll() {
        Map<String, String> map = (Map<String, String>) UserCommitManager.optAll();
        if (null == map) {
            Log.d(this.getClass().getSimpleName(), "syncAll() called, map is null!");
            return false;
        }
        for (String key : map.keySet()) {
            String value = map.get(key);
            boolean rst = sync(key, value);
            if (!rst) {
                Log.e(this.getClass().getSimpleName(), "syncAll() error!called with: key = [" + key + "], value = [" + value + "]");
            }
        }
        return true;
    }

    /**
     * run all modify in configuration file
     */
    public final boolean softOta() {
        return softOta(false);
    }

    @VisibleForTesting
    public final boolean testSoftOta() {
        return softOta(true);
    }

    /**
     * The version flag is written only after every listed entry has been handled without a failed
     * setConfig.
     */
    final private boolean softOta(boolean isTest) {
        EltadorLog.d(TAG, "softOta isTest = " + isTest);
        if (!forSync(mFileManager, isTest)) {
            return false;
        }
        setVersion(false);
        return true;
    }

    private boolean forSync(OTARecordFileManager fileManager, boolean isTest) {
        // Test mode walks the example reflect id list instead of the real one.
        int loops = isTest ? fileManager.getTestSyncCount() : fileManager.getSyncCount();
        for (int i = 0; i < loops; ++i) {
            int reflect_id;
            if (isTest) {
                // Ids are hexadecimal text, so "1A" becomes 26. Text that does not parse throws
                // NumberFormatException out of softOta.
                reflect_id = transReflectId(fileManager.getExampleReflectId(i));
            } else {
                reflect_id = transReflectId(fileManager.getReflectId(i));
            }
            Log.d(TAG, "reflect id: " + reflect_id);
            String user_modify_value = getUserModifyValue(getOtaKey(reflect_id));
            // A null or empty saved value means the user never changed this key, so the file's
            // value stays as it is.
            if (TextUtils.isEmpty(user_modify_value)) {
                Log.d(TAG, "sync ota key: " + getOtaKey(reflect_id) + " same with origin config file: " + reflect_id);
                continue;
            }
            // 恢复用户更改的参数
            boolean isModifyResult = setConfig(reflect_id, user_modify_value);
            // Returning here leaves the entries already applied in place and the version flag
            // unchanged.
            if (!isModifyResult) {
                Log.d(TAG, "modify config param failed");
                return false;
            }
            Log.d(TAG, "sync config param key: " + reflect_id + " value: " + user_modify_value);
        }
        return true;
    }

    private int transReflectId(String reflect_id) {
        return Integer.parseInt(reflect_id, 16);
    }

    public boolean checkVersion() {
        // The version string is the preference key. A version with nothing stored reads as true,
        // and a successful softOta stores false.
        return mSharePrefs.getBoolean(mFileManager.getVersion(), true);
    }

    public boolean setVersion(boolean flag) {
        return mSharePrefs.putCommit(mFileManager.getVersion(), flag);
    }

    public String getVersion() {
        return mFileManager.getVersion();
    }

    public String getUserModifyValue(String ota_key) {
        return UserCommitManager.opt(ota_key);
    }

    /**
     * 用户更改配置, 记录修改
     *
     * @param originKey key
     * @param newValue  new value
     */
    public void setUserModifyConfig(Integer originKey, String newValue) {
        // No OTA key for this integer key means the change is not recorded.
        String otaKey = getOtaKey(originKey);
        if (TextUtils.isEmpty(otaKey)) {
            return;
        }
        UserCommitManager.put(otaKey, newValue);
    }
}
