/*
 * Process-wide singleton around a private SharedPreferences file, always opened with the
 * application context when one is available. A call with a context that maps to a different
 * application context replaces the cached instance.
 */
package com.belnolix.devicelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储
 */
public class FitBleSPUtils {

    private static final String SP_NAME = "FitBleSP";
    private static FitBleSPUtils instance;
    private Context context;
    private SharedPreferences sharedPreferences;

    private FitBleSPUtils(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FitBleSPUtils getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != appContext) {
            instance = new FitBleSPUtils(appContext);
        }
        return instance;
    }

    /**
     * 新增或修改一个值
     */
    public void addOrModify(String key, long value) {
        // apply() updates memory at once and writes to disk in the background, so a failed write
        // is not reported to the caller.
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
