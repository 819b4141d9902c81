/*
 * Loads a JSON config file from the app's assets into an OtaRecordJsonObject, then answers record
 * counts, the version and per-index record fields from that parsed object. loadOTAConfig must
 * succeed before the indexed getters are used, because they dereference the parsed object without
 * null checks. The count and version getters instead fall back to 0 or null until a config is
 * loaded.
 */
package com.eltador.sdk.library.modules.ota.manager;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.eltador.sdk.library.modules.ota.field.RecordConfigFiled;
import com.eltador.sdk.library.modules.ota.json.OtaRecordJsonObject;
import com.eltador.sdk.library.modules.ota.json.RecordInfosJsonArray;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * 存取Json record类
 */

public class OTARecordFileManager implements RecordConfigFiled {

    private static final String TAG = "OTARecordFileManager";
    /**
     * Held weakly, so this manager does not keep the Context from being collected.
     */
    private WeakReference<Context> mContext;
    private OtaRecordJsonObject mOTAConfigJson;

    public OTARecordFileManager(Context context) {
        mContext = new WeakReference<>(context);
    }

    public boolean loadOTAConfig(String otaConfig) {
        if (mContext == null) {
            throw new IllegalStateException("Please init firstly");
        }
        InputStream is = null;
        String configString;
        try {
            is = mContext.get().getResources().getAssets().open(otaConfig);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            // Decodes the raw bytes with the platform default charset.
            configString = new String(buffer);
        } catch (IOException e) {
            Log.w(TAG, "read config failed");
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Assigned only when parsing succeeds, so a failed load leaves any previously loaded
            // config in place.
            mOTAConfigJson = new OtaRecordJsonObject(configString);
        } catch (JSONException e) {
            Log.e(TAG, "read ota config failed: " + e);
            return false;
        }
        return true;
    }

    public int getSyncCount() {
        if (mOTAConfigJson == null) {
            return 0;
        }
        RecordInfosJsonArray records = mOTAConfigJson.getRecordInfosArray();
        // A missing record array counts as zero records.
        return records == null ? 0 : records.length();
    }

    public int getTestSyncCount() {
        if (mOTAConfigJson == null) {
            return 0;
        }
        RecordInfosJsonArray examples = mOTAConfigJson.getExampleRecordInfosArray();
        return examples == null ? 0 : examples.length();
    }

    public String getVersion() {
        if (mOTAConfigJson == null) {
            return null;
        }
        return mOTAConfigJson.getVersion();
    }

    /**
     * should sync 接口内不需要加判空之类的操作
     * 为内部保护Api,调用前必须确保Record列表非空
     * 状态由上一层保护
     */
    public int getValueType(int index) {
        // The index must lie in 0 to getSyncCount() - 1; with 3 records, valid indices are 0, 1
        // and 2.
        return mOTAConfigJson.getRecordInfosArray().getRecordInfoObject(index).getValueType();
    }

    public String getSyncKey(int index) {
        return mOTAConfigJson.getRecordInfosArray().getRecordInfoObject(index).getSyncKey();
    }

    public String getReflectId(int index) {
        return mOTAConfigJson.getRecordInfosArray().getRecordInfoObject(index).getReflectMethod();
    }


    @VisibleForTesting
    public String getExampleReflectId(int index) {
        // Reads the example array, so the index is bounded by getTestSyncCount() rather than
        // getSyncCount().
        return mOTAConfigJson.getExampleRecordInfosArray().getRecordInfoObject(index).getReflectMethod();
    }


}
