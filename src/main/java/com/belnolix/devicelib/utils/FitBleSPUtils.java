package com.belnolix.devicelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储
 */
public class FitBleSPUtils {

    private static final String SP_NAME = "FitBleSP";
    private static FitBleSPUtils instance;
    private SharedPreferences sharedPreferences;

    private FitBleSPUtils(Context context) {
        sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized FitBleSPUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FitBleSPUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * 新增或修改一个值
     */
    public void addOrModify(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }
}
