/*
 * Declares int-keyed access to string settings, with save and set variants, commit, drop and a
 * Context-based package-name sync.
 */
package com.eltador.sdk.library.config;

import android.content.Context;

public interface IConfigsManager {

    String getConfig(final int key);

    boolean saveConfig(final int key, String value);

    boolean setConfig(final int key, String value);

    boolean commit();

    boolean drop();

    void syncPackageName(Context context);

}
