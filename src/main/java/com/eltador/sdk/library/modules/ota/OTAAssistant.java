/*
 * Forwards sync, version and user-modification calls to a ConfigOTAHelper that is created lazily
 * and shared across calls. Each call returns false or null while no helper exists. The helper is
 * built by the three-argument init, or by the first checkVersion or getVersion call that is given
 * a non-empty config path. The one-argument init passes nulls, so it never builds one. Subclasses
 * supply key mapping and restore logic through the IOTA methods the helper calls back into.
 */
package com.eltador.sdk.library.modules.ota;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.eltador.sdk.library.modules.ota.base.IOTA;
import com.eltador.sdk.library.utils.StringUtils;

public abstract class OTAAssistant implements IOTA<Integer> {

    private static final String TAG = OTAAssistant.class.getSimpleName();

    /**
     * Null until a helper is built; every delegating method checks it before use.
     */
    private ConfigOTAHelper mConfigHelper;

    @Override
    public void init(Context context) {
        init(context, null, null);
    }

    @Override
    public void init(Context context, String otaConfig, String recordType) {
        // Both values must be non-empty; otherwise any earlier helper is kept, and without one
        // later calls return false or null.
        if (StringUtils.isEmpty(otaConfig) || StringUtils.isEmpty(recordType)) {
            Log.d(TAG, "init not fully, otaConfig = " + otaConfig + ", recordType = " + recordType);
            return;
        }
        mConfigHelper = getOTAConfigHelper(context, otaConfig, recordType);
    }

    /**
     * 软件实现同步
     */
    @Override
    public final boolean sync(@NonNull String key, String newValue) {
        return mConfigHelper != null && mConfigHelper.sync(key, newValue);
    }

    @Override
    public final boolean syncAll() {
        return mConfigHelper != null && mConfigHelper.syncAll();
    }

    @Override
    public boolean softSyncByConfig() {
        return softSyncByConfig(null);
    }

    @Override
    public final boolean softSyncByConfig(String recordType) {
        // recordType is ignored; the helper's softOta runs for any argument.
        return mConfigHelper != null && mConfigHelper.softOta();
    }

    @Override
    public boolean softSyncByExampleConfig() {
        return softSyncByExampleConfig(null);
    }

    @VisibleForTesting
    @Override
    public boolean softSyncByExampleConfig(String recordType) {
        // recordType is ignored here as well; the helper's testSoftOta runs instead of softOta.
        return mConfigHelper != null && mConfigHelper.testSoftOta();
    }

    @Deprecated
    public boolean forceSyncByConfig() {
        return forceSyncByConfig(null);
    }

    @Deprecated
    public final boolean forceSyncByConfig(String recordType) {
        // Returns false without touching the helper.
        return false;
    }

    @Override
    public final void userModifyConfig(Integer key, String value) {
        if (null != mConfigHelper) {
            mConfigHelper.setUserModifyConfig(key, value);
        }
    }

    @Override
    public boolean checkVersion() {
        return checkVersion(null, null, null);
    }

    @Override
    public boolean checkVersion(Context context) {
        return checkVersion(context, null, null);
    }

    @Override
    public boolean checkVersion(Context context, String otaConfig, String recordType) {
        // A helper is built only when none exists, so a later call with a different config reuses
        // the first helper. For example, checkVersion() before init passes a null config and
        // returns false.
        if (mConfigHelper == null && !StringUtils.isEmpty(otaConfig)) {
            mConfigHelper = getOTAConfigHelper(context, otaConfig, recordType);
        }
        return mConfigHelper != null && mConfigHelper.checkVersion();
    }

    @Override
    public String getVersion() {
        return getVersion(null, null, null);
    }

    /**
     * 获取版本
     */
    @Override
    public String getVersion(Context context) {
        return getVersion(context, null, null);
    }

    /**
     * 获取版本
     */
    @Override
    public String getVersion(Context context, String otaConfig, String recordType) {
        // Same lazy build as checkVersion; with no helper the result is null rather than false.
        if (mConfigHelper == null && !StringUtils.isEmpty(otaConfig)) {
            mConfigHelper = getOTAConfigHelper(context, otaConfig, recordType);
        }
        return mConfigHelper == null ? null : mConfigHelper.getVersion();
    }

    @Override
    public boolean syncOnce(boolean flag) {
        // The flag is handed unchanged to the helper's setVersion.
        return mConfigHelper != null && mConfigHelper.setVersion(flag);
    }


    private ConfigOTAHelper getOTAConfigHelper(Context context, String otaConfig, String recordType) {
        // The anonymous subclass routes the helper's callbacks to this instance's abstract IOTA
        // methods. getOtaKey autoboxes the int key to Integer for normalKey2otaKey.
        return new ConfigOTAHelper(context, otaConfig, recordType) {
            @Override
            public String getOtaKey(int originKey) {
                return normalKey2otaKey(originKey);
            }

            @Override
            public Integer getNormalKey(String otaKey) {
                return otaKey2normalKey(otaKey);
            }

            @Override
            public boolean setConfig(int key, String value) {
                return recoverUserModifyConfig(key, value);
            }
        };
    }
}
