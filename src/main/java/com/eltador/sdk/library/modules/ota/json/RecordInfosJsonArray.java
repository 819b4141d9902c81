/*
 * JSON array of record entries. Each element is converted on demand into a RecordInfoJsonObject by
 * parsing that element's string form again.
 */
package com.eltador.sdk.library.modules.ota.json;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class RecordInfosJsonArray extends JSONArray {

    public RecordInfosJsonArray(String recordInfosJsonArr) throws JSONException {
        super(recordInfosJsonArr);
    }

    public RecordInfoJsonObject getRecordInfoObject(int index) {
        // optString gives an empty string for an index out of range or a null element, which maps
        // to null. A string that is not a JSON object also ends in null after the stack trace.
        String recordInfoObject = optString(index);
        if (TextUtils.isEmpty(recordInfoObject)) {
            return null;
        }
        try {
            return new RecordInfoJsonObject(recordInfoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
