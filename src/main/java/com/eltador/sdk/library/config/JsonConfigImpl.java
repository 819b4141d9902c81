/*
 * Keeps one JSON object parsed from a file, together with that file's path, and reads or replaces
 * single properties anywhere inside it. put and get first walk a path of object keys and array
 * indices from the root down to a containing object, then act on one key there. commit writes the
 * whole tree back to the same path. loadObject must succeed before put or get, and edits stay in
 * memory until commit. The state methods and the lookup are synchronized, but put and get
 * themselves are not.
 */
package com.eltador.sdk.library.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.eltador.sdk.library.utils.FileUtils;
import com.eltador.sdk.library.utils.JsonUtils;

import java.util.Arrays;

public class JsonConfigImpl implements IJsonConfig {
    private final static String TAG = "JsonConfigImpl";

    private JsonObject mOBJ;
    private String mPath;

    /**
     * A String arg selects a member of the current object and an Integer arg selects an element of
     * the current array. For {"a":[{"k":1}]} with args ("a", 0), the walk goes from the root to
     * the array under "a" and then to {"k":1}. With no args the root itself is returned. A kind
     * mismatch, an empty key or an index at or past the size yields null.
     */
    private synchronized JsonElement getTargetObj(Object... args) {
        if (null == mOBJ) {
            Log.w(TAG, "getTargetObj() called with: mJson Object is null!");
        }
        JsonElement target = mOBJ;
        int i = 0;
        for (Object obj : args) {
            // A key missing at the previous step leaves target null, which is caught here; if it
            // was the last arg, the null is simply returned.
            if (null == target) {
                Log.d(TAG, "getTargetObj() target is null! called with: args = [" + Arrays.toString(args) + "]");
                return null;
            }
            if (obj instanceof String) {
                String str = String.valueOf(obj);
                if (TextUtils.isEmpty(str)) {
                    Log.w(TAG, "getTarget: arguments is empty at [" + i + "]");
                    return null;
                }
                if (!target.isJsonObject()) {
                    Log.w(TAG, "getTargetObj: can't get target Object at +[" + i + "], = [" + args[i] + "]");
                    return null;
                }
                target = target.getAsJsonObject().get(str);
            } else if (obj instanceof Integer) {
                int index = (Integer) obj;
                if (!target.isJsonArray()) {
                    Log.w(TAG, "getTargetObj: can't get target Array at +[" + i + "], = [" + args[i] + "]");
                    return null;
                }
                if (target.getAsJsonArray().size() <= index) {
                    Log.w(TAG, "getTarget: index =[" + index + "], beyond [" + target.getAsJsonArray().size() + "]");
                    return null;
                }
                target = target.getAsJsonArray().get(index);
            }
            // Args that are neither String nor Integer leave target unchanged but still advance
            // the index shown in the log messages.
            i++;
        }
        return target;
    }

    @Override
    public synchronized boolean loadObject(@NonNull String path) {
        // Loading the same path again returns true without rereading, so uncommitted edits are
        // kept and later changes to the file are not seen.
        if (TextUtils.equals(mPath, path)) return true;
        // Clearing first means any failure below leaves nothing loaded, rather than the previous
        // file.
        drop();
        if (!FileUtils.isFileExists(path)) {
            Log.w(TAG, "loadObject() called with: path = [" + path + "],file not exist");
            mOBJ = null;
            mPath = null;
            return false;
        }
        String jsonStr = FileUtils.readFile2String(path, "UTF-8");
        if (TextUtils.isEmpty(jsonStr)) {
            Log.w(TAG, "loadObject() called with: path = [" + path + "], can't read JsonString");
            mOBJ = null;
            mPath = null;
            return false;
        }
        JsonObject obj = JsonUtils.getJsonObject(jsonStr);
        if (null == obj) {
            Log.e(TAG, "loadObject() called with: path = [" + path + "],get Json Object Fail");
            mOBJ = null;
            mPath = null;
            return false;
        }
        mOBJ = obj;
        mPath = path;
        return true;
    }

    @Override
    public synchronized boolean commit() {
        if (null == mOBJ) {
            Log.e(TAG, "commit() called,m Json Object is null!");
            return false;
        }
        // With nothing loaded this has already returned false; otherwise the serialized tree goes
        // to the path it was loaded from.
        if (!JsonUtils.writeJsonToFile(mPath, JsonUtils.toJsonString(mOBJ), false)) {
            Log.e(TAG, "commit() called,Write Json to File Error!");
            return false;
        }
        return true;
    }

    @Override
    public synchronized boolean drop() {
        mOBJ = null;
        mPath = null;
        Log.d(TAG, "drop: !");
        return true;
    }

    @Override
    public <T> boolean put(String key, T value, Object... path2obj) {
        if (null == key) {
            throw new IllegalArgumentException("put -- wrong element， Illegal key = " + key + ", path2obj = " +
                    Arrays.toString(path2obj));
        }
        JsonElement element = getTargetObj(path2obj);
        if (null == element) {
            throw new IllegalArgumentException("put -- getTargetObj， Illegal key = " + key + ", path2obj = " +
                    Arrays.toString(path2obj));
        }
        // addProperty and add replace a value already under the key, and a missing key is only
        // logged and then created.
        JsonObject target = element.getAsJsonObject();
        element = target.get(key);
        if (null == element) {
            Log.w(TAG, "put: not contains key! new Property! key [" + key + "], path2obj =[" +
                    Arrays.toString(path2obj) + "]");
        }

        // Only String, Number, Boolean, Character and JsonElement values are stored; null or any
        // other type returns false and leaves the tree unchanged.
        if (value instanceof String) {
            target.addProperty(key, (String) value);
            return true;
        } else if (value instanceof Number) {
            target.addProperty(key, (Number) value);
            return true;
        } else if (value instanceof Boolean) {
            target.addProperty(key, (Boolean) value);
            return true;
        } else if (value instanceof Character) {
            target.addProperty(key, (Character) value);
            return true;
        } else if (value instanceof JsonElement) {
            target.add(key, (JsonElement) value);
            return true;
        }
        return false;
    }

    @Override
    public <T> T get(String key, T dft, Object... path2obj) {
        // A missing path or key throws instead of returning dft, so dft only picks the conversion:
        // get("count", 0, "stats") reads stats.count with getAsInt and returns an Integer.
        if (null == key || null == dft) {
            throw new IllegalArgumentException("put -- wrong element， Illegal key = " + key + ", path2obj = " +
                    Arrays.toString(path2obj));
        }

        JsonElement target = getTargetObj(path2obj);
        if (null == target) {
            throw new IllegalArgumentException("get -- getTargetObj， Illegal key = " + key + ", path2obj = " +
                    Arrays.toString(path2obj));
        }

        JsonElement result = target.getAsJsonObject().get(key);
        if (null == result) {
            throw new IllegalArgumentException("get -- get， Illegal key = " + key + ", path2obj = " +
                    Arrays.toString(path2obj));
        }
        if (dft instanceof Boolean) {
            return (T) (Boolean) result.getAsBoolean();
        } else if (dft instanceof Integer) {
            return (T) (Integer) result.getAsInt();
        } else if (dft instanceof Float) {
            return (T) (Float) result.getAsFloat();
        } else if (dft instanceof Long) {
            return (T) (Long) result.getAsLong();
        } else if (dft instanceof String) {
            return (T) result.getAsString();
        } else if (dft instanceof Double) {
            return (T) (Double) result.getAsDouble();
        } else if (dft instanceof JsonElement) {
            return (T) result;
        } else {
            return dft;
        }
    }
}
