/*
 * Wraps an org.json JSONObject as a mutable property bag that subclasses read and write by key,
 * with typed getters that return fixed fallback values when no object is held. Every constructor
 * and the bulk factory pass the object through setProps, which keeps the validity flag in step
 * with whether an object is present. Setters write into the held object in place and create an
 * empty one on the first write, so a model built from an empty or unparsable string becomes usable
 * after any set. Nested models and lists are stored as their JSONObject and JSONArray, and the
 * static factory turns a JSONArray back into subclass instances, calling init on each.
 */
package com.eltador.sdk.library.utils;

import android.text.TextUtils;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这里对象是可变的，所有的set操作都直接修改该对象本身，不会返回新的对象。
 */
public abstract class JSONPropModel {
    private static final String TAG = "JSONPropModel";

    private JSONObject mProps;
    /**
     * Kept equal to mProps != null by setProps, and the string constructor leaves both at their
     * defaults on bad input, so the two halves of each getter's guard always agree.
     */
    private boolean isValid = false;


    public JSONPropModel() {
        setProps(new JSONObject());
    }

    /**
     * A null or empty string and a parse failure both leave mProps null and isValid false; no
     * exception reaches the caller, and the parse error is only logged.
     */
    public JSONPropModel(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            isValid = false;
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
            isValid = false;
            return;
        }
        setProps(json);
    }

    public JSONPropModel(JSONObject jsonObject) {
        setProps(jsonObject);
    }

    /**
     * Each element that is a JSON object becomes a new instance of cls made through its
     * no-argument constructor, gets that object as props, then has init run; numbers, strings and
     * nested arrays are skipped. A null or empty array gives null, but an array with no object
     * elements gives an empty list. Any failure while creating an instance, such as an
     * inaccessible constructor, is rethrown as a RuntimeException, so no partial list is returned.
     */
    public static <T extends JSONPropModel> List<T> jsonArrayToModelList(JSONArray jsonArray, Class<T> cls){
        if(jsonArray == null || jsonArray.length() <= 0)
            return null;
        List<T> objList = new LinkedList<>();
        try {
            for(int i = 0, len = jsonArray.length(); i< len; i++){
                JSONObject props = jsonArray.optJSONObject(i);
                if(props == null)
                    continue;
                T obj = cls.newInstance();
                obj.setProps(props);
                // init runs only after setProps, so a subclass can read its fields from the new
                // props.
                obj.init();
                objList.add(obj);
            }
        }catch (Exception e){
            throw new RuntimeException("object create failed", e);
        }
        return objList;
    }

    /**
     * Hook for subclasses, called by jsonArrayToModelList after props are attached; none of the
     * constructors call it.
     */
    protected void init() {
    }

    /**
     * Unlike the typed getters this throws instead of returning a fallback, so set(String,
     * JSONPropModel) and the list setters also throw when given a model that holds no props.
     */
    public JSONObject getProps() {
        if (mProps == null) {
            throw new RuntimeException("props not set");
        }
        return mProps;
    }

    protected void setProps(JSONObject jsonObject) {
        mProps = jsonObject;
        if (mProps != null) {
            isValid = true;
        } else {
            isValid = false;
        }
    }

	public int getInt(String elementName) {
        return getInt(elementName, 0);
	}

    /**
     * With props held, a missing key or a value that cannot be read as a number gives
     * defaultValue; without props the result is Integer.MIN_VALUE whatever defaultValue is.
     */
    public int getInt(String elementName, int defaultValue) {
        if(mProps == null || !isValid) {
            Log.w(TAG, "getInt(" + elementName + "," + defaultValue + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return Integer.MIN_VALUE;
        }
        return mProps.optInt(elementName, defaultValue);
}

    public Object getObject(String elementName) {
        if (mProps == null || !isValid) {
            Log.w(TAG, "getObject(" + elementName + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return null;
        }
        return mProps.opt(elementName);
    }

    public String getString(String elementName) {
        if (mProps == null || !isValid) {
            Log.w(TAG, "getString(" + elementName + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return null;
        }
        return getJSONString(mProps, elementName);
    }

    public boolean getBoolean(String elementName) {
        if (mProps == null || !isValid) {
            Log.w(TAG, "getBoolean(" + elementName + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return false;
        }
        return mProps.optBoolean(elementName);
    }

    /**
     * double数据
     */
    public float getFloat(String elementName) {
        if (mProps == null || !isValid) {
            Log.w(TAG, "getFloat(" + elementName + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return Float.MIN_VALUE;
        }
        // optDouble gives NaN for a missing or non-numeric key, so the cast yields Float.NaN
        // rather than zero.
        return (float)mProps.optDouble(elementName);
    }

    public long getLong(String elementName) {
        if (mProps == null || !isValid) {
            Log.w(TAG, "getLong(" + elementName + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return Long.MIN_VALUE;
        }
        // optLong gives 0 for a missing or non-numeric key.
        return mProps.optLong(elementName);
    }
    public JSONArray getArray(String elementName) {
        if (mProps == null || !isValid) {
            Log.w(TAG, "getArray(" + elementName + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return null;
        }
        return mProps.optJSONArray(elementName);
	}

    public JSONObject getJsonObj(String elementName) {
        if (mProps == null || !isValid)  {
            Log.w(TAG, "getJsonObj(" + elementName + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return null;
        }
        return mProps.optJSONObject(elementName);
    }

    public boolean has(String key) {
        if (mProps == null || !isValid)  {
            Log.w(TAG, "has(" + key + ") : " + (isValid ? " props is not set !" : "props is invalid"));
            return false;
        }
        return mProps.has(key);
    }

    /**
     * Creates the backing object on first write, which also marks the model valid. putOpt ignores
     * a null key or null value, so passing null neither adds nor removes the key; a non-finite
     * number makes it throw, and that failure is only logged.
     */
    public void set(String key, Object value) {
        if (mProps == null) {
            setProps(new JSONObject());
        }
        try {
            mProps.putOpt(key, value);
        } catch (JSONException e) {
            Log.w(TAG, String.format(Locale.getDefault(),"props set failed %s=%s",  key, value)+ e.toString());
        }
    }

    public void set(String key, JSONPropModel model) {
        if (model == null) {
            return;
        }
        set(key, model.getProps());
    }

	/**
	 * A null or empty list returns without touching the key, so any earlier value stays, unlike
	 * the three-argument overload.
	 */
	public void set(String key, List<?> dataList){
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        JSONArray dataArr = new JSONArray();
	    int i = 0;
		for (Object obj : dataList) {
			try {
				if (obj instanceof JSONPropModel) {
                    dataArr.put(i++, ((JSONPropModel) obj).getProps());
				} else {
                    dataArr.put(i++, obj);
				}
			} catch (JSONException e) {
                Log.w(TAG, e.toString());
			}
		}
		set(key, dataArr);

	}

    /**
     * Appends to the array stored under elementName, or starts a new one when the key is missing
     * or holds a non-array value, which is then replaced. Example: with {"a":[{}]} adding a model
     * gives "a" two entries. Writing back through set makes the key exist when the array was just
     * created.
     */
    public void add(String elementName, JSONPropModel model) {
        if(model == null)
            return;
        JSONArray array = getArray(elementName);
        if(array == null){
            array = new JSONArray();
        }
        try {
            array.put(array.length(), model.getProps());
            set(elementName, array);
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Converts each element with getString; the first element it rejects ends the loop and the
     * items gathered so far are returned. A missing or empty array gives null.
     */
    protected List<String> jsonArrayToStringList(String arrayName){
        JSONArray values = getArray(arrayName);
        if(values == null || values.length() <= 0)
            return null;
        List<String> valueList = new LinkedList<>();
        try {
            for(int i = 0; i < values.length(); i++){
                valueList.add(values.getString(i));
            }
        } catch (JSONException e) {
            Log.w(TAG, "add string to list, failed : " + e.toString());
        }
        return valueList;
    }

    /**
     * Example: [1,"2","x",4] gives [1, 2], since getInt accepts numbers and numeric strings and
     * the failure at "x" ends the loop.
     */
    protected List<Integer> jsonArrayToIntList(String arrayName){
        JSONArray values = getArray(arrayName);
        if(values == null || values.length() <= 0)
            return null;
        List<Integer> valueList = new LinkedList<>();
        try {
            for(int i = 0; i < values.length(); i++){
                valueList.add(values.getInt(i));
            }
        } catch (JSONException e) {
            Log.w(TAG, "add int to list, failed " + e.toString());
        }
        return valueList;
    }

    protected <T extends JSONPropModel> List<T> jsonArrayToModelList(String arrayName, Class<T> cls){
        JSONArray array = getArray(arrayName);
        return jsonArrayToModelList(array, cls);
    }




	/**
	 * Returns "{}" when no props are held, so toString never throws here.
	 */
	public String toJSONString() {
        if (mProps == null) {
            return "{}";
        }
        return mProps.toString();
	}

    /**
     * Unlike the two-argument overload, a null list still writes the key, replacing any earlier
     * value.
     */
    public void set(String key, List<?> dataList, boolean allowToSetNull){
        // an empty list always ends up as an empty JSON array
        if ((dataList == null || dataList.isEmpty()) && allowToSetNull) {
            set(key, new JSONArray());
            return;
        }
        JSONArray dataArr = new JSONArray();
        if(dataList != null) {
            int i = 0;
            for (Object obj : dataList) {
                try {
                    if (obj instanceof JSONPropModel) {
                        dataArr.put(i++, ((JSONPropModel) obj).getProps());
                    } else {
                        dataArr.put(i++, obj);
                    }
                } catch (JSONException e) {
                    Log.w(TAG, e.toString());
                }
            }
        }
        set(key, dataArr);
    }

	@Override
	public String toString() {
		return toJSONString();
	}

    /**
     * optString with a null fallback returns null for a missing key; a JSON null, and equally a
     * stored string "null", comes back as the text "null" and is turned into null here.
     */
    private String getJSONString(JSONObject jsonObject, String elementName) {
        if (jsonObject == null || elementName == null) {
            return null;
        }

        String string = jsonObject.optString(elementName, null);
        if ("null".equals(string)) {
            string = null;
        }
        return string;
    }

    /**
     * Stays false after a failed parse until a set call creates props.
     */
    public boolean isValid() {
        return isValid;
    }


}
