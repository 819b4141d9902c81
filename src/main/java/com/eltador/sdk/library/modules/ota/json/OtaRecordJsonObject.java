package com.eltador.sdk.library.modules.ota.json;

import com.eltador.sdk.library.modules.ota.field.RecordConfigFiled;

import org.json.JSONException;
import org.json.JSONObject;

public class OtaRecordJsonObject extends JSONObject implements RecordConfigFiled {

    public OtaRecordJsonObject(String ota_record_string) throws JSONException {
        super(ota_record_string);
    }

    /**
     * @return 解析后的版本号
     */
    public String getVersion() {
        return optString(VERSION);
    }

    /**
     * 当前配置内容
     *
     * @return In the case that you need to record example versions.
     */
    public RecordInfosJsonArray getExampleRecordInfosArray() {
        String recordInfosJsonArr = optString(EXAMPLE_RECORD_INFO);
        try {
            return new RecordInfosJsonArray(recordInfosJsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当前配置内容
     *
     * @return In the case that you need to record official versions.
     */
    public RecordInfosJsonArray getRecordInfosArray() {
        String recordInfoArrayStr = optString(RECORD_UNIT_INFO);
        try {
            return new RecordInfosJsonArray(recordInfoArrayStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
