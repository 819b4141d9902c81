package com.eltador.sdk.library.modules.ota.base;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

/**
 * T is the caller's key type and the String form is the OTA key. normalKey2otaKey and
 * otaKey2normalKey should be inverse lookups, because keys are converted in both directions.
 * recoverUserModifyConfig always takes an int key, whatever T is, so implementations with a
 * non-integer T must still map to ints there.
 */
public interface IOTA<T> {

    /**
     * reflect_id推荐用16进制。
     *
     * @param context Activity或application的context
     * @deprecated 推荐新的实现方式
     */
    @Deprecated
    void init(Context context);

    /**
     * @param otaConfig 配置文件路径
     * @param recordType 记录类型描述
     */
    void init(Context context, String otaConfig, String recordType);

    /**
     * Unlike userModifyConfig, the key here is a String that OTAAssistant hands to its helper
     * without any conversion. It returns false when the sync does not succeed.
     */
    boolean sync(String key, String newValue);


    /**
     * 强制同步所有user_modify表内的记录同步
     */
    boolean syncAll();

    /**
     * 自动运行配置文件中记录的所有同步
     *
     * @return 成功同步为true, 反之false
     * @deprecated 此方式使得接口废弃
     */
    @Deprecated
    boolean softSyncByConfig();

    /**
     * 自动运行配置文件中记录的所有同步
     *
     * @param recordType 记录类型描述
     * @return 成功同步为true, 反之false
     * @deprecated 此方式使得接口废弃
     */
    @Deprecated
    boolean softSyncByConfig(String recordType);

    /**
     * 自动运行配置示例文件中记录的所有同步
     * 适合SDK/APP调试阶段 使用, 不建议在OTA升级版本使用
     *
     * @return 成功同步为true, 反之false
     */
    @VisibleForTesting
    boolean softSyncByExampleConfig();


    /**
     * 自动运行配置示例文件中记录的所有同步
     *
     * @param recordType 记录类型描述
     * @return 成功同步为true, 反之false
     * @deprecated 此方式使得接口废弃
     */
    @VisibleForTesting
    @Deprecated
    boolean softSyncByExampleConfig(String recordType);


    // 推荐使用以下方式记录修改

    /**
     * key转string, 等同于私有Map.get(key_int)
     */
    String normalKey2otaKey(T originKey);

    /**
     * string转key, 等同于私有Map.get(key_string)
     */
    T otaKey2normalKey(String key);

    /**
     * 记录用户修改的配置
     */
    void userModifyConfig(T originKey, String newValue);

    /**
     * 恢复用户修改的配置
     */
    boolean recoverUserModifyConfig(int newKey, String newValue);

    /**
     * 查看版本
     *
     * @return 当前版本的记录标志, 无记录时为true
     */
    boolean checkVersion();

    /**
     * 查看版本, 用于记录标志, 用于修改记录文件内容后的版本重新同步配置
     *
     * @param context 外围上下文
     * @return 当前版本的记录标志, 无记录时为true
     * @deprecated 此方式初始化使得接口废弃
     */
    @Deprecated
    boolean checkVersion(Context context);

    /**
     * 查看版本, 用于记录标志, 用于修改记录文件内容后的版本重新同步配置
     *
     * @param context    外围上下文
     * @param otaConfig  配置文件路径
     * @param recordType 记录类型描述
     * @return 当前版本的记录标志, 无记录时为true
     * @deprecated 此方式初始化使得接口废弃
     */
    @Deprecated
    boolean checkVersion(Context context, String otaConfig, String recordType);

    /**
     * 获取版本
     *
     * @return 版本号
     */
    String getVersion();

    /**
     * 获取版本
     *
     * @param context 外围上下文
     * @return 版本号
     * @deprecated 此方式初始化使得接口废弃
     */
    @Deprecated
    String getVersion(Context context);

    /**
     * 获取版本
     *
     * @param context    外围上下文
     * @param otaConfig  配置文件路径
     * @param recordType 记录类型描述
     * @return 版本号
     */
    String getVersion(Context context, String otaConfig, String recordType);

    /**
     * 标记运行记录
     *
     * @param needSync true标记需要同步，false标记已同步
     * @return 成功标记为true, 反之false
     */
    boolean syncOnce(boolean needSync);


}
