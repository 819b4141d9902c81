/*
 * One record entry of the OTA config file, held as a JSON object. Each getter reads one field
 * under a key constant from RecordConfigFiled. The opt-style getters return an empty string or 0
 * for a missing field instead of throwing.
 */
package com.eltador.sdk.library.modules.ota.json;

import com.eltador.sdk.library.modules.ota.field.RecordConfigFiled;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordInfoJsonObject extends JSONObject implements RecordConfigFiled {

    private static final String TAG = RecordInfoJsonObject.class.getSimpleName();

    public RecordInfoJsonObject(String jsonString) throws JSONException {
        super(jsonString);
    }

    public String getItemType() {
        return optString(ITEM_TYPE);
    }

    public int getConfigType() {
        return optInt(CONFIG_TYPE);
    }

    public int getValueType() {
        return optInt(VALUE_TYPE);
    }

    public String getSyncKey() {
        return optString(SYNC_KEY);
    }

    /**
     * Despite the name, this returns the text stored under REFLECT_ID.
     */
    public String getReflectMethod() {
        return optString(REFLECT_ID);
    }
}
